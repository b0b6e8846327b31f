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

import translator.TranslatorHTTP;

public class CapturerHTTP implements Runnable {

	private static final Logger LOGGER = LoggerFactory.getLogger(CapturerHTTP.class.getName());
	private boolean stop;
	private Process process;
	private InputStream currentStream;
	private String line = "", complete = "";
	private List<String> packages = new ArrayList<String>(), buffer = new ArrayList<String>();
	private TranslatorHTTP translator = new TranslatorHTTP();
	private TabCapture tabCapture;

	public CapturerHTTP(Process p, boolean x, TabCapture tabCapture) {
		stop = x;
		process = p;
		this.tabCapture = tabCapture;
	}

	public void changeStop(boolean x) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				stop = x;
				translator.restartFlags();
			}
		});
	}

	@Override
	public void run() {
		while (!stop) {
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					currentStream = process.getInputStream();
				}
			});
			BufferedReader reader = new BufferedReader(new InputStreamReader(currentStream));
			try {
				line = reader.readLine();
				while (line != null && !stop) {
					// Every line, packet or not, is added to the text that getText returns, before
					// its check, which may stop the capture.
					complete = complete.concat("\n" + line);
					// A line containing "HTTP/" closes a packet. The translator gets it together
					// with every other line buffered since the previous one, and then buffer is
					// replaced with a new empty list.
					// tcpdump -v also prints its own decode of each HTTP message, indented with a
					// tab, before the -A dump of the same bytes: only the dump counts, once.
					if(line.contains("HTTP/") && !line.startsWith("\t")) {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								packages.add(line);
								Action x = translator.readPackage(line, buffer);
								// Runs before testAction so the action already carries its actor.
								setActor(buffer, x);
								tabCapture.testAction(x);
								buffer = new ArrayList<String>();
							}
						});
					} else {
						Display.getDefault().syncExec(new Runnable() {
							public void run() {
								buffer.add(line);
							}
						});
					}
					line = reader.readLine();
				}
			} catch (IOException e) {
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
	
	private void setActor(List<String> content, Action x) {
		String ipLine = "";
		for(int i=0; i<content.size(); i++) {
			if(content.get(i).contains(" > "))
				ipLine = content.get(i);
		}
		if(!ipLine.equals("")) {
			int place = ipLine.indexOf(" > ");
			String firstPart = ipLine.substring(0, place);
			String actorIp = firstPart.substring(firstPart.lastIndexOf(" ") + 1, firstPart.lastIndexOf("."));
			x.setActor(actorIp);
		}
	}
}
