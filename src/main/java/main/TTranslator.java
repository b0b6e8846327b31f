package main;

import java.io.File;
import java.util.Scanner;

public class TTranslator {

	public static void main(String[] args) {		
		
		System.out.println("Trace Translator");
		System.out.println("Introduce the path of the trace to translate:");
		
		Scanner entradaEscaner = new Scanner (System.in);
		String entradaTeclado = entradaEscaner.nextLine();
		entradaEscaner.close();
		
		// An empty line, or one too short to drop the three-letter extension, names no file.
		if (entradaTeclado.length()>=3) {
			String root = entradaTeclado;
			File trace = new File(root);
			// Drops the last three characters and appends "xml", so "trace.txt" becomes
			// "trace.xml" beside the input file.
			String xmlRoot = root.substring(0, root.length()-3); xmlRoot += "xml";
			
			Translator trace2XML = new Translator();
			trace2XML.translate(trace, xmlRoot);
		
		} else {
			System.out.println("ERROR: Therre is no file to translate.");
		}
		
	}

}
