package logic;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*
 * La clase Converter se encarga de generar un archivo XML con las acciones de una traza, guardado en la ruta indicada.
 */
public class Converter {

	/*
	 * FUNCIÓN QUE CONVIERTE LAS ACCIONES EN UN ARCHIVO XML RECIBE COMO ENTRADAS: -
	 * (String root, List<Action> acts, List<Action> inputs, List<Action> outputs)
	 * root=Ruta del archivo a escribir acts=Acciones de la traza
	 * inputs=Inputs pertenecientes a la traza outputs=Outputs pertenecientes a la
	 * traza EN CASO DE PODER CREAR EL ARCHIVO RETORNA: - (true) CASO CONTRARIO
	 * DEVOLVERÁ: - (false)
	 */
	public boolean startWritting(String root, List<Action> acts, List<Action> inputs, List<Action> outputs) {
		// Returns true only when the writer reports no error. Any exception is printed and yields
		// false, including a null action type or an unsupported factory attribute.
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement("IOTS");
			doc.appendChild(rootElement);

			Element traza = doc.createElement("trace");

			for (int i = 0; i < acts.size(); i++) {
				// Only type "input" gives an input element; every other type is written as an
				// output.
				if (acts.get(i).getType().equals("input")) {
					Element in = doc.createElement("input");
					Attr name = doc.createAttribute("name");
					name.setValue(acts.get(i).getName());
					in.setAttributeNode(name);
					// The attribute is spelled "occurence" and holds the count as text, so an
					// occurrence of 2 is written as occurence="2".
					Attr occur = doc.createAttribute("occurence");
					occur.setValue(Integer.toString(acts.get(i).getOcurrence()));
					in.setAttributeNode(occur);
					traza.appendChild(in);

					Element act = doc.createElement("actor");
					Attr actor = doc.createAttribute("name");
					actor.setValue(acts.get(i).getActor());
					act.setAttributeNode(actor);
					in.appendChild(act);
				} else {
					Element out = doc.createElement("output");
					Attr name = doc.createAttribute("name");
					name.setValue(acts.get(i).getName());
					out.setAttributeNode(name);
					Attr occur = doc.createAttribute("occurence");
					occur.setValue(Integer.toString(acts.get(i).getOcurrence()));
					out.setAttributeNode(occur);
					traza.appendChild(out);

					Element act = doc.createElement("actor");
					Attr actor = doc.createAttribute("name");
					actor.setValue(acts.get(i).getActor());
					act.setAttributeNode(actor);
					out.appendChild(act);
				}
			}
			rootElement.appendChild(traza);
			TransformerFactory transFact = TransformerFactory.newInstance();
			// If the factory does not support "indent-number", setAttribute throws and no file is
			// written.
			transFact.setAttribute("indent-number", new Integer(3));
			Transformer trans = transFact.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			// With the declaration omitted, the file begins directly with the IOTS element.
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			StringWriter sw = new StringWriter();
			StreamResult sr = new StreamResult(sw);
			DOMSource domSource = new DOMSource(doc);
			trans.transform(domSource, sr);

			// FileWriter replaces any existing file at root.
			PrintWriter writer = new PrintWriter(new FileWriter(root));
			writer.println(sw.toString());
			writer.close();
			// set permissions
			File folderTrace = new File(root);
			// Read, write and execute are granted to all users, not only the owner. The results of
			// these calls are not checked.
			folderTrace.setWritable(true, false);
			folderTrace.setExecutable(true, false);
			folderTrace.setReadable(true, false);
			if (writer.checkError() == false) {
				return true;
			} else {
				return false;
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

}
