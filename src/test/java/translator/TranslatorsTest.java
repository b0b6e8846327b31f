package translator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import logic.Action;
import logic.ReadXML;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The translators of a capture's text, on the output of the tcpdump that the capture runs.
 */
class TranslatorsTest {

	@TempDir
	Path dir;

	/** tcpdump -A -v prints each HTTP message twice, decoded and dumped: it is one action. */
	@Test
	void eachMessageOfTheCaptureIsOneAction() throws Exception {
		Path capture = dir.resolve("capture.txt");
		try (InputStream in = getClass().getResourceAsStream("/http-capture.txt")) {
			Files.copy(in, capture);
		}
		new TranslatorHTTP().translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("?GET 1 127.0.0.2", "!2xx 1 localhost"), steps());
	}

	/** One translator given a second capture writes that capture alone, numbered from 1. */
	@Test
	void aSecondHttpCaptureStartsAnew() throws Exception {
		Path capture = dir.resolve("capture.txt");
		try (InputStream in = getClass().getResourceAsStream("/http-capture.txt")) {
			Files.copy(in, capture);
		}
		TranslatorHTTP translator = new TranslatorHTTP();
		translator.translate(capture.toFile(), xml(), "English (default)");
		translator.translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("?GET 1 127.0.0.2", "!2xx 1 localhost"), steps());
	}

	/** A header holding "HTTP/" is no status line, and a body line holding " > " is no packet. */
	@Test
	void linesOfTheMessageAreNoPackets() throws Exception {
		Path capture = Files.writeString(dir.resolve("capture.txt"), String.join("\n",
				"    localhost.http > 127.0.0.2.51050: Flags [P.], cksum 0x1 (correct), seq 1:91, ack 74, win 64, length 90: HTTP",
				".....#!.HTTP/1.0 200 OK",
				"Server: SimpleHTTP/0.6 Python/3.11.2",
				"",
				"nav > ul { margin: 0 }"));
		new TranslatorHTTP().translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("!2xx 1 localhost"), steps());
	}

	/** A live capture numbers its first request 1, as its first response and a capture file do. */
	@Test
	void theFirstLiveRequestIsNumberedOne() {
		assertEquals(1, new TranslatorHTTP().readPackage(".....#!.....GET / HTTP/1.1", new ArrayList<>()).getOcurrence());
	}

	/** tcpdump 4.2 and later write the flags as "Flags [S.]". */
	@Test
	void tcpPacketsAreReadByTheirFlags() throws Exception {
		Path capture = Files.writeString(dir.resolve("capture.txt"), String.join("\n",
				"    10.0.0.1.4000 > 10.0.0.2.443: Flags [S], cksum 0x1 (correct), seq 1, win 64240, length 0",
				"    10.0.0.2.443 > 10.0.0.1.4000: Flags [S.], cksum 0x2 (correct), seq 9, ack 2, win 65160, length 0",
				"    10.0.0.1.4000 > 10.0.0.2.443: Flags [.], cksum 0x3 (correct), ack 10, win 502, length 0",
				"    10.0.0.2.443 > 10.0.0.1.4000: Flags [F.], cksum 0x4 (correct), seq 10, ack 2, win 510, length 0"));
		new TranslatorTCP().translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("?S 1 10.0.0.1", "!SYN_ACK 1 10.0.0.2", "?ACK 1 10.0.0.1", "!FIN 1 10.0.0.2"), steps());
	}

	/** tcpdump 4.2 and later write the addresses on the line after "proto TCP". */
	@Test
	void ftpRepliesTakeTheSenderOfTheirPacket() throws Exception {
		Path capture = Files.writeString(dir.resolve("capture.txt"), String.join("\n",
				"18:48:51.1 IP (tos 0x0, ttl 64, id 1, offset 0, flags [DF], proto TCP (6), length 65)",
				"    10.0.0.2.21 > 10.0.0.1.4000: Flags [P.], cksum 0x1 (correct), seq 1:14, ack 1, win 512, length 13: FTP, length: 13",
				"\t220 Welcome\r",
				"E..A..@.@.<..........P.j.\\D.I.5....@.......",
				".....#!..220 Welcome"));
		new TranslatorFTP().translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("!220 1 10.0.0.2"), steps());
	}

	/** One translator given a second capture writes that capture alone, numbered from 1. */
	@Test
	void aSecondFtpCaptureStartsAnew() throws Exception {
		Path capture = Files.writeString(dir.resolve("capture.txt"), String.join("\n",
				"    10.0.0.2.21 > 10.0.0.1.4000: Flags [P.], cksum 0x1 (correct), seq 1:14, ack 1, win 512, length 13: FTP",
				".....#!..220 Welcome"));
		TranslatorFTP translator = new TranslatorFTP();
		translator.translate(capture.toFile(), xml(), "English (default)");
		translator.translate(capture.toFile(), xml(), "English (default)");
		assertEquals(List.of("!220 1 10.0.0.2"), steps());
	}

	private String xml() {
		return dir.resolve("capture.xml").toString();
	}

	private List<String> steps() throws Exception {
		List<String> steps = new ArrayList<>();
		for (Action a : new ReadXML().getData(new File(xml()))) {
			steps.add(a.getName() + " " + a.getOcurrence() + " " + a.getActor());
		}
		return steps;
	}
}
