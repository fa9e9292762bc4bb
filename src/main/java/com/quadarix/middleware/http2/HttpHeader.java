package com.quadarix.middleware.http2;

public class HttpHeader extends NameValuePair2 {

	public HttpHeader( String name, String value ){
		super( name, value );
	}

}
