/*
 * Shows numbered PNG pictures from a folder (0.png up to total-1) on a CanvasManager as a slide
 * show run by its own thread, with pause, single steps, restart and end. The position i, the
 * resume point last and the paused and ended flags are static, so the control methods called from
 * the UI change what the running loop sees. changeImage runs on the UI thread through syncExec and
 * records the previous and next indexes that backward and forward check.
 */
package gui;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalleryAutomaton implements Runnable, Gallery {
	static final int NUM1000 = 1000;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GalleryAutomaton.class);
	private String photoRoot;
	private CanvasManager cm;
	private Display display;
	private int n;
	private int total;
	private int befIndex;
	private int actIndex;
	private int nextIndex;
	private Thread animThread = null;
	private Button py;
	private MainDialog md;
	/**
	 * Static, so shared by every GalleryAutomaton instance.
	 */
	private static boolean paused = false;
	private static boolean ended = false;
	private static int i = 0;
	private static int last = 0;

	GalleryAutomaton(String pt, CanvasManager sc, Display dis, int s, Button b,
			MainDialog md2) {

		File f = new File(pt);
		// Every file in the folder counts toward total, so the folder is expected to hold only the
		// numbered pictures.
		total = f.listFiles().length;
		photoRoot = pt;
		cm = sc;
		display = dis;
		n = s;
		md = md2;
		py = b;

	}

	public void play() {
		paused = false;
		ended = false;
		// After a full run, i equals total (the loop increments past the last index), so play
		// starts over from 0.
		if (i == total) {
			i = 0;
			last = 0;
		}
		animThread = new Thread(this, "HiloGaleria");
		animThread.start();
	}

	public void end() {
		ended = true;
		i = 0;
		last = 0;
	}

	public void pause() {
		if (animThread != null) {
			// The loop sees the flag only after its current sleep, so one more picture change can
			// follow.
			paused = true;
			if (i == total)
				last = 0;
			else
				last = i;
		}
	}

	public void restart() {
		if (animThread != null) {
			paused = true;
			// Shows the last picture, then sets the position to 0 so the next play starts from the
			// first.
			i = total - 1;
			last = i;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					changeImage();
				}
			});
			i = 0;
			last = i;
		}

	}

	public void backward() {
		if (animThread != null && befIndex >= 0) {
			paused = true;
			i = befIndex;
			last = i;
			// Reaching index 0 disables the back control through md.
			if (befIndex == 0)
				md.offBack();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					changeImage();
				}
			});
		}
	}

	public void forward() {
		if (animThread != null && nextIndex < total) {
			paused = true;
			i = nextIndex;
			last = i;
			if (nextIndex == total - 1)
				md.offFor();
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					changeImage();
				}
			});
		}
	}

	/**
	 * Must run on the UI thread, since it creates an SWT Image; it also sets the indexes that
	 * backward and forward test.
	 */
	private void changeImage() {
		actIndex = i;
		befIndex = actIndex - 1;
		nextIndex = actIndex + 1;
		Image aux = new Image(display, photoRoot
				+ System.getProperty("file.separator") + i + ".png");
		cm.setImage(aux);
	}

	public void run() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				py.setEnabled(false);
			}
		});
		i = last;
		while (i < total && !paused && !ended) {
			last = i;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					changeImage();
				}
			});
			// Si se llega a la última imagen no se espera
			if (i != total - 1) {
				try {
					// n is seconds between pictures; with total 3 and n 2 the show is 0, wait, 1,
					// wait, 2, then ended.
					Thread.sleep(n * NUM1000);
				} catch (InterruptedException e) {
					LOGGER.error("Exception", e);
				}
			} else {
				ended = true;
			}
			i++;
		}
		// A pause re-enables the play button; a finished or ended run lets md reset the gallery
		// buttons instead.
		if (!ended)
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					py.setEnabled(true);
				}
			});
		else {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					md.galleryButtons();
				}
			});
		}
	}

	public int getStep() {
		return actIndex;
	}
}
