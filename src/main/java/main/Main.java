/*
 * Reads two user IPs and two log paths from standard input, derives the output XML name from the
 * first log path, and passes all five values to Merge.joinLogs.
 */
package main;

import java.util.Scanner;

public class Main {

	public static void main(String[] args) {
		//Paso 0. Información
		System.out.println("MergeLogs");
		
		//Paso 1. Obtener input del usuario
		
		Scanner scanUser = new Scanner(System.in);
		System.out.println("Introduce the IP of the user 1: ");
		String user1IP = scanUser.nextLine();
		
		System.out.println("Introduce the log of the user 1: ");
		String user1Log = scanUser.nextLine();
		
		System.out.println("Introduce the IP of the user 2: ");
		String user2IP = scanUser.nextLine();
		
		System.out.println("Introduce the log of the user 2: ");
		String user2Log = scanUser.nextLine();
		scanUser.close();
		//Paso 2. Generación del nombre de XML
				
		String xmlTrace = user1Log.substring(0, user1Log.length()-4)+"_MERGELOGS"+".xml";
		
		//Paso 3. Programa principal
		Merge traces2XML = new Merge();
		// xmlTrace drops the last four characters of the first log path, so "day1.har" becomes
		// "day1_MERGELOGS.xml".
		traces2XML.joinLogs(user1IP, user1Log, user2IP, user2Log, xmlTrace);
	}

}
