/*
 * Builds and runs the main SWT window of a property editor: a toolbar of four button groups with
 * matching menu items, a tree of property files stored as XML in one subfolder per system, and a
 * tab folder with property, graph, automaton, capture and test tabs. open() works out per-user
 * folders from the operating system, then createContents builds the widgets in a fixed order, and
 * the handlers pass each user action on to the tab objects and dialogs. Generating graphs rebuilds
 * the later tabs and hands the shared row lists, colors and GraphViz instances to a DialogWait
 * that runs on its own thread. The flags graph, opened, doubleClick and online, together with many
 * on/off helpers that usually switch a button and its menu item together, record which actions are
 * allowed at any moment. Clearing the window stops playback threads, resets the tabs and deletes
 * the temporary files generated under tempRoot.
 */
package gui;

import api.GraphViz;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import logic.AutomatonTree;
import logic.GenerateGraph;
import logic.Row;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Every widget is kept in a field so the enable and disable helpers can reach it after the
 * builders return. Most methods dereference these fields without null checks, so they assume
 * createContents has already run.
 */
public class MainDialog {

	// Constants
	static final int NUM25 = 25;
	/**
	 * Each constant equals the number in its name. They supply grid column counts, size hints, RGB
	 * components and the tab indexes 3 and 4, so changing one value changes every place that uses
	 * it.
	 */
	static final int NUM112 = 112;
	static final int NUM178 = 178;
	static final int NUM34 = 34;
	static final int NUM6 = 6;
	static final int NUM3 = 3;
	static final int NUM4 = 4;
	static final int NUM5 = 5;
	static final int NUM7 = 7;
	static final int NUM12 = 12;
	static final int NUM10 = 10;
	static final int NUM900 = 900;
	static final int NUM500 = 500;
	static final int NUM300 = 300;
	static final int NUM1024 = 1024;
	static final int NUM80 = 80;
	static final int NUM400 = 400;

	private static final Logger LOGGER = LoggerFactory.getLogger(MainDialog.class.getName());

	private Shell shell;

	/**
	 * These four row lists go to TabProperty in createTabs and to DialogWait in generateGraphs.
	 * updateValues later swaps the field references, so a TabProperty built earlier keeps the list
	 * objects it was given at construction.
	 */
	private List<Row> propiedad = new ArrayList<>();
	private List<Row> inputs = new ArrayList<>();
	private List<Row> outputs = new ArrayList<>();
	private List<Row> nextElements = new ArrayList<>();

	/**
	 * Every language check compares against this exact text. Any other value of language selects
	 * the Spanish texts throughout the window.
	 */
	private String initialLanguage = "English (default)";
	/**
	 * This holds the key of the system property, not the separator itself. Every path joins its
	 * parts with System.getProperty(separatorKey).
	 */
	private String separatorKey = "file.separator";
	/**
	 * Serves as the name of the properties folder under homeDirec, the English caption of the tree
	 * root and of the property group, and a name that the tree handlers compare item texts
	 * against.
	 */
	private String prop = "Properties";
	private String linuxVal = "linux";
	private String iconsVal = "icons";
	private String winVal = "windows";
	/**
	 * Spanish caption shared by the test tab, the test group and the Spanish menu branch;
	 * otherTabSelected also matches it.
	 */
	private String testVal = "Prueba";
	/**
	 * Used as the pause button tooltip in both language branches, so that tooltip does not change
	 * with the language.
	 */
	private String pauseVal = "Pause";
	private String selectTabEng = "Select one of the graph tabs";
	private String selectTabEs = "Seleccione una de las pestañas gráficas";
	private String propEs = "Propiedades";
	private String pngErrorEng = "ERROR: impossible delete temporal png file";
	private String pngErrorEs = "ERROR: imposible eliminar el fichero png temporal";

	// Initial configuration
	private String language = initialLanguage;
	/**
	 * Passed to DialogWait at generation and to DialogConfiguration; updateContent replaces it, so
	 * a new orientation only affects the next generation.
	 */
	private String orientation = "Horizontal";
	/**
	 * Default edge and node colors, built from the named constants. They reach DialogWait only
	 * inside generateGraphs, so a color changed through updateContent shows up on the next
	 * generation, not in images already drawn.
	 */
	private RGB newColorEdge = new RGB(NUM25, NUM25, NUM112);
	private RGB newColorNode = new RGB(NUM178, NUM34, NUM34);

	// Groups
	private Group groupP;
	private Group groupG;
	/**
	 * The tab-switch handlers read the enabled state of this group and do nothing while it is
	 * disabled.
	 */
	private Group groupT;
	private Group groupC;

	// New, Open, Save and Delete buttons
	private Button newButton;
	private Button openButton;
	private Button saveButton;
	private Button deleteButton;
	// Menu properties
	private MenuItem propertiesBar;
	/**
	 * Each menu item calls the same handler as one toolbar button. The enable helpers below set
	 * both together so the menu and the toolbar agree.
	 */
	private MenuItem newItem;
	private MenuItem openItem;
	private MenuItem saveItem;
	private MenuItem deleteItem;

	// Generate, Save, Rewind, Pause, Refresh, Play, Forward and
	// Few, Original, More buttons
	private Button graphButton;
	/**
	 * Saves the rendered image, separate from saveButton, which saves the property itself.
	 */
	private Button saveButtonG;
	private Button rewButton;
	private Button pauseButton;
	private Button refreshButton;
	private Button playButton;
	private Button forButton;
	private Button fewButton;
	private Button originalButton;
	private Button moreButton;
	// Menu graph
	private MenuItem graphItem;
	private MenuItem graphicBar;

	// Test, Import, Online buttons
	private Button testButton;
	private Button importButton;
	private Button onlineButton;
	private MenuItem testBar;
	private MenuItem startItem;
	private MenuItem selectItem;
	private MenuItem captureItem;

	// About, Configuration and Exit buttons
	private Button aboutButton;
	private Button configButton;
	private Button exitButton;
	private MenuItem helpBar;
	private MenuItem about1Item;
	private MenuItem configureItem;
	private MenuItem exitItem;
	// Home user direction
	private String homeDirec = System.getProperty(separatorKey) + "home" + System.getProperty(separatorKey);
	// Properties direction
	private String propDirec;
	// Traces direction
	private String traceDirec;
	// User direction
	private String userDirec;

	// Temporal directory for generated files
	private String tempRoot;

	// TabFolder for all tabs
	private TabFolder tf = null;
	// Class TabProperty to posess functions of property tab
	private TabProperty tp = null;
	// Class TabGraph to posess functions of graph tabs
	private TabGraph tg = null;
	// Class TabAutomaton to posess functions of automaton tab
	private TabAutomaton ta = null;
	// Class TabCapture to posess functions of capture tab
	private TabCapture tc = null;
	// Class TabTest to posess functions of test tab
	private TabTest tt = null;

	// All TabItem
	private TabItem tiProperty;
	/**
	 * Tabs are created in the order property, graph, automaton, capture, test, so their folder
	 * indexes are 0 to 4. The handlers rely on these numbers: 1 and 2 for the image tabs, 3 for
	 * capture and 4 for test.
	 */
	private TabItem tiGraph;
	private TabItem tiAutomaton;
	private TabItem tiCapture;
	private TabItem tiTest;

	// Variable to control the activation and deactivation of the new, open, save and
	// delete buttons
	private boolean graph = false;
	/**
	 * offFunctionProperty clears this flag and onFunctionProperty sets it again; while it is
	 * false, the tree's double-click listener opens nothing.
	 */
	private boolean doubleClick = true;
	/**
	 * Set to true by startTrace once an edit has started, and back to false by openSelection. When
	 * true, selecting the loaded property in the tree re-enables saving, and pauseButtons and
	 * galleryButtons leave save and generate alone.
	 */
	private boolean opened = false;

	/**
	 * Changed only through setOnline; pushOnlineB reads it to choose between stopping and starting
	 * a capture.
	 */
	private boolean online = false;

	// Permits the tree to be in the properties result panel
	private Tree tree;
	// Root of the tree
	private TreeItem firstT;

	// Tree with the content of the automaton
	private AutomatonTree autree;

	// Instance to Graphviz class
	private GraphViz gvAut;
	/**
	 * Both GraphViz objects are created fresh on each generation. saveGraph writes from gvGrap on
	 * the graph tab and from gvAut on the automaton tab.
	 */
	private GraphViz gvGrap;

	/**
	 * Created in generateGraphs and handed to DialogWait and to both play calls, so the same
	 * instance is shared by the generation and by playback.
	 */
	private GenerateGraph grafo;

	// Text constant
	private String osNameKey = "os.name";
	/**
	 * Message logged when an icon resource cannot be opened on the Windows branch.
	 */
	private String exceptionLabel = "Exception";
	/**
	 * Assigned only in the Linux branch of open(). On other systems it stays null, and null is
	 * what TabGraph, TabAutomaton and DialogWait receive.
	 */
	private String user;

	/**
	 * Open Main dialog window componentes.
	 *
	 * @return the shell represents the main window
	 */
	public Shell open() {
		// os.name is lowercased and must start with "linux". Only the
		// Linux and Windows branches set userDirec and homeDirec's final value.
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			// The login user is taken from the output of the who command, run through bash, rather
			// than from a Java property.
			String command = "who";
			ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "-c", command);
			try {
				Process process = processBuilder.start();
				InputStream stream = process.getInputStream();
				// Reads the whole command output as UTF-8 text; getStringFromStream also closes
				// the stream.
				String result = getStringFromStream(stream);
				stream.close();
				// The user name is the text from the start of the `who` output up to the first
				// " tty", less the spaces that pad it. The output must contain " tty"; otherwise
				// indexOf gives -1 and substring throws.
				user = result.substring(0, result.indexOf(" tty")).trim();
			} catch (IOException e) {
				LOGGER.error("ERROR: " + e.getMessage());
			}
			// Example: for user u1, homeDirec goes from /home/ to /home/u1/ followed by the
			// application folder name.
			homeDirec = homeDirec.concat(user + System.getProperty(separatorKey) + "PTTAC");
			userDirec = System.getProperty(separatorKey) + "home" + System.getProperty(separatorKey) + user;
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			// On Windows the application folder lives under user.home, and userDirec is user.home
			// itself.
			homeDirec = System.getProperty("user.home") + System.getProperty(separatorKey) + "PTTAC";
			userDirec = System.getProperty("user.home");
		}
		// The properties and traces folders hang off homeDirec, while the temporary folder hangs
		// off userDirec, which is one level higher.
		propDirec = homeDirec + System.getProperty(separatorKey) + prop;
		traceDirec = homeDirec + System.getProperty(separatorKey) + "Traces";
		tempRoot = userDirec + System.getProperty(separatorKey) + "tempFilesPTTAC";

		// Must come after the paths are set, because createDirectories and createTree read
		// propDirec, traceDirec and homeDirec.
		createContents();
		shell.open();
		shell.layout();
		return shell;
	}

	/**
	 * Create main window contents with all widgets.
	 *
	 */
	protected void createContents() {
		shell = new Shell();
		// Six columns: the toolbar spans all six, the tree takes one and the tab folder five, so
		// the second row adds up to 1 + 5 = 6.
		shell.setLayout(new GridLayout(NUM6, false));
		shell.setText("PTTAC");
		shell.setMaximized(true);
		shell.setMinimumSize(NUM900, NUM400);
		// Folders are created before createTree lists propDirec, so the first listing finds the
		// properties folder.
		createDirectories();
		createMenu();
		// createMenu must run first, because createBar ends with noProperty, which disables menu
		// items such as openItem.
		createBar();
		createTree();
		// Needs the tree and the buttons in place, because TabProperty is constructed with this
		// and the tab listeners touch the playback buttons.
		createTabs();
		// The playback buttons' listeners act on the current tabs, so they are added once.
		galleryFunction();
	}

	/**
	 * Return if it's capturing or not.
	 *
	 * @return online boolean indicates capturing status
	 */
	public boolean getOnline() {
		return online;
	}

	// To indicate that it's capturing
	public void setOnline(boolean online) {
		this.online = online;
	}

	/**
	 * Return the string generated from InputStream.
	 *
	 * @param stream the stream to read
	 * @return String
	 * @throws IOException if any I/O error occurs
	 */
	private static String getStringFromStream(InputStream stream) throws IOException {
		// A null stream gives an empty string instead of an exception.
		if (stream != null) {
			Writer writer = new StringWriter();

			// Reads in chunks of NUM1024 * 2 = 2048 characters.
			char[] buffer = new char[NUM1024 * 2];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				int count;
				while ((count = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, count);
				}
			} finally {
				// The stream is closed in the finally block, so it is released even when a read
				// throws.
				stream.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

	/**
	 * Creates the home, properties and traces folders when they are missing, opening read, write
	 * and execute to all users (the false ownerOnly argument). A localized error is logged when a
	 * folder still does not exist afterwards.
	 */
	private void createDirectories() {

		File folder = new File(homeDirec);
		if (!folder.exists()) {
			// mkdirs also creates any missing parent folders.
			folder.mkdirs();
			folder.setWritable(true, false);
			folder.setReadable(true, false);
			folder.setExecutable(true, false);
			// The check uses exists() rather than the result of mkdirs, so a folder that already
			// appeared by other means still counts as created.
			if (!folder.exists()) {
				// At startup language still holds its initial value, so the English message is the
				// one logged here.
				if (language.equals(initialLanguage)) {
					LOGGER.error("ERROR: impossible create directory PTTAC");
				} else {
					LOGGER.error("ERROR: imposible crear el directorio PTTAC");
				}
			}
		}
		File folderProp = new File(propDirec);
		if (!folderProp.exists()) {
			folderProp.mkdirs();
			folderProp.setWritable(true, false);
			folderProp.setReadable(true, false);
			folderProp.setExecutable(true, false);
			if (!folderProp.exists()) {
				if (language.equals(initialLanguage)) {
					LOGGER.error("ERROR: impossible create directory Properties");
				} else {
					LOGGER.error("ERROR: imposible crear el directorio Properties");
				}
			}
		}
		File folderTrace = new File(traceDirec);
		if (!folderTrace.exists()) {
			// mkdir creates only the last level, so this step depends on homeDirec having been
			// created above.
			folderTrace.mkdir();
			folderTrace.setWritable(true, false);
			folderTrace.setReadable(true, false);
			folderTrace.setExecutable(true, false);
			if (!folderTrace.exists()) {
				if (language.equals(initialLanguage)) {
					LOGGER.error("ERROR: impossible create directory Traces");
				} else {
					LOGGER.error("ERROR: imposible crear el directorio Traces");
				}
			}
		}
	}

	/**
	 * Create menu in main window.
	 *
	 */
	private void createMenu() {
		// Adds the Properties and Graphic cascades here; graphicElements appends Test and Help, so
		// the order of the bar follows the order of the calls.
		Menu menuBar = new Menu(shell, SWT.BAR);

		// The & in each text marks the mnemonic letter.
		propertiesBar = new MenuItem(menuBar, SWT.CASCADE);
		if (language.equals(initialLanguage)) {
			propertiesBar.setText("&Properties");
		} else {
			propertiesBar.setText("&Propiedades");
		}
		Menu propertiesMenu = new Menu(shell, SWT.DROP_DOWN);
		propertiesBar.setMenu(propertiesMenu);

		newItem = new MenuItem(propertiesMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			newItem.setText("&New");
		} else {
			newItem.setText("&Nueva");
		}
		newItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				startNew();
			}
		});

		openItem = new MenuItem(propertiesMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			openItem.setText("&Open");
		} else {
			openItem.setText("&Abrir");
		}
		openItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				editTrace();
			}
		});

		saveItem = new MenuItem(propertiesMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			saveItem.setText("&Save");
		} else {
			saveItem.setText("&Guardar");
		}
		saveItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				saveTrace();
			}
		});

		deleteItem = new MenuItem(propertiesMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			deleteItem.setText("&Delete");
		} else {
			deleteItem.setText("&Borrar");
		}
		deleteItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				deleteProperty();
			}
		});

		graphicBar = new MenuItem(menuBar, SWT.CASCADE);
		if (language.equals(initialLanguage)) {
			graphicBar.setText("&Graphic");
		} else {
			graphicBar.setText("&Gráfico");
		}
		Menu graphicMenu = new Menu(shell, SWT.DROP_DOWN);
		graphicBar.setMenu(graphicMenu);

		// Also receives menuBar because it appends the Test and Help cascades after the Graphic
		// one.
		graphicElements(menuBar, graphicMenu);
		shell.setMenuBar(menuBar);
	}

	/**
	 * Create graphic elements.
	 *
	 * @param menuBar     the Menu
	 * @param graphicMenu the Menu
	 */
	private void graphicElements(Menu menuBar, Menu graphicMenu) {
		// Generate runs the same generateGraphs as the toolbar button.
		graphItem = new MenuItem(graphicMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			graphItem.setText("Generate &Graph");
		} else {
			graphItem.setText("Generar &Grafo");
		}
		graphItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				generateGraphs();
			}
		});

		testBar = new MenuItem(menuBar, SWT.CASCADE);
		if (language.equals(initialLanguage)) {
			testBar.setText("&Test");
		} else {
			testBar.setText("&Prueba");
		}
		Menu testMenu = new Menu(shell, SWT.DROP_DOWN);
		testBar.setMenu(testMenu);

		selectItem = new MenuItem(testMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			selectItem.setText("&Import a trace");
		} else {
			selectItem.setText("&Importar una traza");
		}
		selectItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Index 3 is the capture tab. In SWT a programmatic setSelection sends no
				// selection event, so the tab listener from createTabs does not run here.
				tf.setSelection(NUM3);
				importTrace();
			}
		});

		captureItem = new MenuItem(testMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			captureItem.setText("&Capture a trace");
		} else {
			captureItem.setText("&Capturar una traza");
		}
		captureItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				pushOnlineB();
			}
		});

		startItem = new MenuItem(testMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			startItem.setText("Start &test");
		} else {
			startItem.setText("Comenzar &test");
		}
		startItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Index 4 is the test tab, fifth in creation order.
				tf.setSelection(NUM4);
				startTest();
			}
		});

		helpBar = new MenuItem(menuBar, SWT.CASCADE);
		if (language.equals(initialLanguage)) {
			helpBar.setText("&Help");
		} else {
			helpBar.setText("&Ayuda");
		}
		Menu helpMenu = new Menu(shell, SWT.DROP_DOWN);
		helpBar.setMenu(helpMenu);

		about1Item = new MenuItem(helpMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			about1Item.setText("About &PTTAC");
		} else {
			about1Item.setText("Sobre &PTTAC");
		}
		about1Item.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				aboutApp();
			}
		});

		configureItem = new MenuItem(helpMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			configureItem.setText("&Configuration");
		} else {
			configureItem.setText("&Configuración");
		}
		configureItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				openConfiguration();
			}
		});

		exitItem = new MenuItem(helpMenu, SWT.PUSH);
		if (language.equals(initialLanguage)) {
			exitItem.setText("E&xit");
		} else {
			exitItem.setText("&Salir");
		}
		exitItem.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				closeApp();
			}
		});
	}

	/**
	 * Clears the window to create a new property, asking for confirmation if
	 * there are unsaved changes.
	 *
	 */
	protected void startNew() {
		// When checkOriginals returns true the window is cleared at once; otherwise the user must
		// confirm before losing the edits.
		if (tp.checkOriginals()) {
			startClear();
		} else {
			// The dialog is opened with the "new" key, and its result is read only after open
			// returns.
			DialogConfirmation confirmation = new DialogConfirmation(shell);
			confirmation.open(language, null, "new");
			if (confirmation.getResult()) {
				startClear();
			}
		}
	}

	/**
	 * Opens the selected trace/property in the tree for edition, asking for
	 * confirmation if there are unsaved changes.
	 *
	 */
	protected void editTrace() {
		// Same confirmation flow as startNew, but with the "open" key, and it ends in startTrace.
		if (tp.checkOriginals()) {
			startTrace();
		} else {
			DialogConfirmation confirmation = new DialogConfirmation(shell);
			confirmation.open(language, null, "open");
			if (confirmation.getResult()) {
				startTrace();
			}
		}
	}

	/**
	 * Start edition of the selected trace/property in the tree.
	 *
	 */
	private void startTrace() {
		// The parent item's text is the system folder and the selected item's text is the property
		// name without extension; startEdition joins them into propDirec/system/name.xml.
		TreeItem parent = tree.getSelection()[0].getParentItem();
		String system = parent.getText();
		// Editing starts only when clearSelection returns true, which it does unless the user
		// declines to discard changes.
		if (clearSelection()) {
			startEdition(tree.getSelection()[0].getText(), system);
			// Marks the loaded property as editable, which the tree listener uses to re-enable
			// saving when that item is selected again.
			opened = true;
		}
	}

	/**
	 * Create properties bar with all buttons.
	 *
	 */
	private void createBar() {
		// One locked CoolItem hosts a composite that holds the four groups side by side.
		CoolBar bar = new CoolBar(shell, SWT.HORIZONTAL);
		CoolItem item = new CoolItem(bar, SWT.HORIZONTAL);
		bar.setVisible(true);
		Composite buttons = new Composite(bar, SWT.NONE);
		// Four columns, one per group, in the order property, graphic, test, help.
		GridLayout buttonsLayout = new GridLayout(NUM4, true);
		// Switched off after the constructor set it to true, so each group gets its own natural
		// width.
		buttonsLayout.makeColumnsEqualWidth = false;
		buttons.setVisible(true);
		buttons.setLayout(buttonsLayout);

		createGroupP(buttons);
		createGroupG(buttons);
		createGroupT(buttons);
		createGroupC(buttons);
		// Called after all four groups exist, because it disables buttons from the property,
		// graphic and test groups.
		noProperty();

		// The composite's natural size decides the CoolItem's preferred size, so the item wraps
		// the buttons without clipping them.
		Point size = buttons.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		buttons.setSize(size);
		item.setControl(buttons);
		Point preferred = item.computeSize(size.x, size.y);
		item.setPreferredSize(preferred);
		bar.setLocked(true);

		// Spans all six shell columns with a height hint of 80 pixels.
		GridData barData = new GridData(SWT.LEFT, SWT.CENTER, true, false, NUM6, 1);
		barData.heightHint = NUM80;
		bar.setLayoutData(barData);
		// The bar takes the composite's background so the two look like one strip.
		Color color = buttons.getBackground();
		bar.setBackground(color);
	}

	/**
	 * Disabled the open, save, delete, graph and test buttons and menu items.
	 *
	 */
	private void noProperty() {
		// Start-up state: newButton is not touched here, so it keeps its default enabled state
		// while the other property, graph and test actions are off.
		openButton.setEnabled(false);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(false);
		graphButton.setEnabled(false);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(false);
		graphItem.setEnabled(false);
		offFunctionGraph();
		offFunctionTest();
	}

	/**
	 * Buttons for a new property: only save is enabled, the graph and test ones
	 * are disabled.
	 *
	 */
	private void newButtons() {
		// State while a fresh property is being typed: saving is the only property action left on.
		newButton.setEnabled(false);
		openButton.setEnabled(false);
		saveButton.setEnabled(true);
		deleteButton.setEnabled(false);
		graphButton.setEnabled(false);
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		saveItem.setEnabled(true);
		deleteItem.setEnabled(false);
		graphItem.setEnabled(false);
		offFunctionGraph();
		offFunctionTest();
	}

	/**
	 * The opened and deleted trace/property is in the tree so all its buttons and
	 * menu items are enabled and the save buttons and menu item, disabled.
	 *
	 */
	private void treeButtons() {
		// offFunctionGraph at the end also disables graphButton and graphItem, so generation ends
		// up off here.
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(true);
		offFunctionGraph();
		offFunctionTest();
	}

	/**
	 * If you press the tree's directory, the open, save and delete buttons are
	 * disabled and the new one enabled.
	 *
	 */
	protected void directoryButtons() {
		// Used when the root or a system folder is selected: only New stays enabled among the
		// property actions.
		newButton.setEnabled(true);
		openButton.setEnabled(false);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(false);
		newItem.setEnabled(true);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(false);
		offFunctionGraph();
		offFunctionTest();
	}

	/**
	 * Permits the opening of a trace/property from the property result panel.
	 *
	 */
	private void openButtons() {
		// The off helpers run first because offFunctionGraph disables graphButton and graphItem;
		// calling them last would undo the enabling below.
		offFunctionGraph();
		offFunctionTest();
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		saveButton.setEnabled(true);
		deleteButton.setEnabled(true);
		graphButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		saveItem.setEnabled(true);
		deleteItem.setEnabled(true);
		graphItem.setEnabled(true);
	}

	/**
	 * When you delete a trace, all property's buttons and menu items except new
	 * are disabled.
	 *
	 */
	public void deleteButtons() {
		// Same result as directoryButtons, with generate also disabled explicitly.
		newButton.setEnabled(true);
		openButton.setEnabled(false);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(false);
		graphButton.setEnabled(false);
		newItem.setEnabled(true);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(false);
		graphItem.setEnabled(false);
		offFunctionGraph();
		offFunctionTest();
	}

	/**
	 * Define the behavior of the property buttons when a new property is
	 * selected.
	 *
	 */
	private void selectionButtons() {
		// Same order as openButtons, so generate stays enabled, while saving is left off because
		// nothing has been edited yet.
		offFunctionGraph();
		offFunctionTest();
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(true);
		graphButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(true);
		graphItem.setEnabled(true);
	}

	/**
	 * Disabled property buttons and menu items.
	 *
	 */
	public void offInitialProperty() {
		// Leaves New and Save as they are.
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
		graphButton.setEnabled(false);
		openItem.setEnabled(false);
		deleteItem.setEnabled(false);
		graphItem.setEnabled(false);
	}

	/**
	 * Permits the use of the property buttons.
	 *
	 */
	public void onInitialProperty() {
		// Enables every property action except saving.
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		deleteButton.setEnabled(true);
		saveButton.setEnabled(false);
		graphButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		deleteItem.setEnabled(true);
		saveItem.setEnabled(false);
		graphItem.setEnabled(true);
	}

	/**
	 * Disabled test buttons and menu items.
	 *
	 */
	public void offFunctionTest() {
		// The capture menu item and onlineButton are switched together here, unlike onCapture,
		// which leaves onlineButton alone.
		testButton.setEnabled(false);
		importButton.setEnabled(false);
		onlineButton.setEnabled(false);
		selectItem.setEnabled(false);
		captureItem.setEnabled(false);
		startItem.setEnabled(false);
	}

	/**
	 * Permits the use of the test buttons and menu items.
	 *
	 */
	public void onFunctionTest() {
		testButton.setEnabled(true);
		importButton.setEnabled(true);
		onlineButton.setEnabled(true);
		selectItem.setEnabled(true);
		captureItem.setEnabled(true);
		startItem.setEnabled(true);
	}

	/**
	 * Disabled property buttons and menu items.
	 *
	 */
	public void offFunctionProperty() {
		// Also blocks opening from the tree by double-click through doubleClick.
		newButton.setEnabled(false);
		openButton.setEnabled(false);
		saveButton.setEnabled(false);
		deleteButton.setEnabled(false);
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		saveItem.setEnabled(false);
		deleteItem.setEnabled(false);
		doubleClick = false;
	}

	/**
	 * Permits the reuse of the property buttons and menu items.
	 *
	 */
	public void onFunctionProperty() {
		// Unlike selectionButtons, this also enables saving.
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		saveButton.setEnabled(true);
		deleteButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		saveItem.setEnabled(true);
		deleteItem.setEnabled(true);
		doubleClick = true;
	}

	/**
	 * Disabled all help buttons and menu items.
	 *
	 */
	public void offFunctionHelp() {
		// Exit is disabled too, so the window cannot be closed from the toolbar or the menu while
		// these are off.
		aboutButton.setEnabled(false);
		configButton.setEnabled(false);
		exitButton.setEnabled(false);
		about1Item.setEnabled(false);
		exitItem.setEnabled(false);
		configureItem.setEnabled(false);
	}

	/**
	 * Permits the reuse of the help buttons and menu items.
	 *
	 */
	public void onFunctionHelp() {
		aboutButton.setEnabled(true);
		configButton.setEnabled(true);
		exitButton.setEnabled(true);
		about1Item.setEnabled(true);
		exitItem.setEnabled(true);
		configureItem.setEnabled(true);
	}

	/**
	 * Disabled Graph buttons
	 *
	 */
	private void offFunctionGraph() {
		// Turns off every graphic control, including zoom, image saving and all five playback
		// buttons.
		graphButton.setEnabled(false);
		graphItem.setEnabled(false);
		saveButtonG.setEnabled(false);
		rewButton.setEnabled(false);
		pauseButton.setEnabled(false);
		refreshButton.setEnabled(false);
		playButton.setEnabled(false);
		forButton.setEnabled(false);
		fewButton.setEnabled(false);
		originalButton.setEnabled(false);
		moreButton.setEnabled(false);
	}

	/**
	 * Enabled Graph buttons
	 *
	 */
	private void onFunctionGraph() {
		// Leaves rewind, pause, refresh and forward as they were; only play among the playback
		// buttons is enabled.
		graphButton.setEnabled(true);
		graphItem.setEnabled(true);
		saveButtonG.setEnabled(true);
		playButton.setEnabled(true);
		fewButton.setEnabled(true);
		originalButton.setEnabled(true);
		moreButton.setEnabled(true);
	}

	/**
	 * Disabled Graph buttons, limiting the visualization of the graphic
	 *
	 */
	public void offFunctionGallery() {
		// offReproduction enables rewind, pause, refresh and forward and disables play, which is
		// the layout used while playback runs.
		graphButton.setEnabled(false);
		saveButtonG.setEnabled(false);
		fewButton.setEnabled(false);
		originalButton.setEnabled(false);
		moreButton.setEnabled(false);
		offReproduction();
		graphItem.setEnabled(false);
	}

	/**
	 * Enabled Graph buttons
	 *
	 */
	public void onFunctionGallery() {
		// onReproduction leaves only play enabled among the playback buttons.
		graphButton.setEnabled(true);
		saveButtonG.setEnabled(true);
		fewButton.setEnabled(true);
		originalButton.setEnabled(true);
		moreButton.setEnabled(true);
		onReproduction();
		graphItem.setEnabled(true);
	}

	/**
	 * Reproduction paused
	 *
	 */
	private void onReproductionPause() {
		// Paused layout: every playback button except pause is enabled, together with image saving
		// and zoom.
		saveButtonG.setEnabled(true);
		fewButton.setEnabled(true);
		originalButton.setEnabled(true);
		moreButton.setEnabled(true);
		rewButton.setEnabled(true);
		pauseButton.setEnabled(false);
		refreshButton.setEnabled(true);
		playButton.setEnabled(true);
		forButton.setEnabled(true);
	}

	/**
	 * 
	 * Only the play button of the reproduction enabled
	 *
	 */
	public void onReproduction() {
		// Layout before playback starts or after a refresh.
		rewButton.setEnabled(false);
		pauseButton.setEnabled(false);
		refreshButton.setEnabled(false);
		playButton.setEnabled(true);
		forButton.setEnabled(false);
	}

	/**
	 * Buttons activated, all except the play button
	 *
	 */
	private void offReproduction() {
		// Despite its name, this enables the controls of a running playback and disables only
		// play.
		rewButton.setEnabled(true);
		pauseButton.setEnabled(true);
		refreshButton.setEnabled(true);
		playButton.setEnabled(false);
		forButton.setEnabled(true);
	}

	/**
	 * Previous step button disabled
	 *
	 */
	public void offBack() {
		rewButton.setEnabled(false);
	}

	/**
	 * Previous step button enabled
	 *
	 */
	public void onBack() {
		rewButton.setEnabled(true);
	}

	/**
	 * 
	 * Forward and play buttons disabled
	 *
	 */
	public void offFor() {
		// Disables play as well, so playback cannot resume past this point.
		forButton.setEnabled(false);
		playButton.setEnabled(false);
	}

	/**
	 * Forward button enabled
	 *
	 */
	public void onFor() {
		forButton.setEnabled(true);
	}

	/**
	 * Create Help group.
	 *
	 * @param buttons the Composite
	 */
	private void createGroupC(Composite buttons) {
		// Three equal columns: about, configuration, and the exit button that finButton adds.
		groupC = new Group(buttons, SWT.SHADOW_ETCHED_IN);
		groupC.setLayout(new GridLayout(NUM3, true));
		if (language.equals(initialLanguage)) {
			groupC.setText(" Help ");
		} else {
			groupC.setText("Ayuda");
		}

		aboutButton = new Button(groupC, SWT.PUSH);
		// On Linux the resource path is built from file.separator, which there gives
		// /icons/help.png. Windows uses a literal path instead, because class resource names use /
		// separators. On any other system no icon is set.
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "help.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			aboutButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			// getResource returns a URL here and openStream reads the PNG; a failed open is
			// logged.
			URL iconUrl = getClass().getResource("/icons/help.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			aboutButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			aboutButton.setToolTipText("About PTTAC");
		} else {
			aboutButton.setToolTipText("Sobre PTTAC");
		}
		// Each time the pointer enters, pulsado sets the hand cursor on this button.
		aboutButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(aboutButton);
			}
		});
		aboutButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				aboutApp();
			}
		});
		configButton = new Button(groupC, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "configuration.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			configButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/configuration.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			configButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			configButton.setToolTipText("Configuration");
		} else {
			configButton.setToolTipText("Configuración");
		}
		configButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(configButton);
			}
		});
		configButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				openConfiguration();
			}
		});

		// Adds the exit button as the group's third cell.
		finButton();

		GridData groupData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		groupC.setLayoutData(groupData);
	}

	/**
	 * Create Exit button.
	 *
	 */
	private void finButton() {
		// Exit is built like the other help buttons and ends in closeApp.
		exitButton = new Button(groupC, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "exit.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			exitButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/exit.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			exitButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			exitButton.setToolTipText("Exit");
		} else {
			exitButton.setToolTipText("Salir");
		}
		exitButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(exitButton);
			}
		});
		exitButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				closeApp();
			}
		});
	}

	/**
	 * Deploy the about window of the application.
	 *
	 */
	protected void aboutApp() {
		DialogHelp help = new DialogHelp(shell);
		help.open(language);
	}

	/**
	 * Close the application.
	 *
	 */
	protected void closeApp() {
		// Shell.close sends a close event before disposing, so close listeners can still react.
		shell.close();
	}

	/**
	 * Create Test group.
	 *
	 * @param buttons the Composite
	 */
	private void createGroupT(Composite buttons) {
		// Three columns: import, capture, start test.
		groupT = new Group(buttons, SWT.SHADOW_ETCHED_IN);
		groupT.setLayout(new GridLayout(NUM3, true));
		if (language.equals(initialLanguage)) {
			groupT.setText(" Test  ");
		} else {
			groupT.setText(testVal);
		}

		importButton = new Button(groupT, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "import.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			importButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/import.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			importButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			importButton.setToolTipText("Import a trace");
		} else {
			importButton.setToolTipText("Importar una traza");
		}
		importButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(importButton);
			}
		});
		importButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Selects the capture tab (index 3) before the import dialog opens.
				tf.setSelection(NUM3);
				importTrace();
			}
		});

		// The capture button toggles through pushOnlineB, so the same button starts and stops
		// capturing.
		onlineButton = new Button(groupT, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "online.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			onlineButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/online.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			onlineButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			onlineButton.setToolTipText("Capture a trace");
		} else {
			onlineButton.setToolTipText("Capturar una traza");
		}
		onlineButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(onlineButton);
			}
		});
		onlineButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				pushOnlineB();
			}
		});

		testButton = new Button(groupT, SWT.PUSH);
		testButton.setData("testB", "tb");
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "test.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			testButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/test.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			testButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			testButton.setToolTipText("Start test");
		} else {
			testButton.setToolTipText("Comenzar test");
		}
		testButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(testButton);
			}
		});
		testButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// Selects the test tab (index 4) before the test starts.
				tf.setSelection(NUM4);
				startTest();
			}
		});

		GridData groupData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		groupT.setLayoutData(groupData);
	}

	// Starts or stops the online capture
	protected void pushOnlineB() {
		// The current online value decides the direction: true stops the capture, false starts
		// one.
		if (online) {
			tc.stopCapture();
		} else {
			tc.startCapture();
		}
	}

	/**
	 * Return if it's capturing or not.
	 *
	 * @return boolean indicates capturing status
	 */
	public boolean isCapturing() {
		// Returns the same value as getOnline.
		if (online) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Enables the actions again when capture has finished.
	 *
	 */
	public void offCapture() {
		// Undoes onCapture for the same set of controls; save, generate and exit are not touched
		// by either method.
		newButton.setEnabled(true);
		openButton.setEnabled(true);
		deleteButton.setEnabled(true);
		newItem.setEnabled(true);
		openItem.setEnabled(true);
		deleteItem.setEnabled(true);
		saveButtonG.setEnabled(true);
		playButton.setEnabled(true);
		fewButton.setEnabled(true);
		originalButton.setEnabled(true);
		moreButton.setEnabled(true);
		testButton.setEnabled(true);
		importButton.setEnabled(true);
		selectItem.setEnabled(true);
		captureItem.setEnabled(true);
		startItem.setEnabled(true);
		aboutButton.setEnabled(true);
		configButton.setEnabled(true);
		about1Item.setEnabled(true);
		configureItem.setEnabled(true);
		tree.setEnabled(true);
	}

	/**
	 * Disables the actions while the capture is running
	 *
	 */
	public void onCapture() {
		// onlineButton is left enabled so the capture can still be stopped from the toolbar, while
		// the capture menu item and the tree are disabled.
		tf.setSelection(NUM4);
		newButton.setEnabled(false);
		openButton.setEnabled(false);
		deleteButton.setEnabled(false);
		newItem.setEnabled(false);
		openItem.setEnabled(false);
		deleteItem.setEnabled(false);
		saveButtonG.setEnabled(false);
		playButton.setEnabled(false);
		fewButton.setEnabled(false);
		originalButton.setEnabled(false);
		moreButton.setEnabled(false);
		testButton.setEnabled(false);
		importButton.setEnabled(false);
		selectItem.setEnabled(false);
		captureItem.setEnabled(false);
		startItem.setEnabled(false);
		aboutButton.setEnabled(false);
		configButton.setEnabled(false);
		about1Item.setEnabled(false);
		configureItem.setEnabled(false);
		tree.setEnabled(false);
	}

	/**
	 * Create graphic group.
	 *
	 * @param buttons the Composite
	 */
	private void createGroupG(Composite buttons) {
		// Twelve columns for generate, save image, a spacer, rewind, pause, refresh, play,
		// forward, a second spacer, reduce, original and increase.
		groupG = new Group(buttons, SWT.SHADOW_ETCHED_IN);
		GridLayout groupLayout = new GridLayout(NUM12, true);
		// Unequal widths let the spacers stay narrow next to the icon buttons.
		groupLayout.makeColumnsEqualWidth = false;
		groupG.setLayout(groupLayout);
		if (language.equals(initialLanguage)) {
			groupG.setText(" Graphic ");
		} else {
			groupG.setText("Gráficos");
		}

		graphButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "g_run.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			graphButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/g_run.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			graphButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			graphButton.setToolTipText("Play generation");
		} else {
			graphButton.setToolTipText("Mostrar generación");
		}
		graphButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(graphButton);
			}
		});
		graphButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				generateGraphs();
			}
		});

		saveButtonG = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "save.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			saveButtonG.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/save.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			saveButtonG.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			saveButtonG.setToolTipText("Save image");
		} else {
			saveButtonG.setToolTipText("Guardar imagen");
		}
		saveButtonG.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(saveButtonG);
			}
		});
		saveButtonG.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				saveGraph();
			}
		});

		// A 10-pixel spacer separates the file actions from the playback buttons.
		Label spacer = new Label(groupG, SWT.NONE);
		GridData spacerData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		spacerData.widthHint = NUM10;
		spacer.setLayoutData(spacerData);

		// The call order sets the left-to-right order: rewind and pause, refresh and play, forward
		// plus spacer plus reduce, then original and increase.
		insertGallery1();
		insertGallery2();
		insertGallery3();
		insertGallery4();

		GridData groupData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		groupG.setLayoutData(groupData);
	}

	/**
	 * Insert next 2 buttons.
	 *
	 */
	private void insertGallery4() {
		// These zoom buttons pass the option strings "original" and "more" to changeSize.
		originalButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "original1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			originalButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/original1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			originalButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			originalButton.setToolTipText("Original size");
		} else {
			originalButton.setToolTipText("Tamaño original");
		}
		originalButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(originalButton);
			}
		});
		originalButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				changeSize("original");
			}
		});

		moreButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "plus1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			moreButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/plus1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			moreButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			moreButton.setToolTipText("Increase size");
		} else {
			moreButton.setToolTipText("Aumentar tamaño");
		}
		moreButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(moreButton);
			}
		});
		moreButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				changeSize("more");
			}
		});
	}

	/**
	 * Insert next 2 buttons with a spacer between them.
	 *
	 */
	private void insertGallery3() {
		// Only the hover listener is added here; the forward selection handler is attached in
		// galleryFunction.
		forButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "forward1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			forButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/forward1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			forButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			forButton.setToolTipText("Next step");
		} else {
			forButton.setToolTipText("Siguiente paso");
		}
		forButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(forButton);
			}
		});

		// Second 10-pixel spacer, between the playback buttons and the zoom buttons.
		Label spacer2 = new Label(groupG, SWT.NONE);
		GridData spacer2Data = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		spacer2Data.widthHint = NUM10;
		spacer2.setLayoutData(spacer2Data);

		fewButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "minus1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			fewButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/minus1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			fewButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			fewButton.setToolTipText("Reduce size");
		} else {
			fewButton.setToolTipText("Reducir tamaño");
		}
		fewButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(fewButton);
			}
		});
		fewButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				changeSize("few");
			}
		});
	}

	/**
	 * Insert next 2 buttons.
	 *
	 */
	private void insertGallery2() {

		// Refresh, like play, gets its selection handler in galleryFunction.
		refreshButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "refresh1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			refreshButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/refresh1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			refreshButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			refreshButton.setToolTipText("Restart generation");
		} else {
			refreshButton.setToolTipText("Reiniciar generación");
		}
		refreshButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(refreshButton);
			}
		});

		// Play's selection handler is also attached in galleryFunction.
		playButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "play1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			playButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/play1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			playButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			playButton.setToolTipText("Resume generation");
		} else {
			playButton.setToolTipText("Reanudar generación");
		}
		playButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(playButton);
			}
		});
	}

	/**
	 * Insert next 2 buttons.
	 *
	 */
	private void insertGallery1() {
		// Rewind gets its selection handler in galleryFunction.
		rewButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "backward1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			rewButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/backward1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			rewButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			rewButton.setToolTipText("Previous step");
		} else {
			rewButton.setToolTipText("Paso anterior");
		}
		rewButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(rewButton);
			}
		});

		pauseButton = new Button(groupG, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "pause1.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			pauseButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/pause1.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			pauseButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		// Both branches set the same tooltip text.
		if (language.equals(initialLanguage)) {
			pauseButton.setToolTipText(pauseVal);
		} else {
			pauseButton.setToolTipText(pauseVal);
		}
		pauseButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(pauseButton);
			}
		});

	}

	/**
	 * Control the image size by modifying the percentage applied to the image.
	 *
	 * @param option indicate which change has been made in the image
	 */
	protected void changeSize(String option) {
		// The selected tab index picks the target: 1 is the graph tab, 2 the automaton tab,
		// anything else shows an error. For example, "more" with the automaton tab selected calls
		// increase on the TabAutomaton. An option other than the three known strings does nothing.
		if (option.equals("few")) {
			if (tf.getSelectionIndex() == 1) {
				tg.reduce();
			} else if (tf.getSelectionIndex() == 2) {
				ta.reduce();
			} else {
				showError(selectTabEng, selectTabEs);
			}
		} else if (option.equals("original")) {
			if (tf.getSelectionIndex() == 1) {
				tg.original();
			} else if (tf.getSelectionIndex() == 2) {
				ta.original();
			} else {
				showError(selectTabEng, selectTabEs);
			}
		} else if (option.equals("more")) {
			if (tf.getSelectionIndex() == 1) {
				tg.increase();
			} else if (tf.getSelectionIndex() == 2) {
				ta.increase();
			} else {
				showError(selectTabEng, selectTabEs);
			}
		}
	}

	/**
	 * Initializes the functions of the play buttons available in the interface.
	 *
	 */
	private void galleryFunction() {
		// Each handler reads the selected tab when the event fires, so the same button acts on
		// whichever image tab is showing.
		playButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if ((tf.getSelectionIndex() != 1) && (tf.getSelectionIndex() != 2)) {
					showError(selectTabEng, selectTabEs);
				} else if (tf.getSelectionIndex() == 1) {
					// After playback starts, test, property, help and gallery controls are
					// switched off; offFunctionGallery then leaves only the playback controls
					// other than play enabled.
					tg.play(playButton, getInstance(), grafo);
					offFunctionTest();
					offFunctionProperty();
					offFunctionHelp();
					offFunctionGallery();
				} else if (tf.getSelectionIndex() == 2) {
					ta.play(playButton, getInstance(), grafo);
					offFunctionTest();
					offFunctionProperty();
					offFunctionHelp();
					offFunctionGallery();
				}
			}
		});
		// Pausing restores the other actions through pauseButtons once the tab has paused.
		pauseButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if ((tf.getSelectionIndex() != 1) && (tf.getSelectionIndex() != 2)) {
					showError(selectTabEng, selectTabEs);
				} else if (tf.getSelectionIndex() == 1) {
					tg.pause(playButton);
					pauseButtons();
				} else if (tf.getSelectionIndex() == 2) {
					ta.pause(playButton);
					pauseButtons();
				}
			}
		});
		// After a refresh, galleryButtons brings back the start-up playback layout with only play
		// enabled.
		refreshButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if ((tf.getSelectionIndex() != 1) && (tf.getSelectionIndex() != 2)) {
					showError(selectTabEng, selectTabEs);
				} else if (tf.getSelectionIndex() == 1) {
					tg.refresh(playButton);
					galleryButtons();
				} else if (tf.getSelectionIndex() == 2) {
					ta.refresh(playButton);
					galleryButtons();
				}
			}
		});
		// pauseButtons runs before the step, so any button change made during the rewind step is
		// not overwritten by it.
		rewButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if ((tf.getSelectionIndex() != 1) && (tf.getSelectionIndex() != 2)) {
					showError(selectTabEng, selectTabEs);
				} else if (tf.getSelectionIndex() == 1) {
					// The same order is kept for both tabs.
					pauseButtons();
					tg.rew(playButton);
				} else if (tf.getSelectionIndex() == 2) {
					pauseButtons();
					ta.rew(playButton);
				}
			}
		});
		// Forward follows the same order as rewind: paused layout first, then the step.
		forButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if ((tf.getSelectionIndex() != 1) && (tf.getSelectionIndex() != 2)) {
					showError(selectTabEng, selectTabEs);
				} else if (tf.getSelectionIndex() == 1) {
					pauseButtons();
					tg.forward(playButton);
				} else if (tf.getSelectionIndex() == 2) {
					pauseButtons();
					ta.forward(playButton);
				}
			}
		});
	}

	/**
	 * Effects on buttons when the gallery is paused.
	 *
	 */
	protected void pauseButtons() {
		// onFunctionProperty turns saving on, so when no trace is open for editing,
		// offFunctionGenerate turns save and generate off again.
		onFunctionProperty();
		if (!getOpened()) {
			offFunctionGenerate();
		}
		onFunctionTest();
		onFunctionHelp();
		onReproductionPause();
		// Generate stays off, because leaving the paused state uses the playback buttons rather
		// than a new generation.
		graphButton.setEnabled(false);
	}

	/**
	 * Effects on buttons when the gallery is restarted.
	 *
	 */
	public void galleryButtons() {
		// Same sequence as pauseButtons, but it ends in the start-up playback layout.
		onFunctionProperty();
		if (!getOpened()) {
			offFunctionGenerate();
		}
		onFunctionTest();
		onFunctionHelp();
		onFunctionGallery();
		graphButton.setEnabled(false);
	}

	/**
	 * Launches the file selection window to save the image.
	 *
	 */
	protected void saveGraph() {
		// Tab index 1 saves from gvGrap under the graph file name; index 2 saves from gvAut under
		// the automaton name.
		if (tf.getSelectionIndex() == 1) {
			startSaving(tg.getImage(), true, gvGrap);
		} else if (tf.getSelectionIndex() == 2) {
			startSaving(ta.getImage(), false, gvAut);
		} else {
			showError(selectTabEng, selectTabEs);
		}
	}

	/**
	 * Save the actual graphic
	 *
	 * @param image    the direction of the graphic
	 * @param graphTab indicates if the actual tab is the grarph tab or the automaton
	 *                 tab
	 * @param gv       the GraphViz to write the tab content
	 */
	private void startSaving(String image, boolean graphTab, GraphViz gv) {
		// Select file
		FileDialog dialog = new FileDialog(shell, SWT.SAVE);
		// The first filter offers SVG, which matches the format written below.
		dialog.setFilterNames(new String[] { "SVG", "All Files (*.*)" });
		dialog.setFilterExtensions(new String[] { "*.svg", "*.*" });
		// The dialog opens in userDirec, with a default file name chosen by graphTab.
		dialog.setFilterPath(userDirec);
		if (graphTab) {
			dialog.setFileName("graphGenerated.svg");
		} else {
			dialog.setFileName("automatonGenerated.svg");
		}
		// A cancelled dialog returns null, and then nothing is written.
		if (dialog.open() != null) {
			// Example: with folder /d and name g.svg, destiny is /d/g.svg on a system whose
			// separator is /.
			String destiny = dialog.getFilterPath() + System.getProperty(separatorKey) + dialog.getFileName();
			// The SVG is rendered again from the DOT source of the GraphViz passed in, so the
			// saved file does not depend on the displayed image.
			gv.writeGraphToFile(gv.getGraph(gv.getDotSource(), "svg"), destiny);
		}
	}

	/**
	 * Start the wait to show the graph and the automaton.
	 *
	 */
	protected void generateGraphs() {
		// Once graph is true, a later request only switches to the graph tab instead of generating
		// again.
		if (!graph) {
			// If there are empty labels, generation is not allowed
			if (!tp.checkEmpty()) {
				// A false result from checkContent leads to the "save the property before"
				// message.
				if (tp.checkContent()) {
					// The property tab is selected while generation starts.
					tf.setSelection(0);
					graph = true;
					onFunctionGraph();
					onFunctionTest();
					// The image, test and capture tabs are rebuilt on each generation, so content
					// from an earlier run is dropped.
					tg = new TabGraph(tf);
					tg.createContent(this, user);
					tiGraph.setControl(tg);
					ta = new TabAutomaton(tf);
					ta.createContent(this, user);
					tiAutomaton.setControl(ta);
					tt = new TabTest(tf, language, this, tp, homeDirec);
					tt.createContent();
					tiTest.setControl(tt);
					tc = new TabCapture(tf, language, homeDirec, this, tempRoot);
					tc.createContent();
					tiCapture.setControl(tc);

					// Fresh GraphViz and GenerateGraph instances must exist before DialogWait,
					// which receives them.
					gvGrap = new GraphViz();
					gvAut = new GraphViz();
					grafo = new GenerateGraph();

					// DialogWait receives the current colors, orientation and row lists, so
					// configuration changes made later do not affect this run.
					DialogWait wait = new DialogWait(language, shell, newColorEdge, newColorNode, propiedad, inputs,
							outputs, nextElements, tg, tf, tiGraph, ta, getInstance(), orientation, user, gvGrap, gvAut,
							grafo);
					// Runs off the UI thread so the event loop keeps going; any widget access from
					// there must go through the Display, as SWT requires.
					Thread animThread = new Thread(wait, "HiloEsperaGrafos");
					animThread.start();

					// Disabled so the running generation cannot be started again from the toolbar
					// or the menu.
					graphButton.setEnabled(false);
					graphItem.setEnabled(false);
				} else {
					// Reached when checkEmpty returns false but checkContent also returns false.
					showError("Save the property before", "Guarde la propiedad antes");
				}
			} else {
				showError("Complete the required labels", "Complete las casillas solicitadas");
			}
		} else {
			// Selecting by TabItem instead of index has the same effect as index 1.
			tf.setSelection(tiGraph);
		}

	}

	/**
	 * Create property group.
	 *
	 * @param buttons the Composite
	 */
	private void createGroupP(Composite buttons) {
		// Four columns: new, open, then save and delete added by insertPElements.
		groupP = new Group(buttons, SWT.SHADOW_ETCHED_IN);
		groupP.setLayout(new GridLayout(NUM4, true));
		if (language.equals(initialLanguage)) {
			groupP.setText(prop);
		} else {
			groupP.setText(propEs);
		}

		newButton = new Button(groupP, SWT.PUSH);
		newButton.setData("new", "n");
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass()
					.getResourceAsStream(System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "new.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			newButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/new.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			newButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			newButton.setToolTipText("New property");
		} else {
			newButton.setToolTipText("Nueva propiedad");
		}
		newButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(newButton);
			}
		});
		newButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				startNew();
			}
		});

		openButton = new Button(groupP, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass()
					.getResourceAsStream(System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "open.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			openButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/open.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			openButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			openButton.setToolTipText("Open property");
		} else {
			openButton.setToolTipText("Abrir propiedad");
		}
		openButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(openButton);
			}
		});
		openButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				editTrace();
			}
		});

		insertPElements();

		GridData groupData = new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1);
		groupP.setLayoutData(groupData);
	}

	/**
	 * Insert the save and delete buttons of the property group.
	 *
	 */
	private void insertPElements() {
		// Save calls saveTrace; delete calls deleteProperty on the current tree selection.
		saveButton = new Button(groupP, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "save.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			saveButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/save.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			saveButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			saveButton.setToolTipText("Save property and generate");
		} else {
			saveButton.setToolTipText("Guardar propiedad y generar");
		}
		saveButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(saveButton);
			}
		});
		saveButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				saveTrace();
			}
		});

		deleteButton = new Button(groupP, SWT.PUSH);
		if (System.getProperty(osNameKey).toLowerCase().startsWith(linuxVal)) {
			InputStream iconStream = getClass().getResourceAsStream(
					System.getProperty(separatorKey) + iconsVal + System.getProperty(separatorKey) + "delete.png");
			Image icon = new Image(shell.getDisplay(), iconStream);
			deleteButton.setImage(icon);
		} else if (System.getProperty(osNameKey).toLowerCase().startsWith(winVal)) {
			URL iconUrl = getClass().getResource("/icons/delete.png");
			InputStream iconStream = null;
			try {
				iconStream = iconUrl.openStream();
			} catch (IOException ex) {
				LOGGER.error(exceptionLabel, ex);
			}
			deleteButton.setImage(new Image(shell.getDisplay(), iconStream));
		}
		if (language.equals(initialLanguage)) {
			deleteButton.setToolTipText("Delete property");
		} else {
			deleteButton.setToolTipText("Eliminar propiedad");
		}
		deleteButton.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				pulsado(deleteButton);
			}
		});
		deleteButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				deleteProperty();
			}
		});
	}

	/**
	 * Create the tree in the selected property panel.
	 *
	 */
	private void createTree() {
		// Builds a three-level tree: the root, one item per system folder, then one leaf per
		// property file with its extension removed.
		tree = new Tree(shell, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		File properties = new File(propDirec);
		// Make a list with all elements
		String[] directories = properties.list();
		// orderByName drops any name that resolves to a regular file directly under propDirec,
		// then sorts the rest.
		List<String> direct = orderByName(directories);
		// The root text is localized and gets replaced by checkItemsLan when the language changes.
		firstT = new TreeItem(tree, 0);
		if (language.equals(initialLanguage)) {
			firstT.setText(prop);
		} else {
			firstT.setText(propEs);
		}
		// The root starts selected, matching the button state that noProperty set.
		tree.setSelection(firstT);
		for (int i = 0; i < direct.size(); i++) {
			TreeItem iItem = new TreeItem(firstT, 0);
			iItem.setText(direct.get(i));
			// Each system folder is listed again to find its property files.
			File propsElemn = new File(propDirec + System.getProperty(separatorKey) + direct.get(i));
			String[] props = propsElemn.list();
			List<String> ordered = orderByName(props);
			for (int j = 0; j < ordered.size(); j++) {
				String aux = ordered.get(j);
				// Keeps the text before the first dot: p1.xml gives p1, and a.b.xml gives a. A
				// name with no dot makes substring throw.
				String finalStr = aux.substring(0, aux.indexOf('.'));
				new TreeItem(iItem, 0).setText(finalStr);
			}
			iItem.setExpanded(true);
		}
		firstT.setExpanded(true);
		// The tree takes one grid column, fills vertically, and asks for 300 by 500 pixels.
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		treeData.heightHint = NUM500;
		treeData.widthHint = NUM300;
		tree.setLayoutData(treeData);
		// Selection changes are ignored while pauseButton is enabled, which is the case while
		// playback runs. The root and system folders lead to directoryButtons, the loaded property
		// to selectionButtons, and any other property to treeButtons.
		tree.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				if (!pauseButton.isEnabled()) {
					TreeItem[] selected = tree.getSelection();
					if (selected.length != 0) {
						String name = selected[0].getText();
						// A property whose name equals a system folder name is treated as a folder
						// here.
						if (!(name.equals(prop) || name.equals(propEs) || isDirectory(name))) {
							if (isOpen(selected)) {
								selectionButtons();
								// Saves is activated
								if (opened) {
									saveButton.setEnabled(true);
									saveItem.setEnabled(true);
								}
								// Graph options are activated
								if (graph) {
									onFunctionGraph();
									onFunctionTest();
									// Generation stays off because graph is already true for the
									// loaded property.
									graphButton.setEnabled(false);
									graphItem.setEnabled(false);
								}
							} else {
								// A property other than the loaded one can be opened or deleted
								// but not saved.
								treeButtons();
							}
						} else {
							directoryButtons();
						}
					}
				}
			}
		});

		// DefaultSelection fires on double-click or Enter and opens the property read-only through
		// openSelection.
		tree.addListener(SWT.DefaultSelection, new Listener() {

			@Override
			public void handleEvent(Event e) {
				// doubleClick is false while offFunctionProperty is in effect, so nothing opens
				// during playback.
				if (doubleClick) {
					TreeItem[] selected = tree.getSelection();
					if (selected.length != 0) {
						String name = selected[0].getText();
						if (!(name.equals(prop) || name.equals(propEs) || isDirectory(name))) {
							String parent = selected[0].getParentItem().getText();
							// Opening goes ahead only if unsaved changes were discarded or there
							// were none.
							if (clearSelection()) {
								openSelection(name, parent);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Indicate if the trace is opened or not.
	 *
	 * @param selected the TreeItem
	 *
	 * @return boolean
	 */
	protected boolean isOpen(TreeItem[] selected) {
		// True only when the parent's text equals getOrSistem and the item's text equals
		// getOrDescription; the root always gives false.
		if (!(selected[0].getText().equals(prop) || selected[0].getText().equals(propEs))) {
			TreeItem parent = selected[0].getParentItem();
			// getParentItem is called only for non-root items, because the root has no parent.
			if (parent.getText().equals(tp.getOrSistem()) && selected[0].getText().equals(tp.getOrDescription())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Indicates if a certain name is a directory.
	 *
	 * @param name name of element to check
	 */
	protected boolean isDirectory(String name) {
		// The folder is listed on every call, so the answer follows the disk rather than the tree.
		File properties = new File(propDirec);
		// Make a list with all elements
		String[] directories = properties.list();
		List<String> direct = orderByName(directories);
		return direct.contains(name);
	}

	/**
	 * Check if it is a directory or a property.
	 *
	 * @param directory the directory which has the property
	 * @return boolean true if it is not a file
	 */
	private boolean checkDirectories(String directory) {
		// True for folders and for names that do not exist at all under propDirec.
		File aux = new File(propDirec + System.getProperty(separatorKey) + directory);
		return !aux.isFile();
	}

	/**
	 * Order alphabetically the properties or directories of a directory.
	 *
	 * @param props the list of properties and/or directories that we want to order
	 * @return List
	 */
	private List<String> orderByName(String[] props) {
		// The array must come from a successful list call, since its length is read directly.
		List<String> aux = new ArrayList<>();
		for (int z = 0; z < props.length; z++) {
			String direct = props[z];
			if (checkDirectories(direct)) {
				aux.add(direct);
			}
		}
		// The sort uses natural String order, which is case-sensitive: b, A, a sorts to A, a, b.
		Collections.sort(aux);
		return aux;
	}

	/**
	 * Insert the tabItems.
	 */
	private void createTabs() {
		// The tab folder's order fixes the indexes used elsewhere: property 0, graph 1, automaton
		// 2, capture 3, test 4.
		tf = new TabFolder(shell, 1);
		tiProperty = new TabItem(tf, 1);
		if (language.equals(initialLanguage)) {
			tiProperty.setText("Property");
		} else {
			tiProperty.setText("Propiedad");
		}
		// Only the property tab gets content at start-up; the other items have no control until
		// generateGraphs or startClear sets one.
		tp = new TabProperty(tf, language, this, inputs, outputs, propiedad, nextElements, homeDirec);
		tp.createContent();
		tiProperty.setControl(tp);

		// The same TabItem objects stay for the window's lifetime; only their controls are
		// replaced.
		tiGraph = new TabItem(tf, 1);
		tiGraph.setData("propTab", "pt");
		if (language.equals(initialLanguage)) {
			tiGraph.setText("Graph of the property");
		} else {
			tiGraph.setText("Grafo de la propiedad");
		}

		tiAutomaton = new TabItem(tf, 1);
		if (language.equals(initialLanguage)) {
			tiAutomaton.setText("Graph of the automaton");
		} else {
			tiAutomaton.setText("Grafo del autómata");
		}
		tiCapture = new TabItem(tf, 1);
		if (language.equals(initialLanguage)) {
			tiCapture.setText("Capture");
		} else {
			tiCapture.setText("Captura");
		}
		tiTest = new TabItem(tf, 1);
		if (language.equals(initialLanguage)) {
			tiTest.setText("Test");
		} else {
			tiTest.setText(testVal);
		}

		// Runs on user tab changes: the property tab is handled inline and every other tab goes to
		// otherTabSelected.
		tf.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				TabItem[] sel = tf.getSelection();
				// Tabs are matched by their visible text in both languages because checkItemsLan
				// renames them. A tab text changed there must also change here and in otherTabSelected.
				if ((sel[0].getText().equals("Property")) || (sel[0].getText().equals("Propiedad"))) {
					// Nothing happens while capturing or while the test group is disabled.
					if (!isCapturing() && groupT.getEnabled()) {
						// Pausa los hilos activos y los reinicia
						if (tg != null) {
							// Both image tabs are paused only when both exist.
							if (ta != null) {
								tg.pause(playButton);
								ta.pause(playButton);
							}
						}
						// With graphs generated, both image tabs restart and the playback buttons
						// return to their start-up layout.
						if (graph) {
							onFunctionTest();
							tg.refresh(playButton);
							ta.refresh(playButton);
							galleryButtons();
							graphButton.setEnabled(false);
							graphItem.setEnabled(false);
						} else {
							// The property tab is selected again, so the tab stays put.
							tf.setSelection(tiProperty);
						}
					}
				} else {
					otherTabSelected(sel);
				}
			}
		});

		// The tab folder fills the remaining five grid columns and grows in both directions.
		GridData tabData = new GridData(SWT.FILL, SWT.FILL, true, true, NUM5, 1);
		tf.setLayoutData(tabData);
	}

	/**
	 * Manage the selection of the tabs other than the property tab.
	 *
	 * @param sel the TabItem[]
	 */
	protected void otherTabSelected(TabItem[] sel) {
		// Text that matches none of the known captions is ignored.
		if ((sel[0].getText().equals("Graph of the property")) || (sel[0].getText().equals("Grafo de la propiedad"))) {
			graphTabSelected();
		} else if ((sel[0].getText().equals("Graph of the automaton"))
				|| (sel[0].getText().equals("Grafo del autómata"))) {
			automatonTabSelected();
		} else if ((sel[0].getText().equals("Test")) || (sel[0].getText().equals(testVal))) {
			testTabSelected();
		} else if ((sel[0].getText().equals("Capture")) || (sel[0].getText().equals("Captura"))) {
			captureTabSelected();
		}
	}

	/**
	 * Case of capture tab selected from another tab.
	 */
	private void captureTabSelected() {
		// Before any generation, the else branch sends the user back to the property tab, so the
		// capture tab cannot be viewed yet.
		if (!isCapturing() && groupT.getEnabled()) {
			// Pausa los hilos activos y los reinicia
			if (tg != null) {
				if (ta != null) {
					tg.pause(playButton);
					ta.pause(playButton);
				}
			}
			if (graph) {
				onFunctionTest();
				tg.refresh(playButton);
				ta.refresh(playButton);
				galleryButtons();
				graphButton.setEnabled(false);
				graphItem.setEnabled(false);
			} else {
				tf.setSelection(tiProperty);
			}
		}
	}

	/**
	 * Case of test tab selected from another tab.
	 */
	protected void testTabSelected() {
		if (!isCapturing() && groupT.getEnabled()) {
			// Pausa los hilos activos y los reinicia
			if (tg != null) {
				if (ta != null) {
					tg.pause(playButton);
					ta.pause(playButton);
				}
			}
			if (graph) {
				onFunctionTest();
				// Traces are looked up in a subfolder of traceDirec named after the current
				// system.
				File traces = new File(traceDirec + System.getProperty(separatorKey) + tp.getSistem());
				// A missing trace folder only shows a warning; the tabs are still refreshed below.
				if (!traces.exists()) {
					showAdvise("Import a trace for this system to start the test",
							"Importe una traza para este sistema para empezar el test");
				}
				tg.refresh(playButton);
				ta.refresh(playButton);
				galleryButtons();
				graphButton.setEnabled(false);
				graphItem.setEnabled(false);
			} else {
				tf.setSelection(tiProperty);
			}
		}
	}

	/**
	 * Case of automaton tab selected from another tab.
	 */
	protected void automatonTabSelected() {
		// Same gating as the other tab handlers.
		if (!isCapturing() && groupT.getEnabled()) {
			// Pausa los hilos activos y los reinicia
			if (tg != null) {
				// Only the graph playback is paused here, so the automaton tab being entered is
				// not paused first.
				tg.pause(playButton);
			}
			if (graph) {
				onFunctionTest();
				tg.refresh(playButton);
				ta.refresh(playButton);
				galleryButtons();
				graphButton.setEnabled(false);
				graphItem.setEnabled(false);
			} else {
				tf.setSelection(tiProperty);
			}
		}
	}

	/**
	 * Case of the graph tab selected from another tab.
	 */
	protected void graphTabSelected() {
		// Same flow as automatonTabSelected, with the roles of the two image tabs swapped.
		if (!isCapturing() && groupT.getEnabled()) {
			// Pausa los hilos activos y los reinicia
			if (ta != null) {
				// Mirrors automatonTabSelected: moving to the graph tab pauses only the automaton playback.
				ta.pause(playButton);
			}
			if (graph) {
				onFunctionTest();
				tg.refresh(playButton);
				ta.refresh(playButton);
				galleryButtons();
				graphButton.setEnabled(false);
				graphItem.setEnabled(false);
			} else {
				tf.setSelection(tiProperty);
			}
		}
	}

	/**
	 * Puts the "hand" pointer on the given button.
	 *
	 * @param button the Button which pointer has to change
	 */
	private void pulsado(Button button) {
		// Shows a hand pointer over the button; the display's own cursor is shared, not created.
		button.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
	}

	/**
	 * Open the selected property trace of the Properties folder.
	 *
	 */
	protected void openTrace() {
		// Rejects a folder or the root; for system s1 and item p1 the path becomes
		// propDirec/s1/p1.xml, and it is loaded only after clearSelection succeeds.
		if (isDirectory(tree.getSelection()[0].getText()) || tree.getSelection()[0].getText().equals(prop)
				|| tree.getSelection()[0].getText().equals(propEs)) {
			showError("Select a property of the directories tree", "Seleccione una propiedad del árbol de directorios");
		} else {
			TreeItem parent = tree.getSelection()[0].getParentItem();
			String system = parent.getText();
			// The same name.xml path rule is used in openSelection and startEdition.
			String path = propDirec + System.getProperty(separatorKey) + system + System.getProperty(separatorKey)
					+ tree.getSelection()[0].getText() + ".xml";
			if (clearSelection()) {
				completeLabels(path);
				openButtons();
			}
		}
	}

	/**
	 * Generate all the labels in the property panel.
	 *
	 * @param path the file to print
	 */
	public void completeLabels(String path) {
		// A failure to read the file only prints its stack trace; the labels may be left partly
		// filled.
		try {
			tp.showTrace(path);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reset even after a failure, so the next generate request rebuilds the tabs.
		graph = false;
	}

	/**
	 * Open double clicked selection.
	 *
	 * @param name   the name of the trace
	 * @param parent the system of the trace
	 */
	protected void openSelection(String name, String parent) {
		// Generation is enabled first and disabled again if the file cannot be read.
		graphButton.setEnabled(true);
		graphItem.setEnabled(true);
		tf.setSelection(tiProperty);
		String path = propDirec + System.getProperty(separatorKey) + parent + System.getProperty(separatorKey) + name
				+ ".xml";

		try {
			// Loads the file for viewing only, as opposed to editTrace used by startEdition.
			tp.showTrace(path);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// Nothing was loaded, so there is nothing to generate.
			graphButton.setEnabled(false);
			graphItem.setEnabled(false);
			showError("Impossible to read, incorrect format.", "Imposible de leer, formato incorrecto.");
			return;
		}
		// Reached only after a successful read, so the button state and flags describe a property
		// that did load.
		graph = false;
		selectionButtons();
		// The property stays read-only, so selecting it again in the tree does not re-enable
		// saving.
		opened = false;
	}

	/**
	 * Open the selection to permit edition.
	 *
	 * @param name   the name of the trace
	 * @param parent the system of the trace
	 */
	protected void startEdition(String name, String parent) {
		// Same path building as openSelection, but the file is loaded for editing and openButtons
		// enables saving.
		graphButton.setEnabled(true);
		graphItem.setEnabled(true);
		tf.setSelection(tiProperty);
		String path = propDirec + System.getProperty(separatorKey) + parent + System.getProperty(separatorKey) + name
				+ ".xml";
		try {
			// Read errors only print a stack trace, and the button changes below still happen.
			tp.editTrace(path);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Any earlier generation no longer matches the property being edited, so generation is
		// allowed again.
		graph = false;
		openButtons();
	}

	/**
	 * Save the property opened.
	 *
	 */
	protected void saveTrace() {
		// The property tab is shown first so that any error dialog appears over the fields it
		// refers to.
		tf.setSelection(tiProperty);
		// Nothing is saved while a required field is empty.
		if (tp.emptyValues()) {
			showError("Complete the empty required labels", "Complete las casillas obligatorias vacías");
		} else {
			// With no changes there is nothing to write, and no dialog is shown.
			if (tp.anyChanges()) {
				try {
					tp.saveContent(propDirec);
				} catch (ParserConfigurationException | SAXException | IOException e) {
					LOGGER.error("ERROR: " + e.getMessage());
					showError("ERROR: impossible save the property", "ERROR: imposible guardar la propiedad");
				}
			}
		}
	}

	/**
	 * Clear the screen to create a new trace.
	 *
	 */
	protected boolean clearSelection() {
		// Returns false only when there are changes and the user declines; every other path clears
		// the window and returns true.
		if (tp.anyChanges()) {
			// Whether to clear the screen or not
			DialogConfirmation confirmation = new DialogConfirmation(shell);
			confirmation.open(language, null, "new");
			if (confirmation.getResult()) {
				startClear();
			} else {
				// Declining leaves the window untouched.
				return false;
			}
		} else {
			startClear();
		}
		return true;
	}

	/**
	 * Performs the work of clearing the tab contents.
	 *
	 */
	private void startClear() {
		// Ends gallery threads
		killGallery();
		// The property tab is selected before its content is cleared and the other tabs are
		// replaced.
		tf.setSelection(tiProperty);
		// Clears the content of the tab, leaving it as at the beginning
		tp.clearContent();
		// Rebuild the tabs (making them disappear) and delete their content
		tg = new TabGraph(tf);
		// The replacement tabs get no createContent call, so these items show empty controls until
		// the next generation.
		tiGraph.setControl(tg);
		ta = new TabAutomaton(tf);
		tiAutomaton.setControl(ta);
		tc = new TabCapture(tf, language, homeDirec, this, tempRoot);
		tiCapture.setControl(tc);
		tt = new TabTest(tf, language, this, tp, homeDirec);
		tiTest.setControl(tt);
		// The temporal files are deleted
		deleteGraph();
		// Cleared so the next generate request builds everything again.
		graph = false;
		// The window returns to the new-property state, with only save enabled among the property
		// actions.
		newButtons();
	}

	/**
	 * Delete files created for generation graphics.
	 *
	 */
	public void deleteGraph() {
		// Generated files live under three subfolders and a few fixed names directly under
		// tempRoot.
		String graphRoot = tempRoot + System.getProperty(separatorKey) + "GraphGeneration";
		String automatonRoot = tempRoot + System.getProperty(separatorKey) + "AutomatonGeneration";
		String capTempDirec = tempRoot + System.getProperty(separatorKey) + "CapturesFiles";

		// Files to delete
		File folder = new File(tempRoot);
		File folderGraph = new File(graphRoot);
		File folderAutom = new File(automatonRoot);
		File xmlFile = new File(tempRoot + System.getProperty(separatorKey) + "GeneratedXML.xml");
		File graphGenerated = new File(tempRoot + System.getProperty(separatorKey) + "graph1.png");
		File automatonGenerated = new File(tempRoot + System.getProperty(separatorKey) + "automaton1.png");
		File graphAdapted = new File(tempRoot + System.getProperty(separatorKey) + "adaptedGraph1.png");
		File graphAdapted2 = new File(tempRoot + System.getProperty(separatorKey) + "adaptedGraph2.png");
		File automatonAdapted = new File(tempRoot + System.getProperty(separatorKey) + "adaptedAutomaton1.png");
		File automatonAdapted2 = new File(tempRoot + System.getProperty(separatorKey) + "adaptedAutomaton2.png");
		File captureFolder = new File(capTempDirec);
		File capture = new File(capTempDirec + System.getProperty(separatorKey) + "capture.txt");

		// Subfolders are emptied first because File.delete cannot remove a folder that still holds
		// entries, and deleteTemp comes last to remove what is left.
		deleteCaptures(capture, captureFolder);
		deleteFolders(folderAutom, folderGraph, graphRoot, xmlFile);
		deleteGraphs(graphAdapted, graphAdapted2, automatonAdapted, automatonAdapted2, graphGenerated,
				automatonGenerated);
		// Removes any remaining entries of tempRoot and then the folder itself.
		deleteTemp(folder);
	}

	/**
	 * Delete capture files.
	 *
	 * @param capture       the File to delete
	 * @param captureFolder the Folder which contains captures
	 */
	private void deleteCaptures(File capture, File captureFolder) {
		// The folder is listed again on each pass and its first entry deleted until the listing is
		// empty.
		if (captureFolder.exists()) {
			// Depends on each delete succeeding so that the listing shrinks.
			while (captureFolder.list().length > 0) {
				File f = new File(captureFolder + System.getProperty(separatorKey) + captureFolder.list()[0]);
				if (f.exists()) {
					f.delete();
				}
			}
			captureFolder.delete();
		}
		if (capture.exists()) {
			if (!capture.delete()) {
				showError("ERROR: impossible delete temporal TXT file - capture",
						"ERROR: imposible eliminar el fichero TXT temporal - captura");
			}
		}
	}

	/**
	 * Delete Folders.
	 *
	 * @param folderAutom the automation folder to delete
	 * @param folderGraph the graph folder to delete
	 * @param graphRoot   the root of the graph
	 * @param xmlFile     the generated xml file to delete
	 */
	private void deleteFolders(File folderAutom, File folderGraph, String graphRoot, File xmlFile) {
		// Same list-and-delete loop as deleteCaptures, for the automaton folder.
		if (folderAutom.exists()) {
			while (folderAutom.list().length > 0) {
				File f = new File(folderAutom + System.getProperty(separatorKey) + folderAutom.list()[0]);
				if (f.exists()) {
					f.delete();
				}
			}
			folderAutom.delete();
		}
		if (folderGraph.exists()) {
			while (folderGraph.list().length > 0) {
				// Paths here are built from the graphRoot string rather than the File, which gives
				// the same location.
				File f = new File(graphRoot + System.getProperty(separatorKey) + folderGraph.list()[0]);
				if (f.exists()) {
					f.delete();
				}
			}
			folderGraph.delete();
		}
		// A failed delete of the XML file shows an error dialog but does not stop the remaining
		// cleanup.
		if (xmlFile.exists()) {
			if (!xmlFile.delete()) {
				showError("ERROR: impossible delete temporal XML file", "ERROR: imposible eliminar el fichero XML temporal");
			}
		}
	}

	/**
	 * Delete Graphs.
	 *
	 * @param graphAdapted       the graph to delete
	 * @param graphAdapted2      the graph to delete
	 * @param automatonAdapted   the automation to delete
	 * @param automatonAdapted2  the automation to delete
	 * @param graphGenerated     the graph to delete
	 * @param automatonGenerated the automation to delete
	 */
	private void deleteGraphs(File graphAdapted, File graphAdapted2, File automatonAdapted, File automatonAdapted2,
			File graphGenerated, File automatonGenerated) {
		// Each existing PNG is deleted; a failure shows the shared localized error and the cleanup
		// goes on.
		if (graphAdapted.exists()) {
			if (!graphAdapted.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
		if (graphAdapted2.exists()) {
			if (!graphAdapted2.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
		if (automatonAdapted.exists()) {
			if (!automatonAdapted.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
		// The last three files are handed on to deleteGraphsInside.
		deleteGraphsInside(automatonAdapted2, graphGenerated, automatonGenerated);
	}

	/**
	 * Delete Graphs.
	 *
	 * @param automatonAdapted2  the automation to delete
	 * @param graphGenerated     the graph to delete
	 * @param automatonGenerated the automation to delete
	 */
	private void deleteGraphsInside(File automatonAdapted2, File graphGenerated, File automatonGenerated) {
		if (automatonAdapted2.exists()) {
			if (!automatonAdapted2.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
		if (graphGenerated.exists()) {
			if (!graphGenerated.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
		if (automatonGenerated.exists()) {
			if (!automatonGenerated.delete()) {
				showError(pngErrorEng, pngErrorEs);
			}
		}
	}

	/**
	 * Delete folders containing temporal graphs.
	 *
	 * @param folder the Folder to delete
	 */
	private void deleteTemp(File folder) {
		if (folder.exists()) {
			// Names are read once, since deleting shrinks the listing
			String[] names = folder.list();
			// Failures inside the loop are not reported; only the final removal of the folder
			// shows an error.
			int count = names.length;
			for (int i = 0; i < count; i++) {
				File f = new File(folder.getPath() + System.getProperty(separatorKey) + names[i]);
				f.delete();
			}
			// The folder remains if any entry could not be deleted, and then the error dialog
			// appears.
			if (folder.exists()) {
				if (!folder.delete()) {
					showError("ERROR: impossible delete temporal directory", "ERROR: imposible eliminar el directorio temporal");
				}
			}
		}
	}

	/**
	 * Delete current property trace.
	 *
	 */
	protected void deleteProperty() {
		// The tree's current selection tells which property to delete.
		tf.setSelection(tiProperty);
		tp.deleteProperty(propDirec, tree.getSelection());
	}

	/**
	 * Throw an error message.
	 *
	 * @param eng error text in English
	 * @param spn error text in Spanish
	 */
	public void showError(String eng, String spn) {
		// The title reads ERROR in both languages; only the message text is localized.
		MessageBox mb = new MessageBox(shell);
		mb.setText("ERROR");
		if (language.equals(initialLanguage)) {
			mb.setMessage(eng);
		} else {
			mb.setMessage(spn);
		}
		mb.open();
	}

	/**
	 * Throw an advise message.
	 *
	 * @param eng advise text in English
	 * @param spn advise text in Spanish
	 */
	public void showAdvise(String eng, String spn) {
		// Unlike showError, the title is localized too.
		MessageBox mb = new MessageBox(shell);
		if (language.equals(initialLanguage)) {
			mb.setText("WARNING");
			mb.setMessage(eng);
		} else {
			mb.setText("AVISO");
			mb.setMessage(spn);
		}
		mb.open();
	}

	/**
	 * Update the tree.
	 *
	 */
	public void updateTree() {
		// Rebuilds the tree from disk with the same rules as createTree.
		tree.removeAll();
		File properties = new File(propDirec);
		// Make a list with all elements
		String[] directories = properties.list();
		List<String> direct = orderByName(directories);
		// The new root is kept in firstT, which checkItemsLan renames.
		TreeItem first = firstT = new TreeItem(tree, 0);
		if (language.equals(initialLanguage)) {
			first.setText(prop);
		} else {
			first.setText(propEs);
		}
		tree.setSelection(first);
		// The selection moves to the new root, so the buttons are reset to the folder state.
		directoryButtons();
		for (int i = 0; i < direct.size(); i++) {
			TreeItem iItem = new TreeItem(first, 0);
			iItem.setText(direct.get(i));
			File propsElemn = new File(propDirec + System.getProperty(separatorKey) + direct.get(i));
			String[] props = propsElemn.list();
			List<String> ordered = orderByName(props);
			for (int j = 0; j < ordered.size(); j++) {
				String aux = ordered.get(j);
				String finalStr = aux.substring(0, aux.indexOf('.'));
				new TreeItem(iItem, 0).setText(finalStr);
			}
			iItem.setExpanded(true);
		}
		first.setExpanded(true);
	}

	/**
	 * Make the class's lists.
	 *
	 * @param newPropiedad    the property list
	 * @param newInputs       the inputExpression list
	 * @param newOutputs      the outputVariables list
	 * @param newNextElements the nextStates list
	 */
	public void updateValues(List<Row> newPropiedad, List<Row> newInputs, List<Row> newOutputs,
			List<Row> newNextElements) {
		// The references are replaced, not copied; DialogWait gets these new lists on the next
		// generation.
		propiedad = newPropiedad;
		inputs = newInputs;
		outputs = newOutputs;
		nextElements = newNextElements;
	}

	/**
	 * Return if a trace is opened or not.
	 *
	 * @return boolean
	 */
	public boolean getOpened() {
		return opened;
	}

	/**
	 * Disable buttons used to generate automaton and to save.
	 *
	 */
	public void offFunctionGenerate() {
		// Used when no trace is open for editing, so save and generate must stay off.
		saveButton.setEnabled(false);
		saveItem.setEnabled(false);
		graphButton.setEnabled(false);
		graphItem.setEnabled(false);
	}

	/**
	 * Pauses the gallery threads.
	 *
	 */
	public void pauseThreads() {
		// Both image tabs are paused only when both exist.
		if (tg != null && ta != null) {
			tg.pause(playButton);
			ta.pause(playButton);
		}
	}

	/**
	 * Imports a trace.
	 *
	 */
	private void importTrace() {
		// The dialog receives this window, the current test tab and homeDirec.
		DialogImport importDialog = new DialogImport(shell);
		importDialog.open(language, getInstance(), tt, homeDirec);
	}

	/**
	 * Start test tab.
	 *
	 */
	private void startTest() {
		// Errors are printed and not shown to the user.
		try {
			tt.startTest();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the property tree.
	 *
	 * @return AutomatonTree
	 */
	public AutomatonTree getAutree() {
		return autree;
	}

	/**
	 * Sets the property tree.
	 *
	 * @param newAutree the AutomatonTree to modify
	 */
	public void setAutree(AutomatonTree newAutree) {
		autree = newAutree;
	}

	/**
	 * Open configuration dialog.
	 *
	 */
	private void openConfiguration() {
		// The dialog is opened with the current settings and this window; updateContent is the
		// public method on this class that applies new settings.
		DialogConfiguration configuration = new DialogConfiguration(shell);
		configuration.open(language, orientation, newColorEdge, newColorNode, getInstance());
	}

	/**
	 * Check if it was saved or not.
	 *
	 */
	public boolean getSaveState() {
		// Returns true if saving is enabled, if playback is running (pause enabled) or if a
		// capture is active; it returns false only when all three are off.
		if (!saveButton.isEnabled() && !pauseButton.isEnabled() && !isCapturing()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check language.
	 *
	 * @param deflang the new language
	 */
	public void checkLanguage(String deflang) {
		// Updates the window's own captions first, then the property tab, and the test tab as well
		// when a tab other than the property tab is selected.
		language = deflang;
		checkItemsLan();
		tp.checkPropLang(language);
		// While the property tab is selected the test tab is not updated.
		if (tf.getSelectionIndex() != 0) {
			tt.checkTestLang(language);
		}
	}

	/**
	 * Check language of Items.
	 *
	 */
	private void checkItemsLan() {
		// Resets every localized caption set by the builders: menus, tooltips, tree root, tabs and
		// groups. A caption added in a builder needs a matching line in both branches here.
		if (language.equals(initialLanguage)) {
			propertiesBar.setText("&Properties");
			newItem.setText("&New");
			openItem.setText("&Open");
			saveItem.setText("&Save");
			deleteItem.setText("&Delete");
			graphicBar.setText("&Graphic");
			graphItem.setText("Generate &Graph");
			testBar.setText("&Test");
			selectItem.setText("&Import a trace");
			captureItem.setText("&Capture a trace");
			startItem.setText("Start &test");
			helpBar.setText("&Help");
			about1Item.setText("About &PTTAC");
			configureItem.setText("&Configuration");
			exitItem.setText("E&xit");
			aboutButton.setToolTipText("About PTTAC");
			configButton.setToolTipText("Configuration");
			exitButton.setToolTipText("Exit");
			importButton.setToolTipText("Import a trace");
			onlineButton.setToolTipText("Capture a trace");
			testButton.setToolTipText("Start test");
			graphButton.setToolTipText("Play generation");
			saveButtonG.setToolTipText("Save image");
			rewButton.setToolTipText("Previous step");
			pauseButton.setToolTipText(pauseVal);
			refreshButton.setToolTipText("Restart generation");
			playButton.setToolTipText("Resume generation");
			forButton.setToolTipText("Next step");
			fewButton.setToolTipText("Reduce size");
			originalButton.setToolTipText("Original size");
			moreButton.setToolTipText("Increase size");
			newButton.setToolTipText("New property");
			openButton.setToolTipText("Open property");
			saveButton.setToolTipText("Save property and generate");
			deleteButton.setToolTipText("Delete property");
			firstT.setText(prop);
			tiProperty.setText("Property");
			tiGraph.setText("Graph of the property");
			tiAutomaton.setText("Graph of the automaton");
			tiCapture.setText("Capture");
			tiTest.setText("Test");
			groupP.setText(prop);
			groupG.setText(" Graphic ");
			groupT.setText(" Test  ");
			groupC.setText(" Help ");
		} else {
			propertiesBar.setText("&Propiedades");
			newItem.setText("&Nueva");
			openItem.setText("&Abrir");
			saveItem.setText("&Guardar");
			deleteItem.setText("&Borrar");
			graphicBar.setText("&Gráfico");
			graphItem.setText("Generar &Grafo");
			testBar.setText("&Prueba");
			selectItem.setText("&Importar una traza");
			captureItem.setText("&Capturar una traza");
			startItem.setText("Comenzar &test");
			helpBar.setText("&Ayuda");
			about1Item.setText("Sobre &PTTAC");
			configureItem.setText("&Configuración");
			exitItem.setText("&Salir");
			aboutButton.setToolTipText("Sobre PTTAC");
			configButton.setToolTipText("Configuración");
			exitButton.setToolTipText("Salir");
			importButton.setToolTipText("Importar una traza");
			onlineButton.setToolTipText("Capturar una traza");
			testButton.setToolTipText("Comenzar test");
			graphButton.setToolTipText("Mostrar generación");
			saveButtonG.setToolTipText("Guardar imagen");
			rewButton.setToolTipText("Paso anterior");
			pauseButton.setToolTipText(pauseVal);
			refreshButton.setToolTipText("Reiniciar generación");
			playButton.setToolTipText("Reanudar generación");
			forButton.setToolTipText("Siguiente paso");
			fewButton.setToolTipText("Reducir tamaño");
			originalButton.setToolTipText("Tamaño original");
			moreButton.setToolTipText("Aumentar tamaño");
			newButton.setToolTipText("Nueva propiedad");
			openButton.setToolTipText("Abrir propiedad");
			saveButton.setToolTipText("Guardar propiedad y generar");
			deleteButton.setToolTipText("Eliminar propiedad");
			firstT.setText(propEs);
			tiProperty.setText("Propiedad");
			tiGraph.setText("Grafo de la propiedad");
			tiAutomaton.setText("Grafo del autómata");
			tiCapture.setText("Captura");
			tiTest.setText(testVal);
			groupP.setText(propEs);
			groupG.setText("Gráficos");
			groupT.setText(testVal);
			groupC.setText("Ayuda");
		}
	}

	/**
	 * Update configuration.
	 *
	 * @param newOrientation the new orientation
	 * @param newLanguage    the new language
	 * @param newEdgeColor   the new edgeRGB color
	 * @param newNodeColor   the new nodeRGBcolor
	 */
	public void updateContent(String newOrientation, String newLanguage, RGB newEdgeColor, RGB newNodeColor) {
		// Orientation and colors reach the graphs only through the next generateGraphs call.
		language = newLanguage;
		orientation = newOrientation;
		newColorEdge = newEdgeColor;
		newColorNode = newNodeColor;
		// Captions change at once; images already generated keep their old colors.
		checkItemsLan();
		tp.checkPropLang(language);
		// The test and capture tabs are updated only when a tab other than the property tab is
		// selected.
		if (tf.getSelectionIndex() != 0) {
			tt.checkTestLang(language);
			tc.checkTestLang(language);
		}
	}

	/**
	 * Get instance.
	 */
	public MainDialog getInstance() {
		// Lets anonymous listeners and dialogs get the window, since this inside a Listener refers
		// to the listener.
		return this;
	}

	/**
	 * Pause the gallery threads.
	 */
	public void manageGallery() {
		// Calls pause on the playback thread of each image tab, skipping any tab or thread that is
		// null.
		if (ta != null) {
			if (ta.getHilo() != null) {
				ta.getHilo().pause();
			}
		}
		if (tg != null) {
			if (tg.getHilo() != null) {
				tg.getHilo().pause();
			}
		}
	}

	/**
	 * Kill all current gallery threads.
	 */
	private void killGallery() {
		// Calls end rather than pause; startClear uses this before replacing the tabs.
		if (ta != null) {
			if (ta.getHilo() != null) {
				ta.getHilo().end();
			}
		}
		if (tg != null) {
			if (tg.getHilo() != null) {
				tg.getHilo().end();
			}
		}
	}

	/**
	 * Set the trace name in the test tab and enable its combo.
	 *
	 * @param name the trace name
	 */
	public void showTest(String name) {
		// The combo is enabled only after a trace name has been set.
		tt.setTraceName(name);
		tt.setEnableCombo(true);
	}

	/**
	 * Returns the list of elements "Output Message".
	 *
	 * @return List
	 */
	public List<Row> getOutputs() {
		return outputs;
	}

	/**
	 * Gets the TabTest.
	 *
	 * @return TabTest
	 */
	public TabTest getTT() {
		return tt;
	}

	// Renew the test tab
	public void updateTest() {
		// Builds a new test tab with its content and starts it with the combo disabled until
		// showTest supplies a trace.
		tt = new TabTest(tf, language, this, tp, homeDirec);
		tt.createContent();
		tiTest.setControl(tt);
		tt.setEnableCombo(false);
	}

	/**
	 * Sets the tab to select.
	 *
	 * @param tab the tab index
	 */
	public void setTabSelect(int tab) {
		// Uses the index order set in createTabs: 0 is the property tab and 4 the test tab.
		tf.setSelection(tab);
	}

	/**
	 * Ends the capture thread that is running in the background.
	 */
	public void pushOnlineEnd() {
		// Uses the capture tab that is current when called; startClear and generateGraphs replace
		// it.
		tc.cutExecution();
	}

}
