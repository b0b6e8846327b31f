/*
 * Drives the main window through the Ui helpers to check the graphs of a saved property: it saves
 * a property, generates its pictures, then plays, pauses, steps, restarts and zooms the graph
 * tab's frames, and separately checks vertical layout with SVG export, a missing dot program and a
 * failed generation. The drawn width of a tab is read from its canvas's horizontal scroll bar,
 * which CanvasManager sizes to the picture's width times the zoom over 100. Each test gets a new
 * MainDialog, and tearDown removes the saved property's folder so later tests start without it.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import api.GraphViz;
import logic.GenerateGraph;
import logic.ReadXML;
import logic.Row;

/**
 * The graphs of a saved property: their generation, the playback of the graph's frames and the
 * zoom, through MainDialog's buttons and DialogWait's steps.
 */
class GraphTest {
	private static final String SEP = File.separator;
	private static final String USER = System.getProperty("user.name");
	private static final String SYSTEM = "graphTestSystem";
	private static final String NAME = "graphTestProperty";
	/**
	 * Same layout as the Linux branch of TabImage.createContent, so these paths only match on
	 * Linux.
	 */
	private static final String TEMP = SEP + "home" + SEP + USER + SEP + "tempFilesPTTAC";
	private final MainDialog md = new MainDialog();

	@AfterEach
	void tearDown() {
		md.deleteGraph();
		Ui.closeAll();
		File folder = new File(SEP + "home" + SEP + USER + SEP + "PTTAC" + SEP + "Properties" + SEP + SYSTEM);
		File[] files = folder.listFiles();
		// listFiles gives null when the folder is absent, and File.delete fails on a directory
		// that still holds files, so the files are removed first.
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		folder.delete();
	}

	@Test
	void generatePlayPauseStepRestartAndZoom() {
		Shell shell = openWithProperty();
		TabFolder tf = folder(shell);
		Button generate = Ui.button(shell, "Play generation");
		assertTrue(generate.getEnabled());
		Ui.click(generate);
		// The switch to the graph tab at index 1 is taken as the end of generation.
		Ui.waitUntil(() -> tf.getSelectionIndex() == 1);
		for (String name : new String[] { "graph1", "automaton1", "adaptedGraph2", "adaptedAutomaton2" }) {
			assertTrue(new File(TEMP + SEP + name + ".png").isFile(), name);
		}
		ImageData whole = new ImageData(TEMP + SEP + "graph1.png");
		// Left to right is expected because GraphViz.startGraph picks rankdir LR for any
		// orientation other than "Vertical".
		assertTrue(whole.width > whole.height, "left to right");
		TabGraph tg = (TabGraph) tf.getItem(1).getControl();
		TabAutomaton ta = (TabAutomaton) tf.getItem(2).getControl();
		// At zoom 100 the bar maximum is the image width itself, so it must equal the picture
		// file's width.
		assertEquals(new ImageData(TEMP + SEP + "adaptedGraph2.png").width, drawn(tg));
		assertEquals(new ImageData(TEMP + SEP + "adaptedAutomaton2.png").width, drawn(ta));

		Button play = Ui.button(shell, "Resume generation");
		Button pause = Ui.button(shell, "Pause");
		Button previous = Ui.button(shell, "Previous step");
		Ui.click(play);
		Ui.waitUntil(() -> drawn(tg) == frame(1));
		Ui.click(pause);
		// The gallery gives the play button back once its thread has stopped.
		Ui.waitUntil(() -> play.getEnabled());
		// Waiting a while after pausing shows that no later frame replaces frame 1.
		Ui.pump(1500);
		assertEquals(frame(1), drawn(tg));
		assertFalse(pause.getEnabled());
		Ui.click(previous);
		assertEquals(frame(0), drawn(tg));
		assertFalse(previous.getEnabled());
		Ui.click(Ui.button(shell, "Next step"));
		assertEquals(frame(1), drawn(tg));
		Ui.click(Ui.button(shell, "Restart generation"));
		assertEquals(frame(2), drawn(tg));
		assertTrue(play.getEnabled());
		assertFalse(previous.getEnabled());

		Button more = Ui.button(shell, "Increase size");
		Button original = Ui.button(shell, "Original size");
		Button reduce = Ui.button(shell, "Reduce size");
		Ui.click(more);
		// Increase adds 10 to the zoom, 100 to 110, and the width uses the same integer division
		// as CanvasManager: a 455-pixel frame gives 455 * 110 / 100 = 500.
		assertEquals(frame(2) * 110 / 100, drawn(tg));
		Ui.click(original);
		assertEquals(frame(2), drawn(tg));
		select(tf, 2);
		int automaton = drawn(ta);
		Ui.click(reduce);
		// Reduce takes 10 off the automaton tab's zoom, so its width becomes 90 percent, rounded
		// down.
		assertEquals(automaton * 90 / 100, drawn(ta));
		select(tf, 0);
		AtomicReference<String> message = Ui.answerMessage();
		Ui.click(more);
		// With the first tab selected the zoom button answers with this message instead of
		// zooming.
		assertEquals("Select one of the graph tabs", message.get());

		// Save image, cancelled in the file dialog, writes nothing.
		select(tf, 1);
		Ui.cancelFileDialog();
		Ui.click(Ui.button(shell, "Save image"));
		assertFalse(new File(SEP + "home" + SEP + USER + SEP + "graphGenerated.svg").exists());
	}

	@Test
	void verticalGenerationDrawsTopToBottomAndExportsSvg() throws Exception {
		Shell shell = openWithProperty();
		List<Row> propiedad = new ArrayList<>();
		List<Row> inputs = new ArrayList<>();
		List<Row> outputs = new ArrayList<>();
		List<Row> next = new ArrayList<>();
		File saved = new File(SEP + "home" + SEP + USER + SEP + "PTTAC" + SEP + "Properties" + SEP + SYSTEM + SEP
				+ NAME + ".xml");
		new ReadXML().verifyAndRead(saved, propiedad, inputs, outputs, next);
		GraphViz gvGrap = new GraphViz();
		// run is called on the test thread, so the pictures exist before the assertions below.
		waitFor(shell, gvGrap, propiedad, inputs, outputs, next, "Vertical").run();

		ImageData whole = new ImageData(TEMP + SEP + "graph1.png");
		// "Vertical" gives rankdir TB, so the whole graph is taller than wide.
		assertTrue(whole.height > whole.width, "top to bottom");
		// What Save image writes for the graph tab.
		byte[] svg = gvGrap.getGraph(gvGrap.getDotSource(), "svg");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turning this off keeps the parser from loading the external DTD named in the SVG's
		// doctype.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		assertEquals("svg", factory.newDocumentBuilder().parse(new ByteArrayInputStream(svg)).getDocumentElement()
				.getNodeName());
	}

	@Test
	void missingDotIsReported() {
		Shell shell = Ui.openMain(md);
		// Overriding isInstalled reaches the not-installed path even on a machine where dot runs.
		GraphViz missing = new GraphViz() {
			public boolean isInstalled() {
				return false;
			}
		};
		List<Row> none = new ArrayList<>();
		AtomicReference<String> message = Ui.answerMessage();
		waitFor(shell, missing, none, none, none, none, "Horizontal").run();
		assertEquals("Software GraphViz is not installed.\nPlease, install it to continue with the process.",
				message.get());
	}

	@Test
	void aFailedGenerationClosesTheWaitAndSaysSo() throws Exception {
		Shell shell = openWithProperty();
		// The first picture of the graph cannot be written.
		assertTrue(new File(TEMP + SEP + "graph1.png").mkdirs());
		AtomicReference<String> message = Ui.answerMessage();
		Ui.click(Ui.button(shell, "Play generation"));
		Ui.waitUntil(() -> message.get() != null);
		assertEquals("ERROR: impossible generate the graphs", message.get());
		// After the error no shell but the main one is visible, so the wait window has been
		// closed.
		assertTrue(Arrays.stream(shell.getDisplay().getShells()).noneMatch(s -> s != shell && s.isVisible()));
	}

	private Shell openWithProperty() {
		Shell shell = Ui.openMain(md);
		Ui.click(Ui.find(shell, "new"));
		((Text) Ui.find(shell, "description")).setText(NAME);
		((Combo) Ui.find(shell, "system")).setText(SYSTEM);
		((Text) Ui.find(shell, "trace")).setText("(?GET,c)(!2xx,s)");
		((Text) Ui.find(shell, "outputActions")).setText("(!2xx,s)");
		Ui.click(Ui.button(shell, "Save property and generate"));
		// Generation opens once the saved property is selected in the tree.
		Tree tree = (Tree) Ui.first(shell, c -> c instanceof Tree);
		for (TreeItem system : tree.getItem(0).getItems()) {
			if (system.getText().equals(SYSTEM)) {
				// The first item under the system is the property just saved; setSelection sends
				// no event, so the listener is notified by hand.
				tree.setSelection(system.getItem(0));
				tree.notifyListeners(SWT.Selection, new Event());
			}
		}
		return shell;
	}

	private DialogWait waitFor(Shell shell, GraphViz gvGrap, List<Row> propiedad, List<Row> inputs,
			List<Row> outputs, List<Row> next, String orientation) {
		TabFolder tf = folder(shell);
		TabGraph tg = new TabGraph(tf);
		tg.createContent(md, USER);
		TabAutomaton ta = new TabAutomaton(tf);
		ta.createContent(md, USER);
		// gvGrap comes first among the two GraphViz objects;
		// verticalGenerationDrawsTopToBottomAndExportsSvg later reads its DOT source to render the
		// SVG.
		return new DialogWait("English (default)", shell, new RGB(25, 25, 112), new RGB(178, 34, 34), propiedad,
				inputs, outputs, next, tg, tf, tf.getItem(1), ta, md, orientation, USER, gvGrap, new GraphViz(),
				new GenerateGraph());
	}

	/** Selects a tab as a click on it does. */
	private static void select(TabFolder tf, int index) {
		tf.setSelection(index);
		// SWT's setSelection fires no Selection event, so it is sent here to run the tab
		// listeners.
		tf.notifyListeners(SWT.Selection, new Event());
	}

	/** The width of the picture the tab draws now. */
	private static int drawn(Composite tab) {
		// CanvasManager keeps this maximum at no less than 1, so an empty canvas reads as 1.
		return ((CanvasManager) tab.getChildren()[0]).getHorizontalBar().getMaximum();
	}

	private static int frame(int index) {
		// Frames are numbered from 0 in the folder that TabGraph's gallery reads,
		// getFolder("GraphGeneration").
		return new ImageData(TEMP + SEP + "GraphGeneration" + SEP + index + ".png").width;
	}

	private static TabFolder folder(Shell shell) {
		return (TabFolder) Ui.first(shell, c -> c instanceof TabFolder);
	}
}
