/*
 * Receives each parse outcome with status, error code, result and the URL exactly as passed in.
 */
package com.quadarix.middleware.parser.result;

import com.quadarix.middleware.network.http.ParseResult;

public interface ParseListener {
	public void onResult(ParseStatus parseStatus, ParserError parserError, ParseResult result, String originUrl);
}
