package com.tencent.tbs.license.reader;

/** Where CssRuleParser is in the text. */
enum CssParserState {
    INSIDE_SELECTOR, INSIDE_PROPERTY_NAME, INSIDE_VALUE, INSIDE_VALUE_ROUND_BRACKET, INSIDE_COMMENT
}
