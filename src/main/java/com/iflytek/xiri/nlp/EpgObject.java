/*
 * Reads the object element of an EPG result into plain fields and lists, then derives start and
 * end dates and times from its datetime entries. Entry 0 of datetimeList is the start and entry 1
 * the end. Epg reads both the fields and these getters to build its summary text and intent
 * extras. Missing elements leave the string fields empty, while categoryList and datetimeList stay
 * null rather than empty.
 */
package com.iflytek.xiri.nlp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EpgObject {
	public String name;			/* [节目名称…] */

	public String actor;		/* [主演 / 主持…] */
	public String director;		/* [导演…] */
	public String season;
	public String episode;
	public String popularity;

	public List categoryList;

	public String tvchannel;			/* 频道 */
	public String location;	/* [地区…] */
	
	public List datetimeList;
	public String time_func;
	public String channelid;
	
	public String decade;		/* [年代…] */
	public String definition;
	
	public EpgObject(Epg epg, Element element) {
		this.epg = epg;
		this.name = "";
		this.actor = "";
		this.director = "";		
		this.season = "";		
		this.episode = "";		
		this.tvchannel = "";
		this.popularity = "";
		this.location = "";
		this.time_func = "";
		this.definition = "";
		this.decade = "";
		this.channelid = "";
		
		
		if (element.getElementsByTagName("actor").getLength() > 0) {
			this.actor = ((Element) element.getElementsByTagName("actor").item(0))
					.getTextContent();
		}
		// actor falls back to hoster and then to dubber, each only while the earlier lookups left
		// it empty.
		if ("".equals(actor) && element.getElementsByTagName("hoster").getLength() > 0) {
			this.actor = ((Element) element.getElementsByTagName("hoster").item(0))
					.getTextContent();
		}

		if ("".equals(actor) && element.getElementsByTagName("dubber").getLength() > 0) {
			this.actor = ((Element) element.getElementsByTagName("dubber").item(0))
					.getTextContent();
		}
		
		// Every category descendant is kept in order, so Epg can test both contents and size; the
		// list exists only when at least one is found.
		if (element.getElementsByTagName("category").getLength() > 0) {		
			categoryList = new ArrayList();
			NodeList nodeList = element.getElementsByTagName("category");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element categoryElement = (Element) nodeList.item(i);
				this.categoryList.add(categoryElement.getTextContent());
			}
		}
		if (element.getElementsByTagName("director").getLength() > 0) {
			this.director = ((Element) element.getElementsByTagName("director").item(0)).getTextContent();
		}
		if (element.getElementsByTagName("episode").getLength() > 0) {
			this.episode = ((Element) element.getElementsByTagName("episode").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("name").getLength() > 0) {
			this.name = ((Element) element.getElementsByTagName("name").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("popularity").getLength() > 0) {
			this.popularity = ((Element) element.getElementsByTagName("popularity").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("season").getLength() > 0) {
			this.season = ((Element) element.getElementsByTagName("season").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("tvchannel").getLength() > 0) {
			this.tvchannel = ((Element) element.getElementsByTagName("tvchannel").item(0))
					.getTextContent();
		}
		
		// location keeps only the country text inside the first location element, and stays empty
		// if that element has no country.
		if (element.getElementsByTagName("location").getLength() > 0) {
			Element locationElement = (Element) element.getElementsByTagName("location").item(0);
			
			if (locationElement.getElementsByTagName("country").getLength() > 0) {
				this.location = ((Element) locationElement.getElementsByTagName("country").item(0)).getTextContent();
			}
		}
		if (element.getElementsByTagName("time_func").getLength() > 0) {
			this.time_func = ((Element) element.getElementsByTagName("time_func").item(0)).getTextContent();
		}
		if (element.getElementsByTagName("definition").getLength() > 0) {
			this.definition = ((Element) element.getElementsByTagName("definition").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("decade").getLength() > 0) {
			this.decade = ((Element) element.getElementsByTagName("decade").item(0)).getTextContent();
		}
		
		if (element.getElementsByTagName("channel_id").getLength() > 0) {
			this.channelid = ((Element) element.getElementsByTagName("channel_id").item(0)).getTextContent();
		}
		// The list is created only when a datetime element exists, so a non-null datetimeList
		// always holds at least one entry, which the getters rely on when reading index 0.
		if (element.getElementsByTagName("datetime").getLength() > 0) {
			
			datetimeList = new ArrayList();
			NodeList nodeList = element.getElementsByTagName("datetime");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element datetimeElement = (Element) nodeList.item(i);
				EpgObjectDatetime objectDatetime = new EpgObjectDatetime(this, datetimeElement);
				this.datetimeList.add(objectDatetime);
			}

		}
		
	}
	final Epg epg;
	
	public String getTvChannelTip() {
		// A channel value of queried yields empty text, so it is kept out of the summary.
		return tvchannel == null || "queried".equals(tvchannel) ? "" : tvchannel;
	}
	
	public String getNameTip() {
		return name;
	}
	public String getStartDate() {
		// Reads index 0 without a size check because of the constructor's non-empty invariant.
		return (datetimeList != null && ((EpgObjectDatetime)datetimeList.get(0)).date != null) ? ((EpgObjectDatetime)datetimeList.get(0)).date : "";
	}
	public String getStartDateTip() {
		return datetimeList != null && datetimeList.size() > 0 ? ((EpgObjectDatetime)datetimeList.get(0)).date_orig : "";
	}
	public String getStartTimeTip() {
		return datetimeList != null && datetimeList.size() > 0 ? ((EpgObjectDatetime)datetimeList.get(0)).time_orig : "";
	}
	public String getEndDate() {
		// Needs at least two entries; a single datetime gives an empty end date.
		return (datetimeList != null && datetimeList.size() >= 2 && ((EpgObjectDatetime)datetimeList.get(1)).date != null) ? ((EpgObjectDatetime)datetimeList.get(1)).date : "";
	}
	public String getEndDateTip() {
		return datetimeList != null && datetimeList.size() > 1 ? ((EpgObjectDatetime)datetimeList.get(1)).date_orig : "";
	}
	public String getEndTimeTip() {
		return datetimeList != null && datetimeList.size() > 1 ? ((EpgObjectDatetime)datetimeList.get(1)).time_orig : "";
	}

	/**
	 * Start date plus time, or plus midnight when the time is empty; a date beginning 0000 gives
	 * empty text. Example: date D and time 20:00:00 give "D 20:00:00".
	 */
	public String getStartTime(){
		String startString="";
		if (datetimeList != null) {
			if (datetimeList.get(0) != null) {
				if(((EpgObjectDatetime)datetimeList.get(0)).date.startsWith("0000") == true) 
					return startString;				
				if(((EpgObjectDatetime)datetimeList.get(0)).time != null && ("".equals(((EpgObjectDatetime)datetimeList.get(0)).time) == false))
					return ((EpgObjectDatetime)datetimeList.get(0)).date + " " + ((EpgObjectDatetime)datetimeList.get(0)).time;
				else 
					return ((EpgObjectDatetime)datetimeList.get(0)).date+" 00:00:00";
				
				}
			}
		return startString;
	}

	public String getEndTime() {
		String endString = "";
		if (datetimeList == null) {
			return endString;
		}
		if (datetimeList.size() > 1) {
			// An end date beginning 0000 yields empty text.
			if(((EpgObjectDatetime)datetimeList.get(1)).date.startsWith("0000") == true) {
				return "";
			}
			// An explicit time other than 24:00:00 is used as is; 24:00:00 or an empty time
			// becomes midnight of the next day, so end day D with 24:00:00 gives D+1 00:00:00.
			if(((EpgObjectDatetime)datetimeList.get(1)).time != null && ("24:00:00".equals(((EpgObjectDatetime)datetimeList.get(1)).time) == false && "".equals(((EpgObjectDatetime)datetimeList.get(1)).time) == false)) {
				return ((EpgObjectDatetime)datetimeList.get(1)).date + " " + ((EpgObjectDatetime)datetimeList.get(1)).time;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(sdf.parse(getEndDate()));
				calendar.add(Calendar.DATE, 1);
				endString = sdf.format(calendar.getTime()) + " " + "00:00:00";
				return endString;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (datetimeList.size() > 0) {
			// a single datetime has no end time
			return "";
		}
		return endString;
	}
	
	/**
	 * True only when both a start and an end datetime exist.
	 */
	public boolean isDateDuration() {
		return datetimeList != null && datetimeList.size() > 1 ? true : false;
	}
}
