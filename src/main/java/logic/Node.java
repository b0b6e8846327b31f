package logic;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an id and the outgoing paths used to look up the next states.
 */
public class Node {
	/*
	 * Soporta el estado actual de un paso en el homomorfismo. Puede funcionar
	 * como el nodo referenciando uno de los paths
	 */
	private String id;
	private List<Path> paths; // lista de paths

	public Node() {
		paths = new ArrayList<Path>();
	}

	public Node(String id) {
		this.id = id;
		paths = new ArrayList<Path>();
	}

	/**
	 * The given list is stored as is. setPaths, addPath and addListPaths then change that same
	 * list.
	 */
	public Node(String id, List<Path> paths) {
		this.id = id;
		this.paths = paths;
	}

	public String getId() {
		return id;
	}

	public List<Path> getPaths() {
		return paths;
	}

	public void setId(String nI) {
		this.id = nI;
	}

	/**
	 * lP must not be this node's own list, because clear() would empty it before addAll.
	 */
	public void setPaths(List<Path> lP) {
		this.paths.clear();
		this.paths.addAll(lP);
	}

	public void addPath(Path p) {
		paths.add(p);
	}

	public void addListPaths(List<Path> lP) {
		paths.addAll(lP);
	}

	/**
	 * Updates every path with the same origin and destiny, not only the first. The action and
	 * actor lists are taken over by reference.
	 */
	public void updatePath(Path p) {
		for (int i = 0; i < paths.size(); i++) {
			if (paths.get(i).getOrigin().equals(p.getOrigin())
					&& paths.get(i).getDestiny().equals(p.getDestiny())) {
				paths.get(i).setAction(p.getAction());
				paths.get(i).setActor(p.getActor());
			}
		}
	}

	/**
	 * Matches by action name only; the actor is ignored.
	 */
	private boolean haveAction(List<Action> setAction, Action x) {
		for (int i = 0; i < setAction.size(); i++) {
			if (setAction.get(i).getName().equals(x.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Returns the destinies that action x can reach from this node. Cells naming x exactly are
	 * checked first, then the wildcard rules. Each rule adds independently, so one destiny can
	 * appear more than once.
	 */
	public List<String> searchPath(String type, Action x,
			List<Action> inputsTrace, List<Action> outputsTrace,
			String[] pantallaTest, Trace trace, List<Actor> actors) {
		List<String> finales = new ArrayList<String>();

		for (int i = 0; i < paths.size(); i++) {
			Path aux = paths.get(i);
			for (int z = 0; z < aux.getAction().size(); z++) {
				if (aux.getAction().get(z).equals(x.getName())) {
					// Se asigna actor que realiza la acción al real
					if (asignActor(trace.getActors(), x.getActor(), aux
							.getActor().get(z)) == true) {
						trace.updateActors(aux.getActor().get(z), x.getActor());
						finales.add(aux.getDestiny());

					} else {
						// Se utiliza en caso que no sea necesario asignar el
						// actor porque ya lo tenia de forma explicita
						if (isPath(actors, x.getActor(), aux.getActor().get(z)))
							finales.add(aux.getDestiny());
					}
				}
			}
			restIfs(aux, outputsTrace, type, finales, x, pantallaTest, trace,
					inputsTrace, actors);
			restIfs2(inputsTrace, outputsTrace, x, pantallaTest, type, aux,
					finales, trace, actors);		
		}
		return finales;
	}

	/**
	 * True when the actor with IP actor already has the name pathActor.
	 */
	private boolean isPath(List<Actor> actors, String actor, String pathActor) {
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getName() != null
					&& actors.get(i).getIP().equals(actor)
					&& actors.get(i).getName().equals(pathActor)) {
				return true;
			}
		}
		return false;
	}

	private void restIfs(Path aux, List<Action> outputsTrace, String type,
			List<String> finales, Action x, String[] pantallaTest, Trace trace,
			List<Action> inputsTrace, List<Actor> actors) {
		List<String> actsPath = aux.getActor();

		for (int z = 0; z < actsPath.size(); z++) {
			// "action,actor" text, compared against fixed cell values such as "Act,nu".
			String auxInfo = aux.getAction().get(z) + "," + actsPath.get(z);
			// TODO: si puedo, tener en cuenta cuando el test tiene input y output para particion de actor.
			if (aux.getAction().get(z).contains("Act \\\\ {")
					&& actsPath.get(z).contains("nu") && nuActor(x, actors)
					&& !belongTo(aux.getAction().get(z), x)) {
				finales.add(aux.getDestiny());
			}
			// Cuando se le puede darle cualquier input. / ACTION MISMO ACTOR
			if (auxInfo.equals("Act,nu") && nuActor(x, actors)) {
				finales.add(aux.getDestiny());
			}
			// Cuando le puede dar cualquier input
			if (auxInfo.equals("Act,cu")) {
				finales.add(aux.getDestiny());
			}
			// Ese input en particular tiene que estar permitido.
			if (auxInfo.equals("I,cu") && haveAction(inputsTrace, x)
					&& type.equals("?"))
				finales.add(aux.getDestiny());
			if (auxInfo.equals("O,cu") && haveAction(outputsTrace, x)
					&& type.equals("!"))
				finales.add(aux.getDestiny());
		}
	}

	private void restIfs2(List<Action> inputsTrace, List<Action> outputsTrace,
			Action x, String[] pantallaTest, String type, Path aux,
			List<String> finales, Trace trace, List<Actor> actors) {

		List<String> actsPath = aux.getActor();

		for (int z = 0; z < actsPath.size(); z++) {
			// Se puede dar cualquiera de los input pero con actor explicito
			// (mx) por parte del test
			if (aux.getAction().get(z).contains("Act \\\\ {")
					&& !actsPath.get(z).contains("nu")
					&& checkActor(actors, aux.getActor().get(z), x.getActor())
					&& !belongTo(aux.getAction().get(z), x)) {
				finales.add(aux.getDestiny());
			}
			// El actor es explicito (u1) y el usuario también (u1)
			if (aux.getAction().get(z).contains("Act,")
					&& !actsPath.get(z).contains("nu")
					&& !actsPath.get(z).contains("cu")
					&& actsPath.get(z).contains(x.getActor())) {
				finales.add(aux.getDestiny());
			}
			// Solo se mostraran las variables cuando correspondan con las mas
			// proximas a introducir segun el trace
			// Cuando el trace lo hubiese dado entonces también es necesario
			// quitar.
			if (actsPath.get(z).contains("X \\\\ ")
					&& !isNextVar(trace.getNextElem(), x, actors)
					&& type.equals("!")
					&& !checkActor(actors, aux.getActor().get(z), x.getActor())) {
				finales.add(aux.getDestiny());
			}
			// Quito cuando me corresponde un output diferente en la celda de la
			// parte izquierda.
			if (aux.getAction().get(z).contains("O \\\\ ")
					&& !inPathAction(aux.getAction(), x.getName())
					&& type.equals("!")
					&& checkActor(actors, aux.getActor().get(z), x.getActor())) {
				finales.add(aux.getDestiny());
			}
			// Quito cuando estoy en esa fila y no quiero darle el output en
			// esta celda
			if (aux.getAction().get(z).contains("Oo,")
					&& inPathAction(aux.getAction(), x.getName())
					&& checkActor(actors, aux.getActor().get(z), x.getActor())
					&& type.equals("!")) {
				finales.add(aux.getDestiny());
			}
		}
	}

	/**
	 * Substring match, so the name "a" also matches a cell such as "ab".
	 */
	private boolean inPathAction(List<String> action, String name) {
		for (int i = 0; i < action.size(); i++) {
			if ((action.get(i)).contains(name))
				return true;
		}
		return false;
	}

	private boolean isNextVar(List<Row> nextElem, Action x,
			List<Actor> actors) {
		// x's actor may hold several names separated by commas; empty pieces are skipped.
		String[] pathActors = x.getActor().split(",");

		for (int j = 0; j < pathActors.length; j++) {
			if (!pathActors[j].isEmpty()) {
				for (int i = 0; i < nextElem.size(); i++) {
					if (checkActor(
							actors,
							nextElem.get(i).getActor()
									.getAttribute("name"), pathActors[j])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private boolean checkActor(List<Actor> actors, String neActor, String actor) {
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getName() != null
					&& actors.get(i).getName().equals(neActor) && actors
						.get(i).getIP().equals(actor)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some actor with x's IP has no name yet.
	 */
	private boolean nuActor(Action x, List<Actor> actors) {
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getIP().equals(x.getActor())
					&& actors.get(i).getName() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false as soon as any actor already has pathActor as its name. Otherwise it returns
	 * true only if x's IP has an unnamed entry.
	 */
	private boolean asignActor(List<Actor> actors, String xActor,
			String pathActor) {
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getName() != null
					&& actors.get(i).getName().equals(pathActor)) {
				return false;
			}
		}
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getIP().equals(xActor)
					&& actors.get(i).getName() == null) {
				return true;
			}
		}
		return false;
	}

	private boolean belongTo(String acts, Action action) {
		// acts is a set-minus cell such as "Act \\ {?x,!y}"; each entry between the braces is
		// compared with the action name.
		String[] listActs = acts.substring(acts.indexOf("{") + 1, acts.lastIndexOf("}")).split(",");
		for (int i = 0; i < listActs.length; i++) {
			if (listActs[i].equals(action.getName())) {
				return true;
			}
		}
		return false;
	}
}
