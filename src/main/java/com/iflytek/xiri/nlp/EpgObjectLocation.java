/*
 * Holds the country text of a location element, empty when no country descendant exists.
 */
package com.iflytek.xiri.nlp;

import org.w3c.dom.Element;

public class EpgObjectLocation {
	public String country;	/* [国家类型…] */
	final EpgObject object;

	public EpgObjectLocation(EpgObject object, Element element) {
		this.object = object;
		this.country = "";
		
		if (element.getElementsByTagName("country").getLength() > 0) {
			this.country = ((Element) element.getElementsByTagName("country").item(0)).getTextContent();
		}
	}
}
