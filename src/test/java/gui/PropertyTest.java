/*
 * Drives a property through the main window and checks both the screen and the XML files under the
 * user's PTTAC folder. A property is saved, appears in the tree, is shown read-only by a double
 * click and made editable with Open, then deleted. A trace written by Converter is imported for
 * it. Modal dialogs run inside the click that opens them, so every answer is armed with Ui before
 * that click. Each test opens a fresh window, and the SYSTEM folders are removed after it so one
 * test's files cannot satisfy another's checks.
 */
package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import logic.Action;
import logic.Converter;

/**
 * A property saved, shown, opened and deleted, and traces imported for it, through the window.
 */
class PropertyTest {

	/**
	 * The system name becomes a folder under both Properties and Traces, which is the only place
	 * the tests write and the only place close removes.
	 */
	private static final String SYSTEM = "propertyTestWeb";

	@TempDir
	Path dir;

	private MainDialog md;
	private Shell shell;
	private File home;

	@BeforeEach
	void open() throws Exception {
		// `id -un` prints the name with a trailing newline, so trim is needed before it forms a
		// path; home is where the window keeps Properties and Traces.
		String user = new String(new ProcessBuilder("id", "-un").start().getInputStream().readAllBytes()).trim();
		home = new File("/home/" + user + "/PTTAC");
		md = new MainDialog();
		shell = Ui.openMain(md);
	}

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
		// The shells are disposed first, so no window still holds the files while they are
		// deleted.
		for (String folder : new String[] { "Properties", "Traces" }) {
			Path path = home.toPath().resolve(folder).resolve(SYSTEM);
			if (Files.exists(path)) {
				try (Stream<Path> all = Files.walk(path)) {
					// Reverse order sorts each path after its children, so every directory is
					// already empty when its turn comes and delete succeeds.
					all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
		}
	}

	@Test
	void savesShowsOpensAndDeletesAProperty() throws Exception {
		// The description becomes the file name and the system becomes its folder, giving
		// Properties/propertyTestWeb/login.xml.
		File file = new File(home, "Properties/" + SYSTEM + "/login.xml");
		Ui.click(Ui.find(shell, "new"));
		// "(?GET c)" has no comma between action and actor, so the save must refuse it and write
		// no file.
		fill("(?GET c)");
		// The message box is modal, so its answer must be armed before the click, which returns
		// only once OK has been sent.
		AtomicReference<String> refused = Ui.answerMessage();
		Ui.click(Ui.button(shell, "Save property and generate"));
		assertEquals("Write a correct trace. Example: (?p0,d4)(!r1,b6)(?get,ax3)(!put,d4).", refused.get());
		assertFalse(file.exists());

		text("trace").setText("(?GET,c)(!2xx,s)");
		Ui.click(Ui.button(shell, "Save property and generate"));
		// Whitespace between tags is stripped, so the check does not depend on how the writer
		// indents the XML.
		assertEquals("<IOTS><trace><input name=\"GET\" occurence=\"1\"><actor name=\"c\"/></input>"
				+ "<output name=\"2xx\" occurence=\"1\"><actor name=\"s\"/></output></trace>"
				+ "<nextStates><output name=\"2xx\" occurence=\"1\"><actor name=\"s\"/></output></nextStates></IOTS>",
				Files.readString(file.toPath()).replaceAll(">\\s+<", "><").trim());
		// Item 0 is the tree's root; the property sits under a node named after its system.
		TreeItem login = item(item(tree().getItem(0), SYSTEM), "login");
		assertNotNull(login);
		assertLists();

		// New clears the form; the empty trace shows that the double click below fills it again.
		Ui.click(Ui.find(shell, "new"));
		assertEquals("", text("trace").getText());
		// A double click shows the property read-only; Open makes it editable.
		tree().setSelection(login);
		// DefaultSelection is the event a double click raises, and it is sent with the property
		// already selected.
		tree().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals("login", text("description").getText());
		assertEquals(SYSTEM, ((Combo) Ui.find(shell, "system")).getText());
		assertEquals("(?GET,c)(!2xx,s)", text("trace").getText());
		assertEquals("(!2xx,s)", text("outputActions").getText());
		assertFalse(text("trace").getEditable());
		assertLists();
		Ui.click(Ui.button(shell, "Open property"));
		assertTrue(text("trace").getEditable());
		assertTrue(((Combo) Ui.find(shell, "system")).getEnabled());
		assertEquals("(?GET,c)(!2xx,s)", text("trace").getText());

		Ui.onNextShell(dialog -> Ui.click(Ui.button(dialog, "Yes")));
		Ui.click(Ui.button(shell, "Delete property"));
		assertFalse(file.exists());
		// Deleting the only property of the system removes the system's node as well, so item
		// finds nothing and returns null.
		assertNull(item(tree().getItem(0), SYSTEM));

		// A save that cannot write the file says so.
		Ui.click(Ui.find(shell, "new"));
		fill("(?GET,c)(!2xx,s)");
		// A directory now stands at the property's path, so the write fails. mkdirs returns true
		// only because the delete above removed the file.
		assertTrue(file.mkdirs());
		AtomicReference<String> failed = Ui.answerMessage();
		Ui.click(Ui.button(shell, "Save property and generate"));
		assertEquals("ERROR: impossible save the property", failed.get());
	}

	@Test
	void importsATraceTheCaptureWroteAndRefusesAPropertyFile() throws Exception {
		Ui.click(Ui.find(shell, "new"));
		fill("(?GET,c)(!2xx,s)");
		Ui.click(Ui.button(shell, "Save property and generate"));
		// Importing needs the test tab that generating the graphs builds.
		Ui.click(Ui.menuItem(shell, "Generate Graph"));
		// The automaton exists and no other shell is visible any more, which means the wait dialog
		// has closed and the test tab is ready.
		Ui.waitUntil(() -> md.getAutree() != null
				&& Arrays.stream(shell.getDisplay().getShells()).noneMatch(s -> s != shell && s.isVisible()));

		List<Action> acts = List.of(new Action("?GET", "input", 1, "10.0.0.1"),
				new Action("!2xx", "output", 1, "10.0.0.2"));
		String capture = dir.resolve("capture.xml").toString();
		// The same three actions serve as the whole trace and as both action lists, enough to give
		// a file in the capture format.
		assertTrue(new Converter().startWritting(capture, acts, acts, acts));
		assertTrue(importTrace("run1", capture));
		assertTrue(new File(home, "Traces/" + SYSTEM + "/run1.xml").isFile());

		String property = new File(home, "Properties/" + SYSTEM + "/login.xml").getPath();
		AtomicReference<String> refused = Ui.answerMessage();
		// A property file is XML but not a trace, so the import dialog refuses it and stays open.
		assertFalse(importTrace("run2", property));
		assertEquals("Select a xml file with the correct format.", refused.get());
		assertFalse(new File(home, "Traces/" + SYSTEM + "/run2.xml").exists());

		// A copy that cannot be written keeps the dialog open and says so.
		assertTrue(new File(home, "Traces/" + SYSTEM + "/run3.xml").mkdir());
		// The existing run3.xml directory blocks the copy; the message is read after the box is
		// answered.
		AtomicReference<String> failed = Ui.answerMessage();
		assertFalse(importTrace("run3", capture));
		assertEquals("ERROR: impossible copy the trace", failed.get());
	}

	/** Imports path as description in the dialog; true if the dialog took it and closed. */
	private boolean importTrace(String description, String path) {
		// closed records whether the import click disposed the dialog. Otherwise the dialog is
		// closed here, so the menu click can return.
		AtomicBoolean closed = new AtomicBoolean();
		Ui.onNextShell(dialog -> {
			((Text) Ui.find(dialog, "descr")).setText(description);
			Combo systems = Ui.find(dialog, "tracesys");
			systems.select(systems.indexOf(SYSTEM));
			// The path the file dialog would give.
			((Text) Ui.find(dialog, "pathTrace")).setText(path);
			Ui.click(Ui.find(dialog, "importTrace"));
			closed.set(dialog.isDisposed());
			if (!dialog.isDisposed()) {
				dialog.close();
			}
		});
		Ui.click(Ui.menuItem(shell, "Import a trace"));
		// The dialog runs inside the menu click, so closed has been set by the time this line is
		// reached.
		return closed.get();
	}

	/**
	 * The description, system and output actions are fixed, and only the trace varies, so the same
	 * file path is used each time.
	 */
	private void fill(String trace) {
		text("description").setText("login");
		((Combo) Ui.find(shell, "system")).setText(SYSTEM);
		text("trace").setText(trace);
		text("outputActions").setText("(!2xx,s)");
	}

	/**
	 * The lists are derived from the trace (?GET,c)(!2xx,s): one input, one output and the two
	 * actors in order of appearance.
	 */
	private void assertLists() {
		assertArrayEquals(new String[] { "?GET" }, list("inputs"));
		assertArrayEquals(new String[] { "!2xx" }, list("outputs"));
		assertArrayEquals(new String[] { "c", "s" }, list("actors"));
	}

	private Text text(String key) {
		return Ui.find(shell, key);
	}

	private String[] list(String key) {
		return ((org.eclipse.swt.widgets.List) Ui.find(shell, key)).getItems();
	}

	private Tree tree() {
		return (Tree) Ui.first(shell, c -> c instanceof Tree);
	}

	/**
	 * Only direct children are searched; null means no child has that text.
	 */
	private static TreeItem item(TreeItem parent, String text) {
		for (TreeItem i : parent.getItems()) {
			if (i.getText().equals(text)) {
				return i;
			}
		}
		return null;
	}
}
