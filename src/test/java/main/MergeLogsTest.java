package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MergeLogsTest {

	@TempDir
	Path dir;

	private Path copy(String name) throws Exception {
		Path log = dir.resolve(name);
		try (InputStream in = getClass().getResourceAsStream(name)) {
			Files.copy(in, log);
		}
		return log;
	}

	@Test
	void mergesBothUsersLogsInTimeOrder() throws Exception {
		Path log1 = copy("user1.har");
		Path log2 = copy("user2.har");

		String printed = Programs.run(() -> Main.main(new String[0]),
				"192.168.1.20", log1.toString(), "192.168.1.21", log2.toString());

		assertTrue(printed.contains("Archivo XML generado"), printed);
		// Browser times carry +02:00, server Date headers GMT. User 1's first entry took no time,
		// so its response keeps the request's date and not its older Date header.
		assertEquals(List.of(
				"input ?GET 1 192.168.1.20",
				"output !200 1 192.168.1.20",
				"input ?GET 2 192.168.1.21",
				"output !404 1 192.168.1.21",
				"input ?POST 1 192.168.1.20",
				"output !200 2 192.168.1.20"),
				Programs.trace(dir.resolve("user1_MERGELOGS.xml")));
	}

	@Test
	void readsDecimalTimeAndResponseWithoutDateHeader() throws Exception {
		Path log1 = copy("nodate.har");
		Path log2 = copy("user2.har");

		Programs.run(() -> Main.main(new String[0]), "192.168.1.20", log1.toString(), "192.168.1.21", log2.toString());

		// The first response has no Date header and takes its request's date; the entry after it
		// is still read.
		assertEquals(List.of(
				"input ?GET 1 192.168.1.20",
				"output !200 1 192.168.1.20",
				"input ?GET 2 192.168.1.21",
				"output !404 1 192.168.1.21",
				"input ?POST 1 192.168.1.20",
				"output !302 1 192.168.1.20"),
				Programs.trace(dir.resolve("nodate_MERGELOGS.xml")));
	}

	@Test
	void missingLogGivesIoMessage() throws Exception {
		Path log1 = copy("user1.har");

		String printed = Programs.run(() -> Main.main(new String[0]),
				"192.168.1.20", log1.toString(), "192.168.1.21", dir.resolve("missing.har").toString());

		assertTrue(printed.contains("Problema de E/S en el fichero indicado"), printed);
	}
}
