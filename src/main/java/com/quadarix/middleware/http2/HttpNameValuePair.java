/*
 * Holds one mutable pair of name and value strings, each starting empty; the setters store
 * whatever reference they get, including null.
 */
package com.quadarix.middleware.http2;

public class HttpNameValuePair {

	private String name = new String();
	private String value = new String();
	
	/**
	 * Leaves both getters returning empty strings until a setter is called.
	 */
	public HttpNameValuePair(){
	}
	
	public HttpNameValuePair( String name, String value ){
		setName( name );
		setValue( value );
	}
	
	public String getName(){
		return name;
	}
	
	public void setName( String value ){
		name = value;
	}

	public String getValue(){
		return value;
	}
	
	public void setValue( String text ){
		value = text;
	}

}
