/*
 * Checked exception for CSS parse errors that carries an ErrorType and appends the parser's
 * current static line number to its message, so the number reflects the parser state at
 * construction.
 */
package com.tencent.tbs.license.reader;

public class CssParseException extends Exception {
    private static final long serialVersionUID = 1;
    private final ErrorType errorType;

    public static enum ErrorType {
        FOUND_SEMICOLON_WHEN_READING_PROPERTY_NAME,
        FOUND_END_BRACKET_BEFORE_SEMICOLON,
        FOUND_COLON_WHEN_READING_SELECTOR_NAME,
        FOUND_COLON_WHILE_READING_VALUE;  
    }

    CssParseException(ErrorType errorType, String message) {
        // The line number is read when the exception is built, so it must be created before the
        // parser moves on.
        super(message + " Line number " + CssRuleParser.lineNumber + ".");
        this.errorType = errorType;
    }   
    
    public ErrorType getErrorType() {
        return this.errorType;
    }
}
