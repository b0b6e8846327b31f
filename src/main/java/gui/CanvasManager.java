package gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Canvas that shows one image at a zoom percentage, with scroll bars when the drawn picture is
 * larger than the canvas. The image given to setImage belongs to the canvas from then on: it is
 * disposed when another one replaces it or when the canvas goes.
 */
public class CanvasManager extends Canvas {
	static final int NUM100 = 100;
	private Image image;
	private int zoom = NUM100;

	public CanvasManager(Composite parent) {
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				// The picture is drawn shifted back by the scroll positions.
				ManagerContext mc = new ManagerContext();
				mc.gc = e.gc;
				mc.xOffset = getHorizontalBar().getSelection();
				mc.yOffset = getVerticalBar().getSelection();
				paint(mc);
			}
		});
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				updateBars();
			}
		});
		getHorizontalBar().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				redraw();
			}
		});
		getVerticalBar().addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				redraw();
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				if (image != null) {
					image.dispose();
				}
			}
		});
	}

	/**
	 * Replaces the picture shown; the zoom stays as it is.
	 */
	public void setImage(Image img) {
		if (image != null && image != img) {
			image.dispose();
		}
		image = img;
		updateBars();
		redraw();
	}

	/**
	 * Draws the picture at percent of its size; 100 is its own size.
	 */
	public void setZoom(int percent) {
		zoom = percent;
		updateBars();
		redraw();
	}

	public int getZoom() {
		return zoom;
	}

	private void paint(ManagerContext mc) {
		if (image == null) {
			return;
		}
		Rectangle size = image.getBounds();
		mc.gc.drawImage(image, 0, 0, size.width, size.height, -mc.xOffset, -mc.yOffset,
				size.width * zoom / NUM100, size.height * zoom / NUM100);
	}

	/**
	 * Each bar spans the drawn picture, its thumb the visible part; a bar shows only when the
	 * picture does not fit that way.
	 */
	private void updateBars() {
		Rectangle client = getClientArea();
		int width = 0;
		int height = 0;
		if (image != null) {
			width = image.getBounds().width * zoom / NUM100;
			height = image.getBounds().height * zoom / NUM100;
		}
		setBar(getHorizontalBar(), width, client.width);
		setBar(getVerticalBar(), height, client.height);
	}

	private void setBar(ScrollBar bar, int drawn, int visible) {
		bar.setMaximum(Math.max(drawn, 1));
		bar.setThumb(Math.max(Math.min(drawn, visible), 1));
		bar.setPageIncrement(Math.max(visible, 1));
		bar.setVisible(drawn > visible);
		if (drawn <= visible) {
			bar.setSelection(0);
		}
	}
}
