/*
 * Drives the capture translator end to end. TTranslator.main gets a capture path on standard input
 * through Programs.run, while Translator.translate is called directly on capture text the tests
 * build; Programs.trace then reads back the IOTS trace. Together the tests fix how packets become
 * steps: the flag label names the step, a private IPv4 source makes an input and any other an
 * output, and inputs and outputs count each label apart. Packets lacking an IPv4 header give
 * nothing, and a missing file prints the I/O message.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TTranslatorTest {

	@TempDir
	Path dir;

	@Test
	void translatesCaptureIntoTraceBesideIt() throws Exception {
		Path capture = dir.resolve("capture.txt");
		try (InputStream in = getClass().getResourceAsStream("capture.txt")) {
			Files.copy(in, capture);
		}

		// The trace is expected beside the capture with its extension changed, as capture.xml.
		String printed = Programs.run(() -> TTranslator.main(new String[0]), capture.toString());

		assertTrue(printed.contains("Archivo XML generado"), printed);
		// The DNS packet and the reassembled segment give nothing; ACK is counted per label,
		// across flag sets.
		assertEquals(List.of(
				"input ?SYN 1 192.168.1.10",
				"output !SYN 1 93.184.216.34",
				"output !ACK 1 93.184.216.34",
				"input ?ACK 1 192.168.1.10",
				"input ?PSH 1 192.168.1.10",
				"input ?ACK 2 192.168.1.10",
				"output !FIN 1 93.184.216.34",
				"output !ACK 2 93.184.216.34"),
				Programs.trace(dir.resolve("capture.xml")));
	}

	@Test
	void privateSourcesGiveInputsAndPublicOnesOutputs() throws Exception {
		String[] sources = { "10.1.2.3", "172.20.0.1", "192.168.0.1", "172.15.0.1", "172.32.0.1", "192.169.0.1",
				"8.8.8.8" };
		StringBuilder capture = new StringBuilder();
		for (int i = 0; i < sources.length; i++) {
			capture.append(String.format("%7d 0.%06d %s 1.1.1.1 TCP 74 5000 → 80 [SYN] Seq=0 Len=0%n%n", i + 1, i, sources[i]));
			capture.append(String.format("Internet Protocol Version 4, Src: %s, Dst: 1.1.1.1%n%n", sources[i]));
		}
		Path txt = Files.writeString(dir.resolve("sources.txt"), capture);

		Programs.run(() -> new Translator().translate(txt.toFile(), dir.resolve("sources.xml").toString()));

		// Inputs and outputs are numbered apart, 1 to 3 and 1 to 4.
		assertEquals(List.of(
				"input ?SYN 1 10.1.2.3",
				"input ?SYN 2 172.20.0.1",
				"input ?SYN 3 192.168.0.1",
				"output !SYN 1 172.15.0.1",
				"output !SYN 2 172.32.0.1",
				"output !SYN 3 192.169.0.1",
				"output !SYN 4 8.8.8.8"),
				Programs.trace(dir.resolve("sources.xml")));
	}

	@Test
	void packetsWithoutIpv4HeaderAreDropped() throws Exception {
		String v6 = "%7d 0.0 2001:db8::1 2001:db8::2 TCP 74 5000 → 80 %s Seq=0 Len=0%n%nInternet Protocol Version 6, Src: 2001:db8::1, Dst: 2001:db8::2%n%n";
		// Only the middle packet has an IPv4 header line.
		Path txt = Files.writeString(dir.resolve("v6.txt"), String.format(v6, 1, "[SYN]")
				+ String.format("%7d 0.1 10.0.0.1 1.1.1.1 TCP 74 5000 → 80 [FIN] Seq=0 Len=0%n%nInternet Protocol Version 4, Src: 10.0.0.1, Dst: 1.1.1.1%n%n", 2)
				+ String.format(v6, 3, "[RST]"));

		Programs.run(() -> new Translator().translate(txt.toFile(), dir.resolve("v6.xml").toString()));

		// The IPv6 SYN takes no later packet's header, and the last packet ends the file.
		assertEquals(List.of("input ?FIN 1 10.0.0.1"), Programs.trace(dir.resolve("v6.xml")));
	}

	@Test
	void missingCaptureGivesIoMessage() {
		// Nothing is copied to this path, so the file does not exist.
		String printed = Programs.run(() -> TTranslator.main(new String[0]), dir.resolve("missing.txt").toString());

		assertTrue(printed.contains("Problema de E/S en el fichero indicado"), printed);
	}
}
