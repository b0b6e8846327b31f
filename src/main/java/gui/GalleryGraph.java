/*
 * Plays the numbered PNG pictures of a graph folder (0.png up to total-1) on a CanvasManager from
 * a separate thread. Its static position, resume point and flags belong to this class alone, apart
 * from GalleryAutomaton's, and are shared by all GalleryGraph instances. play starts the thread
 * from last, pause and end stop it at the next check, and backward and forward step using the
 * indexes that the last changeImage stored.
 */
package gui;

import java.io.File;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalleryGraph implements Runnable, Gallery {
	static final int NUM1000 = 1000;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(GalleryGraph.class);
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
	private static boolean paused = false;
	private static boolean ended = false;
	private static int i = 0;
	private static int last = 0;

	GalleryGraph(String pt, CanvasManager sc, Display dis, int s, Button b,
			MainDialog md2) {
		File f = new File(pt);
		// total is the number of entries in the folder, and pictures are loaded by index as i.png.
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
		// The loop leaves i at total after the last picture, so play restarts at 0 instead of
		// running nothing.
		if (i == total) {
			i = 0;
			last = 0;
		}
		animThread=new Thread(this, "HiloGaleria");
		animThread.start();
	}

	public void end() {
		ended = true;
		i = 0;
		last = 0;
	}

	public void pause() {
		if (animThread != null) {
			paused = true;
			// Storing i as last lets play resume at the picture that would have come next; at
			// total it resumes from 0.
			if (i == total)
				last = 0;
			else
				last = i;
		}
	}

	public void restart() {
		if (animThread != null) {
			paused = true;
			// The last picture is shown, then i and last are reset so a later play begins at 0.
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
		// nextIndex comes from the last changeImage; stepping onto index total-1 disables the
		// forward control through md.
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
	 * Called through syncExec because creating the Image and setting it on the canvas need the UI
	 * thread.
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
		// Stops at the end of the pictures or when pause or end set a flag; no wait follows the
		// last picture, which also marks the run ended.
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
					Thread.sleep(n * NUM1000);
				} catch (InterruptedException e) {
					LOGGER.error("Exception", e);
				}
			} else
				ended = true;
			i++;
		}
		// Only a paused run re-enables play here; an ended run lets md.galleryButtons set the
		// buttons.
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
