/*
 * Checks traces against the automaton built from one saved property, both from files and from live
 * HTTP captures. Before each test the property is saved, two trace files are written that differ
 * only in their last output, and the graphs are generated. The capture tests point tcpdump at the
 * loopback interface and serve HTTP on port 80, then wait on the count of tcpdump processes to
 * know when a capture has started or ended. Results are read from the test tab's result text and
 * its evolution table. The system's Traces and Properties folders are deleted after each test.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import capture.CapturerHTTP;

import logic.Action;
import logic.Converter;

import com.sun.net.httpserver.HttpServer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A trace checked against the automaton of (?GET,c)(!2xx,s) with next actions (!2xx,s): from a
 * trace file with Start test, and action by action as the live capture hands them on.
 */
class TestTraceTest {

	private static final String SYSTEM = "TestTraceTestSys";
	/**
	 * Ends with a slash, so folder names are appended directly.
	 */
	private String pttac;
	private MainDialog md;
	private Shell shell;

	@BeforeEach
	void generate() throws IOException {
		// The window's user is the name that who gives (stubs/who prints id -un).
		pttac = "/home/" + new String(new ProcessBuilder("id", "-un").start().getInputStream().readAllBytes()).trim()
				+ "/PTTAC/";
		md = new MainDialog();
		shell = Ui.openMain(md);
		Ui.click(Ui.find(shell, "new"));
		((Text) Ui.find(shell, "description")).setText("TestTraceTest");
		((Combo) Ui.find(shell, "system")).setText(SYSTEM);
		((Text) Ui.find(shell, "trace")).setText("(?GET,c)(!2xx,s)");
		((Text) Ui.find(shell, "outputActions")).setText("(!2xx,s)");
		// Saving writes the property under SYSTEM, which the trace files and the trace chooser
		// rely on.
		Ui.click(Ui.button(shell, "Save property and generate"));
		// valid.xml ends with !2xx, which the property's next actions allow; broken.xml ends with
		// !4xx, which they do not.
		writeTrace("valid.xml", "!2xx");
		writeTrace("broken.xml", "!4xx");
		Ui.click(Ui.button(shell, "Play generation"));
		// Waits for the automaton and for the " Please wait " shell to close, because Start test
		// needs both.
		Ui.waitUntil(() -> md.getAutree() != null && !waiting());
	}

	@AfterEach
	void close() {
		Ui.closeAll();
		delete(new File(pttac + "Traces/" + SYSTEM));
		delete(new File(pttac + "Properties/" + SYSTEM));
	}

	@Test
	void startTestGivesBothVerdicts() {
		// The first combo in the test tab is the trace chooser; its text names a file in the
		// system's Traces folder.
		Combo traces = (Combo) Ui.first(md.getTT(), c -> c instanceof Combo);
		traces.setText("valid.xml");
		Ui.click(Ui.button(shell, "Start test"));
		StyledText result = Ui.find(md.getTT(), "result");
		assertEquals(" Valid! ", result.getText());
		assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_GREEN), result.getBackground());
		Table evolution = md.getTT().getEvolution();
		assertEquals(5, evolution.getItemCount());
		assertTrue(evolution.getItem(0).getText().startsWith("Position 1 - Trace 1 - (?GET,10.0.0.1)"));

		traces.setText("broken.xml");
		Ui.click(Ui.button(shell, "Start test"));
		assertEquals(" No valid ", result.getText());
		assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_RED), result.getBackground());
		String last = evolution.getItem(evolution.getItemCount() - 1).getText();
		// The third action, the !4xx, is where the trace fails, and the table's last row reports
		// it.
		assertTrue(last.startsWith("Position 3 - Trace 1 - (!4xx,10.0.0.2) -> ERROR"), last);

		// The tab's fonts go with it.
		Font font = ((Label) Ui.first(md.getTT(), c -> c instanceof Label)).getFont();
		// Disposing the tab must also dispose the fonts its labels use.
		md.getTT().dispose();
		assertTrue(font.isDisposed());
	}

	@Test
	void liveCaptureChecksEachActionAsItArrives() throws Exception {
		TabCapture tc = captureTab();
		// what startCapture does before the capturer reads tcpdump's output, here a recorded one
		md.updateTest();
		// Resets the automaton's run state before the recorded actions arrive, so each run starts
		// from the beginning.
		md.getAutree().restartVars();
		File capture = new File(getClass().getResource("/http-capture.txt").toURI());
		// cat replays the recorded tcpdump text as the process output, so no capture device is
		// needed.
		CapturerHTTP capturer = new CapturerHTTP(new ProcessBuilder("cat", capture.getPath()).start(), false, tc);
		new Thread(capturer).start();
		Table evolution = md.getTT().getEvolution();
		// The replayed capture gives three rows; the capturer is stopped only after they are in,
		// so none is lost.
		Ui.waitUntil(() -> evolution.getItemCount() == 3);
		capturer.changeStop(true);
		StyledText result = Ui.find(md.getTT(), "result");
		assertEquals(" Valid! ", result.getText());
		assertTrue(evolution.getItem(1).getText().startsWith("Position 2 - Trace 1 - (!2xx,localhost)"));
	}

	/** tcpdump started from the window, which has no terminal, and stopped with the same button. */
	@Test
	void stoppingACaptureWritesItsTraceAndKeepsTheRawTextToTheOwner() throws Exception {
		HttpServer server = startHttpCapture("run", "127.0.0.1");
		Button capture = Ui.button(shell, "Capture a trace");
		try {
			// tcpdump hands its text on in blocks of 4 KB: enough requests fill a few.
			for (int i = 0; i < 6; i++) {
				new URL("http://127.0.0.1/").openStream().readAllBytes();
			}
			// At least one row shows that captured actions reached the test tab before the button
			// is pressed again.
			Ui.waitUntil(() -> md.getTT().getEvolution().getItemCount() > 0);
			Ui.click(capture);
		} finally {
			server.stop(0);
		}
		// The same button stops the capture; once no tcpdump process is left, the trace file has
		// been written.
		Ui.waitUntil(() -> tcpdumps() == 0);
		String[] traces = new File(pttac + "Traces/" + SYSTEM).list((d, n) -> n.startsWith("run-Captured-"));
		// Exactly one trace carries the capture's name followed by -Captured-.
		assertEquals(1, traces.length);
		// The raw capture text lies outside PTTAC, in tempFilesPTTAC, and must be readable and
		// writable by its owner alone.
		assertEquals(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE), Files
				.getPosixFilePermissions(Path.of(pttac, "../tempFilesPTTAC/CapturesFiles/capture.txt")));
	}

	/** A 404 breaks the property: the capture stops by itself and its trace keeps the !4xx. */
	@Test
	void aCaptureStoppedByABrokenPropertyKeepsTheFailingResponse() throws Exception {
		// A server on another address than the client's, which tcpdump names localhost.
		HttpServer server = startHttpCapture("broken", "127.0.0.2");
		try {
			new URL("http://127.0.0.2/").openStream().readAllBytes();
			HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.2/missing").openConnection();
			// The 404 comes back as the !4xx output that breaks the property.
			assertEquals(404, missing.getResponseCode());
			// Traffic after the 404 pushes tcpdump's block that holds it on to the capturer.
			for (int i = 0; i < 6; i++) {
				new URL("http://127.0.0.2/").openStream().readAllBytes();
			}
			// Nothing clicks Stop here, so tcpdump ending shows that the broken property ended the
			// capture.
			Ui.waitUntil(() -> tcpdumps() == 0);
		} finally {
			server.stop(0);
		}
		assertEquals(" No valid ", ((StyledText) Ui.find(md.getTT(), "result")).getText());
		File[] traces = new File(pttac + "Traces/" + SYSTEM).listFiles((d, n) -> n.startsWith("broken-Captured-"));
		assertEquals(1, traces.length);
		// The saved trace still holds the failing response, not just the actions before it.
		assertTrue(Files.readString(traces[0].toPath()).contains("!4xx"));
	}

	/** Sets an http capture on lo named name, with a server on host:80 that answers 404 to /missing. */
	private HttpServer startHttpCapture(String name, String host) throws IOException {
		// Every widget is set in the capture tab before the capture starts, because starting reads
		// them.
		TabCapture tc = captureTab();
		org.eclipse.swt.widgets.List interfaces = (org.eclipse.swt.widgets.List) Ui.first(tc,
				c -> c instanceof org.eclipse.swt.widgets.List);
		// The interface list shows lines that contain ".lo " for loopback; orElseThrow fails the
		// test if there is none.
		interfaces.setSelection(Arrays.stream(interfaces.getItems()).filter(i -> i.contains(".lo ")).findFirst()
				.map(interfaces::indexOf).orElseThrow());
		((Combo) Ui.first(tc, c -> c instanceof Combo)).setText("http");
		((Text) Ui.first(tc, c -> c instanceof Text && ((Text) c).getEditable())).setText(name);
		HttpServer server = HttpServer.create(new InetSocketAddress(host, 80), 0);
		server.createContext("/", exchange -> {
			// A length of 0 makes the server send a chunked body, so the 2048 bytes written below
			// can follow.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, 0);
			// Each response carries 2048 bytes, so a few requests produce enough traffic to fill
			// tcpdump's blocks.
			exchange.getResponseBody().write(new byte[2048]);
			exchange.close();
		});
		server.start();
		Ui.click(Ui.button(shell, "Capture a trace"));
		// Waits until a tcpdump process exists, then lets the window handle events for a second
		// before the caller sends traffic.
		Ui.waitUntil(() -> tcpdumps() > 0);
		Ui.pump(1000);
		return server;
	}

	private static long tcpdumps() {
		// Counts every process on the machine whose command ends in /tcpdump, so a tcpdump started
		// elsewhere would change the count.
		return ProcessHandle.allProcesses().filter(p -> p.info().command().orElse("").endsWith("/tcpdump")).count();
	}

	private TabCapture captureTab() {
		for (TabItem item : ((TabFolder) Ui.first(shell, c -> c instanceof TabFolder)).getItems()) {
			if (item.getControl() instanceof TabCapture) {
				return (TabCapture) item.getControl();
			}
		}
		// null when no tab holds a TabCapture.
		return null;
	}

	private boolean waiting() {
		for (Shell s : shell.getDisplay().getShells()) {
			// The title of the wait dialog shown while the graphs are generated.
			if (" Please wait ".equals(s.getText())) {
				return true;
			}
		}
		return false;
	}

	private List<Action> actions(String last) {
		List<Action> acts = new ArrayList<>();
		acts.add(new Action("?GET", "input", 1, "10.0.0.1"));
		acts.add(new Action("!2xx", "output", 1, "10.0.0.2"));
		acts.add(new Action(last, "output", 1, "10.0.0.2"));
		return acts;
	}

	private void writeTrace(String name, String last) {
		File dir = new File(pttac + "Traces/" + SYSTEM);
		dir.mkdirs();
		List<Action> acts = actions(last);
		// The whole list, its first action alone and its last two are passed, so the first is the
		// input and the other two are outputs.
		assertTrue(new Converter().startWritting(dir + "/" + name, acts, acts.subList(0, 1), acts.subList(1, 3)));
	}

	/**
	 * listFiles returns null for a plain file or a missing path, so the recursion stops there and
	 * the file itself is deleted.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
