package main;

import java.util.Date;

/**
 * One exchange in a trace: a label such as "?SYN" or "!ACK", its direction type, a per-label count
 * and the source IP. Actions read from logs also carry the date they happened, by which they are
 * ordered.
 */
public class Action implements Comparable<Action> {
	
	private String name;
	private String type;
	private int ocurrence;
	private String actor;
	private Date date;
	
	
	public Action() {
		
	}
	
	public Action(String name, String actor, Date date, String type, int ocurrence) {
		this.setName(name);
		this.setActor(actor);
		this.setDate(date);
		this.setType(type);
		this.setOcurrence(ocurrence);
	}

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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	// Earlier dates first.
	public int compareTo(Action o) {
		return this.getDate().compareTo(o.getDate());
	}

}
