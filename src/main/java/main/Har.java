/*
 * Holds one request and its response, each as text with a timestamp, where a fixed date from
 * defaultDate means "not yet set". completeHar checks both sides against that date, and
 * generateActions turns the pair into an input action and an output action.
 */
package main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Har {
	
	private String request;
	private Date dreq;
	private String response;
	private Date dres;
	
	public Har() {
		this.setRequest(null);
		try {
			// The default date marks the request time as unset; if parsing throws, dreq stays null
			// instead.
			this.dreq=defaultDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.setResponse(null);
		try {
			this.dres=defaultDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public Har(String req, Date dq, String res, Date ds) {
		this.setRequest(req);
		this.setDreq(dq);
		this.setResponse(res);
		this.setDres(ds);
	}
	
	public boolean completeHar() {
		Date date = null;
		try {
			date = this.defaultDate();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date.equals compares millisecond values, so a timestamp equal to the default date counts
		// as missing.
		if (this.getRequest()!=null && !this.getDreq().equals(date)) {
			if (this.getResponse()!=null && !this.getDres().equals(date)) {
				return true;
			}
		}
		return false;
	}

	
	/*--------------------*/
	/*GETTERS AND SETTERS */
	/*--------------------*/

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public Date getDreq() {
		return dreq;
	}

	public void setDreq(Date dreq) {
		this.dreq = dreq;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public Date getDres() {
		return dres;
	}

	public void setDres(Date dres) {
		this.dres = dres;
	}
	
	/*-------*/
	/*AUXILAR*/
	/*-------*/
	public Date defaultDate() throws ParseException {
		// A new formatter is built on each call and parses in the JVM's default time zone, so the
		// result is stable within one run.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
		return sdf.parse("01/01/1990");
	}
	
	public void generateActions(List<Action> elements, String userIp, HashMap<String,Integer> ocList) {
		// Each action's count is looked up in ocList under its own text; text absent from the map
		// gives null.
		elements.add(new Action(this.getRequest(),userIp,this.getDreq(),"input",ocList.get(this.getRequest())));
		elements.add(new Action(this.getResponse(),userIp,this.getDres(),"output",ocList.get(this.getResponse())));
	}
}
