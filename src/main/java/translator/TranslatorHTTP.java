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
 * Translator class to the HTTP protocol.
 */
public class TranslatorHTTP {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorHTTP.class.getName()); //logger
	/**
	 * translate compares its language argument to this exact string; any other value selects the
	 * Spanish log message.
	 */
	private String initialLanguage = "English (default)"; //Default language in the program
	
	/*------------- "On" communication status -----------------------------------------------------------*/
	private List<Action> inputG = new ArrayList<Action>(); //list of inputs in a capture
	private List<Action> outputG = new ArrayList<Action>(); //list of outputs in a capture
	
	/**
	 * On counters, used only by readPackage and reset by restartFlags.
	 */
	private int getCountG = 1; //HTTP GET requests 
	private int putCountG = 1; //HTTP PUT requests 
	private int postCountG = 1; //HTTP POST requests 
	private int deleteCountG = 1; //HTTP DELETE requests 
	private int traceCountG = 1; //HTTP TRACE requests 
	private int optionCountG = 1; //HTTP OPTIONS requests 
	private int headCountG = 1; //HTTP HEAD requests 
	private int connectCountG = 1; //HTTP CONNECT requests
	private int s1xxG = 1; //HTTP !1xx responses
	private int s2xxG = 1; //HTTP !2xx responses
	private int s3xxG = 1; //HTTP !3xx responses
	private int s4xxG = 1; //HTTP !4xx responses
	private int s5xxG = 1; //HTTP !5xx responses
	private int httpG = 1; //HTTP other responses
	/*----------------------------------------------------------------------------------------------*/
	
	/*------------- "Off" communication status -----------------------------------------------------*/
	private List<Action> actions = new ArrayList<Action>(); //list of actions

	/**
	 * Off counters, used only by translate, which reads each file with a new translator, so they
	 * start at 1 for each file.
	 */
	private int getCount = 1; //HTTP GET requests 
	private int putCount = 1; //HTTP PUT requests 
	private int postCount = 1; //HTTP POST requests 
	private int deleteCount = 1; //HTTP DELETE requests 
	private int traceCount = 1; //HTTP TRACE requests 
	private int optionCount = 1; //HTTP OPTIONS requests 
	private int headCount = 1; //HTTP HEAD requests 
	private int connectCount = 1; //HTTP CONNECT requests
	private int s1xx = 1; //HTTP !1xx responses
	private int s2xx = 1; //HTTP !2xx responses
	private int s3xx = 1; //HTTP !3xx responses
	private int s4xx = 1; //HTTP !4xx responses
	private int s5xx = 1; //HTTP !5xx responses
	private int http = 1; //HTTP other responses
	/*----------------------------------------------------------------------------------------------*/
	
	/**
	 * Function that translate a file capture to an XML readable file.
	 * @param f file with the capture
	 * @param xmlRoot with the ID of the file
	 * @param language language used for the log messages
	 */
	public void translate(File f, String xmlRoot, String language)
	{
		// Read by a new translator, so the actions and their numbering are this file's alone.
		List<Action> acts = new TranslatorHTTP().getAction(f);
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
		// Holds the lines without "HTTP/" seen since the last HTTP/ line, so a request whose
		// method word sits on an earlier line can still be matched.
		List<String> buffer = new ArrayList<String>();
		// Kept across lines: an HTTP/ line with no " > " of its own takes the actor of the last
		// header line seen.
		String actor = "";
		//Scan the file
		for(int i=0; i<lineas.size(); i++)
		{
			if(lineas.get(i).contains(" > "))
			{
				//Get the actor
				int place = lineas.get(i).indexOf(" > ");
				String firstPart = lineas.get(i).substring(0,place);
				// A line of the message holding " > ", such as "nav > ul {", has no address before
				// it and leaves the actor as it is
				if(firstPart.lastIndexOf(".") > firstPart.lastIndexOf(" ")) actor = firstPart.substring(firstPart.lastIndexOf(" ")+1, firstPart.lastIndexOf("."));
			}
			//Analize the line for one HTTP packet; tcpdump's own tab-indented decode of it is
			//left out, since the -A dump of the same bytes follows
			if(lineas.get(i).contains("HTTP/") && !lineas.get(i).startsWith("\t")) 
			{
				String line = lineas.get(i);
				int place = lineas.get(i).indexOf("HTTP/");
				//Analize the capture file
				Action x = analyzePackageOff(line, actor);
				if(x == null)
				{
					//If the command word was in other line
					if(lineas.get(i).length()-place == 8)
					{
						// Newest buffered line first. Once one matches, x is set and the older
						// lines are skipped, so at most one action is recorded.
						for(int j = buffer.size()-1; j >= 0; j--)
						{
							if(x == null)
							{
								x = analyzePackageOff(buffer.get(j), actor);
							}
						}
					}
					//if is a response word, must be !1xx, !2xx, !3xx, !4xx or !5xx 
					else if(lineas.get(i).contains("HTTP/") && lineas.get(i).substring(place).matches("HTTP/.{4}[0-9]{3}.*"))
					{
						// The status code starts 9 characters after "HTTP/", past "HTTP/1.1 ".
						// Example: "HTTP/1.1 404 Not Found" gives "404" and !4xx. A line without
						// three digits there, such as "Server: SimpleHTTP/0.6 Python/3.11.2", is
						// no status line.
						String subMes = lineas.get(i).substring(place+9, place+12);
						int value = Integer.parseInt(subMes);
						// Codes below 100 also count as !1xx, and everything from 500 up counts as
						// !5xx.
						if(value<200)
						{
							x = new Action("!1xx", "output", s1xx, actor);
							actions.add(x);
							s1xx++;
						}
						else if(value<300)
						{
							x = new Action("!2xx", "output", s2xx, actor);
							actions.add(x);
							s2xx++;
						}
						else if(value<400)
						{
							x = new Action("!3xx", "output", s3xx, actor);
							actions.add(x);
							s3xx++;
						}
						else if(value<500)
						{
							x = new Action("!4xx", "output", s4xx, actor);
							actions.add(x);
							s4xx++;
						}
						else
						{
							x = new Action("!5xx", "output", s5xx, actor);
							actions.add(x);
							s5xx++;
						}
					}
				}
				//Clear data in buffer
				buffer = new ArrayList<String>();
			}
			else
			{
				//Save data in buffer in case of a multiline command word
				buffer.add(lineas.get(i));
			}
		}
		// The instance list itself, holding every action found since the object was created.
		return actions;
	}
	
	/**
	 * Analyze the packet
	 * @param line String of the command word
	 * @param actor Sender or receptor of the packet
	 * @return The corresponding action
	 */
	private Action analyzePackageOff(String line, String actor)
	{
		Action x = null;
		// First substring found anywhere in the line wins, in this order. A line holding both "GET
		// " and "POST " becomes ?GET. Numbering starts at 1: the counter is read, then advanced.
		if(line.contains("GET "))
		{
			x = new Action("?GET", "input", getCount, actor);
			actions.add(x);
			getCount++;
			return x;
		}
		else if(line.contains("PUT "))
		{
			x = new Action("?PUT", "input", putCount, actor);
			actions.add(x);
			putCount++;
			return x;
		}
		else if(line.contains("POST "))
		{
			x = new Action("?POST", "input", postCount, actor);
			actions.add(x);
			postCount++;
			return x;
		}
		else if(line.contains("DELETE "))
		{
			x = new Action("?DELETE", "input", deleteCount, actor);
			actions.add(x);
			deleteCount++;
			return x;
		}
		else if(line.contains("TRACE "))
		{
			x = new Action("?TRACE", "input", traceCount, actor);
			actions.add(x);
			traceCount++;
			return x;
		}
		else if(line.contains("OPTIONS "))
		{
			x = new Action("?OPTIONS", "input", optionCount, actor);
			actions.add(x);
			optionCount++;
			return x;
		}
		else if(line.contains("HEAD "))
		{
			x = new Action("?HEAD", "input", headCount, actor);
			actions.add(x);
			headCount++;
			return x;
		}
		else if(line.contains("CONNECT "))
		{
			x = new Action("?CONNECT", "input", connectCount, actor);
			actions.add(x);
			connectCount++;
			return x;
		}
		else if(line.contains("Continuation or non-HTTP traffic"))
		{
			x = new Action("!http", "output", http, actor);
			actions.add(x);
			http++;
			return x;
		}
		return null;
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
	 * @param action The action
	 * @param inputs List of all inputs
	 * @param outputs List of all outputs
	 */
	private void clasifyAction(Action action, List<Action> inputs, List<Action> outputs)
	{
		// Types other than "input" and "output" go to neither list.
		if(action.getType().equals("input")) inputs.add(action);
		else if(action.getType().equals("output")) outputs.add(action);
	}
	
	/*-----------------------------------------------------------------*/
	
	
	/**
	 * Restart all the "On" flags used
	 */
	public void restartFlags()
	{
		// New lists rather than clear(), so lists taken earlier through the getters keep their
		// contents. Off counters and actions are left as they are.
		inputG = new ArrayList<Action>();
		outputG = new ArrayList<Action>();
		getCountG = 1; //HTTP GET requests
		putCountG = 1; //HTTP PUT requests
		postCountG = 1; //HTTP POST requests
		deleteCountG = 1; //HTTP DELETE requests
		traceCountG = 1; //HTTP TRACE requests
		optionCountG = 1; //HTTP OPTIONS requests
		headCountG = 1; //HTTP HEAD requests
		connectCountG = 1; //HTTP CONNECT requests
		s1xxG = 1; //HTTP !1xx responses
		s2xxG = 1; //HTTP !2xx responses
		s3xxG = 1; //HTTP !3xx responses
		s4xxG = 1; //HTTP !4xx responses
		s5xxG = 1; //HTTP !5xx responses
		httpG = 1; //HTTP other responses
	}
	
	/**
	 * Read one packet line and classify the resulting action
	 * @param line line of the packet
	 * @param buffer previous lines, used when the command word was in other line
	 * @return The corresponding action, or null if none
	 */
	public Action readPackage(String line, List<String> buffer)
	{
		// Same parsing as filterList, but actions carry no actor, go to inputG/outputG instead of
		// actions, and the buffer belongs to the caller.
		int place = line.indexOf("HTTP/");
		//Analize the capture file
		Action x = analyzePackage(line);
		if(x == null)
		{
			//If the command word was in other line
			if(line.length()-place == 8)
			{
				for(int i = buffer.size()-1; i >= 0; i--)
				{
					if(x == null)
					{
						x = analyzePackage(buffer.get(i));
					}
				}
			}
			//if is a response word, must be !1xx, !2xx, !3xx, !4xx or !5xx 
			else if(line.contains("HTTP/") && line.substring(place).matches("HTTP/.{4}[0-9]{3}.*"))
			{
				String subMes = line.substring(place+9, place+12);
				int value = Integer.parseInt(subMes);
				if(value<200)
				{
					x = new Action("!1xx", "output", s1xxG, null);
					s1xxG++;
				}
				else if(value<300)
				{
					x = new Action("!2xx", "output", s2xxG, null);
					s2xxG++;
				}
				else if(value<400)
				{
					x = new Action("!3xx", "output", s3xxG, null);
					s3xxG++;
				}
				else if(value<500)
				{
					x = new Action("!4xx", "output", s4xxG, null);
					s4xxG++;
				}
				else
				{
					x = new Action("!5xx", "output", s5xxG, null);
					s5xxG++;
				}
			}
		}
		// Only a recognised line is stored; a line matching nothing returns null and changes no
		// list.
		if(x != null) clasifyAction(x, inputG, outputG);
		return x;
	}
	
	
	/**
	 * Analyze the packet ----- Only for sockets control
	 * @param line String of the command word
	 * @return The corresponding action
	 */
	private Action analyzePackage(String line)
	{
		Action readed = null;
		if(line.contains("GET "))
		{
			readed = new Action("?GET", "input", getCountG, null);
			getCountG++;
			return readed;
		}
		else if(line.contains("PUT "))
		{
			readed = new Action("?PUT", "input", putCountG, null);
			putCountG++;
			return readed;
		}
		else if(line.contains("POST "))
		{
			readed = new Action("?POST", "input", postCountG, null);
			postCountG++;
			return readed;
		}
		else if(line.contains("DELETE "))
		{
			readed = new Action("?DELETE", "input", deleteCountG, null);
			deleteCountG++;
			return readed;
		}
		else if(line.contains("TRACE "))
		{
			readed = new Action("?TRACE", "input", traceCountG, null);
			traceCountG++;
			return readed;
		}
		else if(line.contains("OPTIONS "))
		{
			readed = new Action("?OPTIONS", "input", optionCountG, null);
			optionCountG++;
			return readed;
		}
		else if(line.contains("HEAD "))
		{
			readed = new Action("?HEAD", "input", headCountG, null);
			headCountG++;
			return readed;
		}
		else if(line.contains("CONNECT "))
		{
			readed = new Action("?CONNECT", "input", connectCountG, null);
			connectCountG++;
			return readed;
		}
		else if(line.contains("Continuation or non-HTTP traffic"))
		{
			readed = new Action("!http", "output", httpG, null);
			httpG++;
			return readed;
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
	
}
