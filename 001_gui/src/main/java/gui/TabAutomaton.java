package gui;

import logic.GenerateGraph;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab of the automaton: the picture of the whole automaton and the playback of its generation.
 */
public class TabAutomaton extends TabImage {
	private GalleryAutomaton hilo = null;

	public TabAutomaton(Composite parent) {
		super(parent);
	}

	protected String imageName() {
		return "adaptedAutomaton2.png";
	}

	/**
	 * The first call renders the frames and makes the gallery over them; later calls resume it.
	 */
	public void play(Button play, MainDialog md, GenerateGraph grafo) {
		if (hilo == null) {
			grafo.createPhotosAuto();
			hilo = new GalleryAutomaton(getFolder("AutomatonGeneration"), getCanvas(), getDisplay(), 1, play, md);
		}
		hilo.play();
	}

	public void pause(Button play) {
		if (hilo != null) {
			hilo.pause();
		}
	}

	public void refresh(Button play) {
		if (hilo != null) {
			hilo.restart();
		}
	}

	public void rew(Button play) {
		if (hilo != null) {
			hilo.backward();
		}
	}

	public void forward(Button play) {
		if (hilo != null) {
			hilo.forward();
		}
	}

	public GalleryAutomaton getHilo() {
		return hilo;
	}
}
