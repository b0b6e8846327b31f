/*
 * Holds a name, an actor and an int value; getValue boxes the int, so it is never null and is 0
 * after the no-argument constructor.
 */
package logic;

public class Pair {
	private String name;
	private String actor;
	private int value;
	
	public Pair(){}
	
	public Pair(String n, String act, int v){
		this.name = n;
		this.actor = act;
		this.value = v;
	}
	
	public String getName(){
		return name;
	}
	
	public String getActor(){
		return actor;
	}
	
	public Integer getValue(){
		return value;
	}
	
	public void setName(String n){
		this.name = n;
	}
	
	public void setActor(String a){
		this.actor = a;
	}
	
	public void setValue(int v){
		this.value = v;
	}
}
