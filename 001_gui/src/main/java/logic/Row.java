package logic;

import org.w3c.dom.Element;

public class Row {
	public Element getAction() { return null; }
	public Element getActor() { return null; }
}
