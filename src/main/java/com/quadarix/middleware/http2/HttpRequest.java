package com.quadarix.middleware.http2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpRequest {

	private HttpSocket httpSocket = null;
	private String method = "";
	private String uri = "";
	private String path = "";
	private String version = "";
	private NameValueList headers = new NameValueList();
	private NameValueList parameters = new NameValueList();
	private byte[] content = new byte[0];

	public HttpRequest( HttpSocket httpSocket ){
		this.httpSocket = httpSocket;
	}

	private static String readLine( InputStream in ) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c = in.read();
		if ( c < 0 )
			return null;
		while ( c >= 0 && c != '\n' ){
			if ( c != '\r' )
				line.write( c );
			c = in.read();
		}
		return line.toString( "UTF-8" );
	}

	@SuppressWarnings("unchecked")
	private void addParameters( String query ){
		String[] pairs = query.split( "&" );
		for ( int i = 0; i < pairs.length; ++i ){
			if ( pairs[i].length() == 0 )
				continue;
			int eq = pairs[i].indexOf( '=' );
			if ( eq < 0 )
				parameters.add( new HttpNameValuePair( pairs[i], "" ) );
			else
				parameters.add( new HttpNameValuePair( pairs[i].substring( 0, eq ), pairs[i].substring( eq + 1 ) ) );
		}
	}

	/* Reads the request line, the headers and the body from the socket. */
	@SuppressWarnings("unchecked")
	public boolean read(){
		try {
			InputStream in = httpSocket.getInputStream();
			String line = readLine( in );
			if ( line == null )
				return false;
			String[] parts = line.trim().split( " " );
			if ( parts.length < 2 )
				return false;
			method = parts[0];
			uri = parts[1];
			version = ( parts.length > 2 ) ? parts[2] : "HTTP/1.0";
			int q = uri.indexOf( '?' );
			path = ( q < 0 ) ? uri : uri.substring( 0, q );
			if ( q >= 0 )
				addParameters( uri.substring( q + 1 ) );

			line = readLine( in );
			while ( line != null && line.length() > 0 ){
				int colon = line.indexOf( ':' );
				if ( colon > 0 )
					headers.add( new HttpHeader( line.substring( 0, colon ).trim(), line.substring( colon + 1 ).trim() ) );
				line = readLine( in );
			}

			String length = getHeaderValue( "Content-Length" );
			if ( length != null ){
				long len = LongParser.parseLong( length.trim() );
				if ( len < 0 || len > Integer.MAX_VALUE )
					return false;
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[(int)Math.min( len, 8192 )];
				long off = 0;
				while ( off < len ){
					int n = in.read( buf, 0, (int)Math.min( buf.length, len - off ) );
					if ( n < 0 )
						break;
					body.write( buf, 0, n );
					off += n;
				}
				content = body.toByteArray();
				String type = getHeaderValue( "Content-Type" );
				if ( type != null && type.startsWith( "application/x-www-form-urlencoded" ) )
					addParameters( new String( content, 0, content.length, "UTF-8" ) );
			}
			return true;
		} catch ( IOException e ) {
			MhttpLog.error( "HttpRequest", "read failed : " + e.getMessage() );
			return false;
		}
	}

	public String getMethod(){
		return method;
	}

	public String getURI(){
		return uri;
	}

	public String getPath(){
		return path;
	}

	public byte[] getContent(){
		return content;
	}

	public NameValueList getParameters(){
		return parameters;
	}

	// null when the request has no such parameter
	public String getParameter( String name ){
		HttpNameValuePair pair = parameters.findPair( name );
		return ( pair == null ) ? null : pair.getValue();
	}

	// "" when the request has no such parameter
	public String getParam( String name ){
		return parameters.getValue( name );
	}

	public String getParameterValue( String name ){
		return getParam( name );
	}

	public int getHeaderCount(){
		return headers.size();
	}

	public HttpHeader getHeader( int index ){
		return (HttpHeader)headers.get( index );
	}

	public String getHeaderValue( String name ){
		for ( int i = 0; i < headers.size(); ++i ){
			HttpHeader header = getHeader( i );
			if ( header.getName().equalsIgnoreCase( name ) )
				return header.getValue();
		}
		return null;
	}

	public boolean hasHeader( String name ){
		return getHeaderValue( name ) != null;
	}

	// first byte of "Range: bytes=N-", 0 when absent
	public long getRangeStart(){
		String range = getHeaderValue( "Range" );
		if ( range == null )
			return 0;
		int eq = range.indexOf( '=' );
		int dash = range.indexOf( '-' );
		if ( eq < 0 || dash <= eq )
			return 0;
		return LongParser.parseLong( range.substring( eq + 1, dash ).trim() );
	}

	public boolean isHeadRequest(){
		return method.equalsIgnoreCase( "HEAD" );
	}

	public boolean post( HttpResponse2 response ){
		if ( response.getHeaderValue( "Connection" ) == null )
			response.setConnection( "close" );
		long length;
		if ( response.hasStream() ){
			length = response.getContentLength();
			if ( length < 0 && !response.isChunked() )
				response.setHeader( "Transfer-Encoding", "chunked" );
		} else
			length = response.getBytes().length;
		return httpSocket.sendResponse( response, 0, length, isHeadRequest() );
	}

	public boolean respond( HttpResponse2 response ){
		return post( response );
	}

	public HttpSocket getSocket(){
		return httpSocket;
	}
}
