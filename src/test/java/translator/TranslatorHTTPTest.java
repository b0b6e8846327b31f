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

class TranslatorHTTPTest {

	@TempDir
	Path dir;

	/** tcpdump -A -v prints each HTTP message twice, decoded and dumped: it is one action. */
	@Test
	void eachMessageOfTheCaptureIsOneAction() throws Exception {
		Path capture = dir.resolve("capture.txt");
		try (InputStream in = getClass().getResourceAsStream("/http-capture.txt")) {
			Files.copy(in, capture);
		}
		String xml = dir.resolve("capture.xml").toString();
		new TranslatorHTTP().translate(capture.toFile(), xml, "English (default)");
		List<String> steps = new ArrayList<>();
		for (Action a : new ReadXML().getData(new File(xml))) {
			steps.add(a.getName() + " " + a.getOcurrence() + " " + a.getActor());
		}
		assertEquals(List.of("?GET 1 127.0.0.2", "!2xx 1 localhost"), steps);
	}
}
