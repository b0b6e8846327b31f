package logic;

public class Actor {
	public String getIP() { return null; }
	public String getName() { return null; }
}
