package com.tencent.tbs.license.reader;

import java.util.Stack;

/**
 * The reduce actions of ParserContext's grammar: a production's result is its left-hand symbol,
 * carrying the value of the last symbol it reduces.
 */
public class ActionHandler {
    private final ParserContext parser;

    public ActionHandler(ParserContext parser) {
        this.parser = parser;
    }

    public ParseResult performAction(int production, ParserBase self, Stack values, int top) throws Exception {
        short[][] productions = parser.getProductionTable();
        if (production < 0 || production >= productions.length) {
            throw new Exception("invalid production " + production);
        }
        Object value = values.isEmpty() ? null : ((ParseResult) values.peek()).value;
        return new ParseResult(productions[production][0], value);
    }
}
