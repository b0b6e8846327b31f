package gui;

import logic.GenerateGraph;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab of the automaton: the picture of the whole automaton and the playback of its generation.
 */
public class TabAutomaton extends TabImage {

	public TabAutomaton(Composite parent) {
		super(parent);
	}

	protected String imageName() {
		return "adaptedAutomaton2.png";
	}

	protected Gallery createGallery(Button play, MainDialog md, GenerateGraph grafo) {
		grafo.createPhotosAuto();
		return new GalleryAutomaton(getFolder("AutomatonGeneration"), getCanvas(), getDisplay(), 1, play, md);
	}
}
