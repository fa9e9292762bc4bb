/*
 * Holds the operation, queried item and channel texts of an action element. Each is read from the
 * first matching descendant and left empty when absent. Epg uses operation and queried to pick
 * which service to start.
 */
package com.iflytek.xiri.nlp;

import org.w3c.dom.Element;

public class EpgAction {
	public String operation;	/* [播放/操作/询问…] */
	public String queried;		/* [节目/时间/频道…] */
	public String channel;	/* [频道…] */
	final Epg epg;

	public EpgAction(Epg epg, Element element) {
		this.epg = epg;
		this.operation = "";
		this.queried = "";
		this.channel = "";

		if(element.getElementsByTagName("operation").getLength() > 0) {
			this.operation= ((Element) element.getElementsByTagName("operation").item(0)).getTextContent();
		}
		if(element.getElementsByTagName("queried").getLength() > 0) {
			this.queried= ((Element) element.getElementsByTagName("queried").item(0)).getTextContent();
		}
		
		if(element.getElementsByTagName("channel").getLength()> 0) {
			this.channel= ((Element) element.getElementsByTagName("channel").item(0)).getTextContent();
		}
	}
}
