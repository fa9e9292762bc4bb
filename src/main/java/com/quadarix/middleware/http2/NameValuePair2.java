package com.quadarix.middleware.http2;

public class NameValuePair2 {

	private String name = new String();
	private String value = new String();
	
	public NameValuePair2(){
	}
	
	public NameValuePair2( String name, String value ){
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
