package translator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logic.Action;
import logic.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translator class to the TCP protocol.
 */
public class TranslatorTCP {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorTCP.class.getName()); //Logger
	/**
	 * translate compares its language argument to this exact string; any other value selects the
	 * Spanish log message.
	 */
	private String initialLanguage = "English (default)"; //Default language in the program
	
	/*------------- "On" communication status -------------------------------------------*/
	private List<Action> inputG = new ArrayList<Action>(); //list of inputs in a capture
	private List<Action> outputG = new ArrayList<Action>(); //list of outputs in a capture
	/**
	 * Actors that sent a SYN without ack. Later packets from a listed actor count as input, all
	 * others as output. Used by filterList and readPackage, and only restartFlags empties it;
	 * translate reads each file with a new translator.
	 */
	private List<String> clientList = new ArrayList<String>(); //List of openned TCP sockets
	
	/**
	 * On counters, used only by readPackage and reset by restartFlags.
	 */
	private int synIG = 1; //TCP SYN input requests 
	private int ackIG = 1; //TCP ACK input requests 
	private int rstIG = 1; //TCP RST input requests 
	private int finIG = 1; //TCP FIN input requests 
	private int pushIG = 1; //TCP PUSH input requests 
	private int urgIG = 1; //TCP URG input requests 
	private int synackIG = 1; //TCP SYN/ACK input requests 
	private int cwrIG = 1; //TCP CWR input requests 
	private int eceIG = 1; //TCP ECE input requests 
	
	private int synOG = 1; //TCP SYN output requests 
	private int ackOG = 1; //TCP ACK output requests 
	private int rstOG = 1; //TCP RST output requests 
	private int finOG = 1; //TCP FIN output requests 
	private int pushOG = 1; //TCP PUSH output requests 
	private int urgOG = 1; //TCP URG output requests 
	private int synackOG = 1; //TCP SYN/ACK output requests 
	private int cwrOG = 1; //TCP CWR output requests 
	private int eceOG = 1; //TCP ECE output requests 
	/*-----------------------------------------------------------------------------------*/
	
	/*------------- "Off" communication status ------------------------------------------*/
	private List<Action> actions = new ArrayList<Action>(); //list of actions
	
	/**
	 * Off counters, used only by translate, which reads each file with a new translator, so they
	 * start at 1 for each file.
	 */
	private int synI = 1; //TCP SYN input requests 
	private int ackI = 1; //TCP ACK input requests 
	private int rstI = 1; //TCP RST input requests 
	private int finI = 1; //TCP FIN input requests 
	private int pushI = 1; //TCP PUSH input requests 
	private int urgI = 1; //TCP URG input requests 
	private int synackI = 1; //TCP SYN/ACK input requests 
	private int cwrI = 1; //TCP CWR input requests 
	private int eceI = 1; //TCP ECE input requests 
	
	private int synO = 1; //TCP SYN output requests 
	private int ackO = 1; //TCP ACK output requests 
	private int rstO = 1; //TCP RST output requests 
	private int finO = 1; //TCP FIN output requests 
	private int pushO = 1; //TCP PUSH output requests 
	private int urgO = 1; //TCP URG output requests 
	private int synackO = 1; //TCP SYN/ACK output requests 
	private int cwrO = 1; //TCP CWR output requests 
	private int eceO = 1; //TCP ECE output requests 
	/*-----------------------------------------------------------------------------------*/
	
	/**
	 * Translate a TCP capture file to a readable XML file
	 * @param f capture file
	 * @param xmlRoot ID of the file
	 * @param language language used for the log messages
	 */
	public void translate(File f, String xmlRoot, String language)
	{
		// Read by a new translator, so the actions, their numbering and the open sockets are this
		// file's alone.
		List<Action> acts = new TranslatorTCP().getAction(f);
		//Check if some action exists
		if(!acts.isEmpty())
		{
			List<Action> inputs = new ArrayList<Action>();
			List<Action> outputs = new ArrayList<Action>();
			clasifyAction(acts, inputs, outputs);
			Converter writter = new Converter();
			
			//Generate the XML file
			if(!writter.startWritting(xmlRoot, acts, inputs, outputs))
			{
				if(language.equals(initialLanguage)) LOGGER.error("ERROR: XML of capture is not been generated.");
				else LOGGER.error("ERROR: XML de la captura no ha sido generado.");
			}
		}
	}
	
	/**
	 * Read actions of the capture file
	 * @param f file of the capture
	 * @return list of actions in the capture
	 */
	private List<Action> getAction(File f)
	{
		String aux;
		//declare a list of strings 
		ArrayList<String> lineas = new ArrayList<String>();
		try(BufferedReader bufferRead = new BufferedReader(new FileReader(f)))
		{
			//read the document
			while(bufferRead.ready())
			{
				aux = bufferRead.readLine();
				lineas.add(aux);
			}
		}
		catch(IOException e)
		{
			// The lines read before the error are still filtered, so a partly read file gives a
			// partial result.
			System.out.printf("Problema de E/S en el fichero indicado\n");
		}
		
		return filterList(lineas);
	}
	
	/**
	 * Filter all the records
	 * @param lineas list with the text of the file
	 * @return list of actions found
	 */
	private List<Action> filterList(ArrayList<String> lineas)
	{
		for(int i=0; i<lineas.size(); i++)
		{
			lineas.set(i, oldFlags(lineas.get(i)));
			// Reset on every line, so a line without " > " is classified with an empty actor.
			String actor = "";
			if(lineas.get(i).contains(" > "))
			{
				actor = getActor(lineas.get(i));
			}
			// Only lines containing " win " are treated as packets; all other lines are ignored.
			if(lineas.get(i).contains(" win "))
			{
				//Classify the packet
				if(clientList.contains(actor)) //if the sender is in the open socket, select for input
				{
					analyzeInputPackage(lineas.get(i), actor);
				}
				else if(lineas.get(i).contains(" S,") && !lineas.get(i).contains(" ack ")) //if it's a SYN package, select for input and add to open socket.
				{
					analyzeInputPackage(lineas.get(i), actor);
					clientList.add(actor);
				}
				else	//Otherwise, analize for output 
				{
					// Packets from actors that never sent a bare SYN, such as a SYN with ack from
					// an unlisted actor, become output.
					analyzeOutputPackage(lineas.get(i), actor);
				}
			}
		}
		return actions;
	}
	
	/**
	 * tcpdump 4.2 and later print the flags as "Flags [S.]," where older ones printed "S,": the
	 * line is given the older form that the packets are classified by.
	 * @param line command line
	 * @return the line with its flags in the older form
	 */
	private static String oldFlags(String line)
	{
		return line.replace("Flags [.]", ".").replaceFirst("Flags \\[([A-Z]+)\\.?\\]", "$1");
	}

	/**
	 * Get the actor
	 * @param line command line
	 * @return actor
	 */
	private String getActor(String line)
	{
		int place = line.indexOf(" > ");
		String firstPart = line.substring(0,place);
		// A line of the dump holding " > " with no address before it has no actor
		if(firstPart.lastIndexOf(".") <= firstPart.lastIndexOf(" ")) return "";
		return firstPart.substring(firstPart.lastIndexOf(" ")+1, firstPart.lastIndexOf("."));
	}

	/**
	 * Analyze the input package
	 * @param line String of command line
	 * @param actor String of the Ip Address
	 */
	private void analyzeInputPackage(String line, String actor)
	{
		// The first matching test wins. SYN with ack is tested after RST, FIN, PSH and URG, so one
		// also holding " F," counts as ?FIN. Lines matching no test add nothing. Numbering starts
		// at 1: the counter is read, then advanced.
		if(line.contains(" S,") && !line.contains(" ack ")) //SYN
		{
			actions.add(new Action("?S", "input", synI, actor));
			synI++;
		}
		else if(line.contains(": .,")) //ACK
		{
			actions.add(new Action("?ACK", "input", ackI, actor));
			ackI++;
		}
		else if(line.contains(" R,")) //RST
		{
			actions.add(new Action("?RST", "input", rstI, actor));
			rstI++;
		}
		else if(line.contains(" F,")) //FIN
		{
			actions.add(new Action("?FIN", "input", finI, actor));
			finI++;
		}
		else if(line.contains(" P,")) //PSH
		{
			actions.add(new Action("?PSH", "input", pushI, actor));
			pushI++;
		}
		else if(line.contains(" U,")) //URG
		{
			actions.add(new Action("?URG", "input", urgI, actor));
			urgI++;
		}
		else if(line.contains(" S,") && line.contains(" ack ")) //SYN_ACK
		{
			actions.add(new Action("?SYN_ACK", "input", synackI, actor));
			synackI++;
		}
		else if(line.contains(" C,")) //CWR
		{
			actions.add(new Action("?CWR", "input", cwrI, actor));
			cwrI++;
		}
		else if(line.contains(" E,")) //ECE
		{
			actions.add(new Action("?ECE", "input", eceI, actor));
			eceI++;
		}
	}
	
	/**
	 * Analyze the output package
	 * @param line String of command line
	 * @param actor String of the Ip Address
	 */
	private void analyzeOutputPackage(String line, String actor)
	{
		// Same test order and numbering as analyzeInputPackage, for packets from actors not in
		// clientList.
		if(line.contains(" S,") && !line.contains(" ack ")) //SYN
		{
			actions.add(new Action("!S", "output", synO, actor));
			synO++;
		}
		else if(line.contains(": .,")) //ACK
		{
			actions.add(new Action("!ACK", "output", ackO, actor));
			ackO++;
		}
		else if(line.contains(" R,")) //RST
		{
			actions.add(new Action("!RST", "output", rstO, actor));
			rstO++;
		}
		else if(line.contains(" F,")) //FIN
		{
			actions.add(new Action("!FIN", "output", finO, actor));
			finO++;
		}
		else if(line.contains(" P,")) //PSH
		{
			actions.add(new Action("!PSH", "output", pushO, actor));
			pushO++;
		}
		else if(line.contains(" U,")) //URG
		{
			actions.add(new Action("!URG", "output", urgO, actor));
			urgO++;
		}
		else if(line.contains(" S,") && line.contains(" ack ")) //SYN_ACK
		{
			actions.add(new Action("!SYN_ACK", "output", synackO, actor));
			synackO++;
		}
		else if(line.contains(" C,")) //CWR
		{
			actions.add(new Action("!CWR", "output", cwrO, actor));
			cwrO++;
		}
		else if(line.contains(" E,")) //ECE
		{
			actions.add(new Action("!ECE", "output", eceO, actor));
			eceO++;
		}
	}
	
	/**
	 * Classify list of actions in inputs and outputs
	 * @param actions
	 * @param inputs
	 * @param outputs
	 */
	private void clasifyAction(List<Action> actions, List<Action> inputs, List<Action> outputs)
	{
		for(int i = 0; i<actions.size(); i++)
		{
			clasifyAction(actions.get(i), inputs, outputs);
		}
	}
	
	/**
	 * Classify an action as input or output
	 * @param action action to classify
	 * @param inputs list of all inputs
	 * @param outputs list of all outputs
	 */
	private void clasifyAction(Action action, List<Action> inputs, List<Action> outputs)
	{
		// Types other than "input" and "output" go to neither list.
		if(action.getType().equals("input")) inputs.add(action);
		else if(action.getType().equals("output")) outputs.add(action);
	}
	
	/**
	 * Read one packet line and classify the resulting action
	 * @param line line of the packet
	 * @return The corresponding action, or null if none
	 */
	public Action readPackage(String line)
	{
		// Stays empty when the line has no " > ". An empty actor is still checked against
		// clientList and can be added to it.
		String actor = "";
		Action x = null;
		line = oldFlags(line);
		if(line.contains(" > "))
		{
			actor = getActor(line);
		}
		// Same input/output split as filterList, using the same clientList, but the action goes to
		// inputG/outputG instead of actions.
		if(line.contains(" win "))
		{
			//Classify the packet
			//if the sender is in the open socket, select for input
			if(clientList.contains(actor))
			{
				x = analyzeInputPackageOn(line, actor);
			}
			//if it's a SYN package, select for input and add to open socket list. 
			else if(line.contains(" S,") && !line.contains(" ack "))
			{
				x = analyzeInputPackageOn(line, actor);
				clientList.add(actor);
			}
			//Otherwise, analyze for output 
			else
			{
				x = analyzeOutputPackageOn(line, actor);
			}
		}
		// Only a recognised line is stored; a line matching nothing returns null and changes no
		// list.
		if(x != null) clasifyAction(x, inputG, outputG);
		return x;
	}
	
	/**
	 * Analyze the output package
	 * @param line String of command line
	 * @param actor String of the Ip Address
	 * @return The corresponding action, or null if none
	 */
	private Action analyzeOutputPackageOn(String line, String actor)
	{
		// Same test order as analyzeOutputPackage, but this path never adds to actions.
		if(line.contains(" S,") && !line.contains(" ack ")) //SYN
		{
			synOG++;
			return new Action("!S", "output", synOG, actor);
		}
		else if(line.contains(": .,")) //ACK
		{
			ackOG++;
			return new Action("!ACK", "output", ackOG, actor);
		}
		else if(line.contains(" R,")) //RST
		{
			rstOG++;
			return new Action("!RST", "output", rstOG, actor);
		}
		else if(line.contains(" F,")) //FIN
		{
			finOG++;
			return new Action("!FIN", "output", finOG, actor);
		}
		else if(line.contains(" P,")) //PSH
		{
			pushOG++;
			return new Action("!PSH", "output", pushOG, actor);
		}
		else if(line.contains(" U,")) //URG
		{
			urgOG++;
			return new Action("!URG", "output", urgOG, actor);
		}
		else if(line.contains(" S,") && line.contains(" ack ")) //SYN_ACK
		{
			synackOG++;
			return new Action("!SYN_ACK", "output", synackOG, actor);
		}
		else if(line.contains(" C,")) //CWR
		{
			cwrOG++;
			return new Action("!CWR", "output", cwrOG, actor);
		}
		else if(line.contains(" E,")) //ECE
		{
			eceOG++;
			return new Action("!ECE", "output", eceOG, actor);
		}
		return null;
	}
	
	/**
	 * Analyze the input package
	 * @param line String of command line
	 * @param actor String of the Ip Address
	 * @return The corresponding action, or null if none
	 */
	private Action analyzeInputPackageOn(String line, String actor)
	{
		// Same test order as analyzeInputPackage, but this path never adds to actions.
		if(line.contains(" S,") && !line.contains(" ack ")) //SYN
		{
			synIG++;
			return new Action("?S", "input", synIG, actor);
		}
		else if(line.contains(": .,")) //ACK
		{
			ackIG++;
			return new Action("?ACK", "input", ackIG, actor);
		}
		else if(line.contains(" R,")) //RST
		{
			rstIG++;
			return new Action("?RST", "input", rstIG, actor);
		}
		else if(line.contains(" F,")) //FIN
		{
			finIG++;
			return new Action("?FIN", "input", finIG, actor);
		}
		else if(line.contains(" P,")) //PSH
		{
			pushIG++;
			return new Action("?PSH", "input", pushIG, actor);
		}
		else if(line.contains(" U,")) //URG
		{
			urgIG++;
			return new Action("?URG", "input", urgIG, actor);
		}
		else if(line.contains(" S,") && line.contains(" ack ")) //SYN_ACK
		{
			synackIG++;
			return new Action("?SYN_ACK", "input", synackIG, actor);
		}
		else if(line.contains(" C,")) //CWR
		{
			cwrIG++;
			return new Action("?CWR", "input", cwrIG, actor);
		}
		else if(line.contains(" E,")) //ECE
		{
			eceIG++;
			return new Action("?ECE", "input", eceIG, actor);
		}
		return null;
	}
	
	/* - Getters and Setters - */
	
	public List<Action> getInputG() {
		return inputG;
	}
	public void setInputG(List<Action> inputG) {
		this.inputG = inputG;
	}
	public List<Action> getOutputG() {
		return outputG;
	}
	public void setOutputG(List<Action> outputG) {
		this.outputG = outputG;
	}
	
	/**
	 * Restart all the "On" flags used
	 */
	public void restartFlags()
	{
		// New lists rather than clear(), so lists taken earlier through the getters keep their
		// contents. Off counters and actions are left as they are.
		inputG = new ArrayList<Action>();
		outputG = new ArrayList<Action>();
		clientList = new ArrayList<String>();
		
		synIG = 1; //TCP SYN requests 
		ackIG = 1; //TCP ACK requests 
		rstIG = 1; //TCP RST requests 
		finIG = 1; //TCP FIN requests 
		pushIG = 1; //TCP PUSH requests 
		urgIG = 1; //TCP URG requests 
		synackIG = 1; //TCP SYN/ACK requests 
		cwrIG = 1; //TCP CWR requests 
		eceIG = 1; //TCP ECE requests
		 
		synOG = 1; //TCP SYN output requests
		ackOG = 1; //TCP ACK output requests
		rstOG = 1; //TCP RST output requests
		finOG = 1; //TCP FIN output requests
		pushOG = 1; //TCP PUSH output requests
		urgOG = 1; //TCP URG output requests
		synackOG = 1; //TCP SYN/ACK output requests
		cwrOG = 1; //TCP CWR output requests
		eceOG = 1; //TCP ECE output requests
	}
	
}
