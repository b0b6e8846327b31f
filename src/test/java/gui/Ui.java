package gui;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Test support for driving the window: one Display for the whole run, widgets found by the data
 * keys the code sets on them, clicks as Selection events, and answers to the modal dialogs.
 */
final class Ui {
	private static final long TIMEOUT = 60000;

	private Ui() {
	}

	static Display display() {
		Display d = Display.getCurrent();
		return d != null ? d : new Display();
	}

	/** Opens the main window as GUIRunner does; the user comes from who (stubs/ on the PATH). */
	static Shell openMain(MainDialog md) {
		display();
		return md.open();
	}

	/** Closes every shell, so that the next test starts from a fresh window. */
	static void closeAll() {
		for (Shell s : display().getShells()) {
			s.dispose();
		}
		pump(100);
	}

	/** The first control below root whose data holds key. */
	@SuppressWarnings("unchecked")
	static <T extends Control> T find(Control root, String key) {
		return (T) first(root, c -> c.getData(key) != null);
	}

	/**
	 * The first button below root with that tool tip (the tool bar's buttons carry no data) or
	 * that text (a dialog's Yes, No, Accept...).
	 */
	static Button button(Control root, String label) {
		return (Button) first(root, c -> c instanceof Button
				&& (label.equals(((Button) c).getToolTipText()) || label.equals(((Button) c).getText())));
	}

	/** The first control below root, root itself included, that matches. */
	static Control first(Control root, Predicate<Control> match) {
		if (match.test(root)) {
			return root;
		}
		if (root instanceof Composite) {
			for (Control c : ((Composite) root).getChildren()) {
				Control found = first(c, match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The menu bar item with that text, in any of the bar's menus. */
	static MenuItem menuItem(Shell shell, String text) {
		for (MenuItem bar : shell.getMenuBar().getItems()) {
			Menu menu = bar.getMenu();
			for (MenuItem item : menu == null ? new MenuItem[0] : menu.getItems()) {
				if (item.getText().replace("&", "").equals(text)) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static void click(Widget w) {
		w.notifyListeners(SWT.Selection, new Event());
	}

	static void pump(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display().readAndDispatch()) {
				sleep();
			}
		}
	}

	static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			if (!display().readAndDispatch()) {
				sleep();
			}
		}
	}

	/**
	 * Runs action on the next SWT shell that opens (a modal dialog started by the next click),
	 * from inside its event loop.
	 */
	static void onNextShell(Consumer<Shell> action) {
		Set<Shell> known = new HashSet<>(Arrays.asList(display().getShells()));
		poll(() -> {
			for (Shell s : display().getShells()) {
				if (!known.contains(s) && s.isVisible()) {
					action.accept(s);
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Closes the next native message box with OK and hands back its message, read once the box
	 * has been answered.
	 */
	static AtomicReference<String> answerMessage() {
		return answer("GtkMessageDialog", -5);
	}

	/** Cancels the next native file dialog. */
	static void cancelFileDialog() {
		answer("GtkFileChooserDialog", -6);
	}

	private static AtomicReference<String> answer(String type, int response) {
		AtomicReference<String> message = new AtomicReference<>();
		poll(() -> {
			long list = GTK.gtk_window_list_toplevels();
			boolean done = false;
			for (long l = list; l != 0 && !done; l = OS.g_list_next(l)) {
				long window = OS.g_list_data(l);
				if (type.equals(string(OS.G_OBJECT_TYPE_NAME(window))) && GTK.gtk_widget_get_visible(window)) {
					if (response == -5) {
						long[] text = new long[1];
						OS.g_object_get(window, "secondary-text\0".getBytes(StandardCharsets.UTF_8), text, 0);
						if (text[0] == 0) {
							OS.g_object_get(window, "text\0".getBytes(StandardCharsets.UTF_8), text, 0);
						}
						message.set(string(text[0]));
					}
					OS.g_signal_emit_by_name(window, "response\0".getBytes(StandardCharsets.UTF_8), response);
					done = true;
				}
			}
			OS.g_list_free(list);
			return done;
		});
		return message;
	}

	private static void poll(BooleanSupplier step) {
		Display d = display();
		d.timerExec(100, new Runnable() {
			public void run() {
				if (!step.getAsBoolean()) {
					d.timerExec(100, this);
				}
			}
		});
	}

	private static String string(long pointer) {
		if (pointer == 0) {
			return null;
		}
		byte[] bytes = new byte[C.strlen(pointer)];
		C.memmove(bytes, pointer, bytes.length);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
