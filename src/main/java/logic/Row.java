package logic;

import org.w3c.dom.Element;

/**
 * One step of a property: its input or output element, whose node name gives the direction and
 * whose attribute "name" the action, and the actor element inside it. Rows are told apart by the
 * identity of these elements, so each step read from a file is one Row.
 */
public class Row {
	private Element action;
	private Element actor;

	public Row(Element action, Element actor) {
		this.action = action;
		this.actor = actor;
	}

	public Element getAction() {
		return action;
	}

	public Element getActor() {
		return actor;
	}
}
