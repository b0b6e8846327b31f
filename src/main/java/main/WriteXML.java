package main;

import java.util.ArrayList;
import java.util.List;

import logic.Converter;

/**
 * Writes a list of actions as a trace file, through the window's own trace writer (Converter), so
 * that the window imports it: an IOTS root holding one trace, in which every action, in list
 * order, is an input or output element with its name and occurence, holding an actor element with
 * the source IP.
 */
public class WriteXML {

	/**
	 * inputs and outputs are the same actions as acts, split by type; Converter writes acts alone.
	 * Returns true when the file was written.
	 */
	public boolean startWritting(String root, List<Action> acts, List<Action> inputs, List<Action> outputs) {
		return startWritting(root, acts);
	}

	/**
	 * Type "input" gives an input element, any other type an output. An existing file at root is
	 * replaced. Returns true when the file was written.
	 */
	public boolean startWritting(String root, List<Action> acts) {
		List<logic.Action> trace = new ArrayList<logic.Action>();
		for (Action a : acts) {
			trace.add(new logic.Action(a.getName(), a.getType(), a.getOcurrence(), a.getActor()));
		}
		return new Converter().startWritting(root, trace, null, null);
	}
}
