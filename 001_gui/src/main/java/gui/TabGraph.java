package gui;

import logic.GenerateGraph;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TabGraph extends Composite {
	public TabGraph(Composite parent) { super(parent, 0); }
	public void createContent(MainDialog md, String user) {}
	public void createImage() {}
	public String getImage() { return null; }
	public void reduce() {}
	public void original() {}
	public void increase() {}
	public void play(Button play, MainDialog md, GenerateGraph grafo) {}
	public void pause(Button play) {}
	public void refresh(Button play) {}
	public void rew(Button play) {}
	public void forward(Button play) {}
	public GalleryGraph getHilo() { return null; }
}
