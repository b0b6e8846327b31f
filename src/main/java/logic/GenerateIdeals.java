/*
 * Builds the list of ideals for a property. It appends the empty ideal, every prefix of the input
 * rows, every prefix of the property that ends on an output row, and, for each output followed
 * later by an input, a prefix extended with the inputs between them. It then reorders the caller's
 * list by size. Rows are classified by the name of their action node.
 */
package logic;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenerateIdeals {

	/**
	 * Node name that marks an input action, compared with getAction().getNodeName().
	 */
	private String in = "input";
	/**
	 * Attribute whose value labels both the action and the actor in every text form.
	 */
	private String nm = "name";

	/**
	 * Only ideales is changed, first appended to and then reordered in place. An empty propiedad
	 * still yields the empty ideal plus the input prefixes.
	 */
	public void generate(List<Row> propiedad, List<Row> inputs, List<Row> outputs, List<List<Row>> ideales, List<Row> nextElements) {
		// genera la cadena de acciones posibles
		String inputText = new String();
		Set<String> inSet = new HashSet<String>();
		inputsText(inputText, inSet, inputs); // ciclo 1

		String outputText = new String();
		Set<String> outSet = new HashSet<String>();
		outputsText(outputs, outSet, outputText); // ciclo 2

		String traceText = new String();
		propertyText(traceText, propiedad); // ciclo 3 genera mi propiedad

		String nextText = new String();
		Set<String> nextSet = new HashSet<String>();
		
		for(int i = 0; i<nextElements.size(); i++){
			// Set.add returns false for a repeated "(action,actor)" key, so each pair is appended
			// once, in first-seen order.
			if(nextSet.add("("+nextElements.get(i).getAction().getAttributeNode(nm).getValue()+","+nextElements.get(i).getActor().getAttributeNode(nm).getValue()+")")){
				nextText = appendNextAction(nextElements, nextText, i); // ciclo 4
			}
		}
		// Ahora se empiezan a generar los ideales
		List<Row> vacio = new ArrayList<>();
		// Size zero keeps the empty ideal first after the size sort.
		ideales.add(vacio);
		for(int i = 0; i<inputs.size(); i++){
			List<Row> ideal1 = new ArrayList<>();
			// Prefix of length i+1: inputs [p, q] give the ideals [p] and [p, q].
			for(int j = 0; j<=i; j++){
				ideal1.add(inputs.get(j));
			}
			ideales.add(ideal1);
		}

		// Each output row at index i contributes the prefix 0..i: rows [in a, out b, in c, out d]
		// add [a, b] and [a, b, c, d].
		for(int i = 0; i<propiedad.size(); i++){
			if(propiedad.get(i).getAction().getNodeName().equals("output")){
				List<Row> ideal1 = new ArrayList<>();
				for(int j = 0; j<i; j++){
					ideal1.add(propiedad.get(j));
				}
				ideal1.add(propiedad.get(i));
				ideales.add(ideal1);
			}
		}
		addOutputInputIdeals(propiedad, ideales);
		sortBySize(ideales);
	}

	/**
	 * Each output at i paired with each later input at j adds one ideal, so an output followed by
	 * two inputs adds two.
	 */
	private void addOutputInputIdeals(List<Row> propiedad, List<List<Row>> ideales) {
		for(int i = 0; i<propiedad.size(); i++){
			if(propiedad.get(i).getAction().getNodeName().equals("output")){
				for(int j = i+1; j<propiedad.size(); j++){
					if(propiedad.get(j).getAction().getNodeName().equals(in)){ 
						// ESTAMOS ASUMIENDO QUE LAS OUTPUTS SOLO VAN SEGUIDAS POR OTRO OUTPUTSOQUE O INPUTS
						addOutputInputIdeal(i, propiedad, ideales, j);
					}
				}
			}
		}
	}

	/**
	 * Takes the full prefix up to output i, then only the input rows in (i, j]: rows [in a, out b,
	 * out e, in c] with i=1, j=3 give [a, b, c].
	 */
	private void addOutputInputIdeal(int i, List<Row> propiedad, List<List<Row>> ideales, int j) {
		List<Row> ideal1 = new ArrayList<>();
		for(int z = 0; z<=i; z++){
			ideal1.add(propiedad.get(z));
		}
		for(int z = i+1; z<=j; z++){
			if(propiedad.get(z).getAction().getNodeName().equals(in)){//ESTAMOS ASUMIENDO EN UNA SOLA ITERACION
				ideal1.add(propiedad.get(z));
			}
		}
		ideales.add(ideal1);
	}

	/**
	 * Marks input actions with "?" and all others with "!", and adds the ", " separator only when
	 * the text is already non-empty, e.g. "(?login,u1), (!ok,u2)".
	 */
	private String appendNextAction(List<Row> nextElements, String nextText, int i) {
		if(nextText.isEmpty()){
			if(nextElements.get(i).getAction().getNodeName().equals(in)){
				return nextText.concat("(?"+nextElements.get(i).getAction().getAttributeNode(nm).getValue()+","+nextElements.get(i).getActor().getAttributeNode(nm).getValue()+")");
			}
			return nextText.concat("(!"+nextElements.get(i).getAction().getAttributeNode(nm).getValue()+","+nextElements.get(i).getActor().getAttributeNode(nm).getValue()+")");
		}
		else{
			if(nextElements.get(i).getAction().getNodeName().equals(in)){
				return nextText.concat(", (?"+nextElements.get(i).getAction().getAttributeNode(nm).getValue()+","+nextElements.get(i).getActor().getAttributeNode(nm).getValue()+")");
			}
			return nextText.concat(", (!"+nextElements.get(i).getAction().getAttributeNode(nm).getValue()+","+nextElements.get(i).getActor().getAttributeNode(nm).getValue()+")");
		}
	}

	private void propertyText(String traceText, List<Row> propiedad) {
		for(int i = 0; i<propiedad.size();i++){
			if(propiedad.get(i).getAction().getNodeName().equals(in)){
				traceText = traceText.concat("(?"+propiedad.get(i).getAction().getAttributeNode(nm).getValue()+","+propiedad.get(i).getActor().getAttributeNode(nm).getValue()+")");
			}
			else{
				traceText = traceText.concat("(!"+propiedad.get(i).getAction().getAttributeNode(nm).getValue()+","+propiedad.get(i).getActor().getAttributeNode(nm).getValue()+")");
			}
		}
	}

	private void outputsText(List<Row> outputs, Set<String> outSet, String outputText) {
		for(int i = 0; i<outputs.size();i++){
			if(outSet.add("("+outputs.get(i).getAction().getAttributeNode(nm).getValue()+","+outputs.get(i).getActor().getAttributeNode(nm).getValue()+")")){
				if(outputText.isEmpty()){
					outputText = outputText.concat("(!"+outputs.get(i).getAction().getAttributeNode(nm).getValue()+","+outputs.get(i).getActor().getAttributeNode(nm).getValue()+")");
				}
				else{
					outputText = outputText.concat(", (!"+outputs.get(i).getAction().getAttributeNode(nm).getValue()+","+outputs.get(i).getActor().getAttributeNode(nm).getValue()+")");
				}
			}
		}
	}

	private void inputsText(String inputText, Set<String> inSet, List<Row> inputs) {
		for(int i = 0; i<inputs.size(); i++){
			if(inSet.add("("+inputs.get(i).getAction().getAttributeNode(nm).getValue()+","+inputs.get(i).getActor().getAttributeNode(nm).getValue()+")")){
				if(inputText.isEmpty()){
					inputText = inputText.concat("(?"+inputs.get(i).getAction().getAttributeNode(nm).getValue()+","+inputs.get(i).getActor().getAttributeNode(nm).getValue()+")");
				}
				else{
					inputText = inputText.concat(", (?"+inputs.get(i).getAction().getAttributeNode(nm).getValue()+","+inputs.get(i).getActor().getAttributeNode(nm).getValue()+")");
				}
			}
		}
	}

	/**
	 * Groups entries by ascending size, with ties in their original order. The entry at index j is
	 * taken at the step where i equals its size, and only if that size is at most j. An entry
	 * equal in content to one already taken is kept once.
	 */
	private void sortBySize(List<List<Row>> ideales) {
		List<List<Row>> aux = new ArrayList<>();
		for(int i = 0; i<ideales.size();i++){
			for(int j = i; j<ideales.size();j++){
				if(ideales.get(j).size()<=i){
					if(!aux.contains(ideales.get(j))){
						aux.add(ideales.get(j));
					}
				}
			}
		}
		// Removing every element contained in the list itself empties it, so the caller's own list
		// object ends up holding the sorted entries.
		ideales.removeAll(ideales);
		ideales.addAll(aux);
	}
}
