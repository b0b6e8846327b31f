package logic;

import java.util.List;
import org.eclipse.swt.widgets.Table;

public class Trace {
	public Trace(AutomatonTree tree, int number) {}
	public void update(Action x) {}
	public List<Actor> getActors() { return null; }
	public void updateActors(String name, String ip) {}
	public List<Row> getNextElem() { return null; }
	public boolean testElement(Action x, String language, String[] outputs, Table evolution) { return true; }
	public boolean checkDestinies() { return false; }
}
