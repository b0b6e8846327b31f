package api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects the DOT source of one graph, line by line, and renders it with Graphviz's dot.
 */
public class GraphViz {
	private static final Logger LOGGER = LoggerFactory.getLogger(GraphViz.class);
	private static final String DOT = "dot";
	private static final String OPENING = "digraph G {";
	private static final String CLOSING = "}";

	private StringBuilder graph = new StringBuilder();

	/**
	 * Whether the dot program can be run.
	 */
	public boolean isInstalled() {
		try {
			Process p = new ProcessBuilder(DOT, "-V").redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			return p.waitFor() == 0;
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/**
	 * The opening line of a graph, with its resolution and its direction: top to bottom for
	 * "Vertical", left to right otherwise.
	 */
	public String startGraph(int dpi, String orientation) {
		String rankdir = "Vertical".equals(orientation) ? "TB" : "LR";
		return OPENING + " graph [dpi=" + dpi + "]; rankdir=" + rankdir + ";";
	}

	/**
	 * The closing line of a graph; it is returned, not added.
	 */
	public String endGraph() {
		return CLOSING;
	}

	public void addln(String line) {
		graph.append(line).append('\n');
	}

	public String getDotSource() {
		return graph.toString();
	}

	/**
	 * The lines added between the opening line and the closing one.
	 */
	public String getDotContent() {
		String content = graph.toString();
		if (content.startsWith(OPENING)) {
			content = content.substring(content.indexOf('\n') + 1);
		}
		if (content.endsWith(CLOSING + "\n")) {
			content = content.substring(0, content.length() - CLOSING.length() - 1);
		}
		return content.endsWith("\n") ? content.substring(0, content.length() - 1) : content;
	}

	/**
	 * The picture that dot makes of the source in the given type (png, svg...), or null when dot
	 * fails.
	 */
	public byte[] getGraph(String dot, String type) {
		try {
			Process p = new ProcessBuilder(DOT, "-T" + type).start();
			try (OutputStream stdin = p.getOutputStream()) {
				stdin.write(dot.getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			Thread errorReader = new Thread(() -> copy(p.getErrorStream(), errors));
			errorReader.start();
			byte[] image = p.getInputStream().readAllBytes();
			errorReader.join();
			if (p.waitFor() != 0) {
				LOGGER.error("ERROR: dot failed: " + errors.toString(StandardCharsets.UTF_8));
				return null;
			}
			return image;
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public void writeGraphToFile(byte[] img, String path) {
		if (img == null) {
			return;
		}
		try (FileOutputStream fos = new FileOutputStream(new File(path))) {
			fos.write(img);
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
		}
	}

	private static void copy(InputStream from, ByteArrayOutputStream to) {
		try {
			from.transferTo(to);
		} catch (IOException e) {
			LOGGER.error("ERROR: " + e.getMessage());
		}
	}
}
