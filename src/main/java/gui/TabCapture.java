package gui;

import capture.CapturerFTP;
import capture.CapturerHTTP;
import capture.CapturerTCP;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Calendar;

import logic.Action;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import translator.TranslatorFTP;
import translator.TranslatorHTTP;
import translator.TranslatorTCP;

//Tab to capture network traffic and translate it into a test.
public class TabCapture extends Composite {
	private static final Logger LOGGER = LoggerFactory.getLogger(TabCapture.class.getName());
	// Numeric constants used for layout and font sizes.
	static final int NUM3 = 3;

	/**
	 * Used as column spans and as the visible item count of the protocol combo.
	 */
	static final int NUM4 = 4;

	static final int NUM5 = 5;

	static final int NUM18 = 18;

	static final int NUM14 = 14;

	// Font sizes.
	private static int fs = NUM14;

	/**
	 * System property keys and the lower-case prefixes expected from os.name.
	 */
	private String osNameKey = "os.name";

	private String winVal = "windows";

	private String linuxVal = "linux";

	// Current language.
	private String language;

	// The names of different languages.
	private String initialLanguage = "English (default)";

	private String separatorKey = "file.separator";

	// Font we use to text.
	private String fontName = "GentiumAlt";

	// Directory for the traces and temporary directory for the capture files.
	private String capDirec;

	private String capTempDirec;

	// Labels.
	private Label interfaceLab;

	private List interfaceList;

	private Label protocol;

	private Combo protComb;

	private Label name;

	private Text nameText;

	private Label state;

	private Text stateT;

	// Name of the file after the capture.
	private String nameFile;

	private String protocolStr;

	// Parent.
	private MainDialog md;

	/**
	 * The tcpdump or windump process of the current capture, handed to the capturer thread.
	 */
	private Process p;

	private boolean stop = false;

	private CapturerHTTP cap;

	private CapturerFTP capF;

	private CapturerTCP capT;

	public static int getFs() {
		return fs;
	}

	public static void setFs(int fs) {
		TabCapture.fs = fs;
	}

	/**
	 * Class constructor.
	 * 
	 * @param ts
	 *            The parent.
	 * @param lan
	 *            The language we want.
	 */
	public TabCapture(Composite ts, String lan, String hd, MainDialog md, String tempRoot) {
		super(ts, SWT.NONE);
		language = lan;
		this.md = md;

		// The temp folder is created in the constructor so capture.txt can always be written to it
		// later.
		capTempDirec = tempRoot + System.getProperty(separatorKey) + "CapturesFiles";
		createDirectory();

		capDirec = hd + System.getProperty(separatorKey) + "Traces";

		// Only the start of os.name is compared, so "Linux" and any "Windows ..." name match.
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			// fs is static, so the larger font applies to every tab built after this, not just
			// this instance.
			setFs(NUM18);
		}
	}

	/**
	 * This method verify if we have "Captures" directory.
	 */
	private void createDirectory() {
		// Create a new File object to the Captures folder
		File folderCap = new File(capTempDirec);
		// If Captures folder doesn't exist
		if (!folderCap.exists()) {
			// Create Captures directory
			folderCap.mkdirs();
			// The false argument opens the folder to all users, not only the owner.
			folderCap.setWritable(true, false);
			folderCap.setReadable(true, false);
			folderCap.setExecutable(true, false);
			// The result of mkdirs is not checked, so existence is tested again to detect a failed
			// creation.
			if (!folderCap.exists()) {
				if (language.equals(initialLanguage)) {
					LOGGER.error("ERROR: impossible create directory Captures (temporal)");
				} else {
					LOGGER.error("ERROR: imposible crear el directorio Captures (temporal)");
				}
			}
		}
	}

	/**
	 * Draw the correspondent values in the window of the capture. It is scrolled.
	 */
	public void createContent() {
		// Set layout to the tab.
		this.setLayout(new GridLayout());
		// The font of its captions, released with the tab.
		final Font bold = new Font(null, fontName, fs, SWT.BOLD);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				bold.dispose();
			}
		});
		// Create scroll.
		ScrolledComposite sc = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		sc.setLayoutData(layoutData);
		// Create new Composite for all the window.
		Composite data = new Composite(sc, SWT.NONE);
		// The grid has 5 columns. The empty Labels below fill unused cells so each widget lands in
		// its intended column and row.
		GridLayout l = new GridLayout(NUM5, false);
		data.setLayout(l);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, true, NUM4, 1);
		data.setLayoutData(gd);
		// Create first space.
		new Label(data, SWT.NONE);
		// Create labels for all the capture structure - The first label is the
		// state.
		state = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			state.setText("    State    ");
		} else {
			state.setText("Estado   ");
		}
		// Set the correspondent bold font.
		state.setFont(bold);
		GridData gt41 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		state.setLayoutData(gt41);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		stateT = new Text(data, SWT.BORDER | SWT.H_SCROLL | SWT.SINGLE);
		GridData gt51 = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		stateT.setLayoutData(gt51);
		if (language.equals(initialLanguage)) {
			stateT.setText("Disconnected ");
		} else {
			stateT.setText("Desconectado ");
		}
		stateT.setEditable(false);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);

		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		// Label for the interface.
		interfaceLab = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			interfaceLab.setText("Interface    ");
		} else {
			interfaceLab.setText("Interfaz   ");
		}
		// Set correspondent bold font.
		interfaceLab.setFont(bold);
		GridData gt0 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		interfaceLab.setLayoutData(gt0);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		Label space1 = new Label(data, SWT.NONE);
		GridData gtsp1 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		space1.setLayoutData(gtsp1);
		// List of the available interfaces.
		interfaceList = new List(data, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// The list is emptied before the interfaces are added.
		interfaceList.setItems(new String[] {});
		addInterfaces();
		GridData gt6 = new GridData(SWT.FILL, SWT.FILL, true, false, NUM3, 1);
		gt6.heightHint = 100;
		gt6.widthHint = 520;
		interfaceList.setLayoutData(gt6);
		Label space2 = new Label(data, SWT.NONE);
		GridData gtsp2 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space2.setLayoutData(gtsp2);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		// Label for protocol value.
		protocol = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			protocol.setText("Protocol    ");
		} else {
			protocol.setText("Protocolo   ");
		}
		// Set language font.
		protocol.setFont(bold);
		GridData gt2 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4, 1);
		protocol.setLayoutData(gt2);
		Label space3 = new Label(data, SWT.NONE);
		GridData gtsp3 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		space3.setLayoutData(gtsp3);
		// Create Combo.
		protComb = new Combo(data, SWT.READ_ONLY);
		String[] protocols = { "http", "ftp", "tcp" };
		// The items are already in sorted order (ftp, http, tcp); sorting keeps that true if more
		// are added.
		Arrays.sort(protocols);
		protComb.setItems(protocols);
		protComb.setVisibleItemCount(NUM4);
		protComb.setText("");
		// Set language font.
		protComb.setFont(bold);
		GridData gt21 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM3, 1);
		protComb.setLayoutData(gt21);
		Label space4 = new Label(data, SWT.NONE);
		GridData gtsp4 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space4.setLayoutData(gtsp4);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		new Label(data, SWT.NONE);
		// Label for the name of the capture.
		name = new Label(data, SWT.NONE);
		if (language.equals(initialLanguage)) {
			name.setText("Name    ");
		} else {
			name.setText("Nombre   ");
		}
		// Set language font.
		name.setFont(bold);
		GridData gt4 = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM4, 1);
		name.setLayoutData(gt4);
		Label space5 = new Label(data, SWT.NONE);
		GridData gtsp5 = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		space5.setLayoutData(gtsp5);
		nameText = new Text(data, SWT.BORDER | SWT.H_SCROLL | SWT.SINGLE);
		GridData gt5 = new GridData(SWT.FILL, SWT.CENTER, true, false, NUM3, 1);
		nameText.setLayoutData(gt5);
		nameText.setText("");
		Label space6 = new Label(data, SWT.NONE);
		GridData gtsp6 = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		space6.setLayoutData(gtsp6);

		// The composite content is scrolled.
		sc.setContent(data);
		// Make it expand in both ways.
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// Make the minimum size of the composite.
		// Minimum size is the size of everything in the scroll.
		sc.setMinSize(data.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * This method look for interfaces depending in the SO and add them to the interfaces list.
	 */
	private void addInterfaces() {
		String command = null;
		ProcessBuilder p = null;
		// A builder is set only for Linux and Windows; on any other OS p stays null and the list
		// stays empty.
		if (System.getProperty("os.name").toLowerCase().startsWith(linuxVal)) {
			command = "tcpdump -D";
			p = new ProcessBuilder("/bin/bash", "-c", command);
		} else if (System.getProperty("os.name").toLowerCase().startsWith(winVal)) {
			command = "C:\\Windows" + System.getProperty(separatorKey) + "windump -D";
			p = new ProcessBuilder("cmd", "/c", command);
		}
		if (p == null) {
			return;
		}
		Process process = null;
		String result = null;
		try {
			process = p.start();
			InputStream crunchifyStream = process.getInputStream();
			result = getStringFromStream(crunchifyStream);
			crunchifyStream.close();
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
		}

		// Each output line becomes one list entry, and split drops trailing empty strings. On
		// Windows the lines keep their trailing '\r'.
		String[] interfaces = result.split("\n");

		for (int i = 0; i < interfaces.length; i++) {
			interfaceList.add(interfaces[i]);
		}
	}

	/**
	 * This method returns a string from an InputStream.
	 * 
	 * @param crunchifyStream
	 *            InputStream.
	 * @return String.
	 * @throws IOException
	 *             Throwed when there is a problem with the InputStream.
	 */
	private static String getStringFromStream(InputStream crunchifyStream) throws IOException {
		if (crunchifyStream != null) {
			Writer crunchifyWriter = new StringWriter();
			char[] crunchifyBuffer = new char[2048];
			try {
				// Output is always decoded as UTF-8, whatever the platform charset, in
				// 2048-character chunks.
				Reader crunchifyReader = new BufferedReader(new InputStreamReader(crunchifyStream, "UTF-8"));
				int count;
				while ((count = crunchifyReader.read(crunchifyBuffer)) != -1) {
					crunchifyWriter.write(crunchifyBuffer, 0, count);
				}
			} finally {
				// The stream is closed here even when reading fails.
				crunchifyStream.close();
			}
			return crunchifyWriter.toString();
		} else {
			return "";
		}
	}

	public void startCapture() {
		// An interface, a protocol and a name are all required. Otherwise the capture tab is
		// selected and an error is shown.
		if (interfaceList.getSelectionIndex() != -1 && !protComb.getText().equals("") && !nameText.getText().equals("")) {
			stop = false;
			md.updateTest();
			// Test state is refreshed and the tree variables are reset before the dialog goes
			// online for this capture.
			md.getAutree().restartVars();
			md.setOnline(true);
			md.onCapture();
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int secs = calendar.get(Calendar.SECOND);
			// MONTH counts from 0, hence the +1. Fields are zero-padded, so different times give
			// different texts: 1:15:02 gives "011502" and 11:05:02 gives "110502".
			nameFile = nameText.getText() + "-Captured-"
					+ String.format("%d%02d%02d-%02d%02d%02d", year, month, day, hour, minute, secs) + ".xml";
			// Make the state text editable.
			stateT.setEditable(true);
			// Change the content of the state.
			if (language.equals(initialLanguage)) {
				stateT.setText("Capturing");
			} else {
				stateT.setText("Capturando");
			}
			stateT.setEditable(false);
			// Disable values.
			interfaceList.setEnabled(false);
			protComb.setEnabled(false);
			nameText.setEditable(false);
			// Get the properties of interface and Protocol.
			int indexInterf = interfaceList.getSelectionIndex() + 1;
			protocolStr = protComb.getText();
			String command = null;
			ProcessBuilder pb = null;

			if (protocolStr.equals("tcp")) {
				// tcp is captured on port 443. After this protocolStr holds "443", so later checks
				// test both "tcp" and "443".
				protocolStr = "443";
			}

			if (System.getProperty("os.name").toLowerCase().startsWith(linuxVal)) {
				// The protocol name goes straight into the port filter, so "http" and "ftp" are
				// used as service names.
				command = "tcpdump -s 0 -i " + indexInterf + " -A -v tcp port " + protocolStr;
				pb = new ProcessBuilder("/bin/bash", "-c", command);
			} else if (System.getProperty("os.name").toLowerCase().startsWith(winVal)) {
				// The Windows command has no port filter, so every tcp packet on the interface is
				// captured whatever the protocol.
				command = "C:\\Windows" + System.getProperty(separatorKey) + "windump -s 0 -i " + indexInterf + " -An -v tcp";
				pb = new ProcessBuilder("cmd", "/c", command);
			}
			try {
				// Start session.
				p = pb.start();
			} catch (IOException e) {
				LOGGER.error("ERROR: " + e.getMessage());
			}
			// Start thread.
			if (protocolStr.equals("http")) {
				// stop is a primitive and is copied into the capturer here. Later changes reach
				// the thread only through changeStop in cutExecution.
				cap = new CapturerHTTP(p, stop, this);
				Thread hiloCap = new Thread(cap, "HiloCaptura");
				hiloCap.start();
			} else if (protocolStr.equals("ftp")) {
				capF = new CapturerFTP(p, stop, this);
				Thread hiloCap = new Thread(capF, "HiloCaptura");
				hiloCap.start();
			} else if (protocolStr.equals("443")) {
				capT = new CapturerTCP(p, stop, this);
				Thread hiloCap = new Thread(capT, "HiloCaptura");
				hiloCap.start();
			}
		} else {
			md.setTabSelect(3);
			md.showError("Complete all the labels", "Complete todos los campos");
		}
	}

	public void stopCapture() {
		// The capturer is told to stop and tcpdump/windump is killed before its text is read and
		// written to capture.txt.
		cutExecution();
		// Get capture.txt path.
		String path = capTempDirec + System.getProperty(separatorKey) + "capture.txt";
		try {
			if (protocolStr.equals("http")) {
				getTxtFromStream(cap.getText(), path);
			} else if (protocolStr.equals("ftp")) {
				getTxtFromStream(capF.getText(), path);
			} else if (protocolStr.equals("tcp") || protocolStr.equals("443")) {
				getTxtFromStream(capT.getText(), path);
			}
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
		}
		// Start translator.
		startTranslation(path);
		// Make the state text editable.
		stateT.setEditable(true);
		// Change the content of the state.
		if (language.equals(initialLanguage)) {
			stateT.setText("Disconnected");
		} else {
			stateT.setText("Desconectado");
		}
		stateT.setEditable(false);
		// Enable values.
		interfaceList.setEnabled(true);
		protComb.setEnabled(true);
		nameText.setEditable(true);
		// Show the generated test.
		md.showTest(nameFile);
	}

	/**
	 * This method do the translation from a .txt file to xml file.
	 */
	private void startTranslation(String path) {
		// Get trace file.
		File trace = new File(path);
		// Traces are grouped in a subfolder named after the property of the currently selected
		// test.
		String tracePath = capDirec + System.getProperty(separatorKey) + md.getTT().getProperty();
		// Generate root and name for the new xml file.
		String xmlRoot = tracePath + System.getProperty(separatorKey) + nameFile;
		// Create a new File object to the traces folder
		File folderTrace = new File(tracePath);
		// If traces folder doesn't exist
		if (!folderTrace.exists()) {
			// Create traces directory
			if (!folderTrace.mkdirs()) {
				// On failure translation still runs and tries to write into the missing folder.
				md.showError("ERROR: impossible create directory Properties", "ERROR: imposible crear el directorio Properties");
			} else {
				folderTrace.setWritable(true, false);
				folderTrace.setExecutable(true, false);
				folderTrace.setReadable(true, false);
			}
		}
		if (protocolStr.equals("http")) {
			// Generate xml.
			TranslatorHTTP trace2XML = new TranslatorHTTP();
			trace2XML.translate(trace, xmlRoot, language);
		} else if (protocolStr.equals("ftp")) {
			// Generate xml.
			TranslatorFTP trace2XML = new TranslatorFTP();
			trace2XML.translate(trace, xmlRoot, language);
		} else if (protocolStr.equals("tcp") || protocolStr.equals("443")) {
			// Generate xml.
			TranslatorTCP trace2XML = new TranslatorTCP();
			trace2XML.translate(trace, xmlRoot, language);
		}
	}

	/**
	 * This method writes the text of the capture to a .txt file.
	 * 
	 * @param text
	 *            Text of the capture.
	 * @param root
	 *            Path of the file to write.
	 * @throws IOException
	 *             Throwed when there is a problem writing the file.
	 */
	private static void getTxtFromStream(String text, String root) throws IOException {
		// PrintWriter creates or truncates the file, so each stop overwrites the previous
		// capture.txt.
		PrintWriter out = new PrintWriter(root);
		File f = new File(root);
		// The capture holds the raw traffic, so only the owner may read or write it; this is set
		// before the text is written.
		f.setReadable(false, false);
		f.setWritable(false, false);
		f.setExecutable(false, false);
		f.setReadable(true, true);
		f.setWritable(true, true);
		out.print(text);
		out.close();
	}

	public void testAction(Action x) {
		if (x != null) {
			// Get the current selected TabTest.
			TabTest tt = md.getTT();
			md.getAutree().checkAction(x, language, tt, this);
		}
	}

	public void checkTestLang(String lan) {
		language = lan;

		// Update the texts to the language.
		if (language.equals(initialLanguage)) {
			state.setText("      State  ");
			// The state text follows the dialog's capture flag, so switching language keeps the
			// current state.
			if (!md.isCapturing()) {
				stateT.setText("Disconnected");
			} else {
				stateT.setText("Capturing");
			}
			interfaceLab.setText("Interface    ");
			protocol.setText("Protocol    ");
			name.setText("Name    ");
		} else {
			state.setText(" Estado ");
			if (!md.isCapturing()) {
				stateT.setText("Desconectado");
			} else {
				stateT.setText("Capturando");
			}
			interfaceLab.setText("Interfaz   ");
			protocol.setText("Protocolo   ");
			name.setText("Nombre   ");
		}
	}

	public void cutExecution() {
		stop = true;
		// protocolStr and the capturer are set only in startCapture, so this must run after a
		// start.
		if (protocolStr.equals("http")) {
			cap.changeStop(stop);
		} else if (protocolStr.equals("ftp")) {
			capF.changeStop(stop);
		} else if (protocolStr.equals("tcp") || protocolStr.equals("443")) {
			capT.changeStop(stop);
		}

		try {
			if (System.getProperty("os.name").toLowerCase().startsWith(linuxVal)) {
				String command = "ps -A | grep tcpdump";
				ProcessBuilder pb = new ProcessBuilder("/bin/bash", "-c", command);
				Process p1 = pb.start();
				InputStream crunchifyStream1 = p1.getInputStream();
				String x = getStringFromStream(crunchifyStream1);

				// The process id is the first column, before the terminal one (a pts, or ? when
				// there is none).
				String num = x.trim().split("\\s+")[0];
				String command2 = "kill -9 " + num;
				ProcessBuilder pb2 = new ProcessBuilder("/bin/bash", "-c", command2);
				pb2.start();
			} else if (System.getProperty("os.name").toLowerCase().startsWith(winVal)) {
				// /IM matches by image name, so every running WinDump.exe is killed, not only the
				// one started here.
				Runtime.getRuntime().exec("TASKKILL /F /IM WinDump.exe");
			}
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
		}

		md.setOnline(false);
		md.offCapture();
	}
}
