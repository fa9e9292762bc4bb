package com.quadarix.middleware.handler;

import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseListener;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;

public class ParseResultListener implements ParseListener {
	@Override
	public void onResult(ParseStatus status, ParserError error, ParseResult result, String msg) {
		if (status == ParseStatus.PARSE_OK) {
			RemoteService.parsedData = result;
		}
	}
}
