/*
 * Shows a small modal window with a title, an optional message and an indeterminate progress bar
 * while the caller does long work. open builds the window and shows it centered over the given
 * shell. getBar, getShell and close all need open to have run first. close hides and closes the
 * window, and closing it frees its two fonts.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class WaitWindow {
	final static int NUM4 = 4;
	final static int NUM3 = 3;
	final static int NUM12 = 12;
	final static int NUM18 = 18;
	final static int NUM120 = 120;
	final static int NUM450 = 450;
	private String language;
	private String deflang = "English (default)";
	private ProgressBar bar;
	private Shell shell;

	public void open(String lang, Shell shell, String type) {
		language = lang;
		createContents(shell, type);
		this.shell.open();
		this.shell.layout();
	}

	private void createContents(Shell parent, String type) {
		// A top-level shell, not a child of parent; parent is only used for centering. The
		// application-modal style blocks input to the application's other windows.
		this.shell = new Shell(SWT.APPLICATION_MODAL);
		// The fonts of its texts, released with the window.
		final Font titleFont = new Font(null, "GentiumAlt", NUM18, SWT.BOLD);
		final Font mesgFont = new Font(null, "GentiumAlt", NUM12, SWT.BOLD);
		this.shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				titleFont.dispose();
				mesgFont.dispose();
			}
		});

		this.shell.setLayout(new GridLayout(NUM4, false));
		this.shell.setSize(NUM450, NUM120);

		// Centers the window on the parent. For example, a parent at x 100 that is 800 wide gives
		// 100 + 400 - 225 = 275.
		this.shell.setLocation(parent.getLocation().x + parent.getSize().x / 2 - this.shell.getSize().x / 2, parent.getLocation().y + parent.getSize().y / 2- this.shell.getSize().y / 2);

		Label space2 = new Label(this.shell, SWT.NONE);
		// Spans all four columns and two rows, as vertical space.
		space2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, NUM4, NUM4 / 2));

		Label title = new Label(this.shell, SWT.NONE);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, NUM4, NUM4 / 2));
		if (language.equals(deflang)) {
			title.setText(" Please wait ");
			this.shell.setText(" Please wait ");
		} else {
			title.setText("Espere por favor");
			this.shell.setText("Espere por favor");
		}
		title.setFont(titleFont);

		Label space = new Label(this.shell, SWT.NONE);
		space.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, NUM4, NUM4 / 2));

		Label mesg = new Label(this.shell, SWT.NONE);
		// Only the type graph gets a message; any other type leaves the label empty.
		if (type.equals("graph")) {
			if (language.equals(deflang)) {
				mesg.setText("Generating graphs...");
			} else {
				mesg.setText("Generando grafos...");
			}
		}
		mesg.setFont(mesgFont);
		mesg.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, NUM4 / NUM4, NUM4 / 2));

		this.bar = new ProgressBar(this.shell, SWT.INDETERMINATE | SWT.SMOOTH);

		// Spans 1 + 1 + 1 = 3 columns, so together with the one-column message it completes a
		// four-column row.
		GridData gd = new GridData(SWT.END, SWT.CENTER, true, true, NUM4 / NUM4 + NUM4 / NUM4 + NUM4 / NUM4, NUM4 / 2);
		bar.setLayoutData(gd);
	}

	public ProgressBar getBar() {
		return this.bar;
	}

	public Shell getShell() {
		return this.shell;
	}

	public void close() {
		// Closing disposes the shell, which fires the dispose listener that frees the fonts.
		this.shell.setVisible(false);
		this.shell.close();
	}
}
