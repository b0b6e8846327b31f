/*
 * Builds and runs a modal yes/no confirmation window in English or Spanish, whose question depends
 * on a type keyword: "delete", "new", "graph", "open" or "close". A caller passes the language, a
 * property path and the type to open, which builds the widgets and then blocks in an event loop
 * until the window is disposed. The Yes and No handlers store the choice in a field and close the
 * shell, so getResult is meant to be read after open returns.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class DialogConfirmation extends Dialog {
	
	/**
	 * Width of the grid; four empty labels fill one whole row, which is how the blank spacer rows
	 * are made.
	 */
	static final int COLUMN_COUNT = 4;

	//Valores del usuario
	private String language;
	/**
	 * Only an exact match with this string selects English texts; any other language value gets
	 * the Spanish texts.
	 */
	private String deflang = "English (default)";
	private String path;
	private String type;
	/**
	 * Set only by the Yes and No handlers; on a new instance it stays false if the window is
	 * closed without pressing either button.
	 */
	private boolean result;

	public DialogConfirmation(Shell parent) {
		// Default style: title bar and trim, and modal to the whole application.
		this(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public DialogConfirmation(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * Stores the arguments before building the contents, because createContents reads them;
	 * returns only after the shell is disposed.
	 */
	public void open(String lang, String pathProp, String type) {
		this.language = lang;
		this.path = pathProp;
		this.type = type;

		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(getText());
		createContents(shell);
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private void createContents(final Shell shell) {
		shell.setLayout(new GridLayout(COLUMN_COUNT, false));
		if (language.equals(deflang)) {
			shell.setText(" Confirmation");
		} else {
			shell.setText("Confirmación");
		}

		// Spaces
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);

		// For "delete" the grid becomes: spacer row 1, question in rows 2-3, spacer row 4,
		// property line in rows 5-6.
		if (type.equals("delete")) {
			Label question = new Label(shell, SWT.NONE);
			
			if (language.equals(deflang)) {
				question.setText(" Are you sure you want to delete...");
			} else {
				question.setText(" ¿Está seguro de que quiere eliminar...");
			}
			// Spanning all four columns and two rows, the label takes two full grid rows, so the
			// following labels start on a fresh row.
			question.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, COLUMN_COUNT, 2));
			
			new Label(shell, SWT.NONE);
			new Label(shell, SWT.NONE);
			new Label(shell, SWT.NONE);
			new Label(shell, SWT.NONE);
			
			Label name = new Label(shell, SWT.NONE);
			if (language.equals(deflang)) {
				name.setText("the property " + path + " ?");
			}else{
				name.setText("la propiedad " + path + " ?");
			}
			// The path is inserted verbatim, e.g. path "p1" gives "the property p1 ?" in English.
			name.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, COLUMN_COUNT, 2));
		} else {
			if (type.equals("new")) {
				Label name = new Label(shell, SWT.NONE); 
				if (language.equals(deflang)) {
					name.setText(" Are you sure you want to start a new property and delete the previous work? ");
				} else {
					name.setText(" ¿Está seguro de que quiere empezar una nueva propiedad y eliminar el trabajo previo?");
				}
				name.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, COLUMN_COUNT, 2));
			} else {
				// Types other than "delete" and "new" are handled in elseContent.
				elseContent(shell);
			}
		}

		// Four labels fill a spacer row and the fifth takes column 1, so Yes and No fall in
		// columns 2 and 3 and the last label fills column 4.
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);
		new Label(shell, SWT.NONE);

		//BUTTONS
		final Button yes = new Button(shell, SWT.PUSH);
		if (language.equals(deflang)) {
			yes.setText("Yes");
		} else {
			// The escape gives an accented i, the Spanish word for yes.
			yes.setText("S\u00ed");
		}
		yes.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 2));
		yes.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Closing the shell disposes it, which ends the event loop in open.
				result = true;
				shell.close();
			}
		});
		// Hovering switches the button to a hand cursor.
		yes.addListener(SWT.MouseEnter, new Listener() {
			@Override
			public void handleEvent(Event e) {
				pulsado(yes, shell);
			}
		});

		final Button no = new Button(shell, SWT.PUSH);
		no.setText("No");
		no.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 2));
		no.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				result = false;
				shell.close();
			}
		});
		no.addListener(SWT.MouseEnter, new Listener() {
			@Override
			public void handleEvent(Event e) {
				pulsado(no, shell);
			}
		});
		
		new Label(shell, SWT.NONE); // Space at the end of the last line
	}

	/**
	 * Adds the message for "graph", "open" or "close"; for any other type nothing is added and the
	 * window shows only spacers and the two buttons.
	 */
	private void elseContent(final Shell shell) {
		if (type.equals("graph")) {
			Label name = new Label(shell, SWT.NONE);
			if (language.equals(deflang)) {
				name.setText(" Are you sure you want to continue without saving the previous work? ");
			} else {
				name.setText(" ¿Está seguro de que quiere continuar sin guardar el trabajo previo?");
			}
			name.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, COLUMN_COUNT, 2));
		} else if (type.equals("open")) {
			Label name = new Label(shell, SWT.NONE);
			if (language.equals(deflang)) {
				name.setText(" Are you sure you want to open a new property and delete the previous work? ");
			} else {
				name.setText(" ¿Está seguro de que quiere abrir una nueva propiedad y eliminar el trabajo previo?");
			}
			name.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, COLUMN_COUNT, 2));
		} else if (type.equals("close")) {
			Label name = new Label(shell, SWT.NONE);
			if (language.equals(deflang)) {
				name.setText(" Are you sure you want to close the PTTAC application and delete the previous work? ");
			} else {
				name.setText(" ¿Está seguro de que quiere cerrar la aplicación PTTAC y eliminar el trabajo previo?");
			}
			name.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true, COLUMN_COUNT, 2));
		} 
	}

	/**
	 * The cursor set here stays on the button after the mouse leaves.
	 */
	private void pulsado(Button button, Shell shell) {
		button.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}

	public boolean getResult(){
		return result;
	}
}
