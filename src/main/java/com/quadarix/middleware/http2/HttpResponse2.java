package com.quadarix.middleware.http2;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HttpResponse2 {

	private int statusCode = 200;
	private NameValueList headers = new NameValueList();
	private byte[] bytes = new byte[0];
	private InputStream stream = null;

	public HttpResponse2(){
	}

	public void init(){
		statusCode = 200;
		headers.clear();
		bytes = new byte[0];
		stream = null;
	}

	public void prepare(){
		init();
	}

	public void setStatusCode( int code ){
		statusCode = code;
	}

	public int getStatusCode(){
		return statusCode;
	}

	public HttpNameValuePair findHeader( String name ){
		for ( int i = 0; i < headers.size(); ++i ){
			HttpNameValuePair header = headers.getPair( i );
			if ( header.getName().equalsIgnoreCase( name ) )
				return header;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public void setHeader( String name, String value ){
		HttpNameValuePair header = findHeader( name );
		if ( header != null )
			header.setValue( value );
		else
			headers.add( new HttpHeader( name, value ) );
	}

	public String getHeaderValue( String name ){
		HttpNameValuePair header = findHeader( name );
		return ( header == null ) ? null : header.getValue();
	}

	public void setContentType( String type ){
		setHeader( "Content-Type", type );
	}

	public void setServer( String server ){
		setHeader( "Server", server );
	}

	public void setConnection( String value ){
		setHeader( "Connection", value );
	}

	public void setContentLength( long length ){
		setHeader( "Content-Length", Long.toString( length ) );
	}

	// -1 when no length was set
	public long getContentLength(){
		String value = getHeaderValue( "Content-Length" );
		if ( value == null )
			return -1;
		return LongParser.parseLong( value.trim() );
	}

	public void setDate( Calendar cal ){
		SimpleDateFormat format = new SimpleDateFormat( "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US );
		format.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		setHeader( "Date", format.format( cal.getTime() ) );
	}

	public void addDateHeader(){
		setDate( Calendar.getInstance() );
	}

	public boolean isChunked(){
		String value = getHeaderValue( "Transfer-Encoding" );
		return value != null && value.trim().equalsIgnoreCase( "chunked" );
	}

	public void setContent( String text, boolean updateLength ){
		try {
			bytes = text.getBytes( "UTF-8" );
		} catch ( UnsupportedEncodingException e ) {
			bytes = text.getBytes();
		}
		stream = null;
		if ( updateLength )
			setContentLength( bytes.length );
	}

	public void setContent( String text ){
		setContent( text, true );
	}

	public void setBody( String text ){
		setContent( text, true );
	}

	public byte[] getBytes(){
		return bytes;
	}

	public void setBodyStream( InputStream in ){
		stream = in;
	}

	public void setContentStream( InputStream in ){
		setBodyStream( in );
	}

	public boolean hasStream(){
		return stream != null;
	}

	public InputStream getStream(){
		return stream;
	}

	public InputStream getContentInputStream(){
		return stream;
	}

	public String getHeaderText(){
		StringBuilder sb = new StringBuilder();
		sb.append( "HTTP/1.1 " ).append( statusCode ).append( ' ' ).append( reasonOf( statusCode ) ).append( "\r\n" );
		for ( int i = 0; i < headers.size(); ++i ){
			HttpNameValuePair header = headers.getPair( i );
			sb.append( header.getName() ).append( ": " ).append( header.getValue() ).append( "\r\n" );
		}
		return sb.toString();
	}

	private static String reasonOf( int code ){
		switch ( code ){
		case 200: return "OK";
		case 206: return "Partial Content";
		case 302: return "Found";
		case 400: return "Bad Request";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 500: return "Internal Server Error";
		default: return "Status";
		}
	}
}
