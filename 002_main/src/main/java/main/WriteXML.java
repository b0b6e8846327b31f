package main;

import java.util.List;

public class WriteXML {
	public boolean startWritting(String root, List<Action> acts, List<Action> inputs, List<Action> outputs) { return false; }
	public boolean startWritting(String root, List<Action> acts) { return false; }
}
