package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

/**
 * The start and the exit, through GUIRunner as a user starts the program.
 */
class StartTest {

	private final List<Throwable> failures = new ArrayList<>();
	private Shell shell;

	@Test
	void startsTheWindowAndAsksBeforeExitingWithUnsavedWork() throws Exception {
		Display current = Display.getCurrent();
		if (current != null) {
			current.dispose();
		}
		// GUIRunner makes its own Display: the steps are handed to it once it exists.
		Thread main = Thread.currentThread();
		Thread driver = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(200);
					Display.findDisplay(main).asyncExec(() -> step(this::checkWindow));
					return;
				} catch (RuntimeException | InterruptedException notYet) {
					// the Display is still being made
				}
			}
		});
		driver.start();
		GUIRunner.main(new String[0]);
		if (!failures.isEmpty()) {
			throw new AssertionError(failures.get(0));
		}
	}

	private void checkWindow() throws IOException {
		shell = Arrays.stream(Display.getCurrent().getShells()).filter(s -> "PTTAC".equals(s.getText()))
				.findFirst().orElseThrow();
		List<String> menus = new ArrayList<>();
		for (MenuItem item : shell.getMenuBar().getItems()) {
			menus.add(item.getText().replace("&", ""));
		}
		assertEquals(List.of("Properties", "Graphic", "Test", "Help"), menus);
		Group bar = (Group) Ui.first(shell, c -> c instanceof Group);
		List<String> groups = new ArrayList<>();
		for (org.eclipse.swt.widgets.Control c : bar.getParent().getChildren()) {
			groups.add(((Group) c).getText().trim());
		}
		assertEquals(List.of("Properties", "Graphic", "Test", "Help"), groups);
		assertEquals("Properties", child(shell, Tree.class).getItem(0).getText());
		assertEquals("Property", child(shell, TabFolder.class).getItem(0).getText());

		// The user is the name that who gives, without the spaces that pad it.
		String user = new String(new ProcessBuilder("id", "-un").start().getInputStream().readAllBytes()).trim();
		assertTrue(new File("/home/" + user + "/PTTAC/Properties").isDirectory());
		assertTrue(new File("/home/" + user + "/PTTAC/Traces").isDirectory());
		assertFalse(Arrays.stream(new File("/home").list()).anyMatch(n -> n.startsWith(user + " ")));

		// New work is unsaved: Exit asks first, and No keeps the window.
		Ui.click(Ui.find(shell, "new"));
		Ui.onNextShell(dialog -> Ui.click(Ui.button(dialog, "No")));
		Ui.click(Ui.button(shell, "Exit"));
		assertFalse(shell.isDisposed());
		Ui.onNextShell(dialog -> Ui.click(Ui.button(dialog, "Yes")));
		Ui.click(Ui.button(shell, "Exit"));
	}

	private static <T> T child(Shell shell, Class<T> type) {
		return Arrays.stream(shell.getChildren()).filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	private interface Step {
		void run() throws Exception;
	}

	/** Runs a step inside the program's event loop; a failure closes the window to end the test. */
	private void step(Step s) {
		try {
			s.run();
		} catch (Throwable t) {
			failures.add(t);
			for (Shell open : Display.getCurrent().getShells()) {
				open.dispose();
			}
		}
	}
}
