/*
 * Parses a decimal long, reporting any failure to ErrorReporter and returning 0 instead.
 */
package com.quadarix.middleware.http2;

public final class LongParser
{

	public static final long parseLong( String s )
    {
		long l = 0;
        try
        {
            l = Long.parseLong( s );
        }
        catch( Exception exception )
        {
            ErrorReporter.report( exception );
        }
        return l;
    }
}
