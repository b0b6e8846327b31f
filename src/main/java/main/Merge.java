package main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Merge {
	
	public void joinLogs(String user1ip, String user1Log, String user2ip, String user2Log, String xmlTrace){
		// Both files share this map, so counts cover the two logs together.
		HashMap<String, Integer> ocList = new HashMap<String, Integer>();
		File user1Trace = new File(user1Log);
		File user2Trace = new File(user2Log);
		
		ArrayList<Action> user1Paq = new ArrayList<Action>();
		ArrayList<Action> user2Paq = new ArrayList<Action>();
		ArrayList<Action> totalPaq = new ArrayList<Action>();
		
		// Both logs are read, so each one that cannot be is reported.
		boolean read = checkFile(user1Trace, user1Paq,user1ip,ocList);
		read = checkFile(user2Trace, user2Paq,user2ip,ocList) && read;
		
		orderTraces(user1Paq, user2Paq, totalPaq);
		
		WriteXML writter = new WriteXML();
		if (read && writter.startWritting(xmlTrace, totalPaq)) {
			System.out.println("Archivo XML generado con éxito! \n Se encuentra en el mismo directorio que el fichero txt original.");
		}
		else {
			System.out.println("Error encontrado en la generación");
		}
	}

	/*----------*/
	/*AUXILIARES*/
	/*----------*/
	
	private void orderTraces(ArrayList<Action> user1Paq, ArrayList<Action> user2Paq, ArrayList<Action> totalPaq) {
		totalPaq.addAll(user1Paq);
		totalPaq.addAll(user2Paq);
		// The sort is stable: actions that compare equal keep user 1's before user 2's.
		Collections.sort(totalPaq);
	}
	/**
	 * Lines before the "entries" key are skipped; afterwards each response flushes the pair as two
	 * actions and starts a fresh Har. False when the log cannot be read.
	 */
	private boolean checkFile(File f, List<Action> elements, String userIp, HashMap<String,Integer> ocList) {
		try (BufferedReader bufferRead = new BufferedReader(new FileReader(f))) {
			boolean entries = false;
			Har h1 = new Har();
		    while (bufferRead.ready()) {
		    	String aux = bufferRead.readLine();
		    	if (!entries) {
		    		if (aux.contains("\"entries\":")) {
		    			entries = true;
		    		}
		    	}
		    	else {
		    		if (aux.contains("\"startedDateTime\":")) {
		    			// Starts at the first "20, the year, and ends at the first quote-comma.
		    			Date d = getDateUser(aux.substring(aux.indexOf("\"20")+1, aux.indexOf("\","))); //Obtención de la fecha dada por el user
		    			h1.setDreq(d);
		    			// The next line must hold the "time", whole or decimal, ending at a comma;
		    			// +8 skips `"time": `.
		    			aux = bufferRead.readLine(); //String con el waitTime para asegurarnos de si tiene valor de fecha o el de 1990
		    			String time = aux.substring(aux.indexOf("\"time")+8, aux.indexOf(","));
		    			// A zero time reuses the request date, so no Date header search follows.
		    			if (Double.parseDouble(time)==0) {
		    				h1.setDres(d);
		    			}
		    		}
		    		if (aux.contains("\"method\":")) {
		    			// +11 skips `"method": "`; "?" marks requests and "!" responses.
		    			h1.setRequest("?"+aux.substring(aux.indexOf("\"method")+11, aux.indexOf("\",")));
		    			
		    			
		    			if (ocList.containsKey(h1.getRequest())) {
		    				int value = ocList.get(h1.getRequest());
		    				ocList.put(h1.getRequest(), value+1);
		    			}
		    			else {
		    				ocList.put(h1.getRequest(), 1);
		    			}
		    		}
		    		if (aux.contains("\"response\":")) {
		    			aux = bufferRead.readLine();
		    			h1.setResponse("!"+aux.substring(aux.indexOf("\"status")+10, aux.indexOf(",")));
		    			
		    			if (ocList.containsKey(h1.getResponse())) {
		    				int value = ocList.get(h1.getResponse());
		    				ocList.put(h1.getResponse(), value+1);
		    			}
		    			else {
		    				ocList.put(h1.getResponse(), 1);
		    			}
		    			
		    			try {
							// Runs only while the default date remains; lines consumed up to the
							// Date header, or up to the content after the headers, are never seen
							// by this loop.
							if (h1.getDres().getTime()==h1.defaultDate().getTime()) {
								searchDres(h1, bufferRead);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
		    		}

		    		if (h1.getResponse()!=null) {
		    			h1.generateActions(elements, userIp,ocList);
		    			h1 = new Har();
		    		}
		    	}
		    }
		} catch (IOException e) {
			System.out.printf("Problema de E/S en el fichero indicado\n");
			return false;
		}
		return true;
	}

	
	private void searchDres (Har h1, BufferedReader bufferRead) {
		try {
			boolean complete = false;
			while (!complete && bufferRead.ready()) {
				String aux = bufferRead.readLine();
				if (aux.contains("\"name\": \"Date\"")) {
					aux = bufferRead.readLine();
					// +9 skips `value": "`; +3 keeps "GMT" for the Z field.
					Date d = getDateServer(aux.substring(aux.indexOf("value")+9, aux.indexOf("GMT")+3));
					h1.setDres(d);
					complete = true;
				} else if (aux.contains("\"content\":")) {
					// Sin cabecera Date la respuesta toma la fecha de la petición
					h1.setDres(h1.getDreq());
					complete = true;
				}
			}
		} catch (IOException e) {
			System.out.printf("Problema de E/S en el fichero indicado\n");
		}
	}
	
	private Date getDateUser(String x) {
		String pattern="yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		ParsePosition pos = new ParsePosition(0);
		// Returns null instead of throwing on a mismatch.
		return sdf.parse(x, pos);
	}
	
	private Date getDateServer(String x) {
		String pattern="EEE, d MMM yyyy HH:mm:ss Z";
		// US locale so English day and month names parse.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern,Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		ParsePosition pos = new ParsePosition(0);
		return sdf.parse(x, pos);
	}
}
