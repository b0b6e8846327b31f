/*
 * Builds the graph of ideals and the automaton for a small property that is written with WriteXML
 * and read back with ReadXML. The DOT text that GraphViz receives is checked for colours and edge
 * labels. One automaton is also walked with a Trace. read fills the shared lists that
 * generateAutomaton then consumes, so each test calls read once before automaton.
 */
package logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import api.GraphViz;

/**
 * The graph of ideals and the automaton that a saved property gives, built as the wait dialog
 * builds them.
 */
class GenerateGraphTest {

	@TempDir
	Path dir;

	/**
	 * These lists are filled by read and then passed on to generateAutomaton, and they start empty
	 * for each test.
	 */
	private final List<Row> inputs = new ArrayList<>();
	private final List<Row> outputs = new ArrayList<>();
	private final List<Row> next = new ArrayList<>();
	private final List<List<Row>> ideales = new ArrayList<>();
	private final GenerateGraph grafo = new GenerateGraph();
	/**
	 * Takes the automaton's DOT text; the ideal graph gets its own GraphViz.
	 */
	private final GraphViz gvAut = new GraphViz();

	@Test
	void writesEveryColourWithTwoDigitsAChannel() throws Exception {
		GraphViz gvGrap = new GraphViz();
		RGB black = new RGB(0, 0, 0);
		RGB red = new RGB(255, 0, 0);
		read(new Pair("?a", "c", 1), new Pair("!o", "s", 1));
		grafo.generateGrafo(ideales, dir.toFile(), "png", black, red, gvGrap, "Vertical");
		automaton(black, red);

		for (GraphViz gv : List.of(gvGrap, gvAut)) {
			// The node colour, red here, gives #ff0000; the edge colour, black, gives #000000,
			// with two hex digits for each channel.
			assertTrue(gv.getDotSource().contains("node [shape=circle,color=\"#ff0000\",fontcolor=\"#ff0000\""));
			assertTrue(gv.getDotSource().contains("edge [color=\"#000000\",fontcolor=\"#000000\"]"));
		}
	}

	@Test
	void excludesTheRowASuccessorAddsAtItsStart() throws Exception {
		// The ideal {(!o,s),(?a,c)} follows {(?a,c)} and holds the new row first.
		read(new Pair("!o", "s", 1), new Pair("?a", "c", 1));
		automaton(new RGB(25, 25, 112), new RGB(178, 34, 34));

		// The second argument prints the whole DOT text when the label is missing.
		assertTrue(gvAut.getDotSource().contains("I1 -> I1[color=gray15,fontcolor=gray15,style=dashed, label=\"(Act,cu),(Act \\\\ {!o},nu)  \"];"),
				gvAut.getDotSource());
	}

	@Test
	void refusesAnActionTheSetMinusCellExcludes() throws Exception {
		read(new Pair("?a", "c", 1), new Pair("!o", "s", 1), new Pair("?b", "c", 1));
		AutomatonTree tree = automaton(new RGB(25, 25, 112), new RGB(178, 34, 34));
		// From I1, (?b,c) leads to I2; the edge back to So is labelled Act \ {?b} for c.
		Action b = new Action("?b", "input", 1, "10.0.0.1");
		Trace trace = new Trace(tree, 1);
		trace.update(b);
		trace.updateActors("c", "10.0.0.1");

		// searchPath returns the names of the nodes reached, so only I2 may remain after the
		// excluding edge back to So is refused.
		assertEquals(List.of("I2"), tree.searchNode("I1").searchPath("?", b, List.of(b), new ArrayList<>(),
				new String[0], trace, trace.getActors()));
	}

	/**
	 * Writes the property as p.xml, reads it back into the shared lists, then derives the ideals
	 * from them.
	 */
	private void read(Pair... property) throws Exception {
		File file = dir.resolve("p.xml").toFile();
		new WriteXML().generateXML(List.of(property), List.of(), file.getPath());
		List<Row> propiedad = new ArrayList<>();
		assertTrue(new ReadXML().verifyAndRead(file, propiedad, inputs, outputs, next));
		new GenerateIdeals().generate(propiedad, inputs, outputs, ideales, next);
	}

	private AutomatonTree automaton(RGB edge, RGB node) throws Exception {
		return grafo.generateAutomaton(ideales, inputs, outputs, edge, node, gvAut, dir.toFile(), "Vertical", next);
	}
}
