package com.quadarix.middleware.http2;

import java.util.Vector;

@SuppressWarnings("serial")
public class NameValueList extends Vector{

	public NameValueList() {
	}
	
	public NameValuePair2 getPair( int index )
	{
		return (NameValuePair2)get( index );
	}
	
	public NameValuePair2 findPair( String name )
	{
		NameValuePair2 foundPair = null;
		if ( ( name != null ) )
		{
			int count = size();
			for ( int i = 0; i < count; ++i )
			{
				NameValuePair2 pair = getPair( i );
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
		NameValuePair2 nvp = findPair( name );
		return (nvp == null) ? "" : nvp.getValue();
	}

}
