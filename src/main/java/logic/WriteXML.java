package logic;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * La clase WriteXML guarda una propiedad en un archivo XML: la traza y el conjunto siguiente al
 * estado final, con el vocabulario de los archivos de trazas.
 */
public class WriteXML {

	/*
	 * values=Pares de la traza, como ("?p0","d4",1) nextSet=Pares del conjunto siguiente, como
	 * ("!p0","u7",1) path=Ruta del archivo, que se reemplaza si ya existe. El "?" o "!" inicial
	 * elige input u output y no se escribe en el nombre.
	 */
	public void generateXML(List<Pair> values, List<Pair> nextSet, String path) {
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("IOTS");
			doc.appendChild(rootElement);

			Element traza = doc.createElement("trace");
			addSteps(doc, traza, values);
			rootElement.appendChild(traza);

			Element next = doc.createElement("nextStates");
			addSteps(doc, next, nextSet);
			rootElement.appendChild(next);

			TransformerFactory transFact = TransformerFactory.newInstance();
			transFact.setAttribute("indent-number", Integer.valueOf(3));
			Transformer trans = transFact.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			StringWriter sw = new StringWriter();
			trans.transform(new DOMSource(doc), new StreamResult(sw));

			// FileWriter replaces any existing file at path.
			PrintWriter writer = new PrintWriter(new FileWriter(path));
			writer.println(sw.toString());
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void addSteps(Document doc, Element parent, List<Pair> pairs) {
		for (int i = 0; i < pairs.size(); i++) {
			String name = pairs.get(i).getName();
			Element step;
			if (name.startsWith("?")) {
				step = doc.createElement("input");
			} else {
				step = doc.createElement("output");
			}
			if (name.startsWith("?") || name.startsWith("!")) {
				name = name.substring(1);
			}
			step.setAttribute("name", name);
			step.setAttribute("occurence", Integer.toString(pairs.get(i).getValue()));
			Element actor = doc.createElement("actor");
			actor.setAttribute("name", pairs.get(i).getActor());
			step.appendChild(actor);
			parent.appendChild(step);
		}
	}
}
