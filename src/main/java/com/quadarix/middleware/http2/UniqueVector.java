/*
 * Vector whose add skips an object already present by equals and returns false.
 */
package com.quadarix.middleware.http2;

import java.util.Vector;

@SuppressWarnings("serial")
public class UniqueVector extends Vector{

	@SuppressWarnings("unchecked")
	@Override
	public boolean add( Object object ) {
		if( this.indexOf( object ) >= 0 )
			return false;
		else
			return super.add( object );
	}
}
