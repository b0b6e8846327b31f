/*
 * Starts the program: creates the SWT display, opens the main dialog and runs the event loop until
 * the main shell is disposed. A close listener first calls manageGallery. When there is state to
 * save, it asks for confirmation: on yes it ends capturing, closes the other shells and deletes
 * the graph, and on no it sets event.doit to false so the window stays open. Otherwise it closes
 * and deletes directly.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GUIRunner {
	private static String language = "English (default)";

	private GUIRunner() {
		super();

	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(GUIRunner.class);

	public static void main(String[] args) {

		try {
			final Display dis = new Display();
			final MainDialog window = new MainDialog();
			final Shell shell = window.open();
			shell.setData("main", "m");
			// Listener para capturar el cerrado de la aplicación
			shell.addListener(SWT.Close, new Listener() {
				public void handleEvent(Event event) {
					window.manageGallery();
					if (window.getSaveState()) {
						DialogConfirmation dc = new DialogConfirmation(shell);
						dc.open(language, null, "close");
						if (dc.getResult()) {
							if (window.isCapturing())
								window.pushOnlineEnd();
							// Closes the shell at index 1 repeatedly, re-reading the array each
							// time because a closed shell drops out of it, until one shell is
							// left.
							int s = dis.getShells().length;
							if (s > 1) {
								while (s > 1) {
									Shell sh = dis.getShells()[1];
									sh.close();
									s = dis.getShells().length;
								}
							}
							window.deleteGraph();
						} else
							event.doit = false;
					} else {
						int s = dis.getShells().length;
						if (s > 1) {
							while (s > 1) {
								Shell sh = dis.getShells()[1];
								sh.close();
								s = dis.getShells().length;
							}
						}
						window.deleteGraph();
					}
				}
			});
			Display display = Display.getDefault();
			// Standard SWT loop: dispatch pending events and sleep when none are queued.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			display.dispose();
		} catch (Exception e) {
			LOGGER.error("Exception", e);
		}
	}
}
