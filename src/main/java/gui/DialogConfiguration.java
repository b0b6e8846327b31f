/*
 * A modal options dialog where the user picks a language, a graph orientation and the edge and
 * node colors. open stores the current values, builds the shell and shows it without blocking.
 * createContents first lets createContentsBasic lay out the title, color swatches and radio groups
 * in a four-column grid, then adds the Apply, Default and Cancel buttons. Apply and Default hand
 * their values to mainDialog.updateContent and close the shell; Cancel only closes it. Every label
 * is chosen once at build time: English when language equals deflang, Spanish otherwise.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogConfiguration extends Dialog {
	/**
	 * These are the RGB components of the default colors plus the grid, shell and hint sizes in
	 * pixels; each color component must lie in 0 to 255, as RGB requires.
	 */
	final static int DEFAULT_EDGE_RED = 25, DEFAULT_EDGE_BLUE = 112, DEFAULT_NODE_GREEN = 34, DEFAULT_NODE_RED = 178,
			COLUMNS = 4, SHELL_HEIGHT = 450, SHELL_WIDTH = 500, TEXT_SPAN = 3, FONT_SIZE = 20, TEXT_HEIGHT_HINT = 22,
			TEXT_WIDTH_HINT = 250, BUTTON_BAR_WIDTH_HINT = 200;
	/**
	 * radios[i] shows ratings[i], and graphRadios[i] shows graphRatings[i]; the loops in Apply
	 * rely on this index pairing.
	 */
	private Button[] radios;
	private String[] ratings;
	private Button[] graphRadios;
	private String[] graphRatings;
	private String language, orientation;
	private RGB newColorEdge, newColorNode;
	/**
	 * deflang is both the label of the English radio button and the value that every language
	 * check compares against with equals.
	 */
	private String deflang = "English (default)", deforientation = "Horizontal";
	private String buttonApply = " Apply ", buttonApplySpn = "Aplicar", buttonDefault = "  Default  ",
			buttonCancel = "  Cancel  ", buttonCancelSpn = "  Cancelar  ", buttonDefaultSpn = "Por defecto";
	private Shell shell;
	private MainDialog mainDialog;
	public DialogConfiguration(Shell parent) {
		this(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	}

	public DialogConfiguration(Shell parent, int style) {
		super(parent, style);
	}

	/**
	 * All fields must be set before createContents runs, because building the widgets reads them.
	 * shell.open returns at once, so the chosen values reach the caller only through
	 * mainDialog.updateContent.
	 */
	public void open(String language, String orient, RGB newEdgeColor, RGB newNodeColor, MainDialog mainDialog) {
		this.mainDialog = mainDialog;
		this.language = language;
		orientation = orient;
		newColorEdge = newEdgeColor;
		newColorNode = newNodeColor;
		shell = new Shell(getParent(), getStyle());
		createContents();
		shell.open();
	}

	/**
	 * The buttons are added straight to the shell after everything createContentsBasic built, so
	 * they fill the last grid row. Each one spans one column and two rows.
	 */
	public void createContents() {
		createContentsBasic();
		// Buttons
		Button applyButton = new Button(shell, SWT.PUSH);
		if (language.equals(deflang))
			applyButton.setText(buttonApply);
		else
			applyButton.setText(buttonApplySpn);
		applyButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true, 1, 2));
		applyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// If no language radio is selected, language keeps the value passed to open.
				for (int i = 0; i < ratings.length; i++) {
					if (radios[i].getSelection())
						language = ratings[i];
				}
				for (int i = 0; i < ratings.length; i++) {
					// orientation takes the whole radio text, such as "Horizontal (default)". The
					// contains check in createContentsBasic still matches it when the dialog is
					// opened again.
					if (graphRadios[i].getSelection())
						orientation = graphRatings[i];
				}
				// updateContent takes orientation before language, the reverse of the order in
				// open.
				mainDialog.updateContent(orientation, language, newColorEdge, newColorNode);
				shell.close();
			}
		});
		Button defaultButton = new Button(shell, SWT.PUSH);
		if (language.equals(deflang))
			defaultButton.setText(buttonDefault);
		else
			defaultButton.setText(buttonDefaultSpn);
		defaultButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true, 1, 2));
		defaultButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The default language, orientation and colors are passed on, as Apply does.
				language = deflang;
				orientation = deforientation;
				// With the constants, the edge color becomes RGB(25, 25, 112) and the node color
				// RGB(178, 34, 34).
				newColorEdge = new RGB(DEFAULT_EDGE_RED, DEFAULT_EDGE_RED, DEFAULT_EDGE_BLUE);
				newColorNode = new RGB(DEFAULT_NODE_RED, DEFAULT_NODE_GREEN, DEFAULT_NODE_GREEN);
				mainDialog.updateContent(orientation, language, newColorEdge, newColorNode);
				shell.close();
			}
		});
		Button cancelButton = new Button(shell, SWT.PUSH);
		if (language.equals(deflang))
			cancelButton.setText(buttonCancel);
		else
			cancelButton.setText(buttonCancelSpn);
		cancelButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, true, 1, 2));
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Cancel skips updateContent, so colors picked and radio changes made since open
				// are dropped.
				shell.close();
			}
		});
	}

	private void createContentsBasic() {
		shell.setLayout(new GridLayout(COLUMNS, false));
		shell.setSize(SHELL_WIDTH, SHELL_HEIGHT);
		// The font of its title, released with the dialog.
		final Font titleFont = new Font(null, "GentiumAlt", FONT_SIZE, SWT.BOLD);
		// SWT fonts are operating-system resources that garbage collection does not free, so
		// disposal is tied to the shell's Dispose event. Any close path, including Cancel,
		// releases the font.
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				titleFont.dispose();
			}
		});
		if (language.equals(deflang))
			shell.setText(" Options of PTTAC ");
		else
			shell.setText("Opciones de PTTAC");
		// Space on top
		Label spaceTop = new Label(shell, SWT.NONE);
		// Empty labels that span all COLUMNS act as spacers and force the next widget onto a new
		// row.
		spaceTop.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, COLUMNS, 2));
		// Title
		Label title = new Label(shell, SWT.NONE);
		if (language.equals(deflang))
			title.setText(" Options ");
		else
			title.setText("Opciones");
		title.setFont(titleFont);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
		// Space below title
		Label spaceBelowTitle = new Label(shell, SWT.NONE);
		spaceBelowTitle.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
		// Edge color button and preview + Space
		Button edgeButton = new Button(shell, SWT.PUSH | SWT.BORDER);
		if (language.equals(deflang))
			edgeButton.setText(" Edge color... ");
		else
			edgeButton.setText("Color del borde");
		edgeButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 2));
		// A read-only text box serves as a swatch whose background shows the current edge color.
		Text edgeText = new Text(shell, SWT.MULTI | SWT.BORDER);
		GridData edgeTextData = new GridData(SWT.BEGINNING, SWT.CENTER, true, true, TEXT_SPAN, 2);
		edgeTextData.widthHint = TEXT_WIDTH_HINT;
		edgeTextData.heightHint = TEXT_HEIGHT_HINT;
		edgeText.setEditable(false);
		edgeText.setBackground(new Color(shell.getDisplay(), newColorEdge));
		edgeText.setLayoutData(edgeTextData);
		edgeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog colorDialog = new ColorDialog(shell);
				colorDialog.setText("ColorDialog Demo");
				colorDialog.setRGB(newColorEdge);
				// ColorDialog.open blocks until the user closes it and returns null on cancel, so
				// the color changes only when one is chosen. The swatch updates at once, but the
				// value reaches mainDialog only through Apply.
				RGB chosen = colorDialog.open();
				if (chosen != null) {
					newColorEdge = chosen;
					edgeText.setBackground(new Color(shell.getDisplay(), newColorEdge));
				}
			}
		});
		Label spaceBelowEdge = new Label(shell, SWT.NONE);
		spaceBelowEdge.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
		// Node color button and preview + Space
		Button nodeButton = new Button(shell, SWT.PUSH | SWT.BORDER);
		if (language.equals(deflang))
			nodeButton.setText(" Node color... ");
		else
			nodeButton.setText("Color del nodo");
		nodeButton.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 2));
		Text nodeText = new Text(shell, SWT.MULTI | SWT.BORDER);
		GridData nodeTextData = new GridData(SWT.BEGINNING, SWT.CENTER, true, true, TEXT_SPAN, 2);
		nodeTextData.widthHint = TEXT_WIDTH_HINT;
		nodeTextData.heightHint = TEXT_HEIGHT_HINT;
		nodeText.setEditable(false);
		nodeText.setBackground(new Color(shell.getDisplay(), newColorNode));
		nodeText.setLayoutData(nodeTextData);
		nodeButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ColorDialog colorDialog = new ColorDialog(shell);
				colorDialog.setText("ColorDialog Demo");
				colorDialog.setRGB(newColorNode);
				RGB chosen = colorDialog.open();
				if (chosen != null) {
					newColorNode = chosen;
					nodeText.setBackground(new Color(shell.getDisplay(), newColorNode));
				}
			}
		});
		Label spaceBelowNode = new Label(shell, SWT.NONE);
		spaceBelowNode.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
		// Options
		Group languageGroup = new Group(shell, SWT.SHADOW_IN);
		if (language.equals(deflang))
			languageGroup.setText("    Select a language:  ");
		else
			languageGroup.setText("  Seleccione un idioma: ");
		languageGroup.setLayout(new GridLayout(2, false));
		// The English entry is deflang itself, so after Apply the English labels are shown again;
		// any other entry selects the Spanish labels.
		ratings = new String[] { deflang, "Español" };
		radios = new Button[ratings.length];
		for (int i = 0; i < ratings.length; i++) {
			radioContent(i, languageGroup);
		}
		languageGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, COLUMNS, 2));
		Label spaceBelowLanguage = new Label(shell, SWT.NONE);
		spaceBelowLanguage.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
		
		Group orientationGroup = new Group(shell, SWT.SHADOW_IN);
		if (language.equals(deflang))
			orientationGroup.setText("    Orientation of graphs:  ");
		else
			orientationGroup.setText("  Orientación de los grafos:");
		orientationGroup.setLayout(new GridLayout(2, false));
		graphRatings = new String[] { "Horizontal (default)", "Vertical" };
		graphRadios = new Button[graphRatings.length];
		for (int i = 0; i < graphRatings.length; i++) {
			graphRadios[i] = new Button(orientationGroup, SWT.RADIO);
			graphRadios[i].setText(graphRatings[i]);
			// contains, not equals, lets both the stored "Horizontal" default and the full
			// "Horizontal (default)" select the first radio. A value that matches neither leaves
			// both radios unselected.
			if (graphRadios[i].getText().contains(orientation))
				graphRadios[i].setSelection(true);
			graphRadios[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
		}
		orientationGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, COLUMNS, 2));
		// Button bar
		Composite buttonBar = new Composite(shell, SWT.NONE);
		buttonBar.setLayout(new GridLayout(COLUMNS, false));
		GridData buttonBarData = new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2);
		buttonBarData.widthHint = BUTTON_BAR_WIDTH_HINT;
		buttonBar.setLayoutData(buttonBarData);
		// Space at the end
		Label spaceBottom = new Label(shell, SWT.NONE);
		spaceBottom.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, COLUMNS, 2));
	}

	/**
	 * Builds language radio i inside the group and selects it only on an exact match with
	 * language. radios must already be allocated with ratings.length slots.
	 */
	private void radioContent(int i, Group languageGroup) {
		radios[i] = new Button(languageGroup, SWT.RADIO);
		radios[i].setText(ratings[i]);
		if (radios[i].getText().equals(language))
			radios[i].setSelection(true);
		radios[i].setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true, 1, 1));
	}

}
