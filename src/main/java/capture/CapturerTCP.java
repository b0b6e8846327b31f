/*
 * Reads a process's output line by line on its own thread until stopped and adds every line to a
 * transcript. On the SWT UI thread, each line is stored in packages and passed to the translator,
 * and the result goes to the capture tab. changeStop ends the loop and resets the translator's
 * flags.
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

import translator.TranslatorTCP;

public class CapturerTCP implements Runnable {
	private static final Logger LOGGER = LoggerFactory.getLogger(CapturerHTTP.class.getName());
	private boolean stop;
	private Process process;
	private InputStream currentStream;
	private String line = "", complete = "";
	private List<String> packages = new ArrayList<String>();
	private TranslatorTCP translator = new TranslatorTCP();
	private TabCapture tabCapture;
	public CapturerTCP(Process p, boolean x, TabCapture tabCapture) {
		stop = x;
		process = p;
		this.tabCapture = tabCapture;
	}
	/**
	 * This runs on the UI thread, as the translation in run does, so the flag change and
	 * restartFlags never land in the middle of a line being translated.
	 */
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
		// When the stream ends or a read fails while stop is false, the stream is fetched again
		// and reading restarts.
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
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							// Only a line exactly equal to " win " is skipped; empty lines still
							// reach the translator.
							if(!line.equals(" win ")) {
								packages.add(line);
								Action x = translator.readPackage(line);
								tabCapture.testAction(x);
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
}
