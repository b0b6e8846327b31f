package logic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/*
 * Un recorrido del autómata que empieza en una acción de la traza. Guarda los estados en los que se
 * encuentra, los actores vistos con el actor de la propiedad asignado a cada uno, y los inputs y
 * outputs que ha recibido. testElement avanza los estados con cada nueva acción y anota el paso en
 * la tabla de evolución.
 */
public class Trace {

	private AutomatonTree tree; // Árbol del autómata que se recorre
	private int number; // Número de la traza, en el orden en que se crearon
	private List<Node> states; // Estados actuales del recorrido
	private List<Actor> actors; // Actores vistos en la traza
	private List<Action> inputs; // Inputs recibidos por la traza
	private List<Action> outputs; // Outputs recibidos por la traza
	private boolean broken; // Se ha llegado a Sf: la propiedad no se cumple
	private String initialLanguage = "English (default)";

	public Trace(AutomatonTree tree, int number) {
		this.tree = tree;
		this.number = number;
		states = new ArrayList<Node>();
		states.add(tree.searchNode("So"));
		actors = new ArrayList<Actor>();
		inputs = new ArrayList<Action>();
		outputs = new ArrayList<Action>();
		broken = false;
	}

	/*
	 * Registra el actor de la acción si aún no se conocía su IP y guarda la acción entre los inputs
	 * o los outputs. Una traza nueva la recibe dos veces, así que la misma acción se guarda una vez.
	 */
	public void update(Action x) {
		if (x.getActor() != null && searchActor(x.getActor()) == null) {
			actors.add(new Actor(x.getActor()));
		}
		if (x.getType().equals("input")) {
			if (!inputs.contains(x)) {
				inputs.add(x);
			}
		} else if (!outputs.contains(x)) {
			outputs.add(x);
		}
	}

	private Actor searchActor(String ip) {
		for (int i = 0; i < actors.size(); i++) {
			if (actors.get(i).getIP().equals(ip)) {
				return actors.get(i);
			}
		}
		return null;
	}

	public List<Actor> getActors() {
		return actors;
	}

	// Asigna el actor de la propiedad name al actor con esa IP
	public void updateActors(String name, String ip) {
		Actor actor = searchActor(ip);
		if (actor != null) {
			actor.setName(name);
		}
	}

	public List<Row> getNextElem() {
		return tree.getNextElements();
	}

	/*
	 * Avanza cada estado actual con la acción x. Los estados alcanzados, sin repetir y sin So (una
	 * rama que vuelve a So ha cerrado su vuelta; cada acción empieza allí una traza nueva), pasan a
	 * ser los estados de la traza. Llegar a Sf indica que la propiedad no se cumple y devuelve false.
	 * Cada llamada añade una fila a la tabla de evolución.
	 */
	public boolean testElement(Action x, String language, String[] outputs, Table evolution) {
		String type = "!";
		if (x.getType().equals("input")) {
			type = "?";
		}
		List<String> reached = new ArrayList<String>();
		for (int i = 0; i < states.size(); i++) {
			List<String> destinies = states.get(i).searchPath(type, x, inputs, this.outputs, outputs, this, actors);
			for (int j = 0; j < destinies.size(); j++) {
				if (!reached.contains(destinies.get(j))) {
					reached.add(destinies.get(j));
				}
			}
		}
		List<String> next = new ArrayList<String>(reached);
		next.remove("So");
		states = tree.searchNodes(next);

		boolean english = language.equals(initialLanguage);
		String step;
		if (english) {
			step = "Position " + tree.getPosition() + " - Trace " + number + " - (" + x.getName() + "," + x.getActor() + ")";
		} else {
			step = "Posición " + tree.getPosition() + " - Traza " + number + " - (" + x.getName() + "," + x.getActor() + ")";
		}
		TableItem item = new TableItem(evolution, SWT.NONE);
		if (reached.contains("Sf")) {
			broken = true;
			String error;
			if (english) {
				error = step + " -> ERROR: the property is not fulfilled";
			} else {
				error = step + " -> ERROR: la propiedad no se cumple";
			}
			tree.addError();
			tree.addErrorList(error);
			item.setText(error);
			return false;
		}
		item.setText(step + " -> {" + String.join(", ", reached) + "}");
		return true;
	}

	// La traza ha terminado cuando no le quedan estados o ha llegado a Sf
	public boolean checkDestinies() {
		return states.isEmpty() || broken;
	}
}
