/*
 * Detail record for one title: scalar metadata, many raw lists, and grouped episode and month
 * data. reset prepares it for reuse, and toString gives a bracketed text dump.
 */
package com.quadarix.model;

import java.util.ArrayList;

/**
 * 类名:  DetailInfo.java<br>
 * 描述:  DetailInfo类<br>
 */
public class DetailInfo {
	
	public int isHD;
	public int duration;
	public int isTimeItem;
	public boolean isOver;
	public String episodeCount;
	public String episode;
	public String type;
	public String sid;
	public String title;
	public String imgUrl;
	public String content;
	public String area;
	public String year;
	public String score;
	public String doubanId;
	public String subTitle;
	public String language;
	public String originalTitle;
	public String publishDate;
	public ArrayList directors;
	public ArrayList actors;
	public ArrayList tags;
	public ArrayList stills;
	public ArrayList playList;
	public int position;
	public String source;
	public ArrayList sources;
	public ArrayList labels;
	public ArrayList<ItemMeta> episodeGroups;
	public ArrayList<ItemList> monthGroups;
	public ArrayList relatedItems;
	public ArrayList extras;
	
	/**
	 * Clears lists in place, so each of the eight cleared lists must be non-null or this throws
	 * NullPointerException. Scalars other than position and sid keep their values, as do sources,
	 * relatedItems, extras and episodes.
	 */
	public void reset() {
		this.position = 0;
		this.sid = "";
		this.labels.clear();
		this.directors.clear();
		this.actors.clear();
		this.tags.clear();
		this.stills.clear();
		this.monthGroups.clear();
		this.episodeGroups.clear();
		this.playList.clear();
	}
	
	public String toString() {
		// 512 is only a starting capacity and the buffer grows as needed; lists print through
		// their own toString, and null fields print as null.
		StringBuffer sb = new StringBuffer(512);
		sb.append("INFO_DETAIL [");
		sb.append("isHD=");
		sb.append(this.isHD);
		sb.append(", duration=");
		sb.append(this.duration);
		sb.append(", isTimeItem=");
		sb.append(this.isTimeItem);
		sb.append(", episodeCount=");
		sb.append(this.episodeCount);
		sb.append(", episode=");
		sb.append(this.episode);
		sb.append(", type=");
		sb.append(this.type);
		sb.append(", sid=");
		sb.append(this.sid);
		sb.append(", title=");
		sb.append(this.title);
		sb.append(", imgUrl=");
		sb.append(this.imgUrl);
		sb.append(", content=");
		sb.append(this.content);
		sb.append(", area=");
		sb.append(this.area);
		sb.append(", year=");
		sb.append(this.year);
		sb.append(", score=");
		sb.append(this.score);
		sb.append(", doubanId=");
		sb.append(this.doubanId);
		sb.append(", director=");
		sb.append(this.directors);
		sb.append(", actors=");
		sb.append(this.actors);
		sb.append(", tags=");
		sb.append(this.tags);
		sb.append(", stills=");
		sb.append(this.stills);
		sb.append(", monthGroup=");
		sb.append(this.monthGroups);
		sb.append(", episodeGroup=");
		sb.append(this.episodeGroups);
		sb.append(", playList=");
		sb.append(this.playList);
		sb.append("]");
		
		return sb.toString();
	}
	/**
	 * toString prints none of the fields from here down. It also leaves out isOver, subTitle,
	 * language, originalTitle, publishDate, position, source, sources, labels, relatedItems and
	 * extras.
	 */
	public String contentType;
	public ArrayList episodes;
	public String extra;
	public String id;
	public String info;
	public String linkValue;
	public String name;
	public String parentId;
	public String picUrl;
	public int structureType;
	public String tag;
	public String tagCode;
}
