/*
 * Builds a tab that checks one trace file against a property. The left half shows the property's
 * description, system, trace and expected next actions, taken from the TabProperty. The right half
 * lets the user pick a trace file from that system's folder under the home directory's Traces
 * folder. createContent must run once after construction, because every widget field is created
 * there and the other methods use them. startTest validates and loads the chosen file through
 * ReadXML and hands its actions to the main dialog's tree for an offline test, and setResult shows
 * the verdict. Captions are English when the language equals "English (default)" and Spanish
 * otherwise, and checkTestLang swaps them later.
 */
package gui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import logic.Action;
import logic.ReadXML;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.xml.sax.SAXException;

public class TabTest extends Composite{
	
	/**
	 * Grid spans and sizes are written as arithmetic on these constants, using integer division:
	 * NUM4 / NUM4 is 1, NUM4 / NUM4 + 1 and NUM4 / NUM3 + 1 are both 2, and NUM4 / 2 is 2.
	 */
	final static int NUM4 = 4;
	final static int NUM3 = 3;
	final static int NUM5 = 5;
	final static int NUM7 = 7;
	final static int NUM16 = 16;
	final static int NUM18 = 18;
	final static int NUM14 = 14;
	final static int NUM150 = 150;
	private String osNameKey = "os.name";
	private String winVal = "windows";
	private String linuxVal = "linux";
	/**
	 * Point size of the bold captions. It is static, so every tab shares it. The constructor
	 * raises it to 18 on Windows, and createContent reads it when it builds its font, so a change
	 * only affects tabs built afterwards.
	 */
	private static int fs = 14;

	public static int getFs() {
		return fs;
	}

	public static void setFs(int fs) {
		TabTest.fs = fs;
	}

	private String language;
	private Text sisText;
	private Text sisTrace;
	private Combo setTraces;
	private Text outpText;
	private MainDialog md;
	private TabProperty tp;
	private Table evolution;
	private TableColumn column;
	private StyledText result;
	private Label title, description, system, trace, outp;
	private Label titleD, systemD, id;
	private Label infoRes;

	private String initialLanguage = "English (default)";
	private String separatorKey = "file.separator";
	private String fontName = "GentiumAlt";
	private String homeDirec;
	private String traceDirec;
	/**
	 * startTest replaces this with a fresh reader on each run, and checkTrace and getCapture use
	 * whichever instance is current.
	 */
	ReadXML reader = new ReadXML();

	/**
	 * Only stores its inputs, and no widgets exist until createContent runs. The trace root is the
	 * home directory plus the platform separator plus Traces; for example, /home/u becomes
	 * /home/u/Traces on Linux.
	 */
	public TabTest(Composite parent, String lang, MainDialog mainDialog, TabProperty tp, String homeDir) {
		super(parent, SWT.NONE);
		language = lang;
		md = mainDialog;
		this.tp = tp;
		homeDirec = homeDir;
		traceDirec = homeDirec + System.getProperty(separatorKey)+ "Traces";
		// Se establece el tamaño de la fuente de acuerdo al sistema operativo
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
		} else {
			// Any other system, Linux included, keeps the default size of 14.
			if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
				setFs(NUM18);
			}
		}
	}

	/**
	 * Builds all widgets inside a scrolled composite. The order matters: sisTrace copies sisText,
	 * and the combo lists the folder named by sisText, so sisText must be filled before either of
	 * them.
	 */
	public void createContent() {
		this.setLayout(new GridLayout());
		// The fonts of its captions, one for each size, released with the tab.
		final Font titleFont = new Font(null, fontName, NUM16, SWT.BOLD);
		final Font bold = new Font(null, fontName, fs, SWT.BOLD);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				titleFont.dispose();
				bold.dispose();
			}
		});

		ScrolledComposite sc = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, true, NUM4 / NUM4, NUM4 / NUM4);
		sc.setLayoutData(layoutData);

		Composite data = new Composite(sc, SWT.NONE);
		// Three columns hold the left block, the vertical separator and the right block, and the
		// later rows span all three.
		data.setLayout(new GridLayout(NUM3, false));
		data.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));

		// Creación de la parte izquierda del panel correspondiente a la informacion del sistema
		Composite izq = new Composite(data, SWT.NONE);
		// Two columns (4 / 3 + 1 = 2). Each caption and each field spans both columns, so every
		// one of them takes a whole row.
		izq.setLayout(new GridLayout(NUM4 / NUM3 + 1, false));
		izq.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));

		title = new Label(izq, SWT.NONE);
		if (language.equals(initialLanguage)) {
			title.setText("Property     ");
		} else {
			title.setText("Propiedad");
		}
		title.setFont(titleFont);
		GridData gt0 = new GridData(SWT.CENTER, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		title.setLayoutData(gt0);
		// These two empty labels fill the two cells of the next row, which leaves a gap under the
		// title.
		new Label(izq, SWT.NONE);
		new Label(izq, SWT.NONE);

		description = new Label(izq, SWT.NONE);
		if (language.equals(initialLanguage)) {
			description.setText("Description       ");
		} else {
			description.setText("Descripción ");
		}
		description.setFont(bold);
		GridData gt1 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		description.setLayoutData(gt1);

		Text descText = new Text(izq, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt2 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		descText.setLayoutData(gt2);
		descText.setText("");
		descText.setText(tp.getDescription());
		descText.setEditable(false);

		system = new Label(izq, SWT.NONE);
		if (language.equals(initialLanguage)) {
			system.setText("System       ");
		} else {
			system.setText("Sistema      ");
		}
		system.setFont(bold);
		GridData gt3 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		system.setLayoutData(gt3);

		sisText = new Text(izq, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		sisText.setText("");
		// Filled here because addTraces and sisTrace, further down, both read this text.
		sisText.setText(tp.getSistem());
		sisText.setEditable(false);
		GridData gt21 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		sisText.setLayoutData(gt21);

		trace = new Label(izq, SWT.NONE);
		if (language.equals(initialLanguage)) {
			trace.setText("Trace       ");
		} else {
			trace.setText("Traza ");
		}
		trace.setFont(bold);
		GridData gt4 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		trace.setLayoutData(gt4);

		Text traceText = new Text(izq, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt5 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		traceText.setLayoutData(gt5);
		traceText.setText("");
		traceText.setText(tp.getTrace());
		traceText.setEditable(false);

		outp = new Label(izq, SWT.NONE);
		if (language.equals(initialLanguage)) {
			outp.setText("Next actions            ");
		} else {
			outp.setText("Salidas esperadas ");
		}

		outp.setFont(bold);
		GridData gt6 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		outp.setLayoutData(gt6);

		outpText = new Text(izq, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		GridData gt7 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		outpText.setLayoutData(gt7);
		outpText.setText("");
		outpText.setText(tp.getNextSet());
		outpText.setEditable(false);
		new Label(izq, SWT.NONE);
		new Label(izq, SWT.NONE);

		// separador vertical
		Label vSep = new Label(data, SWT.VERTICAL | SWT.SEPARATOR);
		GridData gdV = new GridData(SWT.CENTER, SWT.FILL, false, true, 1, 1);
		vSep.setLayoutData(gdV);

		// Creación de la parte derecha del panel correspondiente a la información sobre
		// la prueba a realizar
		Composite drch = new Composite(data, SWT.NONE);
		drch.setLayout(new GridLayout(NUM4 / 2, false));
		drch.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));

		titleD = new Label(drch, SWT.NONE);
		if (language.equals(initialLanguage)) {
			titleD.setText("Trace to test     ");
		} else {
			titleD.setText("Traza a probar");
		}
		titleD.setFont(titleFont);
		GridData gt0d = new GridData(SWT.CENTER, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		titleD.setLayoutData(gt0d);
		new Label(drch, SWT.NONE);
		new Label(drch, SWT.NONE);

		systemD = new Label(drch, SWT.NONE);
		if (language.equals(initialLanguage)) {
			systemD.setText("System       ");
		} else {
			systemD.setText("Sistema     ");
		}
		systemD.setFont(bold);
		GridData gt2d = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		systemD.setLayoutData(gt2d);

		sisTrace = new Text(drch, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL);
		sisTrace.setText("");
		sisTrace.setData("sysTrace", "st");
		// Starts with the same system as the property. getSystem reads this field, while
		// getProperty reads sisText.
		sisTrace.setText(sisText.getText());
		sisTrace.setEditable(false);
		GridData gt21d = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		sisTrace.setLayoutData(gt21d);

		id = new Label(drch, SWT.NONE);
		if (language.equals(initialLanguage)) {
			id.setText("ID                      ");
		} else {
			id.setText("Identificador ");
		}
		id.setFont(bold);
		GridData gt4d = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		id.setLayoutData(gt4d);

		setTraces = new Combo(drch, SWT.READ_ONLY);
		// Null when the system's trace folder does not exist, in which case the combo stays empty.
		String[] traces = addTraces();
		if (traces != null) {
			setTraces.setItems(traces);
			// The drop-down shows four entries before it scrolls.
			setTraces.setVisibleItemCount(NUM4);
		}
		setTraces.setText("");
		GridData gtt = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		setTraces.setLayoutData(gtt);

		// separador horizontal
		Label hSep = new Label(data, SWT.HORIZONTAL | SWT.SEPARATOR);
		// Spans all three columns, and the three empty labels after it fill the next row as a gap.
		GridData gdH = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM3, NUM4 / NUM4);
		hSep.setLayoutData(gdH);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		infoRes = new Label(data, SWT.NONE);
		contentInfo();
		infoRes.setFont(bold);
		// Spans two columns, so together with the result box in the third column they share one
		// row.
		GridData gd1 = new GridData(SWT.END, SWT.CENTER, false, false, NUM4 / NUM4 + 1, NUM4 / NUM4);
		infoRes.setLayoutData(gd1);

		result = new StyledText(data, SWT.BORDER);
		result.setData("result", "r");

		GridData gd2 = new GridData(SWT.LEFT, SWT.FILL, true, false, 1, NUM4 / NUM4);
		gd2.widthHint = NUM150;
		result.setText("");
		// Disabled so the user cannot type into it; setResult fills it and recolors it.
		result.setEnabled(false);
		result.setLayoutData(gd2);

		Color bg = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
		result.setBackground(bg);

		evolution = new Table(data, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		column = new TableColumn(evolution, SWT.NONE);
		// Spans the full width below the result, with a height hint of 150 pixels.
		GridData gtl = new GridData(SWT.FILL, SWT.FILL, true, true, NUM3, NUM4 / NUM4 );
		gtl.heightHint = NUM150;
		evolution.setLayoutData(gtl);

		sc.setContent(data);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// The minimum size is the content's preferred size, so scrollbars appear when the tab is
		// smaller than that.
		sc.setMinSize(data.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	private void contentInfo() {
		if (language.equals(initialLanguage)) {
			infoRes.setText("Result of the test      ");
		} else {
			infoRes.setText("Resultado del test");
		}
	}

	/**
	 * Lists the entry names in Traces/<system>, where system is the property's system text, sorted
	 * in ascending String order. It returns null when that folder does not exist. For example,
	 * with root /home/u/Traces and system S, it lists /home/u/Traces/S.
	 */
	private String[] addTraces() {
		File systemFolder = new File(traceDirec + System.getProperty(separatorKey) + sisText.getText());
		if (systemFolder.exists()) {
			String[] directories = systemFolder.list();
			Arrays.sort(directories);
			return directories;
		} else {
			return null;
		}
	}

	/**
	 * Refills the combo from the folder. If the folder is missing, the combo is left empty, and
	 * the previous selection is lost in both cases.
	 */
	public void updateTree (){
		setTraces.removeAll();
		String [] traces = addTraces();
		if (traces == null) {
			return;
		}
		Arrays.sort(traces);
		for(int i = 0; i < traces.length; i++){
			setTraces.add(traces[i]);
		}
	}

	public String getSystem() {
		return sisTrace.getText();
	}

	public void startTest() throws ParserConfigurationException, SAXException, IOException{
		// An empty combo text means no trace has been chosen yet.
		if(!setTraces.getText().equals("")){
			// Makes a new reader for each run, so checkTrace and getCapture start with fresh
			// state.
			reader = new ReadXML();
			if(checkTrace(sisTrace.getText(), setTraces.getText())){
				// Clears the rows left by any earlier run before the new test starts.
				evolution.removeAll();
				List<Action> traceLocal = getCapture(sisTrace.getText(),setTraces.getText());
				// Hands the actions, the language and this tab to the main dialog's tree, which
				// runs the test offline.
				md.getAutree().testOffline(traceLocal, language, this);
			} else {
				// Each error is passed to the main dialog in both English and Spanish.
				md.showError("Trace with incorrect format", "Traza con formato incorrecto");
			}
		} else {
			md.showError("Select a trace for the test", "Seleccione una traza para la prueba");
		}
	}

	/**
	 * Writes a localized verdict and colors the box green or red. checkTestLang matches these
	 * exact strings, spaces included, to translate a verdict later, so the two methods must change
	 * together.
	 */
	public void setResult(boolean finalResult) {
		if (finalResult) {
			if (language.equals(initialLanguage)) {
				result.setText(" Valid! ");
			} else {
				result.setText(" ¡Válido!");
			}
			getDisplay();
			Color  bg = Display.getDefault().getSystemColor(SWT.COLOR_GREEN);
			result.setBackground(bg);
			// Resizes the evolution table's single column to fit its contents.
			column.pack();
		} else {
			if (language.equals(initialLanguage)) {
				result.setText(" No valid ");
			} else {
				result.setText("Incorrecto");
			}
			getDisplay();
			Color bg = Display.getDefault().getSystemColor(SWT.COLOR_RED);
			result.setBackground(bg);
			column.pack();
		}
	}

	/**
	 * Asks the reader whether Traces/<system>/<name> is a well-formed trace. Any parse or read
	 * failure is printed and counts as false, which startTest reports as an incorrect format.
	 */
	private boolean checkTrace(String sistem, String name) {
		boolean result = false;
		try {
			result = reader.verifyTrace(new File(traceDirec + System.getProperty(separatorKey) + sistem + System.getProperty(separatorKey) + name));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Splits the expected next actions on a comma followed by a space; for example, "a, b" gives
	 * [a, b]. An empty field gives one empty string, and a comma without a following space does
	 * not split.
	 */
	public String[] completeOutputs() {
		return outpText.getText().split(", ");
	}

	/**
	 * Uses the same path as checkTrace. Unlike checkTrace, it lets parse and read failures
	 * propagate to the caller of startTest.
	 */
	private List<Action> getCapture(String sistem, String name) throws ParserConfigurationException, SAXException, IOException {
		File traceFile = new File(traceDirec + System.getProperty(separatorKey) + sistem + System.getProperty(separatorKey) + name);
		return reader.getData(traceFile);
	}

	/**
	 * Relabels every caption for the new language and translates a verdict that is already shown.
	 * An empty result box is left as it is.
	 */
	public void checkTestLang(String lan) {
		language = lan;
		if (language.equals(initialLanguage)) {
			title.setText("Property         ");
			description.setText("Description           ");
			system.setText("System           ");
			trace.setText("Trace           ");
			outp.setText("Next actions           ");
			titleD.setText("Trace to test    ");
			systemD.setText("System      ");
			id.setText("ID                ");
			infoRes.setText("Result of the test          ");
			if (result.getText().equals(" ¡Válido!")) {
				result.setText(" Valid! ");
			}
			if (result.getText().equals("Incorrecto")) {
				result.setText(" No valid ");
			}
		} else {
			title.setText("Propiedad");
			description.setText("Descripción ");
			system.setText("Sistema          ");
			trace.setText("Traza ");
			outp.setText("Salidas esperadas ");
			titleD.setText("Traza a probar");
			systemD.setText("Sistema     ");
			id.setText("Identificador ");
			infoRes.setText("Resultado del test");
			if (result.getText().equals(" Valid! ")) {
				result.setText(" ¡Válido!");
			}
			if (result.getText().equals(" No valid ")) {
				result.setText("Incorrecto");
			}
		}
	}

	public Table getEvolution() {
		return evolution;
	}

	/**
	 * Fills the combo and selects the entry equal to name. It then disables the combo even when no
	 * entry matched, so the user cannot pick another trace.
	 */
	public void setTraceName(String name) {
		setTraces.removeAll();
		String[] traces = addTraces();
		if (traces != null) {
			Arrays.sort(traces);
			for(int i = 0; i < traces.length; i++){
				setTraces.add(traces[i]);
				if(traces[i].equals(name)){
					setTraces.select(i);
				}
			}
		}
		setTraces.setEnabled(false);
	}

	public String getProperty() {
		return sisText.getText();
	}

	public void setEnableCombo(boolean b) {
		setTraces.setEnabled(b);
	}

	public String getLanguage() {
		return language;
	}

}
