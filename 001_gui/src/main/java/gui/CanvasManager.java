package gui;

import org.eclipse.swt.graphics.Image;

public class CanvasManager {
	public void setImage(Image image) {}
}
