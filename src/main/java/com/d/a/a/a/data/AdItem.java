/*
 * Mutable record of one ad entry: total, position, source type, exposure type, sequence, url and
 * title. It is filled either through the full constructor or through setters, and read back
 * through getters.
 */
package com.d.a.a.a.data;

import com.d.a.a.a.data.type.AdSourceType;
import com.d.a.a.a.data.type.ExposeType;

/**
 * 广告条目实体类<br>
 * 包含广告位置，广告文件地址，广告来源类型，广告曝光方式<br>
 * @ClassName: AdItem
 */
public class AdItem {
	private int total ;  //广告总数
	private int position = 0 ; //广告位置
	private AdSourceType sourceType ; //广告来源类型
	private ExposeType exposeType ; //广告曝光方式
	private int sequence = 0 ;
	public AdItem(){
		
	}
	
	/**
	 * Sets every field except position, which keeps its default of 0 until setPosition is called.
	 */
	public AdItem(int total, String url, String title, AdSourceType sourceType, ExposeType exposeType, int sequence){
		this.total = total;
		this.url =  url;
		this.title = title;
		this.sourceType = sourceType;
		this.sequence = sequence;
		this.exposeType = exposeType;
	}
	
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * 
	 * @param exposeType
	 */
	public void setExposeType(ExposeType exposeType){
		this.exposeType = exposeType ;
	}
	
	public void setSourceType(AdSourceType sourceType){
		this.sourceType = sourceType ;
	}
	
	public AdSourceType getSourceType(){
		return this.sourceType ;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	
	
	
	public ExposeType getExposeType() {
		return exposeType;
	}

	public void setTotal(int total) {
		this.total = total;
	}
	public String getTitle() {
		return title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getPosition() {
		return position;
	}
	public int getTotal() {
		return total;
	}
	public String getUrl() {
		return url;
	}

	/**
	 * Declared after the accessors but initialised like any other field, so url and title stay
	 * null until set.
	 */
	private String url;
	private String title;

	@Override
	public String toString() {
		// Debug text that leaves out sourceType, exposeType and sequence; for example, position 2
		// with total 5 prints "2, 5, " followed by url and title.
		return position+", "+total+", "+url+", "+title;
	}
	
	
	
}
