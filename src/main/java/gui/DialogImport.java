/*
 * Runs a modal dialog that imports an XML trace file for a chosen system into the user's Traces
 * folder. The system list comes from the subfolder names of the Properties folder under the home
 * directory given to open. The user types a description, picks a system and chooses a file; the
 * Import button validates these fields, checks the file's format with ReadXML, and copies it to
 * Traces/<system>/<description>.xml. The dialog closes only when the copy succeeds. Errors are
 * shown through the MainDialog, and the TabTest tree is refreshed when the import is for the
 * system it currently shows.
 */
package gui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;

import logic.ReadXML;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * DialogImport class
 * 
 * This class is the dialog window with the substance of importing traces
 */
public class DialogImport extends Dialog {
	
	// Constant columnCount column spanned.
	static final int COLUMN_COUNT = 4;

	// Constant columnSpan column spanned.
	static final int COLUMN_SPAN = 3;

	// Constant heightHint value.
	static final int HEIGHT_HINT = 24;
	
	// Constant widthHint value.
	static final int WIDTH_HINT = 300;

	/**
	 * Number of bytes moved per read and write while copying the trace file.
	 */
	static final int BUFFER_SIZE = 1024;

	private static final Logger LOGGER = LoggerFactory
			.getLogger(DialogImport.class);

	// User values
	private String language;
	private String deflang = "English (default)";
	
	/**
	 * System property key whose value is the platform path separator, used to join every path
	 * here.
	 */
	private String separatorKey = "file.separator";
	
	// Directories
	private String homeDirec;
	/**
	 * Set in open; e.g. home "/h" on a system using "/" gives "/h/Properties".
	 */
	private String propDirec;
	/**
	 * Same pattern as above, e.g. "/h/Traces".
	 */
	private String traceDirec;
	
	// Access to MainDialog and TabTest
	private MainDialog md;
	private TabTest tt;
	
	// Widgets
	private Text descrpTra;
	private Combo selSys;
	private Button opBt;
	private Text ruta;
	
	/**
	 * Written by saveTrace before it calls addTrace, which reads it to build the destination;
	 * addTrace depends on this order.
	 */
	private String tracePath;

	public DialogImport(Shell parent) {
		this(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	public DialogImport(Shell parent, int style) {
		super(parent, style);
	}
 
	/**
	 * Derives both directories before building the widgets, because addSystems reads propDirec
	 * while the contents are built.
	 */
	public void open(String lang, MainDialog md, TabTest tt, String homeDirectory) {
		this.homeDirec = homeDirectory;
		this.propDirec = this.homeDirec + System.getProperty(this.separatorKey)
				+ "Properties";
		this.traceDirec = this.homeDirec + System.getProperty(this.separatorKey)
				+ "Traces";
		this.language = lang;
		this.md = md;
		this.tt = tt;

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

	/**
	 * Grid rows: description in 1-2, spacers in 3, system in 4-5, spacers in 6, file chooser in
	 * 7-8, spacers in 9, and buttons on row 10 in columns 2 and 3.
	 */
	private void createContents(final Shell shell) {
		shell.setLayout(new GridLayout(COLUMN_COUNT, false));
		// Attaches a key and value to the widget, readable through getData; the layout does not
		// use it.
		shell.setData("import", "is");

		if (this.language.equals(this.deflang)) {
			shell.setText(" Import a trace");
		} else {
			shell.setText("Importar una traza");
		}

		Label descrLabel = new Label(shell, SWT.NONE);
		if (this.language.equals(this.deflang)) {
			descrLabel.setText(" Description:");
		} else {
			descrLabel.setText("Descripción:");
		}
		descrLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true,
				1, 2));
		this.descrpTra = new Text(shell, SWT.BORDER);
		this.descrpTra.setText("");
		this.descrpTra.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
				false, true, COLUMN_SPAN, 2));
		this.descrpTra.setData("descr", "d");

		// Four empty labels make one blank row between field pairs.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			new Label(shell, SWT.NONE);
		}
		Label nameSel = new Label(shell, SWT.NONE);
		if (this.language.equals(this.deflang)) {
			nameSel.setText(" System: ");
		} else {
			nameSel.setText("Sistema:");
		}
		nameSel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true,
				1, 2));

		// combox for systems
		this.selSys = new Combo(shell, SWT.READ_ONLY);
		// Folder names under Properties become the selectable systems; an empty array is used when
		// that folder cannot be listed.
		String array[] = addSystems();
		Arrays.sort(array);
		this.selSys.setItems(array);
		this.selSys.setVisibleItemCount(4);
		this.selSys.setText("");
		this.selSys.setData("tracesys", "ts");
		GridData gt21 = new GridData(SWT.FILL, SWT.CENTER, false, true,
				COLUMN_SPAN, 2);
		this.selSys.setLayoutData(gt21);

		for (int i = 0; i < COLUMN_COUNT; i++) {
			new Label(shell, SWT.NONE);
		}

		// button to select the file
		Button button = new Button(shell, SWT.NONE);
		// Compares against the literal rather than deflang; the two strings are the same.
		if (this.language.equals("English (default)")) {
			button.setText("Select a trace...");
		} else {
			button.setText("Seleccione una traza...");
		}
		button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true,
				1, 2));
		// text box for the path
		this.ruta = new Text(shell, SWT.BORDER | SWT.H_SCROLL);
		GridData gt0 = new GridData(SWT.FILL, SWT.CENTER, false, true,
				COLUMN_SPAN, 2);
		this.ruta.setText("");
		this.ruta.setData("pathTrace", "pt");
		// The path can only be filled in through the selection button; a double-click selects the
		// whole text so it can be copied.
		this.ruta.setEditable(false);
		gt0.widthHint = WIDTH_HINT;
		gt0.heightHint = HEIGHT_HINT;
		this.ruta.setLayoutData(gt0);
		this.ruta.addListener(SWT.MouseDoubleClick, new Listener() {
			@Override
			public void handleEvent(Event event) {
				DialogImport.this.ruta.selectAll();
			}
		});

		// To select the file
		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// open blocks until the user picks a file or cancels; after a cancel getFileName
				// is empty and the path field keeps its old value.
				FileDialog fdImportFile = new FileDialog(shell, SWT.OPEN);
				fdImportFile.open();
				if (!fdImportFile.getFileName().equals("")) {
					// E.g. filter path "/data" and file "t.xml" give "/data/t.xml".
					String path = fdImportFile.getFilterPath()
							+ System.getProperty(DialogImport.this.separatorKey)
							+ fdImportFile.getFileName();
					DialogImport.this.ruta.setText(path);
				}
			}
		});

		for (int i = 0; i < COLUMN_COUNT; i++) {
			new Label(shell, SWT.NONE);
		}
		// Takes column 1 of the button row so Import and Cancel sit in columns 2 and 3.
		new Label(shell, SWT.NONE);

		this.opBt = new Button(shell, SWT.PUSH);
		if (this.language.equals(this.deflang)) {
			this.opBt.setText("Import");
		} else {
			this.opBt.setText("Importar");
		}
		this.opBt.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true,
				true, 1, 2));
		this.opBt.setData("importTrace", "it");
		this.opBt.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// The dialog stays open when saveTrace returns false or throws, so the user can
				// change the input; a file that cannot be read as XML is refused like a wrong one.
				try {
					if (DialogImport.this.saveTrace()) {
						shell.close();
					}
				} catch (ParserConfigurationException | SAXException | IOException e) {
					DialogImport.this.md.showError("Select a xml file with the correct format.",
							"Seleccione un fichero xml con el formato correcto.");
				}
			}
		});
		this.opBt.addListener(SWT.MouseEnter, new Listener() {
			@Override
			public void handleEvent(Event e) {
				pulsado(DialogImport.this.opBt, shell);
			}
		});

		final Button cancel = new Button(shell, SWT.PUSH);
		if (this.language.equals(this.deflang)) {
			cancel.setText("Cancel");
		} else {
			cancel.setText("Cancelar");
		}
		cancel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true,
				1, 2));
		cancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				shell.close();
			}
		});
		cancel.addListener(SWT.MouseEnter, new Listener() {
			@Override
			public void handleEvent(Event e) {
				pulsado(cancel, shell);
			}
		});

		new Label(shell, SWT.NONE); // Space at the end of the last line
	}

	/**
	 * Validates in this order: description, system, path, ".xml" suffix (case-sensitive, so
	 * "T.XML" is refused). Only the first failing check is reported, and the method returns false.
	 */
	private boolean saveTrace() throws ParserConfigurationException,
			SAXException, IOException {

		if (this.descrpTra.getText().equals("")) {
			this.md.showError("Write an id for the trace",
					"Escriba un identificador para la traza");
			return false;
		} else if (this.selSys.getText().equals("")) {
			this.md.showError("Select a system from the list",
					"Seleccione un sistema de la lista");
			return false;
		} else if (this.ruta.getText().equals("")) {
			this.md.showError("Select a file for the trace",
					"Seleccione un fichero para la traza");
			return false;
		} else if (!this.ruta.getText().endsWith(".xml")) {
			this.md.showError("Select a correct file for the trace (a xml file)",
					"Seleccione un fichero correcto para la traza (un fichero xml)");
			return false;
		} else {
			//Check if the system's folder exist
			this.tracePath = this.traceDirec + System.getProperty(this.separatorKey)
					+ this.selSys.getText();
			// E.g. traces "/h/Traces" and system "sysA" give "/h/Traces/sysA".
			File folderTrace = new File(this.tracePath);
	
			if (!folderTrace.exists()) {
				// mkdirs also creates any missing parent, including Traces itself.
				if (!folderTrace.mkdirs()) {
					this.md.showError(
							"ERROR: impossible create directory Properties",
							"ERROR: imposible crear el directorio Properties");
					return false;
				}
				// The second argument false applies each permission to all users, not just the
				// owner.
				folderTrace.setWritable(true, false);
				folderTrace.setExecutable(true, false);
				folderTrace.setReadable(true, false);
				return addTrace();
			} else {
				return addTrace();
			}
		}
	}

	/**
	 * Returns false when the format check or the copy fails. An IOException during the copy is
	 * logged and shown here, not passed on.
	 */
	private boolean addTrace() throws ParserConfigurationException, SAXException,
			IOException {
			
		InputStream inStream = null;
		OutputStream outStream = null;
	
		// The format is verified before anything is copied, so a rejected file leaves no partial
		// copy.
		if (checkFormat()) {
	
			try {
				// Copy the trace file in the system's folder
				File afile = new File(this.ruta.getText());
				// Destination is named after the description, e.g. "run1" gives
				// ".../sysA/run1.xml"; a file already at that path is overwritten by the output
				// stream.
				File bfile = new File(this.tracePath
						+ System.getProperty(this.separatorKey)
						+ this.descrpTra.getText() + ".xml");
	
				inStream = new FileInputStream(afile);
				outStream = new FileOutputStream(bfile);
	
				byte[] buffer = new byte[BUFFER_SIZE];
				int length;
				// read returns -1 at end of file, which ends the loop; only the bytes read in each
				// pass are written.
				while ((length = inStream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}
	
				bfile.setWritable(true, false);
				bfile.setExecutable(true, false);
				bfile.setReadable(true, false);
	
			} catch (IOException e) {
				LOGGER.error("Exception", e);
				this.md.showError("ERROR: impossible copy the trace", "ERROR: imposible copiar la traza");
				return false;
			} finally {
				// Streams are closed whether or not the copy failed.
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			}
	
			// In this case the property's information is update
			if (this.selSys.getText().equals(this.tt.getSystem())) {
				this.tt.updateTree();
			} else {
				// Importing for another system leaves the tree as it is, but warns when the system
				// under test still has no trace folder.
				File systemTraces = new File(this.traceDirec + System.getProperty(this.separatorKey)
					+ this.tt.getSystem());
				if (!systemTraces.exists()) {
					this.md.showError(
							"Import a trace for this system to start the test",
							"Importe una traza para este sistema para empezar el test");
					
				}	
			}
			// The warning above does not count as failure; the dialog still closes.
			return true;
		} else {
			this.md.showError("Select a xml file with the correct format.",
					"Seleccione un fichero xml con el formato correcto.");
			return false;
		}
	}

	private boolean checkFormat() throws ParserConfigurationException,
			SAXException, IOException {
		// Result and exceptions come from ReadXML.verifyTrace and pass up to the Import handler.
		ReadXML rXml = new ReadXML();

		// Check format
		return rXml.verifyTrace(new File(this.ruta.getText()));
	}

	private void pulsado(Button button, Shell shell) {
		button.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}

	// Add the entries of the folder "Properties" to the combo
	private String[] addSystems() {
		// Directory of the properties
		File properties = new File(this.propDirec);

		// All entries of the directory
		String[] directories = properties.list();
		// File.list returns null when the path is not a readable directory, so a missing
		// Properties folder gives an empty system list.
		if (directories == null) {
			return new String[0];
		}
		Arrays.sort(directories);
		return directories;
	}
}
