package com.tencent.tbs.license.reader;

/** Where a parser takes its tokens from; symbol 0 ends the input. */
public interface ParserConfig {
    ParseResult nextToken() throws Exception;
}
