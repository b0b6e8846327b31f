package logic;

import java.io.File;
import java.util.List;

public class ReadXML {
	public boolean verifyAndRead(File f, List<Row> propiedad, List<Row> inputs, List<Row> outputs, List<Row> nextElements) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException { return false; }
	public boolean verifyTrace(File f) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException { return false; }
	public List<Action> getData(File f) { return null; }
}
