/*
 * Holds an edge from origin to destiny, labelled by parallel lists of action and actor strings
 * plus a style string, and renders those labels as text.
 */
package logic;

import java.util.ArrayList;
import java.util.List;

public class Path {
	private String destiny;
	private String origin;
	private List<String> action;
	private List<String> actor;
	private String style;

	/**
	 * The list a becomes the actor list and v the action list, both stored by reference, so later
	 * changes by the caller show here.
	 */
	public Path(String n, String o, List<String> a, List<String> v, String sty) {
		this.destiny = n;
		this.setOrigin(o);
		this.action = v;
		this.actor = a;
		this.style = sty;
	}

	public Path(String n, String o, String a, String v, String sty) {
		this.destiny = n;
		this.setOrigin(o);
		this.action = new ArrayList<String>();
		this.action.add(v);
		this.actor = new ArrayList<String>();
		this.actor.add(a);
		this.style = sty;
	}

	public List<String> getAction() {
		return action;
	}

	public String getDestiny() {
		return destiny;
	}

	public void setAction(List<String> nV) {
		this.action = nV;
	}

	public void setDestiny(String nN) {
		this.destiny = nN;
	}

	public List<String> getActor() {
		return actor;
	}

	public void setActor(List<String> actor) {
		this.actor = actor;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * Add more information of the actual Path
	 */
	public void addPath(String actor, String action) {
		// Appends to both lists together, keeping index i of action paired with index i of actor.
		this.action.add(action);
		this.actor.add(actor);
	}

	public String getStyle() {
		return style;
	}

	/**
	 * Loops over the size of actor, drops everything up to an "Oo," marker, and joins the pairs
	 * with commas: action ["Oo,!x", "I"] with actor ["u1", "cu"] gives "(!x,u1),(I,cu)".
	 */
	public String getContent() {
		String result = "";
		String aux = "";
		for (int i = 0; i < actor.size(); i++) {
			if (action.get(i).contains("Oo,")) {
				aux = action.get(i).substring(action.get(i).indexOf("Oo,") + 3);
			} else {
				aux = action.get(i);
			}
			if (result.equals("")) {
				result = "(" + aux + "," + actor.get(i) + ")";
			} else {
				result = result + ",(" + aux + "," + actor.get(i) + ")";
			}
		}
		return result;
	}
}
