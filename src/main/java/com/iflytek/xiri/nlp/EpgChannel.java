/*
 * Holds a channel element's names, category and channel_id text, with empty strings as defaults
 * for the single values.
 */
package com.iflytek.xiri.nlp;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class EpgChannel {
	public ArrayList namelist; 
	public String category;	/* [频道类型…] */
	public String id;	/* [频道id…] */
	final Epg epg;
	
	public EpgChannel(Epg epg, Element element) {
		this.epg = epg;
		this.namelist = null;
		this.category = "";
		this.id = "";

		if(element.getElementsByTagName("name").getLength() > 0) {
			// namelist stays null, not empty, when no name descendant exists; otherwise it keeps
			// every name text in document order, nested ones included.
			this.namelist = new ArrayList();
			for(int i=0; i<element.getElementsByTagName("name").getLength(); i++) {
				namelist.add(element.getElementsByTagName("name").item(i).getTextContent());
			}				
		}
		
		if(element.getElementsByTagName("category").getLength()> 0) {
			this.category= ((Element) element.getElementsByTagName("category").item(0)).getTextContent();
		}
		
		if(element.getElementsByTagName("channel_id").getLength()> 0) {
			this.id= ((Element) element.getElementsByTagName("channel_id").item(0)).getTextContent();
		}		
	}

}
