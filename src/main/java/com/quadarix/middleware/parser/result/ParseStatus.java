/*
 * Parse outcome whose toString gives its numeric code, 1 for PARSE_OK and 0 for PARSE_FAILED.
 */
package com.quadarix.middleware.parser.result;

public enum ParseStatus {
	PARSE_OK(1), PARSE_FAILED(0);
	
	private final long code;

    ParseStatus(long code) {
        this.code = code;
    }

    public String toString() {
        return String.valueOf(code);
    }
}
