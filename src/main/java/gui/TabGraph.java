package gui;

import logic.GenerateGraph;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab of the graph of ideals: the picture of the whole graph and the playback of its generation.
 */
public class TabGraph extends TabImage {

	public TabGraph(Composite parent) {
		super(parent);
	}

	protected String imageName() {
		return "adaptedGraph2.png";
	}

	protected Gallery createGallery(Button play, MainDialog md, GenerateGraph grafo) {
		grafo.createPhotos();
		return new GalleryGraph(getFolder("GraphGeneration"), getCanvas(), getDisplay(), 1, play, md);
	}
}
