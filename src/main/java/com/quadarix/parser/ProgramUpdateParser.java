package com.quadarix.parser;

import com.quadarix.model.ContentLoader;

/**
 * Holds the callback of a program update request. The answer itself goes to the history or the
 * collect parser, which parse it and post their result here as well.
 */
public class ProgramUpdateParser extends ContentLoader {
    private static ProgramUpdateParser instance = null;

    public static ProgramUpdateParser getInstance() {
        if (instance == null) {
            instance = new ProgramUpdateParser();
        }
        return instance;
    }
}
