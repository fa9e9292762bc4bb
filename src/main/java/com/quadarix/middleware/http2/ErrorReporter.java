package com.quadarix.middleware.http2;

final class ErrorReporter {

	static void report( Exception e ){
		MhttpLog.error( "Error", e.toString() );
	}
}
