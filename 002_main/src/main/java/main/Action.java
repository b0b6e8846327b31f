package main;

/**
 * One exchange in a trace: a label such as "?SYN" or "!ACK", its direction type, a per-label count
 * and the source IP.
 */
public class Action implements Comparable<Action> {
	
	private String name;
	private String type;
	private int ocurrence;
	private String actor;
	
	
	public Action() {
		
	}
	
	public Action(String name, String actor, java.util.Date date, String type, int ocurrence) {
	}

	public int compareTo(Action o) { return 0; }

	public Action(String name, String type, int ocurrence, String actor) {
		this.setName(name);
		this.setType(type);
		this.setOcurrence(ocurrence);
		this.setActor(actor);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOcurrence() {
		return ocurrence;
	}

	public void setOcurrence(int ocurrence) {
		this.ocurrence = ocurrence;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

}
