package gui;

import logic.GenerateGraph;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Tab of the graph of ideals: the picture of the whole graph and the playback of its generation.
 */
public class TabGraph extends TabImage {
	private GalleryGraph hilo = null;

	public TabGraph(Composite parent) {
		super(parent);
	}

	protected String imageName() {
		return "adaptedGraph2.png";
	}

	/**
	 * The first call renders the frames and makes the gallery over them; later calls resume it.
	 */
	public void play(Button play, MainDialog md, GenerateGraph grafo) {
		if (hilo == null) {
			grafo.createPhotos();
			hilo = new GalleryGraph(getFolder("GraphGeneration"), getCanvas(), getDisplay(), 1, play, md);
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

	public GalleryGraph getHilo() {
		return hilo;
	}
}
