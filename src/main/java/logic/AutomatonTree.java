package logic;

import gui.TabCapture;
import gui.TabTest;

import java.util.ArrayList;
import java.util.List;

/*
 * Ésta clase guarda todos los nodos del árbol y se encarga de generar las trazas que necesitan ser comprobadas
 * cuando el usuario utiliza la aplicación.
 * Para esto tiene la función checkAction, la cuál recibe la acción que se acaba de realizar, genera una nueva traza con los datos de ésta acción,
 * comprueba las demás trazas anteriores e intenta eliminar las que hayan llegado a su destino.
 */
public class AutomatonTree {

	private List<Node> nodes; // Contiene todos los nodos del árbol
	private int position; // Guarda la posición actual en el recorrido de la traza completa
	private int trace; // Contiene un número correspondiente a la traza que está siendo actualmente recorrida al probar las acciones realizadas por el usuario.
	private List<Row> nextElements; // Contiene las reglas de relación
	private String lang; // Contiene a los idiomas seleccionados para probar las trazas
	private List<Trace> traces; // Lista que contiene todas las trazas que se están recorriendo
	private int errors; // Números de errores encontrados
	private List<String> listaErrores; // Lista para tratar de guardar las veces que se encontraron los posibles errores

	/*
	 * CONSTRUCTOR PARA INICIALIZAR LA CLASE AUTOMATONTREE RECIBE COMO ENTRADA: -
	 * (List<Row> nextElements)
	 */
	public AutomatonTree(List<Row> nextElements) {
		traces = new ArrayList<Trace>();
		nodes = new ArrayList<Node>();
		// Position and trace numbering both start at 1. restartVars returns them to these values
		// but keeps errors and listaErrores.
		position = 1;
		trace = 1;
		errors = 0;
		listaErrores = new ArrayList<>();
		setNextElements(nextElements);
	}

	// SETTERS AND GETTERS
	public List<Row> getNextElements() {
		return this.nextElements;
	}

	public void setNextElements(List<Row> nextElements) {
		this.nextElements = nextElements;
	}

	public List<Node> getNodes() {
		return this.nodes;
	}

	public void setNodes(List<Node> n) {
		nodes.clear();
		nodes.addAll(n);
	}

	public void addNode(Node n) {
		nodes.add(n);
	}

	public void addListNodes(List<Node> nodeList) {
		nodes.addAll(nodeList);
	}

	public void addError() {
		errors++;
	}

	public void addErrorList(String e) {
		listaErrores.add(e);
	}

	public Node searchNode(String id) {
		for (int i = 0; i < nodes.size(); i++) {
			if (nodes.get(i).getId().equals(id)) {
				return nodes.get(i);
			}
		}
		return null;
	}

	/**
	 * Results follow the order of ids. An id with no node adds nothing, and a repeated id adds its
	 * nodes again.
	 */
	public List<Node> searchNodes(List<String> ids) {
		List<Node> nodos = new ArrayList<Node>();
		for (int j = 0; j < ids.size(); j++) {
			String id = ids.get(j);
			for (int i = 0; i < nodes.size(); i++) {
				if (nodes.get(i).getId().equals(id)) {
					nodos.add(nodes.get(i));
				}
			}
		}
		return nodos;
	}

	public int getPosition() {
		return this.position;
	}

	public void addPosition() {
		position++;
	}

	public void restartPosition() {
		position = 1;
	}

	public void restartVars() {
		traces = new ArrayList<Trace>();
		position = 1;
		trace = 1;
	}

	/*
	 * FUNCIÓN PRINCIPAL PARA VERIFICAR TODAS LAS TRAZAS CORRESPONDIENTES A LOS
	 * NODOS DEL ÁRBOL RECIBE COMO ENTRADAS: - (Action x, String language, TabTest
	 * tt, TabCapture tc) x=Acción que se acaba de realizar language=Lenguaje
	 * seleccionado por el usuario para verificar la acción tt=Pestaña de pruebas
	 * que recibe el resultado tc=Pestaña de captura. EN CASO DE ENCONTRAR ALGÚN
	 * ERROR SE DETIENE LA CAPTURA
	 */
	public void checkAction(Action x, String language, TabTest tt, TabCapture tc) {
		setLang(tt.getLanguage());
		List<Integer> toDelete = new ArrayList<Integer>();
		List<Integer> toTest = new ArrayList<Integer>();
		boolean result = true;

		// Traces already at their destinies are queued for removal and not tested; the rest are
		// tested against this action.
		for (int i = 0; i < traces.size(); i++) {
			if (traces.get(i).checkDestinies()) {
				toDelete.add(i);
			} else {
				toTest.add(i);
			}
		}

		// new trace for this action
		Trace trc = new Trace(this, trace);
		trace++;
		trc.update(x);
		traces.add(trc);
		toTest.add(traces.indexOf(trc));

		// Testing stops at the first trace that rejects the action. The capture is stopped then,
		// and the tab keeps the result of the last tested trace.
		for (int w = 0; w < toTest.size() && result; w++) {
			traces.get(toTest.get(w)).update(x);
			result = traces.get(toTest.get(w)).testElement(x, language, tt.completeOutputs(), tt.getEvolution());
			if (result == false) {
				tc.stopCapture();
			}
			tt.setResult(result);
		}

		// Traces that reached their destinies with this action are queued for removal as well.
		for (int i = 0; i < traces.size(); i++) {
			if (traces.get(i).checkDestinies()) {
				toDelete.add(i);
			}
		}
		for (int i = traces.size() - 1; i >= 0; i--) {
			if (toDelete.contains(i)) {
				traces.remove(i);
			}
		}
		// Position advances once per action, whether or not a test failed.
		addPosition();
	}

	public int getTrace() {
		return this.trace;
	}

	public void setTrace(int r) {
		trace = r;
	}

	/**
	 * Replays a recorded list from a fresh state with the same steps as checkAction. It stops at
	 * the first failure without stopping any capture, then prints the error total.
	 */
	public void testOffline(List<Action> traceLocal, String language, TabTest tt) {
		setLang(tt.getLanguage());
		restartVars();
		boolean testOk = true;
		Action x;
		for (int z = 0; z < traceLocal.size() && testOk; z++) {
			x = traceLocal.get(z);
			System.out.println("Action " + z + ": " + x.getName() + " - " + x.getActor());
			List<Integer> toDelete = new ArrayList<Integer>();
			List<Integer> toTest = new ArrayList<Integer>();

			for (int i = 0; i < traces.size(); i++) {
				if (traces.get(i).checkDestinies()) {
					toDelete.add(i);
				} else {
					toTest.add(i);
				}
			}

			// new trace
			Trace trc = new Trace(this, trace);
			trace++;
			trc.update(x);
			traces.add(trc);
			toTest.add(traces.indexOf(trc));

			for (int w = 0; w < toTest.size() && testOk; w++) {
				traces.get(toTest.get(w)).update(x);
				testOk = traces.get(toTest.get(w)).testElement(x, language, tt.completeOutputs(), tt.getEvolution());
				tt.setResult(testOk);
			}
			for (int i = 0; i < traces.size(); i++) {
				if (traces.get(i).checkDestinies()) {
					toDelete.add(i);
				}
			}
			for (int i = traces.size() - 1; i >= 0; i--) {
				if (toDelete.contains(i)) {
					traces.remove(i);
				}
			}
			addPosition();
		}
		System.out.println("EL TOTAL DE ERRORES SON: " + errors);
	}

	public String getLang() {
		return this.lang;
	}

	public void setLang(String l) {
		lang = l;
	}

}
