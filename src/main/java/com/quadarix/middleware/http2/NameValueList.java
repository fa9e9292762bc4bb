/*
 * Untyped Vector of HttpNameValuePair items with lookup by exact, case-sensitive name.
 */
package com.quadarix.middleware.http2;

import java.util.Vector;

@SuppressWarnings("serial")
public class NameValueList extends Vector{

	public NameValueList() {
	}
	
	public HttpNameValuePair getPair( int index )
	{
		return (HttpNameValuePair)get( index );
	}
	
	/**
	 * Linear scan returning the first pair whose name matches; a null name or no match yields
	 * null.
	 */
	public HttpNameValuePair findPair( String name )
	{
		HttpNameValuePair foundPair = null;
		if ( ( name != null ) )
		{
			int count = size();
			for ( int i = 0; i < count; ++i )
			{
				HttpNameValuePair pair = getPair( i );
				if ( name.compareTo( pair.getName() ) == 0 )
				{
					foundPair = pair;
					break;
				}
			}
		}
		return foundPair;
	}


	public String getValue( String name )
	{
		HttpNameValuePair nvp = findPair( name );
		// A missing name gives an empty string, not null.
		return (nvp == null) ? "" : nvp.getValue();
	}

}
