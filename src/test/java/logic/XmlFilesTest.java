/*
 * Checks the two XML formats of package logic. A property written by WriteXML must read back
 * through verifyAndRead into rows that are shared between its lists. Other documents must be
 * refused with every list left empty. verifyTrace must accept what the translator in package main
 * writes, refuse other shapes, and let a parse error escape. A fresh temporary directory holds
 * each test's files.
 */
package logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/**
 * The property and trace files: what WriteXML writes, and what ReadXML accepts and refuses.
 */
class XmlFilesTest {

	/**
	 * One input step whose name carries no ? or ! prefix, as a property's trace holds it; several
	 * refused documents below start their trace with it.
	 */
	private static final String STEPS = "<input name=\"p0\" occurence=\"1\"><actor name=\"d4\"/></input>";

	@TempDir
	Path dir;

	private final ReadXML reader = new ReadXML();

	@Test
	void readsAWrittenPropertyBackStepByStep() throws Exception {
		File file = dir.resolve("p.xml").toFile();
		// A repeated pair comes from clasifyTrace with its count raised.
		new WriteXML().generateXML(
				List.of(new Pair("?p0", "d4", 1), new Pair("!r1", "b6", 1), new Pair("?p0", "d4", 2)),
				List.of(new Pair("!p0", "u7", 1)), file.getPath());

		List<Row> propiedad = new ArrayList<>();
		List<Row> inputs = new ArrayList<>();
		List<Row> outputs = new ArrayList<>();
		List<Row> next = new ArrayList<>();
		assertTrue(reader.verifyAndRead(file, propiedad, inputs, outputs, next));
		// The ? or ! prefix of each written name chooses the element, input or output, and is gone
		// from the name read back; the pair with count 2 still reads as a third step.
		assertEquals(List.of("input p0 d4", "output r1 b6", "input p0 d4"), describe(propiedad));
		// The graph code compares rows by their elements, so each list holds the very same rows.
		assertSame(propiedad.get(0), inputs.get(0));
		assertSame(propiedad.get(1), outputs.get(0));
		assertSame(propiedad.get(2), inputs.get(1));
		assertEquals(2, inputs.size());
		assertEquals(1, outputs.size());
		assertEquals(List.of("output p0 u7"), describe(next));
	}

	@Test
	void readsNoPropertyFromOtherDocuments() throws Exception {
		// Each departs from the written shape: a trace file, an output lacking its actor, a
		// nextStates child that is neither input nor output, an output lacking its name, and a
		// property root in place of IOTS.
		String[] others = {
				// a trace file
				"<IOTS><trace><input name=\"?p0\" occurence=\"1\"><actor name=\"d4\"/></input></trace></IOTS>",
				"<IOTS><trace>" + STEPS + "<output name=\"r1\" occurence=\"1\"/></trace><nextStates/></IOTS>",
				"<IOTS><trace>" + STEPS + "</trace><nextStates><step name=\"r1\" occurence=\"1\">"
						+ "<actor name=\"b6\"/></step></nextStates></IOTS>",
				"<IOTS><trace>" + STEPS + "<output occurence=\"1\"><actor name=\"b6\"/></output>"
						+ "</trace><nextStates/></IOTS>",
				"<property><trace>" + STEPS + "</trace><nextStates/></property>" };
		for (String other : others) {
			List<Row> propiedad = new ArrayList<>();
			List<Row> inputs = new ArrayList<>();
			List<Row> outputs = new ArrayList<>();
			List<Row> next = new ArrayList<>();
			assertFalse(reader.verifyAndRead(write("o.xml", other), propiedad, inputs, outputs, next), other);
			// A refused file must leave every list empty, not half filled.
			assertTrue(propiedad.isEmpty() && inputs.isEmpty() && outputs.isEmpty() && next.isEmpty(), other);
		}
	}

	@Test
	void acceptsTheTracesTheTranslatorWrites() throws Exception {
		File translated = dir.resolve("translated.xml").toFile();
		assertTrue(new main.WriteXML().startWritting(translated.getPath(),
				List.of(new main.Action("?SYN", "input", 1, "192.168.1.10"))));

		assertTrue(reader.verifyTrace(translated));
	}

	@Test
	void refusesOtherXmlAsATraceAndPassesParseErrorsOn() throws Exception {
		// Refused in turn: unprefixed names, an occurence that is no number, an output with no
		// actor, an input named with !, and no IOTS root.
		String[] others = {
				// a property's trace alone: names without their ? or !
				"<IOTS><trace>" + STEPS + "</trace></IOTS>",
				"<IOTS><trace><input name=\"?p0\" occurence=\"x\"><actor name=\"d4\"/></input></trace></IOTS>",
				"<IOTS><trace><output name=\"!r1\" occurence=\"1\"/></trace></IOTS>",
				"<IOTS><trace><input name=\"!r1\" occurence=\"1\"><actor name=\"b6\"/></input></trace></IOTS>",
				"<trace><input name=\"?p0\" occurence=\"1\"><actor name=\"d4\"/></input></trace>" };
		for (String other : others) {
			assertFalse(reader.verifyTrace(write("o.xml", other)), other);
		}
		// A document cut short is not well-formed, so the parser's SAXException comes out of
		// verifyTrace instead of false.
		assertThrows(SAXException.class, () -> reader.verifyTrace(write("o.xml", "<IOTS><trace>")));
	}

	private File write(String name, String content) throws Exception {
		// Files.writeString truncates an existing file by default, so reusing the name o.xml for
		// each document in a loop is fine.
		return Files.writeString(dir.resolve(name), content).toFile();
	}

	private static List<String> describe(List<Row> rows) {
		List<String> out = new ArrayList<>();
		for (Row r : rows) {
			out.add(r.getAction().getNodeName() + " " + r.getAction().getAttribute("name") + " "
					+ r.getActor().getAttribute("name"));
		}
		return out;
	}
}
