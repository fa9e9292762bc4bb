/*
 * Parser error codes run from 300100 for no error to 300111 for Lua not ready. toString returns
 * the number as text, e.g. ERROR_PARSER_LUANOTREADY prints 300111, while name() still gives the
 * constant name.
 */
package com.quadarix.middleware.parser.result;

public enum ParserError {
	ERROR_PARSER_NOERROR(300100), 
	ERROR_PARSER_UNKOWN(300101), 
	ERROR_PARSER_TIMEOUT(300102), 
	ERROR_PARSER_RULE(300103), 
	ERROR_PARSER_IO(300104), 
	ERROR_PARSER_FORBIDDEN(300105), 
	ERROR_PARSER_UNSUPPORT(300106), 
	ERROR_PARSER_INIT_FAIL(300107),
	ERROR_PARSER_LUA(300108),
	ERROR_PARSER_RUNTIME(300109),
	ERROR_PARSER_NOVALIDLUAVM(300110),
	ERROR_PARSER_LUANOTREADY(300111);
	
	private final long code;

    ParserError(long code) {
        this.code = code;
    }

    public String toString() {
        return String.valueOf(code);
    }

}
