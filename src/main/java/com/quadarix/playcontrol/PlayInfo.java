/*
 * Plain data holder with no behavior, grouping a parse status, a parse result, a parser error, a
 * quality label and an enabled flag.
 */
package com.quadarix.playcontrol;

import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.parser.result.ParserError;

public class PlayInfo {
    public ParseStatus source;
    public ParseResult detail;
    public ParserError quality;
    public String qualityLabel;
    public boolean enabled;

}
