package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Help group: Configuration switches every text's language, Default brings English back,
 * and About shows the help with its tree.
 */
class OptionsTest {

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	@Test
	void configurationSwitchesTheLanguageAndDefaultRestoresIt() {
		MainDialog md = new MainDialog();
		Shell shell = Ui.openMain(md);
		// As after a save, the tree is built again, with a new root.
		md.updateTree();
		Ui.click(Ui.button(shell, "Configuration"));
		Shell options = dialog(shell);
		Ui.button(options, "English (default)").setSelection(false);
		Ui.button(options, "Español").setSelection(true);
		Ui.click(Ui.button(options, " Apply "));
		assertEquals("&Propiedades", shell.getMenuBar().getItem(0).getText());
		assertEquals("Nueva propiedad", ((Button) Ui.find(shell, "new")).getToolTipText());
		assertEquals("Propiedades", ((Tree) Ui.first(shell, c -> c instanceof Tree)).getItem(0).getText());

		Ui.click(Ui.button(shell, "Configuración"));
		Ui.click(Ui.button(dialog(shell), "Por defecto"));
		assertEquals("&Properties", shell.getMenuBar().getItem(0).getText());
		assertEquals("New property", ((Button) Ui.find(shell, "new")).getToolTipText());
	}

	@Test
	void aboutShowsTheHelpTree() {
		Shell shell = Ui.openMain(new MainDialog());
		List<String> seen = new ArrayList<>();
		Ui.onNextShell(help -> {
			seen.add(help.getText());
			seen.add(((Tree) Ui.first(help, c -> c instanceof Tree)).getItem(0).getText());
			help.close();
		});
		Ui.click(Ui.button(shell, "About PTTAC"));
		assertEquals(List.of("Help about PTTAC", "PTTAC"), seen);

		// A system whose name is shorter than "windows" and is not Linux.
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "AIX");
		try {
			Ui.onNextShell(help -> help.close());
			Ui.click(Ui.button(shell, "About PTTAC"));
		} finally {
			System.setProperty("os.name", os);
		}
	}

	private static Shell dialog(Shell main) {
		Shell[] dialogs = main.getShells();
		assertTrue(dialogs.length > 0);
		return dialogs[dialogs.length - 1];
	}
}
