package com.quadarix.middleware.http2;

public class HttpHeader extends HttpNameValuePair {

	public HttpHeader( String name, String value ){
		super( name, value );
	}

}
