package gui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import logic.Pair;
import logic.ReadXML;
import logic.Row;
import logic.WriteXML;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.xml.sax.SAXException;

/**
 * Esta funci\u00f3n crea, edita y administra el panel 
 * donde se escriben las propiedades.
 */
public class TabProperty extends Composite {

	static final int NUM4 = 4;
	static final int NUM5 = 5;
	static final int NUM7 = 7;
	static final int NUM3 = 3;
	static final int NUM18 = 18;
	static final int NUM14 = 14;
	static final int NUM20 = 20;
	static final int NUM200 = 200;
	private String osNameKey = "os.name";
	private String winVal = "windows";
	private String linuxVal = "linux";
	
	private static int fs = NUM14;
	
	/**
	 * @return fs
	 */
	public static int getFs() {
		return fs;
	}
	/**
	 * @param fs1 : fs
	 */
	public static void setFs(final int fs1) {
		TabProperty.fs = fs1;
	}

	private String language;
	private Text descText;
	private Combo sisText;
	private Text traceText;
	private Text outpText;
	private List inputList;
	private List outputList;
	private List actorList;

	private MainDialog mainDialog;

	private String originalDesc = "";
	private String originalSis = "";
	private String originalTrace = "";
	private String originalOut = "";
	private boolean saved = false;

	private java.util.List<Row> inputs;
	private java.util.List<Row> outputs;
	private java.util.List<Row> propiedad;
	private java.util.List<Row> nextElements;

	private Label description;
	private Label system; 
	private Label trace;
	private Label outp;
	private Label inputsLabel;
	private Label outputsLabel;
	private Label actorsLabel;

	/**
	 * Any language name other than this one selects the Spanish texts.
	 */
	private String initialLanguage = "English (default)";
	private String separatorKey = "file.separator";
	private String fontName = "GentiumAlt";
	private String nameAttribute = "name";
	private String fileExtension = ".xml";
	private String homeDirec;
	private String propDirec;

	/**
	 * Constructor de la clase.
	 * @param parent : Composite padre
	 * @param lang : nombre del idioma
	 * @param mainDialog1 : MainDialog
	 * @param inputs1 : lista de Rows
	 * @param outputs1 : lista de Rows
	 * @param propiedad1 : lista de Rows
	 * @param nextElements1 : lista de Rows
	 * @param homeDirectory : directorio raíz
	 */
	public TabProperty(final Composite parent, final String lang,
			final MainDialog mainDialog1, final java.util.List<Row> inputs1,
			final java.util.List<Row> outputs1, final java.util.List<Row> propiedad1,
			final java.util.List<Row> nextElements1, final String homeDirectory) {
		super(parent, 0);
		this.language = lang;
		this.mainDialog = mainDialog1;
		this.homeDirec = homeDirectory;
		// Property files live in "<home>/Properties/<system>/<description>.xml".
		this.propDirec = homeDirec + System.getProperty(separatorKey) 
		+ "Properties";
		this.inputs = inputs1;
		this.outputs = outputs1;
		this.propiedad = propiedad1;
		this.nextElements = nextElements1;
		// Only an os.name starting with "windows" raises the font to 18. Linux and any other
		// system keep 14. fs is static, so the change applies to every panel built afterwards.
		if (!System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
				setFs(NUM18);
			}
		}
	}

	/**
	 * Crea el panel de las propiedades.
	 */
	public void createContent() {
		setLayout(new GridLayout());
		// The font of its captions, released with the tab.
		final Font bold = new Font(null, fontName, fs, SWT.BOLD);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				bold.dispose();
			}
		});
		ScrolledComposite scrolled = new ScrolledComposite(this,
				SWT.H_SCROLL | SWT.V_SCROLL);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1,
				1);
		scrolled.setLayoutData(layoutData);

		// Content for the ScrolledComposite
		Composite data = new Composite(scrolled, SWT.NONE);
		// Five columns: each caption row is a blank cell plus a label spanning four, and each
		// field row is a spacer, a field spanning three, and a spacer.
		data.setLayout(new GridLayout(NUM5, false));
		data.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, NUM4,
				1));

		new Label(data, SWT.NONE);
		description = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			description.setText("*Description  ");
		} else {
			description.setText("*Descripci\u00f3n ");
		}
		description.setFont(bold);
		GridData gt0 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 4,
				1);
		description.setLayoutData(gt0);
		Label space1 = new Label(data, SWT.NONE);
		GridData gtsp1 = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1);
		space1.setLayoutData(gtsp1);
		descText = new Text(data, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt1 = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		descText.setLayoutData(gt1);
		descText.setText("");
		descText.setData("description", "desc");
		Label space2 = new Label(data, SWT.NONE);
		GridData gtsp2 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space2.setLayoutData(gtsp2);
		new Label(data, SWT.NONE);
		system = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			system.setText("*System  ");
		} else {
			system.setText("*Sistema ");
		}
		system.setFont(bold);
		GridData gt2 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 4,
				1);
		system.setLayoutData(gt2);
		Label space3 = new Label(data, SWT.NONE);
		GridData gtsp3 = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1);
		space3.setLayoutData(gtsp3);
		sisText = new Combo(data, SWT.DROP_DOWN);
		String[] systems = addSystems();
		Arrays.sort(systems);
		sisText.setItems(systems);
		sisText.setVisibleItemCount(NUM4);
		sisText.setText("");
		// The system combo stays disabled until a property is loaded for editing.
		sisText.setEnabled(false);
		sisText.setData("system", "sys");
		system.setFont(bold);
		GridData gt21 = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		sisText.setLayoutData(gt21);
		Label space4 = new Label(data, SWT.NONE);
		GridData gtsp4 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space4.setLayoutData(gtsp4);
		new Label(data, SWT.NONE);
		trace = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			trace.setText("*Trace  ");
		} else {
			trace.setText("*Traza ");
		}
		trace.setFont(bold);
		GridData gt4 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 4,
				1);
		trace.setLayoutData(gt4);
		Label space5 = new Label(data, SWT.NONE);
		GridData gtsp5 = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 1);
		space5.setLayoutData(gtsp5);
		traceText = new Text(data, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt5 = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		traceText.setLayoutData(gt5);
		traceText.setText("");
		traceText.setEditable(false);
		traceText.setData("trace", "tr");
		Label space6 = new Label(data, SWT.NONE);
		GridData gtsp6 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space6.setLayoutData(gtsp6);
		// Five blank cells fill an empty spacer row, and the sixth is the first column of the
		// next-actions row.
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		outp = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			outp.setText("Next actions           ");
		} else {
			outp.setText("Salidas esperadas ");
		}
		outp.setFont(bold);
		GridData gt6 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 4,
				1);
		outp.setLayoutData(gt6);
		Label space7 = new Label(data, SWT.NONE);
		// The spacers and field around the next actions span two rows, so all five columns of the
		// following row are already taken.
		GridData gtsp7 = new GridData(SWT.LEFT, SWT.CENTER, true, false,
				1, 2);
		space7.setLayoutData(gtsp7);
		outpText = new Text(data, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt7 = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 2);
		outpText.setLayoutData(gt7);
		outpText.setText("");
		outpText.setEditable(false);
		outpText.setData("outputActions", "oa");
		Label space8 = new Label(data, SWT.NONE);
		GridData gtsp8 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 2);
		space8.setLayoutData(gtsp8);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		inputsLabel = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			inputsLabel.setText("                Set of Inputs                ");
		} else {
			inputsLabel
					.setText("         Conjunto de entradas                      ");
		}
		inputsLabel.setFont(bold);
		GridData gt8 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		inputsLabel.setLayoutData(gt8);
		outputsLabel = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			outputsLabel.setText("          Set of Outputs           ");
		} else {
			outputsLabel.setText("      Conjunto de salidas ");
		}
		outputsLabel.setFont(bold);
		GridData gt9 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		outputsLabel.setLayoutData(gt9);
		actorsLabel = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			actorsLabel.setText("          Set of Actors           ");
		} else {
			actorsLabel.setText("      Conjunto de actores ");
		}
		actorsLabel.setFont(bold);
		GridData gtA1 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		actorsLabel.setLayoutData(gtA1);
		new Label(data, SWT.NONE);
		// The three lists span 20 rows from the second column on; this blank fills the first
		// column.
		new Label(data, SWT.NONE);
		inputList = new List(data, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		inputList.setItems(new String[] {});
		GridData gt10 = new GridData(SWT.CENTER, SWT.FILL, false, false, 1,
				NUM20);
		gt10.widthHint = NUM200;
		inputList.setLayoutData(gt10);
		inputList.setData("inputs", "i");
		outputList = new List(data, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		outputList.setItems(new String[] {});
		GridData gt11 = new GridData(SWT.CENTER, SWT.FILL, false, false, 1,
				NUM20);
		gt11.widthHint = NUM200;
		outputList.setLayoutData(gt11);
		outputList.setData("outputs", "o");
		actorList = new List(data, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		actorList.setItems(new String[] {});
		GridData gtA2 = new GridData(SWT.CENTER, SWT.FILL, false, false, 1, NUM20);
		gtA2.widthHint = NUM200;
		actorList.setLayoutData(gtA2);
		actorList.setData("actors", "a");

		scrolled.setContent(data);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		// Must run after all children are added, because the minimum size comes from their
		// preferred size. Scrollbars appear when the panel is smaller.
		scrolled.setMinSize(data.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * @return objeto String[]
	 */
	private String[] addSystems() {
		File properties = new File(propDirec);

		// propDirec must be an existing directory, since list() returns null otherwise. Names of
		// files and folders are both returned.
		String[] directories = properties.list();
		Arrays.sort(directories);
		return directories;
	}

	/**
	 * Guardar el valor de cada campo cuando la propiedad
	 * es visualizada,editada o creada.
	 */
	private void saveOriginals() {
		this.originalDesc = descText.getText();
		this.originalSis = sisText.getText();
		this.originalTrace = traceText.getText();
		this.originalOut = outpText.getText();
	}

	/**
	 * Comprobar si el valor actual de cada campo 
	 * son igual al original guardado.
	 * @return como true si lo es y como false si no lo es.
	 */
	public boolean checkOriginals() {
		if (originalDesc.equals(descText.getText())
				&& originalSis.equals(sisText.getText())
				&& originalTrace.equals(traceText.getText())
				&& originalOut.equals(outpText.getText())) {
			return true;
		}
		return false;
	}

	/**
	 * Comprobar si la descripci\u00f3n y la traza son vacias o no.
	 * @return como true si las dos son vacias y como false si no 
	 * todas.
	 */
	public boolean checkEmpty() {
		// Only description and trace are checked here; emptyValues also requires the system to be
		// empty.
		if (descText.getText().equals("") && traceText.getText().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Comprobar si la descripci\u00f3n original y la actual
	 * son iguales o no.
	 * @return como true si las dos son iguales y como false si no
	 * lo son.
	 */
	public boolean checkDescription() {
		return originalDesc.equals(descText.getText());
	}

	/**
	 * Introducir el conjunto de acciones de salida en el 
	 * campo correspondiente.
	 */
	private void setOutputList() {
		String outputText;
		// One set covers both loops, so an action found in outputs is not listed again from the
		// next set.
		Set<String> outSet = new HashSet<String>();
		for (int i = 0; i < outputs.size(); i++) {
			if (outSet.add(outputs.get(i).getAction()
					.getAttributeNode(nameAttribute).getValue())) {
				outputText = "!"
						+ outputs.get(i).getAction()
								.getAttributeNode(nameAttribute).getValue();
				outputList.add(outputText);
			}
		}
		for (int i = 0; i < nextElements.size(); i++) {
			if (outSet.add(nextElements.get(i).getAction()
					.getAttributeNode(nameAttribute).getValue())) {
				outputText = "!"
						+ nextElements.get(i).getAction()
								.getAttributeNode(nameAttribute).getValue();
				outputList.add(outputText);
			}
		}
	}

	/**
	 * Introducir el conjunto de acciones de entrada en el 
	 * campo correspondiente.
	 */
	private void setInputList() {
		String inputText;
		Set<String> inSet = new HashSet<String>();
		for (int i = 0; i < inputs.size(); i++) {
			if (inSet.add(inputs.get(i).getAction()
					.getAttributeNode(nameAttribute).getValue())) {
				inputText = "?"
						+ inputs.get(i).getAction()
								.getAttributeNode(nameAttribute).getValue();
				inputList.add(inputText);
			}
		}
	}

	/**
	 * Introducir el conjunto siguiente al estado final 
	 * en su lugar correspondiente.
	 */
	private void setNextGroup() {
		outpText.setEditable(true);
		String nextText = new String();
		Set<String> nextSet = new HashSet<String>();
		// Deduplicates by action name only, so a second pair with the same action but another
		// actor is dropped. Pairs are joined by commas, as validSet expects.
		for (int i = 0; i < nextElements.size(); i++) {
			if (nextSet.add(nextElements.get(i).getAction()
					.getAttributeNode(nameAttribute).getValue())) {
				if (nextText.isEmpty()) {
					nextText = nextText.concat("(!"+ nextElements.get(i).getAction()
									.getAttributeNode(nameAttribute)
									.getValue() + ","
							+ nextElements.get(i).getActor()
									.getAttributeNode(nameAttribute)
									.getValue() + ")");
				} else {
					nextText = nextText.concat(",(!"+ nextElements.get(i).getAction()
									.getAttributeNode(nameAttribute)
									.getValue() + ","
							+ nextElements.get(i).getActor()
									.getAttributeNode(nameAttribute)
									.getValue() + ")");
				}
			}
		}
		outpText.setText(nextText);
		outpText.setEditable(false);
	}

	/**
	 * Selecciona el sistema al que pertenece la propiedad 
	 * en el campo correspondiente.
	 * @param path : path donde se encuentra la propiedad
	 */
	private void setSystem(final String path) {
		sisText.setEnabled(true);
		// Takes the name of the file's parent folder: ".../Properties/sysA/p.xml" gives "sysA".
		int last = path.lastIndexOf(System.getProperty(separatorKey));
		String aux = path.substring(0, last);
		int first = aux.lastIndexOf(System.getProperty(separatorKey));
		sisText.setText(path.substring(first + 1, last));
		sisText.setEnabled(false);
	}

	/**
	 * Selecciona la descripci\u00f3n de la propiedad con
	 * respecto al nombre del fichero que la contiene.
	 * @param path : path donde se encuentra la propiedad
	 */
	private void setDescription(final String path) {
		descText.setEditable(true);
		// Takes the file name without its extension: ".../sysA/p.xml" gives "p".
		int first = path.lastIndexOf(System.getProperty(separatorKey));
		int last = path.lastIndexOf(fileExtension);
		String aux = path.substring(first + 1, last);
		descText.setText(aux);
		descText.setEditable(false);
	}

	/**
	 * Escribe la propiedad en la casilla correspondiente.
	 */
	private void setTraceContent() {
		traceText.setEditable(true);
		String traceLocal = new String();
		for (int i = 0; i < propiedad.size(); i++) {
			// Only nodes named "input" get "?"; every other node is written as an output with "!".
			// Groups are joined without separators, the format validTrace accepts, and no pair is
			// deduplicated.
			if (propiedad.get(i).getAction().getNodeName().equals("input")) {
				traceLocal = traceLocal.concat("(?"+ propiedad.get(i).getAction()
						.getAttributeNode(nameAttribute).getValue() + ","
						+ propiedad.get(i).getActor()
								.getAttributeNode(nameAttribute).getValue()
						+ ")");
			} else {
				traceLocal = traceLocal.concat("(!"+ propiedad.get(i).getAction()
						.getAttributeNode(nameAttribute).getValue() + ","
						+ propiedad.get(i).getActor()
								.getAttributeNode(nameAttribute).getValue()
						+ ")");
			}
		}
		traceText.setText(traceLocal);
		traceText.setEditable(false);
	}

	/**
	 * Comprobar si el fichero se encuentra en el directorio de
	 * propiedades.
	 * @param path : path donde se encuentra la propiedad
	 * @return true si se encuentra ahi, false en si no lo esta
	 */
	private boolean checkFile(final String path) {
		// Drops the last two path parts, file and system folder, and compares the rest as plain
		// text. With propDirec "/h/Properties", the path "/h/Properties/sysA/p.xml" matches; any
		// other spelling of the same directory does not.
		int first = path.lastIndexOf(System.getProperty(separatorKey));
		String aux = path.substring(0, first);

		int last = aux.lastIndexOf(System.getProperty(separatorKey));
		String real = aux.substring(0, last);
		return real.equals(propDirec);
	}

	/**
	 * Limpiar todos los campos del panel de propiedades.
	 */
	public void clearContent() {
		// All fields are left editable and the originals reset to "". An empty form then counts as
		// unchanged but not saved.
		descText.setEditable(true);
		descText.setText("");
		this.originalDesc = "";
		sisText.setEnabled(true);
		sisText.setText("");
		this.originalSis = "";
		traceText.setEditable(true);
		traceText.setText("");
		this.originalTrace = "";
		outpText.setEditable(true);
		outpText.setText("");
		this.originalOut = "";
		inputList.removeAll();
		outputList.removeAll();
		actorList.removeAll();
		saved = false;
	}

	/**
	 * Guardar el contenido de las propiedades en el fichero.
	 * @param propDirec1 : directorio donde se guarda la propiedad
	 * @throws ParserConfigurationException exepcion
	 * @throws SAXException exepcion
	 * @throws IOException exepcion
	 */
	public void saveContent(final String propDirec1)
			throws ParserConfigurationException, SAXException, IOException {
		// Description, trace and system are required; the next-actions set may be empty.
		// checkValues reports its own error, and checkSystem may create the system folder.
		if (!descText.getText().equals("") && !traceText.getText().equals("")
				&& !sisText.getText().equals("")) {
			if (checkValues() && checkSystem()) {
				java.util.List<Pair> values = new ArrayList<Pair>();
				java.util.List<Pair> nextSet = new ArrayList<Pair>();

				obtainValues(traceText.getText(), values);
				obtainSet(outpText.getText(), nextSet);
				java.util.List<Row> nextElementsLocal = new ArrayList<Row>();
				String sistema = sisText.getText();

				WriteXML writter = new WriteXML();

				// The file is written under propDirec1, while checkSystem and checkPrevious work
				// on the field propDirec. These line up only when the caller passes the same
				// directory.
				String path = propDirec1 + System.getProperty(separatorKey)
						+ sisText.getText() + System.getProperty(separatorKey)
						+ descText.getText() + this.fileExtension;

				writter.generateXML(values, nextSet, path);
				// Must run before saveOriginals below, because it compares the new system and
				// description against the values loaded before the save.
				checkPrevious(sistema);

				mainDialog.updateTree();

				saved = true;
				this.saveOriginals();

				ReadXML reading = new ReadXML();
				File f = new File(path);
				// The second argument false grants read, write and execute to all users, not just
				// the owner.
				f.setWritable(true, false);
				f.setExecutable(true, false);
				f.setReadable(true, false);
				reading.verifyAndRead(f, propiedad, inputs, outputs,
						nextElementsLocal);

				mainDialog.updateValues(propiedad, inputs, outputs, this.nextElements);

				// editTrace clears the form, reloads all four shared lists from the written file
				// and calls updateValues again. The system text is then set back and the form
				// locked.
				editTrace(path);
				sisText.setText(sistema);

				this.blockContent();
			}
		} else {
			mainDialog.showError(
					"Complete all the required labels.",
					"Complete todas las casillas obligatorias.");
		}
	}

	/**
	 * Bloquear el contenido del panel de propiedades para
	 * impedir que se editen mas campos.
	 */
	private void blockContent() {
		this.descText.setEditable(false);
		this.sisText.setEnabled(false);
		this.traceText.setEditable(false);
		this.outpText.setEditable(false);
	}

	/**
	 * Elimina la propiedad en caso de que haya cambiado de directorio.
	 * @param sistema : directorio donde se guarda la propiedad
	 */
	private void checkPrevious(final String sistema) {
		// The old file is removed when either the system or the description changed. The file has
		// just been written under the new name, so only the stale copy goes.
		if (!originalSis.equals(sistema)) {
			String path = propDirec + System.getProperty(separatorKey)
					+ originalSis + System.getProperty(separatorKey)
					+ originalDesc + fileExtension;
			File f = new File(path);
			f.delete();
		} else if (!originalDesc.equals(descText.getText())) {
			String path = propDirec + System.getProperty(separatorKey)
					+ originalSis + System.getProperty(separatorKey)
					+ originalDesc + fileExtension;
			File f = new File(path);
			f.delete();
		}
		// The old system folder is then removed if no property is left in it.
		checkDirectory(originalSis);
	}

	/**
	 * Comprobar si un directorio esta vacio y eliminarlo 
	 * en ese caso.
	 * @param directoryName : nombre del directorio a borrar
	 */
	private void checkDirectory(final String directoryName) {
		String path = propDirec + System.getProperty(separatorKey)
				+ directoryName;
		File directory = new File(path);
		// The folder is deleted only when it has no entries left.
		if (directory.list().length == 0) {
			directory.delete();
		}
	}

	/**
	 * Actualizar el campo del sistema de las propiedades al introducir
	 * una nueva propiedad.
	 */
	public void updateCombo() {
		sisText.removeAll();
		String[] systems = addSystems();
		Arrays.sort(systems);

		for (int i = 0; i < systems.length; i++) {
			sisText.add(systems[i]);
		}
	}

	/**
	 * Comprobar si el directorio es una carpeta del sistema y
	 * sino crearla automaticamente.
	 * @return true si existe la carpeta correspondiente.
	 */
	private boolean checkSystem() {
		// existSystem only counts entries of the properties directory that are regular files. An
		// existing folder still passes, because a folder is created only when it does not exist
		// yet.
		if (!existSystem(sisText)) {
			File folderProp = new File(propDirec + System.getProperty(separatorKey) + sisText.getText());
			if (!folderProp.exists()) {
				// mkdirs also creates the Properties directory itself if it is missing.
				if (!folderProp.mkdirs()) {
					mainDialog.showError(
							"ERROR: impossible create directory Properties",
							"ERROR: imposible crear el directorio Properties");
					return false;
				}
				folderProp.setWritable(true, false);
				folderProp.setExecutable(true, false);
				folderProp.setReadable(true, false);

				mainDialog.updateTree();
			}
		}
		return true;
	}

	/**
	 * Comprobar si el sistema es un directorio existene en el
	 * directorio de propiedades.
	 * @param sisText1 : Combo del sistema 
	 * @return true si existe el sistema
	 */
	private boolean existSystem(final Combo sisText1) {
		File properties = new File(propDirec);
		String[] directories = properties.list();

		java.util.List<String> direct = orderByName(directories);

		return direct.contains(sisText1.getText());
	}

	/**
	 * Actualizar el sistema de las propiedades al cargar una nueva.
	 * @param system : sistema de la propiedad
	 */
	public void updateSystem(final String system) {
		sisText.setText(system);
	}

	/**
	 * Comprobar si los campos son correctos y rellenados 
	 * adecuadamente.
	 * @return true si los valores son validos, false en caso
	 * de no serlos
	 */
	private boolean checkValues() {
		// validar traceString
		if (!this.validTrace(traceText.getText())) {
			mainDialog.showError(
					"Write a correct trace. Example: (?p0,d4)(!r1,b6)(?get,ax3)(!put,d4).",
					"Escriba una traza correcta. Ejemplo: (?p0,d4)(!r1,b6)(?get,ax3)(!put,d4)");
		} else if (!this.validSet(outpText.getText())) {
			// validar conjunto de salida
			mainDialog.showError(
					"Write a correct next actions set. Example: (!p0,u7),(!r4,act).",
					"Escriba un conjunto siguiente de acciones "
							+ "correcto. Ejemplo: (!p0,u7),(!r4,act).");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Comprobar si la traza de la propiedad es valida. 
	 * @param trace : traza de la propiedad
	 * @return true si es valido, false si no lo es.
	 */
	public boolean validTrace(final String trace) {
		// Accepts one or more "(?name,actor)" or "(!name,actor)" groups written back to back, with
		// no separator. Names allow only letters, digits and apostrophes, so spaces fail. Anchors
		// make find() cover the whole string, and an empty trace fails.
		Pattern pat = Pattern.compile("^(\\((\\!|\\?)[a-zA-Z0-9']+"
				+ ",[a-zA-Z0-9']+\\))+$");
		Matcher mat = pat.matcher(trace);

		return mat.find();
	}

	/**
	 * Comprobar si el conjunto siguiente del estado final introducido es valido.
	 * @param text : texto del conjunto siguiente.
	 * @return true si es valido, false si no lo es.
	 */
	private boolean validSet(final String text) {
		// An empty next set is valid. Otherwise every group must be an output "(!name,actor)", and
		// groups are separated by single commas.
		if (text.compareTo("") == 0) {
			return true;
		}
		Pattern pat = Pattern.compile("^\\(\\![a-zA-Z0-9']+,[a-zA-Z0-9']+\\)"
				+ "(,(\\(\\![a-zA-Z0-9']+,[a-zA-Z0-9']+\\)))*$");
		Matcher mat = pat.matcher(text);

		return mat.find();
	}

	/**
	 * Elimina la propiedad seleccionada.
	 * @param propDirec1 : directorio donde se guarda la propiedad
	 * @param treeItems : seleccion actual del objeto
	 */
	public void deleteProperty(final String propDirec1,
			final TreeItem[] treeItems) {
		// Only the first selected item is used, and it must sit under a system item, since the
		// parent's text names the folder.
		TreeItem parent = treeItems[0].getParentItem();
		String selection = treeItems[0].getText();
		String path = propDirec1 + System.getProperty(separatorKey)
				+ parent.getText() + System.getProperty(separatorKey) + selection
				+ this.fileExtension;
		DialogConfirmation dc = new DialogConfirmation(getShell());
		dc.open(language, selection, "delete");
		if (dc.getResult()) {
			File delete = new File(path);
			// A file already missing is not an error; the folder cleanup and tree refresh still
			// run.
			if (delete.exists()) {
				if (!delete.delete()) {
					mainDialog.showError("Impossible delete property.",
							"Imposible eliminar la propiedad.");
				}
			}
			checkDirectory(parent.getText());
			mainDialog.updateTree();
			checkProperties(selection);
			mainDialog.deleteButtons();
		}
	}

	/**
	 * Limpiar la selecci\u00f3n si la propiedad borrada es la mostrada
	 * y desactivar las funciones si no quedan propiedades.
	 * @param selection : seleccion actual del objeto
	 */
	private void checkProperties(final String selection) {
		// Only the description is compared, so deleting a property with the same name in another
		// system also clears the shown one.
		if (this.descText.getText().equals(selection)) {
			mainDialog.clearSelection();
		}
		if (noProperty()) {
			mainDialog.offInitialProperty();
			mainDialog.offFunctionGallery();
			mainDialog.offFunctionTest();
		}
	}

	/**
	 * Comprobar sin existen propiedades.
	 * @return true si no existe ninguna, false en caso de no ser as\u00ed.
	 */
	private boolean noProperty() {
		boolean noProp = true;

		File properties = new File(propDirec);
		String[] directories = properties.list();

		// list() on a regular file returns null, so only folders count. The result is true only
		// when every system folder is empty.
		for (int i = 0; i < directories.length; i++) {
			File directory = new File(propDirec + System.getProperty(separatorKey)
					+ directories[i]);
			String[] props = directory.list();
			if (props != null && props.length > 0) {
				noProp = false;
			}
		}

		return noProp;
	}

	/**
	 * Filtrar las entradas que son ficheros y ordenarlas
	 * por orden alfabetico.
	 * @param props : lista de cadenas
	 * @return lista ordenada
	 */
	private java.util.List<String> orderByName(final String[] props) {
		java.util.List<String> aux = new ArrayList<String>();
		for (int z = 0; z < props.length; z++) {
			if (checkDirectories(props[z])) {
				aux.add(props[z]);
			}
		}
		Collections.sort(aux);
		return aux;
	}

	/**
	 * Comprobar si la entrada del directorio de propiedades es un fichero.
	 * @param directory : nombre de la entrada.
	 * @return true si es un fichero, sino false.
	 */
	private boolean checkDirectories(final String directory) {
		File aux = new File(propDirec + System.getProperty(separatorKey)
				+ directory);
		return aux.isFile();
	}

	/**
	 * Comprobar si es el contenido es el mismo que el 
	 * contenido original.
	 * @return true si es el mismo, sino false.
	 */
	public boolean checkContent() {
		// True only after a load or save with no later edit; a cleared form returns false.
		if (saved && checkOriginals()) {
			return true;
		}
		return false;
	}

	/**
	 * Editar una traza.
	 * @param path : path donde se guarda la propiedad.
	 * @throws ParserConfigurationException : excepcion
	 * @throws SAXException : excepcion
	 * @throws IOException : excepcion
	 */
	public void editTrace(final String path)
			throws ParserConfigurationException, SAXException, IOException {
		// The combo is refreshed before loading, so the loaded system is among its items. The
		// fields are unlocked after showTrace, because setSystem and the other setters leave them
		// locked.
		updateCombo();
		clearContent();
		showTrace(path);

		descText.setEditable(true);
		sisText.setEnabled(true);
		traceText.setEditable(true);
		outpText.setEditable(true);
	}

	/**
	 * Mostar una traza.
	 * @param path : path donde se guarda la propiedad.
	 * @throws ParserConfigurationException  : excepcion
	 * @throws SAXException  : excepcion
	 * @throws IOException : excepcion
	 */
	public void showTrace(final String path)
			throws ParserConfigurationException, SAXException, IOException {
		File xmlFile = new File(path);
		if (checkFile(path)) {
			ReadXML reading = new ReadXML();
			// The lists are the ones passed to the constructor and are cleared and refilled in
			// place, so their holders see the new contents.
			propiedad.clear();
			inputs.clear();
			outputs.clear();
			nextElements.clear();
			if (reading.verifyAndRead(xmlFile, propiedad, inputs, outputs, nextElements)) {
				setTraceContent();
				setSystem(path);
				setDescription(path);
				setNextGroup();
				setInputList();
				setOutputList();
				setActorList();
				// A successful load marks the form as saved and unchanged, so checkContent returns
				// true until a field is edited.
				saved = true;
				saveOriginals();
				mainDialog.updateValues(propiedad, inputs, outputs, this.nextElements);
			} else {
				mainDialog.showError("Impossible to read, incorrect format.",
						"Imposible de leer, formato incorrecto.");
			}
		} else {
			mainDialog.showError("Select the right properties directory.",
					"Seleccione el directorio de propiedades correcto.");
		}
	}

	/**
	 * Introducir el conjunto de actores en su correspondiente campo.
	 */
	private void setActorList() {
		// Actors from the trace come first, then any new ones from the next set, each listed once
		// in first-seen order.
		Set<String> actSet = new HashSet<String>();
		String value;
		for (int i = 0; i < propiedad.size(); i++) {
			value = propiedad.get(i).getActor()
					.getAttributeNode(nameAttribute).getValue();
			if (actSet.add(value)) {
				actorList.add(value);
			}
		}
		for (int i = 0; i < nextElements.size(); i++) {
			value = nextElements.get(i).getActor()
					.getAttributeNode(nameAttribute).getValue();
			if (actSet.add(value)) {
				actorList.add(value);
			}
		}
	}

	/**
	 * Comprobar si el contenido del panel ha sido editado.
	 * @return true si hay, sino false.
	 */
	public boolean anyChanges() {
		if (originalDesc.equals(descText.getText())
				&& originalSis.equals(sisText.getText())
				&& originalTrace.equals(traceText.getText())
				&& originalOut.equals(outpText.getText())) {
			return false;
		}
		return true;
	}

	/**
	 * Obtener el valor de cada campo en una lista.
	 * @param traceString : texto de la traza.
	 * @param values : lista de valores.
	 */
	private void obtainValues(final String traceString,
			final java.util.List<Pair> values) {
		java.util.List<String> outputsTrace = new ArrayList<String>();
		java.util.List<String> inputsTrace = new ArrayList<String>();
		java.util.List<String> actorsTrace = new ArrayList<String>();

		clasifyTrace(traceString, outputsTrace, inputsTrace, actorsTrace, values);
	}
	
	/**
	 * Comprobar si la lista contiene el par de valores.
	 * @param pairs : lista de pares.
	 * @param value : valor a comprobar.
	 * @param actor : actor a comprobar.
	 * @return valor del par.
	 */
	public int containPair(final java.util.List<Pair> pairs,
			final String value, final String actor) {
		// Returns 0 when no pair matches. Stored counts start at 1, so callers read 0 as "absent".
		// With several matches, the last one in the list wins.
		int aux = 0;
		for (int i = 0; i < pairs.size(); i++) {
			if (pairs.get(i).getName().equals(value)
					&& pairs.get(i).getActor().equals(actor)) {
				aux = pairs.get(i).getValue();
			}
		}
		return aux;
	}

	/**
	 * Obtener el conjunto siguiente al estado final en una lista.
	 * @param text : texto del conjunto siguiente.
	 * @param nextSet : lista de valores.
	 */
	private void obtainSet(final String text,
			final java.util.List<Pair> nextSet) {
		String action;
		String act = null;
		if (!text.isEmpty()) {
			// The split is on every comma, so "(!p0,u7),(!r4,act)" gives "(!p0", "u7)", "(!r4",
			// "act)". No comma is left in a piece, so the inner loop runs once per piece.
			String[] actions = text.split(",");
			for (int i = 0; i < actions.length; i++) {
				String[] pairs = actions[i].split("[,]");
				for (int j = 0; j < pairs.length; j++) {
					action = pairs[j];
					action = cleanValue(action);
					// A piece holding "!" becomes the current action, and the next piece is its
					// actor. A pair already in nextSet is skipped, so every entry keeps the value
					// 1.
					if (action.contains("!")) {
						act = action;
					} else if (containPair(nextSet, act, action) == 0) {
						nextSet.add(new Pair(act, action, 1));
					}
				}
			}
		}
	}

	/**
	 * clasificar los valores de la traza.
	 * @param trace : traza
	 * @param outputsTrace : lista de acciones de salida.
	 * @param inputsTrace : lista de acciones de entrada.
	 * @param actorsTrace : lista de actores.
	 * @param values : lista de pares.
	 */
	public void clasifyTrace(final String trace,
			final java.util.List<String> outputsTrace,
			final java.util.List<String> inputsTrace,
			final java.util.List<String> actorsTrace,
			final java.util.List<Pair> values) {
		String action;
		// Splitting on parentheses turns "(?p0,d4)(!r1,b6)" into "", "?p0,d4", "", "!r1,b6". The
		// empty pieces are skipped, and each remaining piece splits on the comma into an action
		// and then its actor.
		String[] actions = trace.split("[)(]");

		for (int i = 0; i < actions.length; i++) {
			if (!actions[i].isEmpty()) {
				String[] pairs = actions[i].split("[,]");
				String act = null;
				for (int j = 0; j < pairs.length; j++) {
					action = pairs[j];
					action = cleanValue(action);
					if (action.contains("?")) {
						inputsTrace.add(action);
						act = action;
					} else if (action.contains("!")) {
						outputsTrace.add(action);
						act = action;
					} else {
						actorsTrace.add(action);
						// A repeated pair is appended again with its count raised, not updated in
						// place. For "(?a,x)(?a,x)" the result is (?a,x,1) then (?a,x,2).
						// containPair returns the last match, so counts keep rising.
						if (containPair(values, act, action) == 0) {
							values.add(new Pair(act, action, 1));
						} else {
							values.add(new Pair(act, action, containPair(
									values, act, action) + 1));
						}
					}
				}
			}
		}
	}

	/**
	 * Quitar el par\u00e9ntesis inicial o final de un valor.
	 * @param action : valor a limpiar.
	 * @return valor limpio.
	 */
	private String cleanValue(final String action) {
		// Removes one character only: a leading "(" or else a trailing ")". For example "(!p0"
		// becomes "!p0" and "u7)" becomes "u7".
		if (action.contains("(")) {
			return action.substring(1);
		} else if (action.contains(")")) {
			return action.substring(0, action.length() - 1);
		}
		return action;
	}

	/**
	 * Comprobar si la descripci\u00f3n, el sistema y la traza est\u00e1n vac\u00edos.
	 * @return true si lo estan, sino false.
	 */
	public boolean emptyValues() {
		if (descText.getText().equals("") && sisText.getText().equals("")
				&& traceText.getText().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * @return descripci\u00f3n de la propiedad
	 */
	public String getDescription() {
		return descText.getText();

	}

	/**
	 * @return sistema actual de la propiedad
	 */
	public String getSistem() {
		return sisText.getText();

	}

	/**
	 * @return sistema original de la propiedad
	 */
	public String getOrSistem() {
		return this.originalSis;

	}

	/**
	 * @return descripci\u00f3n original
	 */
	public String getOrDescription() {
		return this.originalDesc;

	}

	/**
	 * @return traza de la propiedad
	 */
	public String getTrace() {
		return traceText.getText();

	}

	/**
	 * @return conjunto siguiente al estado final
	 */
	public String getNextSet() {
		return outpText.getText();

	}

	/**
	 * Traducir el panel si se actualiza el idioma.
	 * @param newLanguage : nuevo idioma
	 */
	public void checkPropLang(final String newLanguage) {
		if (newLanguage.equals(initialLanguage)) {
			this.description.setText("*Description  ");
			this.system.setText("*System  ");
			this.trace.setText("*Trace  ");
			this.outp.setText("Next actions  ");
			this.inputsLabel
					.setText("                Set of Inputs                ");
			this.outputsLabel
					.setText("          Set of Outputs           ");
			this.actorsLabel
			.setText("          Set of Actors           ");
		} else {
			this.description.setText("*Descripci\u00f3n ");
			this.system.setText("*Sistema ");
			this.trace.setText("*Traza ");
			this.outp.setText("Salidas esperadas ");
			this.inputsLabel
					.setText("         Conjunto de entradas                      ");
			this.outputsLabel.setText("      Conjunto de salidas ");
			this.actorsLabel.setText("      Conjunto de actores ");
		}
	}
}
