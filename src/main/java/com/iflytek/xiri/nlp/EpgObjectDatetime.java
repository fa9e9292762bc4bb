/*
 * Holds one datetime entry of an EPG object: the normalized date and time plus the original
 * wording of each, all empty when the element lacks them. EpgObject joins date and time into one
 * string, Epg parses date as yyyy-MM-dd, and the _orig wording goes into the summary.
 */
package com.iflytek.xiri.nlp;

import org.w3c.dom.Element;

public class EpgObjectDatetime {
	public String date;			/* [时间…] */
	public String date_orig;	/* [时间描述…] */

	public String time;			/* [时间…] */
	public String time_orig;	/* [时间描述…] */
	final EpgObject object;


	public EpgObjectDatetime(EpgObject object, Element element) {
		this.object = object;
		this.date = "";
		this.date_orig = "";

		this.time = "";
		this.time_orig = "";
		
		// Tag names match exactly, so date does not pick up date_orig.
		if (element.getElementsByTagName("date").getLength() > 0) {
			this.date = ((Element) element.getElementsByTagName("date").item(0)).getTextContent();
		}
		if (element.getElementsByTagName("date_orig").getLength() > 0) {
			this.date_orig = ((Element) element.getElementsByTagName("date_orig").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("time").getLength() > 0) {
			this.time = ((Element) element.getElementsByTagName("time").item(0)).getTextContent();
		}
		if (element.getElementsByTagName("time_orig").getLength() > 0) {
			this.time_orig = ((Element) element.getElementsByTagName("time_orig").item(0)).getTextContent();
		}

	}
}
