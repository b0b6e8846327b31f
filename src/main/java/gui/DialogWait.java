/*
 * Builds the ideals, the graph picture and the automaton picture on a worker thread while a wait
 * window is shown, then hands the pictures to the graph and automaton tabs. run opens the wait
 * window through syncExec, then calls graphGeneration before automatonGeneration; the order
 * matters because graphGeneration fills the ideales list that automatonGeneration reads. Each step
 * writes its files under tempRoot and reads back the first picture. It then computes a dpi that
 * fits the screen, renders an adapted copy at that dpi and passes the dpi to grafo. If GraphViz is
 * not installed, an English or Spanish message box is shown instead, and any exception closes the
 * wait window and reports through md.
 */
package gui;

import api.GraphViz;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logic.AutomatonTree;
import logic.GenerateGraph;
import logic.GenerateIdeals;
import logic.Row;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogWait implements Runnable {
	/**
	 * Pixel margins taken off the display size (250 or 350 wide, 150 high), and 100 as the base
	 * dpi that the fitting computation scales down.
	 */
	static final int NUM100 = 100;
	static final int NUM150 = 150;
	static final int NUM250 = 250;
	static final int NUM350 = 350;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DialogWait.class);
	private String lan;
	private Shell sh;
	/**
	 * Created empty here, filled by GenerateIdeals in graphGeneration and read again by
	 * automatonGeneration on the same instance.
	 */
	private List<List<Row>> ideales;
	private RGB newColorEdge;
	private RGB newColorNode;
	private String orientation;
	private List<Row> propiedad;
	private List<Row> inputs;
	private List<Row> outputs;
	private List<Row> nextElements;
	private GraphViz gvAut;
	private GraphViz gvGrap;
	private GenerateGraph grafo;
	private TabGraph tg;
	private TabFolder tf;
	private TabAutomaton ta;
	private TabItem tiGraph;
	private MainDialog md;
	/**
	 * Set inside the UI-thread runnables and read on the worker thread right after syncExec
	 * returns, which waits for the runnable to finish.
	 */
	private int dpiGraph;
	private int dpiAutom;
	private String separatorKey = "file.separator";
	private String type = "png";
	private String user;
	private String tempRoot;

	DialogWait(String language, Shell shell, RGB newColorEdge2,
			RGB newColorNode2, List<Row> propiedad2, List<Row> inputs2,
			List<Row> outputs2, List<Row> nextElements2,
			TabGraph tg2, TabFolder tf2, TabItem tiGraph2, TabAutomaton ta2,
			MainDialog md2, String orientation2, String user2, GraphViz gvGrap2,
			GraphViz gvAut2, GenerateGraph graph) {
		this.ideales = new ArrayList<List<Row>>();
		this.newColorEdge = newColorEdge2;
		this.newColorNode = newColorNode2;
		this.orientation = orientation2;
		this.user = user2;
		// With "/" as separator and user u, the Linux root is /home/u/tempFilesPTTAC, built from
		// the given user name; on Windows it is user.home plus tempFilesPTTAC.
		if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
			tempRoot = System.getProperty(separatorKey) + "home"
					+ System.getProperty(separatorKey) + user
					+ System.getProperty(separatorKey) + "tempFilesPTTAC";
		} else if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			tempRoot = System.getProperty("user.home") + System.getProperty(separatorKey) + "tempFilesPTTAC";
		}
		sh = shell;
		lan = language;
		tg = tg2;
		tf = tf2;
		ta = ta2;
		tiGraph = tiGraph2;
		md = md2;
		propiedad = propiedad2;
		inputs = inputs2;
		outputs = outputs2;
		gvAut = gvAut2;
		gvGrap = gvGrap2;
		grafo = graph;
		nextElements = nextElements2;
	}

	/**
	 * Runs on a non-UI thread, so every widget access is wrapped in Display.syncExec, which blocks
	 * until the UI thread has run it.
	 */
	public void run() {
		WaitWindow dc = new WaitWindow();
		try {
			if (gvGrap.isInstalled()) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						dc.open(lan, sh, "graph");
					}
				});
				// Generación del grafo
				graphGeneration();

				// Generación del autómata
				automatonGeneration();
				// Cerrar y actualizar ventana de espera
				Display.getDefault().syncExec(new Runnable() {
					// Reached only after both adapted pictures are written, so each tab's
					// createImage finds its files before the wait window closes and the graph tab
					// is selected.
					public void run() {
						tg.createImage();
						ta.createImage();
						dc.close();
						tf.setSelection(tiGraph);
					}
				});
			} else {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageBox mb = new MessageBox(sh);
						mb.setText("ERROR");
						// Only the exact string "English (default)" selects English; any other
						// language value gets the Spanish message.
						if (lan.equals("English (default)"))
							mb
									.setMessage("Software GraphViz is not installed.\nPlease, install it to continue with the process.");
						else
							mb
									.setMessage("Software GraphViz no instalado.\nPor favor, instale el componente para continuar con\nel proceso.");
						mb.open();
					}
				});
			}
		} catch (Exception e1) {
			// Also catches the failure of reading graph1.png or automaton1.png in the generation
			// steps; the wait window is closed on the UI thread before the error is shown.
			LOGGER.error("Exception", e1);
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					dc.close();
					md.showError("ERROR: impossible generate the graphs", "ERROR: imposible generar los grafos");
				}
			});
		}
	}

	/**
	 * Uses the grafo that graphGeneration filled and the ideals it produced.
	 */
	private void automatonGeneration() throws IOException {
		// mkdir creates one level only, so tempRoot is created before its AutomatonGeneration
		// subfolder.
		String automRoot = tempRoot + System.getProperty(separatorKey)
				+ "AutomatonGeneration";
		File folder = new File(tempRoot);
		File automFolder = new File(automRoot);
		if (!folder.exists())
			folder.mkdir();
		if (!automFolder.exists())
			automFolder.mkdir();

		// Names tempRoot with a trailing separator, the same folder from which automaton1.png is
		// read below.
		File autom = new File(tempRoot + System.getProperty(separatorKey));
		AutomatonTree autree = grafo.generateAutomaton(ideales,
				inputs, outputs, newColorEdge, newColorNode, gvAut,
				autom, orientation, nextElements);
		// The tree returned by the generation is handed to the main dialog.
		md.setAutree(autree);
		// Recortar y expandir las imagenes al lienzo
		// Cargamos el primer autómata -> automaton1.png. It is read in this thread, so that a picture
		// that could not be written is reported by run.
		final ImageData data = new ImageData(tempRoot + System.getProperty(separatorKey) + "automaton1.png");
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// A temporary shell is used only to reach the display bounds and is disposed
				// before any rendering.
				Shell aux = new Shell();
				aux.setMaximized(true);

				Image img = new Image(sh.getDisplay(), data);
				// Fit area is the display minus 250 by 150 pixels; for a 1920x1080 display that is
				// 1670x930.
				double shellW = aux.getDisplay().getBounds().width - NUM250;
				double shellH = aux.getDisplay().getBounds().height - NUM150;
				double wIm = img.getBounds().width;
				double hIm = img.getBounds().height;
				img.dispose();
				aux.dispose();
				double xt = 1;
				double yt = 1;
				int dpiFinal;
				// Each factor stays 1 unless the picture exceeds the area; the larger factor
				// divides the base 100. Example: a 3340x930 picture in 1670x930 gives xt 2, yt 1,
				// so dpi is floor(100/2) = 50; a picture that fits keeps dpi 100.
				if (wIm > shellW) {
					xt = wIm / shellW;
				}
				if (hIm > shellH) {
					yt = hIm / shellH;
				}
				if (xt > yt) {
					double th = NUM100;
					dpiFinal = (int) Math.floor(th / xt);
				} else {
					double th = NUM100;
					dpiFinal = (int) Math.floor(th / yt);
				}
				// Rebuilds the dot source from gvAut's content with the computed dpi and renders
				// it to adaptedAutomaton2.png in the same folder.
				GraphViz image = new GraphViz();
				image
						.addln(gvAut
								.startGraph(dpiFinal, orientation));
				image.addln(gvAut.getDotContent());
				image.endGraph();
				// writing the dot source lines of code
				image.addln(image.endGraph());
				// storing the dot language into data formatPNG or PJG
				image.writeGraphToFile(image.getGraph(image
						.getDotSource(), type), tempRoot
						+ System.getProperty(separatorKey) + "adaptedAutomaton2.png");
				dpiAutom = dpiFinal;
			}
		});
		// Uses dpiAutom, already set because syncExec waited for the runnable.
		grafo.setValuesAutom(type, dpiAutom, gvGrap, tempRoot,
				orientation);
	}

	/**
	 * Must run before automatonGeneration; it fills ideales, writes the graph files and computes
	 * dpiGraph.
	 */
	private void graphGeneration() {
		// Estructura generadora de los ideales ordenados según las
		// diferencias de elementos
		GenerateIdeals ideal = new GenerateIdeals();
		// Receives ideales as the list to fill; automatonGeneration later reads the same list.
		ideal.generate(propiedad, inputs, outputs, ideales,
				nextElements);
		// Generación de carpeta para guardar el grafo generado a partir de
		// la lista de ideales generada
		String graphRoot = tempRoot + System.getProperty(separatorKey)
				+ "GraphGeneration";
		File folR = new File(tempRoot);
		File folder = new File(graphRoot);
		// tempRoot is created before GraphGeneration because mkdir does not create missing
		// parents.
		if (!folR.exists())
			folR.mkdir();
		if (!folder.exists())
			folder.mkdir();
		// Estructura generadora del grafo
		File graph = new File(tempRoot + System.getProperty(separatorKey));
		grafo.generateGrafo(ideales, graph, type, newColorEdge,
				newColorNode, gvGrap, orientation);
		// Recortar y expandir las imagenes al lienzo
		// Cargamos el primer grafo -> graph1.png. It is read in this thread, so that a picture
		// that could not be written is reported by run.
		final ImageData data = new ImageData(tempRoot + System.getProperty(separatorKey) + "graph1.png");
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Shell aux = new Shell();
				aux.setMaximized(true);

				Image img = new Image(sh.getDisplay(), data);
				// The graph uses a wider 350-pixel side margin than the automaton's 250, so the
				// same picture gets a smaller fit width here.
				double shellW = aux.getDisplay().getBounds().width - NUM350;
				double shellH = aux.getDisplay().getBounds().height - NUM150;
				double wIm = img.getBounds().width;
				double hIm = img.getBounds().height;
				img.dispose();
				aux.dispose();
				double xt = 1;
				double yt = 1;
				int dpiFinal;
				if (wIm > shellW) {
					xt = wIm / shellW;
				}
				if (hIm > shellH) {
					yt = hIm / shellH;
				}
				if (xt > yt) {
					double th = NUM100;
					dpiFinal = (int) Math.floor(th / xt);
				} else {
					double th = NUM100;
					dpiFinal = (int) Math.floor(th / yt);
				}
				// Same fitting rule as for the automaton; the result is rendered to
				// adaptedGraph2.png.
				GraphViz image = new GraphViz();
				image
						.addln(gvGrap
								.startGraph(dpiFinal, orientation));
				image.addln(gvGrap.getDotContent());
				image.endGraph();
				// writing the dot source lines of code
				image.addln(image.endGraph());
				// storing the dot language into data formatPNG or PJG
				image.writeGraphToFile(image.getGraph(image
						.getDotSource(), type), tempRoot
						+ System.getProperty(separatorKey) + "adaptedGraph2.png");
				dpiGraph = dpiFinal;
			}
		});
		// dpiGraph is set by the finished syncExec runnable before this call reads it.
		grafo.setValuesGraph(type, dpiGraph, gvGrap, tempRoot,
				orientation);
	}
}
