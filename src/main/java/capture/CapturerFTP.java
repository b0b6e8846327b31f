/*
 * Reads a process's output line by line on its own thread until stopped, adding every line to a
 * growing transcript and turning lines into Action objects on the SWT UI thread. Lines containing
 * " > " only update the current actor. Other non-empty lines are stored in packages and given to
 * the translator, and any action it returns is tagged with that actor and sent to the capture tab.
 * changeStop ends the loop and resets the translator's flags.
 */
package capture;

import gui.TabCapture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import logic.Action;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import translator.TranslatorFTP;

public class CapturerFTP implements Runnable{
	private static final Logger LOGGER = LoggerFactory.getLogger(CapturerHTTP.class.getName());
	private boolean stop;
	private Process process;
	private InputStream currentStream;
	/**
	 * actor stays empty until the first header line, then keeps its value across all later lines.
	 */
	private String line = "", complete = "", actor = "";
	private List<String> packages = new ArrayList<String>();
	private TranslatorFTP translator = new TranslatorFTP();
	private TabCapture tabCapture;
	public CapturerFTP(Process p, boolean x, TabCapture tabCapture) {
		stop = x;
		process = p;
		this.tabCapture = tabCapture;
	}
	public void changeStop(boolean x) {
		Display.getDefault().syncExec(new Runnable(){
			public void run(){
				stop=x;
				translator.restartFlags();
			}
		});
	}
	@Override
	public void run(){
		while(!stop){
			Display.getDefault().syncExec(new Runnable(){
				@Override
				public void run() {
					currentStream = process.getInputStream();
				}
			});
			BufferedReader reader = new BufferedReader(new InputStreamReader(currentStream));
			try {
				line = reader.readLine();
				while(line!=null && !stop){
					complete = complete.concat("\n"  + line);
					// syncExec blocks this thread until the UI thread has run the block, so the
					// next readLine cannot overwrite the shared line field while the block reads
					// it.
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							// A header line, with " > " (the "proto: TCP" line of tcpdump 4.1
							// and earlier, the next one in later ones), only sets the actor and
							// never reaches the translator. Each action takes the actor from the
							// last such line before it.
							if(line.contains(" > ")) {
								setActor(line);
							} else if (!line.equals("")){
								packages.add(line);
								Action x = translator.readPackage(line);
								if(x!=null) {
									x.setActor(actor);
									tabCapture.testAction(x);
								}
							}
						}
					});
					line = reader.readLine();
				}
			} catch(IOException e){
				LOGGER.error("ERROR: " + e.getMessage());
			}
		}
	}
	public String getText() {
		return complete;
	}
	public List<String> getPackages() {
		return packages;
	}
	private void setActor(String line) {
		int place = line.indexOf(" > ");
		String firstPart = line.substring(0, place);
		actor = firstPart.substring(firstPart.lastIndexOf(" ") + 1, firstPart.lastIndexOf("."));
	}
}
