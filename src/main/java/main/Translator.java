package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a text export of a packet capture into labelled TCP actions, then writes them and their
 * input/output split as XML.
 */
public class Translator {

	public void translate(File f, String xmlRoot) {
		// Primero Leer el fichero
		List<Action> acts = getAction(f);
		if (acts == null) {
			System.out.println("Error encontrado en la generación");
			return;
		}
		
		// Luego Clasificar
		List<Action> inputs = new ArrayList<Action>();
		List<Action> outputs = new ArrayList<Action>();
		clasifyAction(acts, inputs, outputs);
		
		// Finalmente Escribir el XML
		WriteXML writter = new WriteXML();
		// inputs and outputs hold the same Action objects as acts, only split by type.
		if (writter.startWritting(xmlRoot, acts, inputs, outputs)) 
			System.out.println ("Archivo XML generado con éxito! \n Se encuentra en el mismo directorio que el fichero txt original.");
		else 
			System.out.println("Error encontrado en la generación");
	}
	
	/**
	 * Keeps lines containing " TCP " that are not reassembly segments, and pairs each with its
	 * IPv4 header line; a packet with none (IPv6, or cut off by the end of the file) is dropped.
	 * lineas and actores stay parallel: index i in both describes the same packet, which
	 * filterList and getActor rely on. Null when the file cannot be read.
	 */
	private List<Action> getAction(File f) {
		
		ArrayList<String> lineas = new ArrayList<String>();
		ArrayList<String> actores = new ArrayList<String>();
		boolean actor = false;
		
		try (BufferedReader bufferRead = new BufferedReader (new FileReader(f))) {
			
			while (bufferRead.ready()) {
				String aux = bufferRead.readLine();
				// Descarta los paquetes que no sean TCP
				if (aux.contains(" TCP ")) {
					// Descarta los segmentos de paquetes reensamblados
					if (!aux.contains("TCP segment of a reassembled PDU")) {
						// Buscar bloque con información de los actores para cada paquete TCP
						while (!actor) {
							String aux2 = bufferRead.readLine();
							// Sin cabecera IPv4 (paquete IPv6 o fin del fichero) el paquete se descarta
							if (aux2 == null || aux2.contains("Internet Protocol Version 6, Src:")) {
								actor=true;
							} else if (aux2.contains("Internet Protocol Version 4, Src:")) {
								lineas.add(aux);
								actores.add(aux2);
								actor=true;
								// Una vez encontrado los datos del paquete actual se espera al siguiente paquete TCP
							}
						}
						actor=false;										
					}
				}
			}
			
			System.out.println("El total de paquetes estudiados son: " + lineas.size());
		} catch (IOException e) {
			System.out.printf("Problema de E/S en el fichero indicado\n");
			return null;
		}
		return filterList(lineas, actores);
	}
	
	/**
	 * Each matched line becomes one action, or two when ACK is combined with another flag; lines
	 * matching none of the tested flag sets yield nothing. Counters are kept per label and per
	 * direction.
	 */
	private List<Action> filterList(ArrayList<String> lineas, ArrayList<String> actores) {
		
		List<Action> actions = new ArrayList<Action>();
		List<String> inpAct = new ArrayList<String>();
		List<String> outAct = new ArrayList<String>();
		String actor = null;
		
		// Variables para indicar el número de ocurrencias
		int synI = 1, ackI = 1, rstI = 1, finI = 1, pushI = 1, urgI = 1, cwrI = 1, eceI = 1;
	    // Counts start at 1. Example: a private source sending "[SYN, ACK]" then "[ACK]" yields
	    // ?SYN 1, ?ACK 1, ?ACK 2, because every flag set carrying ACK shares the ACK counter.
	    int synO = 1, ackO = 1, rstO = 1, finO = 1, pushO = 1, urgO = 1, cwrO = 1, eceO = 1;
		
		for (int i=0; i < lineas.size(); i++) {
			
			if (lineas.get(i).contains("[PSH, ACK]")) {
				// getActor adds the actor to inpAct or outAct before the check below, so the
				// branch taken follows privateActor for this packet's source.
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?PSH","input",pushI,actor)); pushI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!PSH","output",pushO,actor)); pushO++;
						actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}
				
			} else if (lineas.get(i).contains("[ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?ACK","input",ackI,actor));
					ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!ACK","output",ackO,actor));
						ackO++;
				}
				
			} else if (lineas.get(i).contains("[SYN, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?SYN","input",synI,actor)); synI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!SYN","output",synO,actor)); synO++;
						actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[SYN]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
						actions.add(new Action("?SYN","input",synI,actor));
						synI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!SYN","output",synO,actor));
						synO++;
				}
				
			} else if (lineas.get(i).contains("[RST, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?RST","input",rstI,actor)); rstI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!RST","output",rstO,actor)); rstO++;
				        actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[RST]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?RST","input",rstI,actor)); rstI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!RST","output",rstO,actor));
				        rstO++;
				}
				
			} else if (lineas.get(i).contains("[FIN, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?FIN","input",finI,actor)); finI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!FIN","output",finO,actor)); finO++;
				        actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[FIN]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?FIN","input",finI,actor)); finI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!FIN","output",finO,actor));
				        finO++;
				}
				
			} else if (lineas.get(i).contains("[URG, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?URG","input",urgI,actor)); urgI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!URG","output",urgO,actor)); urgO++;
				        actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[URG]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?URG","input",urgI,actor)); urgI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!URG","output",urgO,actor));
				        urgO++;
				}
				
			} else if (lineas.get(i).contains("[CWR, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) { 
					actions.add(new Action("?CWR","input",cwrI,actor)); cwrI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!CWR","output",cwrO,actor)); cwrO++;
				        actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[CWR]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?CWR","input",cwrI,actor)); cwrI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!CWR","output",cwrO,actor));
				        cwrO++;
				}
				
			} else if (lineas.get(i).contains("[ECE, ACK]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) {
					actions.add(new Action("?ECE","input",eceI,actor)); eceI++;
					actions.add(new Action("?ACK","input",ackI,actor)); ackI++;
				} else {
					// Actor con ip publica a output actions
					    actions.add(new Action("!ECE","output",eceO,actor)); eceO++;
					    actions.add(new Action("!ACK","output",ackO,actor)); ackO++;
				}				
				
			} else if (lineas.get(i).contains("[ECE]")) {
				actor = getActor(actores, i, inpAct, outAct);
				// Actor con ip privada a input actions
				if (inpAct.contains(actor)) { 
					actions.add(new Action("?ECE","input",eceI,actor)); eceI++;
				} else {
					// Actor con ip publica a output actions
						actions.add(new Action("!ECE","output",eceO,actor));
				        eceO++;
				}				
			}			
		}
		return actions;
	}
	
	private String getActor (ArrayList<String> actores, int i, List<String> inpAct, List<String> outAct) {
		// Obtener la dirección de la ip origen
		String aux = actores.get(i).substring(actores.get(i).indexOf(",")+2);
		String actor = aux.substring(aux.indexOf(" ")+1, aux.indexOf(","));
		// Clasificar el actor como privado o publico según su ip
		if (privateActor(actor)) inpAct.add(actor);
		else outAct.add(actor);
		return actor;
	}
	
	/**
	 * Compares only the first and second dot-separated parts: first part "10", or "172" with second
	 * part 16 to 31, or "192" with "168", counts as private.
	 */
	private boolean privateActor (String actor) {
		if (actor.subSequence(0, actor.indexOf(".")).equals("10")) return true;
		else if (actor.subSequence(0, actor.indexOf(".")).equals("172")) {
			String aux = actor.substring(actor.indexOf(".")+1);
			int second = Integer.parseInt(aux.substring(0, aux.indexOf(".")));
			if (second >= 16 && second <= 31) return true;
		} else if (actor.subSequence(0, actor.indexOf(".")).equals("192")) {
			String aux = actor.substring(actor.indexOf(".")+1);
			if (aux.subSequence(0, aux.indexOf(".")).equals("168")) return true;
		}
		return false;
	}
	
	/**
	 * Actions typed other than "input" or "output" go to neither list; each list keeps the order
	 * of actions.
	 */
	private void clasifyAction (List<Action> actions, List<Action> inputs, List<Action> outputs) {
		// Clasifica la lista de acciones en acciones de entrada y de salida
		for (int i =0; i < actions.size(); i++) {
			if (actions.get(i).getType().equals("input")) inputs.add(actions.get(i));
			else if (actions.get(i).getType().equals("output")) outputs.add(actions.get(i));
		}
	}
}
