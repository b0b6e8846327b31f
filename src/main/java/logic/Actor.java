package logic;

/*
 * Un actor visto en la traza: la IP que realiza las acciones y el nombre del actor de la propiedad
 * al que queda asignado. El nombre es null hasta que Node lo asigna a través de Trace.updateActors.
 */
public class Actor {

	private String ip; // IP que realiza las acciones en la traza
	private String name; // Actor de la propiedad asignado a esa IP

	public Actor(String ip) {
		this.ip = ip;
	}

	public String getIP() {
		return ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
