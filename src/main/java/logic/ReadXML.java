package logic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/*
 * La clase ReadXML lee los archivos XML de propiedades y de trazas. Los dos tienen una raiz IOTS
 * con un elemento trace de pasos input u output (atributos name y occurence) que contienen un
 * actor (atributo name). En una traza el nombre lleva su "?" o "!"; una propiedad lo escribe sin
 * ellos y tiene ademas el conjunto siguiente en nextStates.
 */
public class ReadXML {

	private String nm = "name";

	/*
	 * Si el archivo es una propiedad, agrega cada paso de la traza, en orden, a propiedad y a
	 * inputs u outputs, y cada paso de nextStates a nextElements, y devuelve true. Con cualquier
	 * otro documento no agrega nada y devuelve false.
	 */
	public boolean verifyAndRead(File f, List<Row> propiedad, List<Row> inputs, List<Row> outputs,
			List<Row> nextElements) throws ParserConfigurationException, SAXException, IOException {
		Element root = parse(f);
		List<Element> parts = children(root);
		if (!root.getNodeName().equals("IOTS") || parts.size() != 2
				|| !parts.get(0).getNodeName().equals("trace")
				|| !parts.get(1).getNodeName().equals("nextStates")) {
			return false;
		}
		List<Element> steps = children(parts.get(0));
		List<Element> next = children(parts.get(1));
		for (Element step : steps) {
			if (!isStep(step)) {
				return false;
			}
		}
		for (Element step : next) {
			if (!isStep(step)) {
				return false;
			}
		}
		for (Element step : steps) {
			Row row = new Row(step, children(step).get(0));
			propiedad.add(row);
			if (step.getNodeName().equals("input")) {
				inputs.add(row);
			} else {
				outputs.add(row);
			}
		}
		for (Element step : next) {
			nextElements.add(new Row(step, children(step).get(0)));
		}
		return true;
	}

	/*
	 * True para una traza como la escribe Converter: IOTS con un unico trace, cuyos pasos input
	 * u output llevan el nombre con "?" o "!" respectivamente. Los errores de lectura llegan al
	 * llamador.
	 */
	public boolean verifyTrace(File f) throws ParserConfigurationException, SAXException, IOException {
		Element root = parse(f);
		List<Element> parts = children(root);
		if (!root.getNodeName().equals("IOTS") || parts.size() != 1
				|| !parts.get(0).getNodeName().equals("trace")) {
			return false;
		}
		for (Element step : children(parts.get(0))) {
			if (!isStep(step)) {
				return false;
			}
			String mark = step.getNodeName().equals("input") ? "?" : "!";
			if (!step.getAttribute(nm).startsWith(mark)) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Devuelve los pasos de una traza en orden, con el nombre tal como esta escrito, el tipo
	 * "input" u "output" segun el elemento, la ocurrencia y el nombre del actor.
	 */
	public List<Action> getData(File f) throws ParserConfigurationException, SAXException, IOException {
		List<Action> acts = new ArrayList<Action>();
		for (Element part : children(parse(f))) {
			if (part.getNodeName().equals("trace")) {
				for (Element step : children(part)) {
					acts.add(new Action(step.getAttribute(nm), step.getNodeName(),
							Integer.parseInt(step.getAttribute("occurence")),
							children(step).get(0).getAttribute(nm)));
				}
			}
		}
		return acts;
	}

	private Element parse(File f) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
	}

	private List<Element> children(Element parent) {
		List<Element> elems = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				elems.add((Element) n);
			}
		}
		return elems;
	}

	/*
	 * Un paso es un input u output con nombre y una ocurrencia entera, que contiene solo su
	 * actor con nombre.
	 */
	private boolean isStep(Element step) {
		if (!step.getNodeName().equals("input") && !step.getNodeName().equals("output")) {
			return false;
		}
		if (!step.hasAttribute(nm) || !step.getAttribute("occurence").matches("[0-9]{1,9}")) {
			return false;
		}
		List<Element> actor = children(step);
		return actor.size() == 1 && actor.get(0).getNodeName().equals("actor")
				&& actor.get(0).hasAttribute(nm);
	}
}
