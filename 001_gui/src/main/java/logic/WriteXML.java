package logic;

import java.util.List;

public class WriteXML {
	public void generateXML(List<Pair> values, List<Pair> nextSet, String path) {}
}
