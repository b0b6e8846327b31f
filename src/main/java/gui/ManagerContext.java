/*
 * Bundles an SWT GC with x and y offsets as public fields.
 */
package gui;

import org.eclipse.swt.graphics.GC;

public class ManagerContext {
    public GC gc;
    public int xOffset;
    public int yOffset;
}
