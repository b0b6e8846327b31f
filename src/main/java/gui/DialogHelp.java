/*
 * Shows a modal help window with a scrollable, wrapping text pane on the left and a tree of topics
 * on the right; selecting a tree node replaces the pane's text with that topic's page. open stores
 * the language, builds the widgets through createContents, then runs the event loop until the
 * shell is disposed. Every visible text (title, tree labels, button and pages) is chosen by
 * comparing the stored language with defaultLang: an exact match gives English, any other value
 * gives Spanish. A tree selection is routed by its label text through a chain of comparisons (the
 * listener, then selectBarItem, selectButtonItem, selectTreeTabItem and selectTabItem), and each
 * screen method ends by resizing the label to a fixed wrap width so the scroll bars follow the new
 * text. The help font size is a static value shared by all instances.
 */
package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Help
 */
public class DialogHelp extends Dialog {
	/**
	 * Column count of the shell's grid; the help pane takes PANEL_SPAN_COLUMNS of them and the
	 * tree the remaining one, so 3 + 1 = 4 fills each row exactly.
	 */
	final static int GRID_COLUMNS = 4;
	
	/**
	 * Starting value of the shared fontSize, kept unless createContents or a setFs caller changes
	 * it.
	 */
	final static int DEFAULT_FONT_SIZE = 14;
	/**
	 * Size createContents stores into the shared fontSize when the host check passes.
	 */
	final static int LARGE_FONT_SIZE = 15;
	/**
	 * Shell size applied in createContents; open calls pack() afterwards, which replaces it with
	 * the size computed from the grid hints.
	 */
	final static int SHELL_WIDTH = 800;
	final static int SHELL_HEIGHT = 400;
	/**
	 * Columns taken by the scrolled help pane; adding one gives the full-width span used by the
	 * top spacer and the Close button.
	 */
	final static int PANEL_SPAN_COLUMNS = 3;
	/**
	 * Used both as the pane's width hint and as the wrap width when each screen sizes the label,
	 * so the text is broken for the width the pane asks for.
	 */
	final static int CONTENT_WIDTH = 500;
	/**
	 * Height hint shared by the help pane and the tree so both ask for the same height in their
	 * row.
	 */
	final static int PANE_HEIGHT_HINT = 300;
	/**
	 * Width hint for the topic tree in the last grid column.
	 */
	final static int TREE_WIDTH_HINT = 200;
	
	// Definition of variables related to Operating Systems
	
	private String osNameKey = "os.name";
	/**
	 * Prefixes compared with startsWith against the lower-cased os.name property, so they must
	 * stay lower case to ever match.
	 */
	private String windowsName = "windows";
	/**
	 * Tested first and negated in the host check, so a name starting with this prefix never gets
	 * the larger size.
	 */
	private String linuxName = "linux";
	/**
	 * Face name passed to the Font built in createContents for the help text.
	 */
	private String fontName = "GentiumAlt";
	/**
	 * Static, so one value is shared by every DialogHelp in the JVM; a size raised by one dialog
	 * or by setFs stays in effect for all dialogs opened later.
	 */
	private static int fontSize = DEFAULT_FONT_SIZE;
	/**
	 * Read once when the help font is created, so a change made after createContents has no effect
	 * on a dialog already open.
	 */
	public static int getFs() {
		return fontSize;
	}
	/**
	 * Public writer of the shared size; createContents calls it on a matching host, and other
	 * callers can set it before open to change the next dialog's font.
	 */
	public static void setFs(int fs) {
		fontSize = fs;
	}
	
	/**
	 * Only an exact, case-sensitive match selects English; for example "english (default)" differs
	 * in case and therefore selects the Spanish texts.
	 */
	private String defaultLang = "English (default)"; //$NON-NLS-1$

	/**
	 * Set by open before createContents; every text choice calls equals on it, so open must be
	 * given a non-null value.
	 */
	private String language;

	// Defintion of dialog's components
	
	private Shell shell;
	/**
	 * Holds dataContent as its content; its scroll bars track the label's size, which each screen
	 * method sets explicitly.
	 */
	private ScrolledComposite scrolled;
	/**
	 * Single wrapping label whose text and size every set*Screen method replaces; it is the only
	 * widget a tree selection changes.
	 */
	private Label dataContent;
	
	/**
	 * Create the main dialog
	 * 
	 * @param parent
	 *            Shell: parent
	 */
	public DialogHelp(Shell parent) {
		// Trimmed, application-modal style, so the parent windows cannot be used while the help
		// window is open.
		this(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
	}

	/**
	 * Create the main dialog
	 * 
	 * @param parent
	 *            Shell: parent
	 * 
	 * @param style
	 *            int: style
	 */
	public DialogHelp(Shell parent, int style) {
		// Stores parent and style only; no widgets exist until open is called.
		super(parent, style);
	}

	/**
	 * Open the window
	 * 
	 * @param lang
	 *            String: language of the texts
	 */
	public void open(String lang) {
		// Must be stored before createContents runs, since every title, label and tree text reads
		// it.
		this.language = lang;
		// Create the main dialog
		Shell parent = getParent();
		// A new shell is made on every call, so the same DialogHelp can be opened again after its
		// previous window was closed.
		shell = new Shell(parent, getStyle());
		// The inherited dialog text is applied first and then replaced by the language-specific
		// title set in createContents.
		shell.setText(getText());

		// Create the dialog elements
		createContents();

		// Display the window
		shell.pack();
		// The shell was packed just before this call, so it opens at the size computed from the
		// grid hints rather than the size set in createContents.
		shell.open();

		// Wait the user action
		Display display = parent.getDisplay();
		// Blocking loop: open returns only after the shell is disposed, by the Close button or the
		// window trim, while events for other windows keep being dispatched.
		while (!shell.isDisposed()) {
			// readAndDispatch returns false when no event is waiting, and the thread then sleeps
			// until one arrives instead of spinning.
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Create the window elements
	 */
	private void createContents() {
		
		// The larger font is used only when the OS name does not start with "linux" but does start
		// with "windows". For example, "Windows 10" lowercases to "windows 10", which starts with
		// "windows", and the size becomes 15.
		if (!System.getProperty(osNameKey).toLowerCase().startsWith(linuxName)
				&& System.getProperty(osNameKey).toLowerCase().startsWith(windowsName)) {
			// The value goes into the static size and so persists; on other hosts the size is left
			// at whatever it already was, not reset to DEFAULT_FONT_SIZE.
			setFs(LARGE_FONT_SIZE);
		}
		// main panel
		shell.setLayout(new GridLayout(GRID_COLUMNS, false));
		// Provisional only: open calls pack() after this method returns, which resizes the shell
		// from the layout hints.
		shell.setSize(SHELL_WIDTH, SHELL_HEIGHT);
		// The font of the help text, released with the dialog.
		final Font contentFont = new Font(null,this.fontName,DialogHelp.getFs(),SWT.NORMAL);
		// A null device makes SWT use the current display; the font belongs to no widget, so this
		// Dispose listener on the shell is the only place it is freed.
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				contentFont.dispose();
			}
		});
		
		// Replaces the title set from getText in open; the same language test is repeated for
		// every text below.
		if(language.equals(defaultLang)) {
		shell.setText("Help about PTTAC"); //$NON-NLS-1$
		} else{
			shell.setText("Ayuda sobre PTTAC"); //$NON-NLS-1$
		}

		// Empty label spanning all four columns and two rows, used only as space above the panes.
		Label space = new Label(shell, SWT.NONE);
		GridData spaceData = new GridData(SWT.CENTER, SWT.FILL, false, false,PANEL_SPAN_COLUMNS+1, 2);
		space.setLayoutData(spaceData);
		
		// With no expand settings, the content keeps exactly the size set on it, so a bar appears
		// only when the label is larger than the visible area.
		scrolled = new ScrolledComposite (shell,SWT.V_SCROLL|SWT.H_SCROLL|SWT.BORDER);
		// Grabs extra space in both directions while the tree grabs only vertically, so widening
		// the window widens the help pane and not the tree.
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, PANEL_SPAN_COLUMNS, 1);
		data.heightHint=PANE_HEIGHT_HINT;
		data.widthHint=CONTENT_WIDTH;
		scrolled.setLayoutData(data);
		
		// SWT.WRAP lets the label break lines at the width passed to computeSize in each screen
		// method.
		dataContent = new Label(scrolled,SWT.WRAP);
		dataContent.setFont(contentFont);
		
		// Must be set before setInitialScreen, which sizes this content and updates the scrolled
		// pane.
		scrolled.setContent(dataContent);
		// Fills the pane with the welcome page to match the root node selected below; dataContent,
		// scrolled and language must all be set by this point.
		setInitialScreen();

		// Created after the scrolled pane, so the grid places it in the fourth column to the
		// pane's right.
		final Tree tree=new Tree(shell, SWT.BORDER| SWT.V_SCROLL| SWT.H_SCROLL);
		// The root label is the same in both languages, so the listener checks a single literal
		// for it.
		TreeItem rootItem=new TreeItem(tree, SWT.NULL);
		rootItem.setText("PTTAC"); //$NON-NLS-1$
		// The listener is not added yet, so this selection calls no handler; the matching text
		// comes from the setInitialScreen call above.
		tree.setSelection(rootItem);
		// Call order sets the order of the root's children: the bar group, the button group, then
		// the two top-level nodes added by addTabItems.
		addBarItems(rootItem);
		addButtonItems(rootItem);
		addTabItems(rootItem);
		// Only the root is expanded; the group nodes under it start collapsed.
		rootItem.setExpanded(true);
		// Does not grab horizontal space, so the tree keeps its width hint while the help pane
		// takes any extra width.
		GridData treeData=new GridData(SWT.FILL,SWT.FILL,false,true,1,1);
		treeData.heightHint=PANE_HEIGHT_HINT;
		treeData.widthHint=TREE_WIDTH_HINT;
		tree.setLayoutData(treeData);
		
		// Routing is by the selected item's text, not the item object, so each label set in the
		// add*Items methods must equal a literal here or further down the chain; a text no check
		// accepts ends in setCleanScreen and blanks the pane.
		tree.addListener(SWT.Selection, new Listener()
		{
			public void handleEvent(Event e)
			{
				TreeItem[] selected=tree.getSelection();
				// getSelection returns an empty array when nothing is selected; without SWT.MULTI
				// at most one item is selected, so only the first entry is read.
				if(selected.length!=0){
					String name=selected[0].getText();
					
					// Each test accepts both the English and the Spanish label, so routing works
					// whichever language built the tree; the bar group and its first two children
					// are handled here, everything else goes to selectBarItem.
					if(name.equals("PTTAC")) //$NON-NLS-1$
						setInitialScreen();
					else if(name.equals("Bar items") || name.equals("Barra de items")) //$NON-NLS-1$ //$NON-NLS-2$
						setBarScreen();
					else if(name.equals("Properties Item") || name.equals("Item Propiedades")) //$NON-NLS-1$ //$NON-NLS-2$
						setBarPropScreen();
					else if(name.equals("Graphic Item") || name.equals("Item Gr\u00c3\u00a1fico")) //$NON-NLS-1$ //$NON-NLS-2$
						setBarGrpScreen();
					else selectBarItem(name);
					
				}
			}
			
		}
		);
		
		// Create CLOSE button
		Button ok = new Button(shell, SWT.PUSH);
		
		// Same language rule as the title and tree labels.
		if(language.equals(defaultLang)) {
			ok.setText("Close"); //$NON-NLS-1$
		}
		else {
			ok.setText("Cerrar"); //$NON-NLS-1$
		}
		// Spans all four columns and aligns to the end, placing the button at the right under both
		// panes.
		GridData okData = new GridData(SWT.END, SWT.CENTER, true, true, PANEL_SPAN_COLUMNS+1, 2);
		ok.setLayoutData(okData);

		// Create the event managers
		ok.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Closing disposes the shell, which ends the loop in open and triggers the font's
				// Dispose listener.
				shell.close();
			}
		});
		// Enter activates Close while focus is in the dialog, unless the focused control consumes
		// the key.
		shell.setDefaultButton(ok);
	}
	
	/**
	 * Second link of the routing chain: handles the bar's test and help nodes, the button group
	 * node and its first child, and passes any other name to selectButtonItem.
	 */
	protected void selectBarItem(String name) {
		
		if(name.equals("Test Item") || name.equals("Item Pruebas")){ //$NON-NLS-1$ //$NON-NLS-2$
			setBarTestScreen();
		}else if(name.equals("Help Item") || name.equals("Item Ayuda")){ //$NON-NLS-1$ //$NON-NLS-2$
			setBarHpScreen();
		}else if(name.equals("Buttons bar") || name.equals("Barra de botones")){ //$NON-NLS-1$ //$NON-NLS-2$
			setButScreen();
		}
		else if(name.equals("Properties Buttons") || name.equals("Botones de Propiedades")){ //$NON-NLS-1$ //$NON-NLS-2$
			setButPropScreen();
		}
		else selectButtonItem(name);
			
	}
	
	/**
	 * Third link: handles the remaining three button-group children and hands unmatched names to
	 * selectTreeTabItem.
	 */
	private void selectButtonItem(String name) {
		// The Spanish literal is the same string set in addButtonItems; routing relies on exact
		// String.equals, so both copies must change together.
		if(name.equals("Graphic Buttons") || name.equals("Botones de Gr\u00c3\u00a1ficos")){ //$NON-NLS-1$ //$NON-NLS-2$
			setButGrpScreen();
		}else if(name.equals("Test Buttons") || name.equals("Botones de Test")){ //$NON-NLS-1$ //$NON-NLS-2$
			setButTestScreen();
		}else if(name.equals("Help Buttons") || name.equals("Botones de Ayuda")){ //$NON-NLS-1$ //$NON-NLS-2$
			setButHelpScreen();
		}else selectTreeTabItem(name);	
	}
	
	/**
	 * Fourth link: handles the two top-level nodes from addTabItems and the first child of the
	 * tabs node, then passes other names to selectTabItem.
	 */
	private void selectTreeTabItem(String name) {
		// The Spanish literal here must equal the one set in addTabItems character for character,
		// or selecting that node blanks the pane.
		if(name.equals("Tree of Properties") || name.equals("\u00c3\ufffdrbol de Propiedades")){ //$NON-NLS-1$ //$NON-NLS-2$
			setTreeScreen();
		}else if(name.equals("Tabs") || name.equals("Pesta\u00c3\u00b1as")){ //$NON-NLS-1$ //$NON-NLS-2$
			setTabScreen();
		}else if(name.equals("Tab Properties") || name.equals("Pesta\u00c3\u00b1a de Propiedades")){ //$NON-NLS-1$ //$NON-NLS-2$
			setPropTabScreen();
		}else selectTabItem(name);	
	}
	
/**
 * Last link: handles the four remaining tab children; any name no check in the chain accepts ends
 * here and clears the pane.
 */
private void selectTabItem(String name) {
// As in the other links, the English and Spanish labels are compared exactly as the add*Items
// methods set them.
if(name.equals("Tab Graph") || name.equals("Pesta\u00c3\u00b1a del Grafo")){ //$NON-NLS-1$ //$NON-NLS-2$
	setGrapTabScreen();
}else if(name.equals("Tab Automaton") || name.equals("Pesta\u00c3\u00b1a del Aut\u00c3\u00b3mata")){ //$NON-NLS-1$ //$NON-NLS-2$
	setAutTabScreen();
}else if(name.equals("Tab Capture") || name.equals("Pesta\u00c3\u00b1a de Capturas")){ //$NON-NLS-1$ //$NON-NLS-2$
	setCaptureScreen();
}else if(name.equals("Tab Test") || name.equals("Pesta\u00c3\u00b1a de Pruebas")){ //$NON-NLS-1$ //$NON-NLS-2$
	setTestScreen();
}else {
	// Fallback for any text no earlier check accepted.
	setCleanScreen();	
}
	
}

	/**
	 * Adds two direct children of the root, the properties-tree node and the tabs node, plus five
	 * nodes nested under the tabs node in display order.
	 */
	private void addTabItems(TreeItem rootItem) {
		
		//Properties Treeitems
		
		TreeItem treeItem = new TreeItem(rootItem, SWT.NULL);
		// Each node's text is fixed once here when the tree is built, using the language stored by
		// open.
		if(language.equals(defaultLang)) {
			treeItem.setText("Tree of Properties"); //$NON-NLS-1$
		}
		else {
			// Must stay identical to the literal tested in selectTreeTabItem for the Spanish tree
			// to route to setTreeScreen.
			treeItem.setText("\u00c3\ufffdrbol de Propiedades"); //$NON-NLS-1$
		}
		
		//Tab Items
		
	 	TreeItem tabItem= new TreeItem(rootItem, SWT.NULL);
		if(language.equals(defaultLang)) {
		tabItem.setText("Tabs"); //$NON-NLS-1$
		} else {
			tabItem.setText("Pesta\u00c3\u00b1as"); //$NON-NLS-1$
		}
		
		// Created with tabItem as parent, so this node and the following four are nested under the
		// tabs node rather than the root.
		TreeItem tabPropItem=new TreeItem(tabItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			tabPropItem.setText("Tab Properties"); //$NON-NLS-1$
		}
		else {
			tabPropItem.setText("Pesta\u00c3\u00b1a de Propiedades"); //$NON-NLS-1$
		}
		
		// Routed in selectTabItem to setGrapTabScreen.
		TreeItem tabGraphItem=new TreeItem(tabItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			tabGraphItem.setText("Tab Graph"); //$NON-NLS-1$
		}
		else {
			tabGraphItem.setText("Pesta\u00c3\u00b1a del Grafo"); //$NON-NLS-1$
		}
		
		// Routed in selectTabItem to setAutTabScreen.
		TreeItem tabAutItem=new TreeItem(tabItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			tabAutItem.setText("Tab Automaton"); //$NON-NLS-1$
		}
		else {
			tabAutItem.setText("Pesta\u00c3\u00b1a del Aut\u00c3\u00b3mata"); //$NON-NLS-1$
		}
		
		// Routed in selectTabItem to setCaptureScreen.
		TreeItem tabCapItem=new TreeItem(tabItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			tabCapItem.setText("Tab Capture"); //$NON-NLS-1$
		}
		else {
			tabCapItem.setText("Pesta\u00c3\u00b1a de Capturas"); //$NON-NLS-1$
		}
		
		// Last child under the tabs node; routed in selectTabItem to setTestScreen.
		TreeItem tabTestItem=new TreeItem(tabItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			tabTestItem.setText("Tab Test"); //$NON-NLS-1$
		}
		else {
			tabTestItem.setText("Pesta\u00c3\u00b1a de Pruebas"); //$NON-NLS-1$
		}
	
	}

	/**
	 * Adds the button group under the root and its four children; the group and first child route
	 * through selectBarItem, the other three through selectButtonItem.
	 */
	private void addButtonItems(TreeItem rootItem) {
		
		//Button Items
		
	 	TreeItem buttonItem= new TreeItem(rootItem, SWT.NULL);
		if(language.equals(defaultLang)) {
		buttonItem.setText("Buttons bar"); //$NON-NLS-1$
		} else {
			buttonItem.setText("Barra de botones"); //$NON-NLS-1$
		}
		
		// Matched in selectBarItem rather than selectButtonItem, although it sits under the button
		// group.
		TreeItem butPropItem=new TreeItem(buttonItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			butPropItem.setText("Properties Buttons"); //$NON-NLS-1$
		}
		else {
			butPropItem.setText("Botones de Propiedades"); //$NON-NLS-1$
		}
		
		// Routed in selectButtonItem to setButGrpScreen; its Spanish literal must match the one
		// there exactly.
		TreeItem butGrItem=new TreeItem(buttonItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			butGrItem.setText("Graphic Buttons"); //$NON-NLS-1$
		}
		else {
			butGrItem.setText("Botones de Gr\u00c3\u00a1ficos"); //$NON-NLS-1$
		}
		
		TreeItem butTsItem=new TreeItem(buttonItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			butTsItem.setText("Test Buttons"); //$NON-NLS-1$
		}
		else {
			butTsItem.setText("Botones de Test"); //$NON-NLS-1$
		}
		
		TreeItem butHpItem=new TreeItem(buttonItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			butHpItem.setText("Help Buttons"); //$NON-NLS-1$
		}
		else {
			butHpItem.setText("Botones de Ayuda"); //$NON-NLS-1$
		}
	
	}

	/**
	 * Adds the bar group under the root and its four children; it is called first, so this group
	 * appears at the top of the tree.
	 */
	private void addBarItems(TreeItem rootItem) {
		//Bar Items
		
	 	TreeItem barItem= new TreeItem(rootItem, SWT.NULL);
		if(language.equals(defaultLang)) {
		barItem.setText("Bar items"); //$NON-NLS-1$
		} else {
			barItem.setText("Barra de items"); //$NON-NLS-1$
		}
		
		// The group node and this and the next child are matched directly in the tree listener;
		// the last two children are matched in selectBarItem.
		TreeItem barPropItem=new TreeItem(barItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			barPropItem.setText("Properties Item"); //$NON-NLS-1$
		}
		else {
			barPropItem.setText("Item Propiedades"); //$NON-NLS-1$
		}
		
		TreeItem barGrItem=new TreeItem(barItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			barGrItem.setText("Graphic Item"); //$NON-NLS-1$
		}
		else {
			// This Spanish label must stay identical to the literal tested in the tree listener.
			barGrItem.setText("Item Gr\u00c3\u00a1fico"); //$NON-NLS-1$
		}
		
		TreeItem barTsItem=new TreeItem(barItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			barTsItem.setText("Test Item"); //$NON-NLS-1$
		}
		else {
			barTsItem.setText("Item Pruebas"); //$NON-NLS-1$
		}
		
		TreeItem barHpItem=new TreeItem(barItem,SWT.NULL);
		if(language.equals(defaultLang)) {
			barHpItem.setText("Help Item"); //$NON-NLS-1$
		}
		else {
			barHpItem.setText("Item Ayuda"); //$NON-NLS-1$
		}
		
	}

	/**
	 * Welcome page, shown at start and whenever the root node is selected; like every screen it
	 * replaces the whole text and then resizes the label.
	 */
	private void setInitialScreen() {
		
		if(language.equals(defaultLang)) {
			// The page is one compile-time concatenation of literals; its newlines and leading
			// spaces are the only paragraph breaks and indents, since the label applies no other
			// formatting.
			dataContent.setText("\n\n\n  Welcome to "+ //$NON-NLS-1$
					"PTTAC (Passive Testing with Asynchronous Communications)!" //$NON-NLS-1$
					+"\n\n\n     This is an application of passive testing to study " //$NON-NLS-1$
					+"traces and test many of them. It has been developed by the University of C\u00c3\u00a1diz and the" +
					" University Complutense of Madrid." + //$NON-NLS-1$
					"\n\n     There are a great deal of functions and options which let you to analyze " +
					"and study different properties and traces.Each of them are explained in" +
					" one of the items of the tree which is located at the right of the window." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\n  Bienvenido a PTTAC"+ //$NON-NLS-1$
					" (Passive Testing with Asynchronous Communications)!" //$NON-NLS-1$
					+"\n\n\n     Esta es una aplicaci\u00c3\u00b3n de pruebas pasivas para el " //$NON-NLS-1$
					+"estudio y prueba de trazas. Ha sido desarrollado por la Universidad de " +
					"C\u00c3\u00a1diz y la Universidad Complutense de Madrid." + //$NON-NLS-1$
					"\n\n     Posee gran cantidad de funciones y opciones que le permitir\u00c3\u00a1n " +
					"analizar y estudiar diferentes propiedades y trazas.Cada una de ellas se " +
					"encuentra explicada en uno de los elementos del \u00c3\u00a1rbol que se encuentra a la derecha de la ventana." //$NON-NLS-1$
					); 
			
		}
		// -1 is SWT.DEFAULT: the width is fixed at CONTENT_WIDTH and the height is what the
		// wrapped text needs, so text taller than the pane's visible height gets a vertical scroll
		// bar.
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		// update() processes pending paint requests at once, so the new text shows without waiting
		// for the next pass of the event loop.
		scrolled.update();
	}
	
	/**
	 * Shown for the bar group node itself; it lists the group names, while each group has its own
	 * child node and page.
	 */
	private void setBarScreen() {
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Bar of Items"+ //$NON-NLS-1$
					"\n\n\n     This part of the application contains different groups of items which can let you to apply many " +
					"operations to your properties. There are four groups of items whose names are:\n\n" +
					"\t \u00c2\u00b7Properties\n\t \u00c2\u00b7Graphic\n\t \u00c2\u00b7Test\n\t \u00c2\u00b7Help\n\n     Each of these groups are explained in the subitems of this part of the tree." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Barra de Items"+ //$NON-NLS-1$
					"\n\n\n     Esta parte de la aplicaci\u00c3\u00b3n contiene diferentes grupos de items que le permitir\u00c3\u00a1n " +
					"aplicar varias operaciones a sus propiedades. Hay cuatro grupos de items cuyos nombres son:\n\n" +
					"\t\t \u00c2\u00b7Propiedades\n\t\t \u00c2\u00b7Gr\u00c3\u00a1fico\n\t\t \u00c2\u00b7Prueba\n\t\t \u00c2\u00b7Ayuda\n\n     Cada uno de estos grupos " +
					"se encuentra explicado en los subitems de este apartado del \u00c3\u00a1rbol." //$NON-NLS-1$
			);
			
		}
		// The label is resized after every text change because setText alone leaves it at the
		// previous page's size, which would cut off a longer page or leave empty scroll space
		// after a shorter one.
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}

	/**
	 * Reached directly from the tree listener for the bar's properties node.
	 */
	private void setBarPropScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Properties Item"+ //$NON-NLS-1$
					"\n\n\n     This element contains four items which will be enabled in function of the user" +
					" actions. These four items are:\n\n" +
					"\t \u00c2\u00b7New: it is the only element which be enable at the beggining of the applicaction. It drives you "+
					"to the property tab to start a new property and select its values.\n" +
					"\t \u00c2\u00b7Open: it is enable when the user has choosen one previous property. It lets you to modify any of " +
					"the values of the open property.\n" +
					"\t \u00c2\u00b7Save: it is enable when the user has done any modification in one open property. If the system which " +
					"has been selected does not exist, it will be created.\n" +
					"\t \u00c2\u00b7Delete: it is enable when the user has choosen/opened any previous property. If the property is the only in its system," +
					" the system will be deleted too.\n" +
					"\n" //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Item Propiedades"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene cuatro items que estar\u00c3\u00a1n disponibles en funci\u00c3\u00b3n de las acciones del usuario. Estos cuatro items son:\n\n" +
					"\t \u00c2\u00b7Nuevo: es el \u00c3\u00banico elemento que se encuentra activado al inicio de la aplicaci\u00c3\u00b3n. Le conduce a la pesta\u00c3\u00b1a de propiedades" +
					" para comenzar una nueva y seleccionar sus valores.\n" +
					"\t \u00c2\u00b7Abrir: se encuentra disponible cuando el usuario ha elegido una propiedad previamente. Le permite modificar cualquiera de los valores de la " +
					"propiedad abierta.\n\t \u00c2\u00b7Guardar: se encuentra disponible cuando el usuario ha realizado alguna modificaci\u00c3\u00b3n en una propiedad abierta. " +
					"Si el sistema que ha sido seleccionado no existe, \u00c3\u00a9ste ser\u00c3\u00a1 creado.\n" +
					"\t \u00c2\u00b7Borrar: se encuentra disponible cuando el usuario ha elegido/abierto una propiedad previamente. " +
					"Si la propiedad es la \u00c3\u00banica en su sistema, el sistema tambi\u00c3\u00a9n ser\u00c3\u00a1 eliminado.\n" +
					"\n" //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached directly from the tree listener for the bar's graphic node.
	 */
	private void setBarGrpScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Graph Item"+ //$NON-NLS-1$
					"\n\n\n     This element contains a item which will be enabled in function of the user" +
					" actions. This item is:\n\n" +
					"\t \u00c2\u00b7Generate Graph: it is enable when the user has choosen/opened one previous property. It lets you to " +
					"generate all of the graphs and the automaton derived from the property and study its generation with " +
					"the buttons from the bar.\n"); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Item Gr\u00c3\u00a1fico"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene un item que estar\u00c3\u00a1 disponible en funci\u00c3\u00b3n de las acciones del usuario. Este item es:\n\n" +
					"\t \u00c2\u00b7Generar Grafo: se encuentra disponible cuando el usuario ha elegido/abierto una propiedad previamente. " +
					"Le permite generar todos los grafos y el aut\u00c3\u00b3mata derivado de la propiedad y estudiar su generaci\u00c3\u00b3n con los " +
					"botones de la barra.\n"); //$NON-NLS-1$
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectBarItem for the bar's test node.
	 */
	private void setBarTestScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Test Item"+ //$NON-NLS-1$
					"\n\n\n     This element contains two items which will be enabled in function of the user actions." +
					" These items are:\n\n" +
					"\t \u00c2\u00b7Import a trace: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to import a trace to PTTAC application and check if its format is correct.\n" +
					"\t \u00c2\u00b7Capture a trace: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to capture an online HTTP or FTP trace to PTTAC application and check if its format is correct.\n" +
					"\t \u00c2\u00b7Start Test: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to test a trace with the property and study if its suitable to it or it is erroneous.\n"); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Item Prueba"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene dos items que estar\u00c3\u00a1n disponibles en funci\u00c3\u00b3n de las acciones del usuario. Estos items son:\n\n" +
					"\t \u00c2\u00b7Importar una traza: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite importar una traza a la aplicaci\u00c3\u00b3n PTTAC y comprobar si su formato es correcto.\n" +
					"\t \u00c2\u00b7Capturar una traza: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite importar de forma online una traza HTTP o FTP a la aplicaci\u00c3\u00b3n PTTAC y comprobar si su formato es correcto.\n" +
					"\t \u00c2\u00b7Comenzar Test: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite testear una traza frente a la propiedad y estudiar si es acorde a ella o por el contrario, es una traza err\u00c3\u00b3nea.\n" //$NON-NLS-1$
					); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectBarItem for the bar's help node.
	 */
	private void setBarHpScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Help Item"+ //$NON-NLS-1$
					"\n\n\n     This element contains three items which are always enabled for the user. These three items are:\n\n" +
					"\t \u00c2\u00b7About PTTAC: this option open the help window where you are right now. It gives you some details about " +
					"the functions and options of this application which are full explained in the manual.\n" +
					"\t \u00c2\u00b7Configuration: this option open the configuration window where you can select some features for the " +
					"application such as language, colors of the graphs...\n" +
					"\t \u00c2\u00b7Exit: this option close the application asking the user for his confirmation.\n"); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Item Ayuda"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene tres items que estar\u00c3\u00a1n siempre disponibles para el usuario. Estos tres items son:\n\n" +
					"\t \u00c2\u00b7Sobre PTTAC: esta opci\u00c3\u00b3n abre la ventana de ayuda donde se encuentra ahora mismo. Le proporciona detalles sobre " +
					"las funciones y opciones de esta aplicaci\u00c3\u00b3n que se encuntran totalmente explicadas en el manual.\n" +
					"\t \u00c2\u00b7Configuraci\u00c3\u00b3n: esta opci\u00c3\u00b3n abre la ventana de configuraci\u00c3\u00b3n donde puede seleccionar diferentes opciones para " +
					"la aplicaci\u00c3\u00b3n como idioma, color de los grafos...\n" +
					"\t \u00c2\u00b7Salir: esta opci\u00c3\u00b3n cierra la aplicaci\u00c3\u00b3n preguntando previamente al usuario por su confirmaci\u00c3\u00b3n.\n" //$NON-NLS-1$
					); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectBarItem for the button group node itself; like setBarScreen it lists
	 * the group names.
	 */
	private void setButScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Bar of Buttons"+ //$NON-NLS-1$
					"\n\n\n     This part of the application contains different groups of buttones which can let you to " +
					"apply many operations to your properties. There are four groups of items whose names are:\n\n" +
					"\t \u00c2\u00b7Properties\n\t \u00c2\u00b7Graphic\n\t \u00c2\u00b7Test\n\t \u00c2\u00b7Help\n\n     Each of these groups are explained " +
					"in the subitems of this part of the tree." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Barra de Botones"+ //$NON-NLS-1$
					"\n\n\n     Esta parte de la aplicaci\u00c3\u00b3n contiene diferentes grupos de botones que le permitir\u00c3\u00a1n " +
					"aplicar varias operaciones a sus propiedades. Hay cuatro grupos de items cuyos nombres son:\n\n" +
					"\t \u00c2\u00b7Propiedades\n\t \u00c2\u00b7Gr\u00c3\u00a1fico\n\t \u00c2\u00b7Prueba\n\t \u00c2\u00b7Ayuda\n\n     Cada uno de estos grupos" +
					" se encuentra explicado en los subitems de este apartado del \u00c3\u00a1rbol." //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectBarItem for the button group's first child.
	 */
	private void setButPropScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Properties Buttons"+ //$NON-NLS-1$
					"\n\n\n     This group contains four buttons which will be enabled in function of the user" +
					" actions. These four elements are:\n\n" +
					"\t \u00c2\u00b7New: it is the only element which be enable at the beggining of the applicaction. It drives you "+
					"to the property tab to start a new property and select its values.\n" +
					"\t \u00c2\u00b7Open: it is enable when the user has choosen one previous property. It lets you to modify any of " +
					"the values of the open property.\n" +
					"\t \u00c2\u00b7Save: it is enable when the user has done any modification in one open property. If the system which " +
					"has been selected does not exist, it will be created.\n" +
					"\t \u00c2\u00b7Delete: it is enable when the user has choosen/opened any previous property. If the property is the only in its system," +
					" the system will be deleted too.\n" +
					"\n" //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Botones de Propiedades"+ //$NON-NLS-1$
					"\n\n\n     Este grupo contiene cuatro botones que estar\u00c3\u00a1n disponibles en funci\u00c3\u00b3n de las acciones del usuario. Estos cuatro elementos son:\n\n" +
					"\t \u00c2\u00b7Nuevo: es el \u00c3\u00banico que se encuentra activado al inicio de la aplicaci\u00c3\u00b3n. Le conduce a la pesta\u00c3\u00b1a de propiedades" +
					" para comenzar una nueva y seleccionar sus valores.\n" +
					"\t \u00c2\u00b7Abrir: se encuentra disponible cuando el usuario ha elegido una propiedad previamente. Le permite modificar cualquiera de los valores de la " +
					"propiedad abierta.\n\t \u00c2\u00b7Guardar: se encuentra disponible cuando el usuario ha realizado alguna modificaci\u00c3\u00b3n en una propiedad abierta. " +
					"Si el sistema que ha sido seleccionado no existe, \u00c3\u00a9ste ser\u00c3\u00a1 creado.\n" +
					"\t \u00c2\u00b7Borrar: se encuentra disponible cuando el usuario ha elegido/abierto una propiedad previamente. " +
					"Si la propiedad es la \u00c3\u00banica en su sistema, el sistema tambi\u00c3\u00a9n ser\u00c3\u00a1 eliminado.\n" +
					"\n" //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectButtonItem for the graphic-buttons node; nested entries are indented
	 * with two tabs under their parent entry.
	 */
	private void setButGrpScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Graph Buttons"+ //$NON-NLS-1$
					"\n\n\n     This group contains ten buttons which will be enabled in function of the user" +
					" actions. These buttons are:\n\n" +
					"\t \u00c2\u00b7Generate Graph: it is enable when the user has choosen/opened one previous property. It lets you to " +
					"generate all of the graphs and the automaton derived from the property and study its generation with " +
					"the buttons from the bar.\n" +
					"\t \u00c2\u00b7Save Graph: it is enable when the generation is done. You need to be in one of the graph tabs (Graph " +
					"or Automaton), push the button and select the location of the image by a dialog.\n" +
					"\t \u00c2\u00b7Playback Buttons: they are five buttons which are enabled when the generation is done. They let you to " +
					"simulate the generation of each graph, if you are in one of the graph tabs. These buttons are:\n" +
					"\t\t \u00c2\u00b7Backward: if the simulation has been started, it pauses the reproduction and goes back one step" +
					" in this process.\n" +
					"\t\t \u00c2\u00b7Pause: if the simulation has been started, it pauses the reproduction.\n" +
					"\t\t \u00c2\u00b7Restart: if the simulation has been started, it pauses the reproduction and restart the reproduction.\n" +
					"\t\t \u00c2\u00b7Play: it starts the reproduction.\n" +
					"\t\t \u00c2\u00b7Forward: if the simulation has been started, it pauses the reproduction and goes one step further " +
					"in this process.\n" +
					"\t \u00c2\u00b7Zoom Buttons: they are three buttons which are enabled when the generation is done. They let you to " +
					"resize the lenght and width of each graph, if you are in one of the graph tabs. These buttons are:\n" +
					"\t\t \u00c2\u00b7Reduce: it reduces the size of the picture.\n" +
					"\t\t \u00c2\u00b7Original: it restores the original size of the picture.\n" +
					"\t\t \u00c2\u00b7Increase: it increases the size of the picture.\n" //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Botones de Gr\u00c3\u00a1ficos"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene diez botones que estar\u00c3\u00a1n disponibles en funci\u00c3\u00b3n de las acciones del usuario. Estos botones son:\n\n" +
					"\t \u00c2\u00b7Generar Grafo: se encuentra disponible cuando el usuario ha elegido/abierto una propiedad previamente. " +
					"Le permite generar todos los grafos y el aut\u00c3\u00b3mata derivado de la propiedad y estudiar su generaci\u00c3\u00b3n con los " +
					"botones de la barra.\n" +
					"\t \u00c2\u00b7Guardar grafo: se encuentra disponible cuando se ha realizado la generaci\u00c3\u00b3n. Necesita encontrarse en una de las pesta\u00c3\u00b1as" +
					" de gr\u00c3\u00a1ficos (Gr\u00c3\u00a1fico o Aut\u00c3\u00b3mata), pulsar el bot\u00c3\u00b3n y seleccionar la localizaci\u00c3\u00b3n de la imagen a trav\u00c3\u00a9s del di\u00c3\u00a1logo.\n" +
					"\t \u00c2\u00b7Botones de reproducci\u00c3\u00b3n: se trata de cinco botones que se encuentran disponibles cuando se ha realizado la generaci\u00c3\u00b3n. Le permite" +
					" simular la generaci\u00c3\u00b3n de cada uno de los grafos, si se encuentra en una de las pesta\u00c3\u00b1as correspondientes. Estos botones son:\n" +
					"\t\t \u00c2\u00b7Retroceso: si se ha iniciado la simulaci\u00c3\u00b3n, la pausa y vuelve un paso atr\u00c3\u00a1s en el proceso.\n" +
					"\t\t \u00c2\u00b7Pause: si se ha iniciado la simulaci\u00c3\u00b3n, la pausa.\n" +
					"\t\t \u00c2\u00b7Reinicio: si se ha iniciado la simulaci\u00c3\u00b3n, la pausa y reinicia la reproducci\u00c3\u00b3n.\n" +
					"\t\t \u00c2\u00b7Play: inicia la reproducci\u00c3\u00b3n.\n" +
					"\t\t \u00c2\u00b7Adelante: si se ha iniciado la simulaci\u00c3\u00b3n, la pausa y avanza un paso en el proceso.\n" +
					"\t \u00c2\u00b7Botones de zoom: se trata de tres botones que se encuentran disponibles cuando se ha realizado la generaci\u00c3\u00b3n. Le permite cambiar " +
					"el tama\u00c3\u00b1o de cada uno de los grafos, si se encuentra en las pesta\u00c3\u00b1as correspondientes. Estos botones son:\n" +
					"\t\t \u00c2\u00b7Reducir: disminuye el tama\u00c3\u00b1o de la imagen.\n" +
					"\t\t \u00c2\u00b7Original: asigna de nuevo el tama\u00c3\u00b1o original a la imagen.\n" +
					"\t\t \u00c2\u00b7Aumentar: aumenta el tama\u00c3\u00b1o de la imagen.\n" //$NON-NLS-1$
			);
			
		}
		// Same sizing step as every page; the longer the text, the taller the computed height and
		// the further the pane can scroll.
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectButtonItem for the test-buttons node.
	 */
	private void setButTestScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Test Buttons"+ //$NON-NLS-1$
					"\n\n\n     This element contains two buttons which will be enabled in function of the user actions." +
					" These buttons are:\n\n" +
					"\t \u00c2\u00b7Import a trace: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to import a trace to PTTAC application and check if its format is correct.\n" +
					"\t \u00c2\u00b7Capture a trace: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to capture an online HTTP or FTP trace to PTTAC application and check if its format is correct.\n" +
					"\t \u00c2\u00b7Start Test: it is enable when the user has opened one previous property and generated its graphs." +
					" It lets you to test a trace with the property and study if its suitable to it or it is erroneous.\n"); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Botones para Pruebas"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene dos botones que estar\u00c3\u00a1n disponibles en funci\u00c3\u00b3n de las acciones del usuario. Estos botones son:\n\n" +
					"\t \u00c2\u00b7Importar una traza: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite importar una traza a la aplicaci\u00c3\u00b3n PTTAC y comprobar si su formato es correcto.\n" +
					"\t \u00c2\u00b7Capturar una traza: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite importar de forma online una traza HTTP o FTP a la aplicaci\u00c3\u00b3n PTTAC y comprobar si su formato es correcto.\n" +
					"\t \u00c2\u00b7Comenzar Test: se encuentra disponible cuando el usuario ha abierto una propiedad previamente y ha generado " +
					"sus grafos. Le permite testear una traza frente a la propiedad y estudiar si es acorde a ella o por el contrario, es una traza err\u00c3\u00b3nea.\n" //$NON-NLS-1$
					); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectButtonItem for the help-buttons node.
	 */
	private void setButHelpScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Help Buttons"+ //$NON-NLS-1$
					"\n\n\n     This element contains three buttons which are always enabled for the user. These three elements are:\n\n" +
					"\t \u00c2\u00b7About PTTAC: this option open the help window where you are right now. It gives you some details about " +
					"the functions and options of this application which are full explained in the manual.\n" +
					"\t \u00c2\u00b7Configuration: this option open the configuration window where you can select some features for the " +
					"application such as language, colors of the graphs...\n" +
					"\t \u00c2\u00b7Exit: this option close the application asking the user for his confirmation.\n"); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Botones de Ayuda"+ //$NON-NLS-1$
					"\n\n\n     Esta parte contiene tres botones que estar\u00c3\u00a1n siempre disponibles para el usuario. Estos tres elementos son:\n\n" +
					"\t \u00c2\u00b7Sobre PTTAC: esta opci\u00c3\u00b3n abre la ventana de ayuda donde se encuentra ahora mismo. Le proporciona detalles sobre " +
					"las funciones y opciones de esta aplicaci\u00c3\u00b3n que se encuentran totalmente explicadas en el manual.\n" +
					"\t \u00c2\u00b7Configuraci\u00c3\u00b3n: esta opci\u00c3\u00b3n abre la ventana de configuraci\u00c3\u00b3n donde puede seleccionar diferentes opciones para " +
					"la aplicaci\u00c3\u00b3n como idioma, color de los grafos...\n" +
					"\t \u00c2\u00b7Salir: esta opci\u00c3\u00b3n cierra la aplicaci\u00c3\u00b3n preguntando previamente al usuario su confirmaci\u00c3\u00b3n.\n" //$NON-NLS-1$
					); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTreeTabItem for the properties-tree node.
	 */
	private void setTreeScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tree of Properties"+ //$NON-NLS-1$
					"\n\n\n     This part of the application contains a tree where all the systems, which have been " +
					"created by the user, are represented. The first ejecution of the application shows an empty tree, " +
					"but with every new property and system, this will be growing." +
					"\n     The first item of the tree is the element \"Properties\" to represent its purpouse and each subitem " +
					"is a system which conteins all the properties which it has. If you select one of the properties, the " +
					"application lets you to open or delete it. Also, if you click twice over one of them, it will be selected " +
					"and all its information will be shown in the property tab." +
					"\n     In case that one of the system only contains one property and it is deleted, the system will be deleted too. And if " +
					"you create a new property from a system which is not contained in the tree yet, the system will be added to " + 
					"it with its property." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t \u00c3\ufffdrbol de Propiedades"+ //$NON-NLS-1$
					"\n\n\n     Esta parte de la aplicaci\u00c3\u00b3n contiene un \u00c3\u00a1rbol donde todos los sistemas, los cuales han sido " +
					"creados por el usuario, son representados. La primera ejecuci\u00c3\u00b3n de la aplicaci\u00c3\u00b3n muestra el \u00c3\u00a1rbol vac\u00c3\u0192\u00c2\u00ado," +
					" pero con cada nueva propiedad y sistema, este ir\u00c3\u00a1 creciendo." +
					"\n     El primer elemento del \u00c3\u00a1rbol es el elemento \"Propiedades\" que representa su prop\u00c3\u00b3sito y cada subelemento" +
					" es un sistema que contiene todas las propiedades que le pertenecen. Si selecciona una de las propiedades, " +
					"la aplicaci\u00c3\u00b3n le permitir\u00c3\u00a1 abrirla o eliminarla. Tambi\u00c3\u00a9n, si hace click dos veces sobre una de ellas, ser\u00c3\u00a1 " +
					"seleccionada y toda su informaci\u00c3\u00b3n ser\u00c3\u00a1 mostrada en la pesta\u00c3\u00b1a de propiedades." +
					"\n     En el caso de que uno de los sistemas s\u00c3\u00b3lo contenga una propiedad y \u00c3\u00a9sta sea eliminada, el sistema " +
					"tambi\u00c3\u00a9n ser\u00c3\u00a1 eliminado. Y si crea una nueva propiedad de un sistema que no se encuentra a\u00c3\u00ban en el \u00c3\u00a1rbol, " +
					"el sistema ser\u00c3\u00a1 a\u00c3\u00b1adido junto a su propiedad. " //$NON-NLS-1$
			); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTreeTabItem for the tabs node itself; it lists the tab names, each of
	 * which has its own child node.
	 */
	private void setTabScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t\t Tabs"+ //$NON-NLS-1$
					"\n\n\n     This part of the application contains different tabs where you can obtain some details " +
					"about the selected properties and some images of the different graphs which are generated from the algorithm. " +
					"There are four tabs whose names are:\n\n" +
					"\t \u00c2\u00b7Property\n\t \u00c2\u00b7Graph of the Property\n\t \u00c2\u00b7Graph of the Automaton\n\t \u00c2\u00b7Test\n\n" +
					"     Each of these tabs are explained in the subitems of this part of the tree." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1as"+ //$NON-NLS-1$
					"\n\n\n     Esta parte de la aplicaci\u00c3\u00b3n contiene diferentes pestalas donde puede obtener " +
					"diversos detalles de las propiedades seleccionadas y diversas im\u00c3\u00a1genes de los diferentes grafos que se generan" +
					" a partir de la aplicaci\u00c3\u00b3n del algoritmo. Son cuatro pesta\u00c3\u00b1as cuyos nombres son:\n\n" +
					"\t \u00c2\u00b7Propiedad\n\t \u00c2\u00b7Grafo de la Propiedad\n\t \u00c2\u00b7Grafo del Aut\u00c3\u00b3mata\n\t \u00c2\u00b7Prueba\n\n" +
					"     Cada una de estas pesta\u00c3\u00b1as se encuentra explicada en los subitems de este apartado del \u00c3\u00a1rbol." //$NON-NLS-1$
			); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTreeTabItem for the first child of the tabs node.
	 */
	private void setPropTabScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tab Properties"+ //$NON-NLS-1$
					"\n\n\n     This tab contains four labels and two lists which will be enabled in function of the user actions. These elements are:\n\n" +
					"\t \u00c2\u00b7Description Label: it is the name of the property.\n" +
					"\t \u00c2\u00b7System Label: it is the name of the system which owns it. It shows by a combo label all the system which has recorded the application PTTAC. If the users want make any change, they can select one by this label.\n" +
					"\t \u00c2\u00b7Trace Label: it is the trace of the property. If the user write a trace which does not respect the pattern, PTTAC will advise about the error.\n" +
					"\t \u00c2\u00b7Next Actions Label: it is the group of the next actions that could has the property. If the user does not respect the pattern of writting, PTTAC will advise about the error.\n" +
					"\t \u00c2\u00b7List of Inputs: it shows the list of inputs that appears in the property. The user cannot make any modification of this label because it is an analysis from the previous labels.\n" +
					"\t \u00c2\u00b7List of Outputs: it shows the list of outputs that appears in the property. The user cannot make any modification of this label because it is an analysis from the previous labels.\n" +
					"     All these elements are enabled when a property is opened to make any change. In case that a property is selected, the user cannot make any modification.\n" +
					"     When the user is writting a new property, the labels of description, system and trace are required to complete the process." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1a de Propiedades"+ //$NON-NLS-1$
					"\n\n\n     Esta pesta\u00c3\u00b1a contiene cuatro etiquetas y dos listas que estar\u00c3\u00a1n habilitadas en funci\u00c3\u00b3n de las acciones del usuario. Estos elementos son:\n\n" +
					"\t \u00c2\u00b7Etiqueta de Descripci\u00c3\u00b3n: es el nombre de la propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de Sistema: es el nombre del sistema al que pertenece. Muestra a trav\u00c3\u00a9s de una etiqueta multiselecci\u00c3\u00b3n todos los sistemas que guarda la aplicaci\u00c3\u00b3n PTTAC. Si el usuario desea realizar cualquier cambio, puede elegir un de los sistemas a trav\u00c3\u00a9s de esta etiqueta.\n" +
					"\t \u00c2\u00b7Etiqueta de la Traza: es la traza de la propiedad. Si el usuario escribe una traza que no respeta el patr\u00c3\u00b3n establecido, PTTAC informar\u00c3\u00a1 del error.\n" +
					"\t \u00c2\u00b7Etiqueta de Acciones Siguientes: es el grupo de acciones siguientes que puede tener la propiedad. Si el usuario no respeta el patr\u00c3\u00b3n establecido, PTTAC informar\u00c3\u00a1 del error.\n" +
					"\t \u00c2\u00b7Lista de Entradas: muestra la lista de entradas que aparecen en la propiedad. El usuario no puede realizar ninguna modificaci\u00c3\u00b3n en ella ya que se trata de un an\u00c3\u00a1lisis de las etiquetas anteriores.\n" +
					"\t \u00c2\u00b7Lista de Salidas: muestra la lista de salidas que aparecen en la propiedad. El usuario no puede realizar ninguna modificaci\u00c3\u00b3n en ella ya que se trata de un an\u00c3\u00a1lisis de las etiquetas anteriores.\n" +
					"     Todos los elementos est\u00c3\u00a1n habilitados cuando una propiedad es abierta para realizar alg\u00c3\u00ban cambio. En el caso de que una propiedad es seleccionada," +
					" el usuario no podr\u00c3\u00a1 realizar ninguna modificaci\u00c3\u00b3n.\n" +
					"     Cuando el usuario est\u00c3\u00a1 escribiendo una nueva propiedad, las etiquetas de descripci\u00c3\u00b3n, sistema y traza son obligatorias para completar el proceso." //$NON-NLS-1$
			); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTabItem for the graph tab node.
	 */
	private void setGrapTabScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tab Graph"+ //$NON-NLS-1$
					"\n\n\n     This tab contains the representation of the trace in form of graph. The user can " +
					"save this image, analyse it and also learn how it is generated by the simulation. All the steps of the simulation can be save in png format." + 
					"\n     In this case, the tab is filled when the user select the graph button after open/select a property. " +
					"All the functions of the graph buttons can be applied in this tab." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1a del Grafo"+ //$NON-NLS-1$
					"\n\n\n     Esta pesta\u00c3\u00b1a contiene la representaci\u00c3\u00b3n de la traza en forma de grafo. El usuario " +
					"puede guardar esta imagen, analizarla e incluso aprender c\u00c3\u00b3mo se ha generado a trav\u00c3\u00a9s de la simulaci\u00c3\u00b3n." +
					" Todos los pasos de la simulaci\u00c3\u00b3n pueden ser guardados en formato png." +
					"\n     En este caso, la pesta\u00c3\u00b1a es completada cuando el usuario selecciona el bot\u00c3\u00b3n de generar el grafo " +
					"despu\u00c3\u00a9s de abrir/seleccionar una propiedad. Todas las funciones de los botones de grafo pueden ser aplicadas " +
					"en esta pesta\u00c3\u00b1a." //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTabItem for the automaton tab node.
	 */
	private void setAutTabScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tab Automaton"+ //$NON-NLS-1$
					"\n\n\n     This tab contains the representation of the automaton in form of graph. The user can " +
					"save this image, analyse it and also learn how it is generated by the simulation. All the steps of the simulation can be save in png format." + 
					"\n     In this case, the tab is filled when the user select the graph button after open/select a property. " +
					"All the functions of the graph buttons can be applied in this tab." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1a del Aut\u00c3\u00b3mata"+ //$NON-NLS-1$
					"\n\n\n     Esta pesta\u00c3\u00b1a contiene la representaci\u00c3\u00b3n del aut\u00c3\u00b3mata en forma de grafo. El usuario " +
					"puede guardar esta imagen, analizarla e incluso aprender c\u00c3\u00b3mo se ha generado a trav\u00c3\u00a9s de la simulaci\u00c3\u00b3n." +
					" Todos los pasos de la simulaci\u00c3\u00b3n pueden ser guardados en formato png." +
					"\n     En este caso, la pesta\u00c3\u00b1a es completada cuando el usuario selecciona el bot\u00c3\u00b3n de generar el grafo " +
					"despu\u00c3\u00a9s de abrir/seleccionar una propiedad. Todas las funciones de los botones de grafo pueden ser aplicadas " +
					"en esta pesta\u00c3\u00b1a." //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTabItem for the capture tab node.
	 */
	private void setCaptureScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tab Capture"+ //$NON-NLS-1$
					"\n\n\n     This tab asks for the configuration of the capture. The user can select this options:\n\n" +
					"\t \u00c2\u00b7Interface: list of available interfaces of the computer.\n" +
					"\t \u00c2\u00b7Protocol: list of possible protocol to capture.\n" +
					"\t \u00c2\u00b7Name: Text label to add the name of the capture.\n" +
					"     At the top of the tab there is a flag which informs of the current state of the capture: Connected/Disconnected.\n" +
					"All these elements are enabled when a property is opened and its graphs are generated." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1a de Captura"+ //$NON-NLS-1$
					"\n\n\n     Esta pesta\u00c3\u00b1a solicita la configuraci\u00c3\u00b3n de la captura. El usuario puede seleccionar " +
					"las siguientes opciones:\n\n" +
					"\t \u00c2\u00b7Interfaz: lista de interfaces disponibles en el ordenador.\n" +
					"\t \u00c2\u00b7Protocolo: lista de los posibles protocolos que se pueden capturar.\n" +
					"\t \u00c2\u00b7Nombre: Cuadro de texto que permitir\u00c3\u00a1 a\u00c3\u00b1adir el nombre de la captura.\n" +
					"     En la parte superior de la pesta\u00c3\u00b1a se encuentra un cuadro que informar\u00c3\u00a1 del estado actual" +
					" de la captura: Conectado/Desconectado.\n" +
					"Todos los elementos est\u00c3\u00a1n habilitados cuando una propiedad es abierta y se han generado sus grafos." //$NON-NLS-1$
			);
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
	/**
	 * Reached through selectTabItem for the test tab node.
	 */
	private void setTestScreen() {
		
		if(language.equals(defaultLang)) {
			dataContent.setText("\n\n\t\t\t\t\t\t Tab Test"+ //$NON-NLS-1$
					"\n\n\n     This tab contains different labels and a list where the result of the test is shown. These labels are:\n\n" +
					"\t \u00c2\u00b7Description Label (Property side): it is the name of the property chosen.\n" +
					"\t \u00c2\u00b7System Label (Property side): it is the name of the system which owns it.\n" +
					"\t \u00c2\u00b7Trace Label (Property side): it is the trace of the property.\n" +
					"\t \u00c2\u00b7Next Actions Label (Property side): it is the group of the next actions that could has the property.\n" +
					"\t \u00c2\u00b7System Label (Trace side): it is the name of the system which owns the trace. It has to be the same than property's.\n" +
					"\t \u00c2\u00b7ID Label(Trace side): it is the identification of the trace. It shows by a combo label all the traces which has recorded the application PTTAC and the user can select one of them.\n" +
					"\t \u00c2\u00b7Result of the test: it shows the result of testing the trace with the property. It turns green if the result is correct or it turns red if it is erroneous.\n" +
					"\t \u00c2\u00b7List of results: it shows the evolution of the test with each action and its results. At the end of the list, if the result of the test is erroneous, it shows the erroneous sub-trace with red colour.\n" +
					"     All these elements are enabled when a property is opened and its graphs are generated." //$NON-NLS-1$
			); 
		}else {
			dataContent.setText("\n\n\t\t\t\t\t\t Pesta\u00c3\u00b1a de Pruebas"+ //$NON-NLS-1$
					"\n\n\n     Esta pesta\u00c3\u00b1a contiene diferentes etiquetas y una lista donde aparece el resultado " +
					"del test. Estas etiquetas son:\n\n" +
					"\t \u00c2\u00b7Etiqueta de Descripci\u00c3\u00b3n (Parte de la Propiedad): es el nombre de la propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de Sistema (Parte de la Propiedad): es el nombre del sistema al que pertenece la propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de la Traza (Parte de la Propiedad): es la traza de la propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de Acciones Siguientes (Parte de la Propiedad): es el grupo de acciones siguientes que puede tener la propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de Sistema (Parte de la Traza): es el nombre del sistema al que pertenece la traza. Debe ser el mismo que el de la"
					+ "propiedad.\n" +
					"\t \u00c2\u00b7Etiqueta de ID (Parte de la Traza): es la identificaci\u00c3\u00b3n de la traza. A trav\u00c3\u00a9s de un combo se muestran " +
					"todas las trazas que han sido guardadas en la aplicaci\u00c3\u00b3n PTTAC y el usuario elige alguna de ellas.\n" +
					"\t \u00c2\u00b7Resultado del test: muestra el resultado del test de la traza con la propiedad. Se vuelve verde si el resultado" +
					" es correcto o se vuelve rojo si es err\u00c3\u00b3neo.\n" +
					"\t \u00c2\u00b7Lista de resultados: muestra la evoluci\u00c3\u00b3n del test con cada acci\u00c3\u00b3n y su resultado. Al final de la lista," +
					" si el resultado es err\u00c3\u00b3neo, se muestra la subtraza err\u00c3\u00b3nea en color rojo.\n" +
					"     Todos los elementos est\u00c3\u00a1n habilitados cuando una propiedad es abierta y se han generado sus grafos." //$NON-NLS-1$
			); 
			
		}
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}
	
/**
 * Blank page for names no check accepts; it still resizes the label so the previous page's height
 * leaves no scroll space behind.
 */
private void setCleanScreen() {
		
		dataContent.setText(""); //$NON-NLS-1$
		dataContent.setSize(dataContent.computeSize(CONTENT_WIDTH,-1));
		scrolled.update();
	}

}
