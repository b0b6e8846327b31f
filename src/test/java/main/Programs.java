package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs a command-line program as a user would, and reads back the trace file it wrote.
 */
final class Programs {

	private Programs() {
	}

	/** Feeds the lines on standard input and returns what the program printed. */
	static String run(Runnable program, String... lines) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
			program.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/**
	 * The steps of a trace file as "element name occurence actor", after checking the
	 * IOTS > trace form the window imports.
	 */
	static List<String> trace(Path xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.toFile()).getDocumentElement();
		assertEquals("IOTS", root.getTagName());
		List<Element> traces = elements(root);
		assertEquals(1, traces.size());
		assertEquals("trace", traces.get(0).getTagName());
		List<String> steps = new ArrayList<>();
		for (Element step : elements(traces.get(0))) {
			List<Element> actors = elements(step);
			assertEquals(1, actors.size());
			assertEquals("actor", actors.get(0).getTagName());
			steps.add(step.getTagName() + " " + step.getAttribute("name") + " " + step.getAttribute("occurence") + " "
					+ actors.get(0).getAttribute("name"));
		}
		return steps;
	}

	private static List<Element> elements(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.add((Element) n);
			}
		}
		return children;
	}
}
