/*
 * Plain data holder for one captured action, with a name, a type, an occurrence number and an
 * actor, which the trace checker and the XML writer read.
 */
package logic;

public class Action {

	// ATTRIBUTES
	private String name;
	/**
	 * Converter writes an input element only when this equals "input", and an output element for
	 * any other value.
	 */
	private String type;
	private int ocurrence;
	private String actor;

	// CONSTRUCTORS
	public Action() {

	}

	public Action(String name, String type, int ocurrence, String actor) {
		setName(name);
		setType(type);
		setOcurrence(ocurrence);
		setActor(actor);
	}

	// GETTERS AND SETTERS
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOcurrence() {
		return this.ocurrence;
	}

	public void setOcurrence(int ocurrence) {
		this.ocurrence = ocurrence;
	}

	public String getActor() {
		return this.actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

}
