package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import logic.GenerateGraph;

/**
 * What the graph tab and the automaton tab share: their picture, read from the temporary folder
 * and drawn on a CanvasManager, its zoom, and the playback of the generation's frames.
 */
public abstract class TabImage extends Composite {
	static final int NUM10 = 10;
	static final int NUM100 = 100;
	private String separatorKey = "file.separator";
	private CanvasManager cm;
	private String tempRoot;
	private String image;
	private Gallery hilo = null;

	public TabImage(Composite parent) {
		super(parent, SWT.NONE);
	}

	/**
	 * Lays the canvas over the tab. The temporary folder is the one DialogWait writes into:
	 * /home/<user>/tempFilesPTTAC on Linux, user.home/tempFilesPTTAC on Windows.
	 */
	public void createContent(MainDialog md, String user) {
		if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
			tempRoot = System.getProperty(separatorKey) + "home"
					+ System.getProperty(separatorKey) + user
					+ System.getProperty(separatorKey) + "tempFilesPTTAC";
		} else if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			tempRoot = System.getProperty("user.home") + System.getProperty(separatorKey) + "tempFilesPTTAC";
		}
		setLayout(new FillLayout());
		cm = new CanvasManager(this);
		layout();
	}

	/**
	 * The name of the tab's picture in the temporary folder.
	 */
	protected abstract String imageName();

	/**
	 * Renders the frames of the generation and makes the gallery that plays them.
	 */
	protected abstract Gallery createGallery(Button play, MainDialog md, GenerateGraph grafo);

	/**
	 * The first call renders the frames and makes the gallery over them; later calls resume it.
	 */
	public void play(Button play, MainDialog md, GenerateGraph grafo) {
		if (hilo == null) {
			hilo = createGallery(play, md, grafo);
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

	/**
	 * The gallery, null before the first play.
	 */
	public Gallery getHilo() {
		return hilo;
	}

	/**
	 * Shows the tab's picture, once DialogWait has written it.
	 */
	public void createImage() {
		image = tempRoot + System.getProperty(separatorKey) + imageName();
		cm.setImage(new Image(getDisplay(), image));
	}

	public String getImage() {
		return image;
	}

	public void reduce() {
		// Never below one step, so the picture keeps a size.
		if (cm.getZoom() > NUM10) {
			cm.setZoom(cm.getZoom() - NUM10);
		}
	}

	public void original() {
		cm.setZoom(NUM100);
	}

	public void increase() {
		cm.setZoom(cm.getZoom() + NUM10);
	}

	protected CanvasManager getCanvas() {
		return cm;
	}

	/**
	 * A folder in the temporary folder, where the frames of the playback are rendered.
	 */
	protected String getFolder(String name) {
		return tempRoot + System.getProperty(separatorKey) + name;
	}
}
