/*
 * Turns style-sheet text into rules with a state machine driven one character at a time. parse
 * feeds each character, with the one after it, to processChar, which dispatches on the current
 * CssParserState to the selector, property, value, parenthesis and comment handlers. The handlers
 * collect text in selectorName, propertyName, propertyValue and the properties map. A closing
 * brace turns the gathered selectors and declarations into an ElementList whose GroupParent is
 * kept in rules. parseRule reuses the same handlers for a lone declaration block, and the find
 * methods search rules in insertion order.
 */
package com.tencent.tbs.license.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 样式单规则解析器。
 *
 */

public final class CssRuleParser {
    
    private com.tencent.mttreader.ReaderHost host;
    /**
     * Rules are kept in the order their closing braces were read. The find methods return the
     * first match, so an earlier rule wins over a later one with the same selector.
     */
    private List<ElementList> rules = null;
    /**
     * This path goes into each rule's properties under PARENT_PATH_KEY, and it is null until
     * setParentPath is called.
     */
    private String parentPath = null;
    /**
     * The field is static, so all parsers share it, and each constructor call resets it to 1. It
     * counts only the newlines that parse feeds through processChar.
     */
    public static int lineNumber = 1;
    private String selectorName;
    private String propertyName;
    private String propertyValue;
    /**
     * Holds the declarations of the rule being read. LinkedHashMap keeps them in source order, and
     * the map is cleared after each rule is built.
     */
    private final Map<String, String> properties;
    private CssParserState state;
    /**
     * The last character handled, which handleComment needs to spot the closing '*' '/' pair.
     */
    private Character previousChar;
    /**
     * The state to return to when a comment ends.
     */
    private CssParserState stateBeforeComment;
    /**
     * Selectors already ended by a comma. The last selector of a list stays in selectorName until
     * the closing brace.
     */
    private final List<String> selectorNames;
    
    private static final String PARENT_PATH_KEY = "ParentPath";
    private StyleSheetContext sheetContext;
    
    public CssRuleParser( com.tencent.mttreader.ReaderHost aHost ) {
        host = aHost;
        lineNumber = 1;
        selectorName = "";
        propertyName = "";
        propertyValue = "";
        properties = new LinkedHashMap<String, String>();
        state = CssParserState.INSIDE_SELECTOR;
        previousChar = null;
        stateBeforeComment = null;
        selectorNames = new ArrayList<String>();
        rules = new ArrayList<ElementList>();
    }
    
    /**
     * A comma with only blanks before it throws, so ',a' or 'a,,b' fails. Any other text before
     * '{' is appended to selectorName, whitespace included, and trimmed later.
     */
    private void handleSelector(Character character) throws CssParseException {
        if (CssSymbols.OPEN_BRACE.equals(character)) {
            state = CssParserState.INSIDE_PROPERTY_NAME;
        } else {
            if (CssSymbols.COMMA.equals(character)) {
                if (selectorName.trim().length() == 0) {
                    throw new CssParseException(CssParseException.ErrorType.FOUND_COLON_WHEN_READING_SELECTOR_NAME,
                            "Found an ',' in a selector name without any actual name before it.");
                } else {
                    selectorNames.add(selectorName.trim());
                    selectorName = "";
                }
            } else {
                selectorName += character;
            }
        }
    }
    
    public void setSheetContext(StyleSheetContext sc) {
        sheetContext = sc;
    }
    
    /**
     * Parse css elements into rules
     */
    public void parse(final String css) throws Exception {
        // Blank input is ignored. Otherwise parsing resumes from whatever state the previous call
        // left, and new rules are appended to rules.
        if (css == null || css.trim().length() == 0)
            return;
        
        for (int i = 0; i < css.length(); i++) {
            char c = css.charAt(i);
            
            // The last character gets a null lookahead, so a trailing '/' cannot open a comment.
            if (i < css.length() - 1) {
                char nextChar = css.charAt(i + 1);
                processChar(rules, Character.valueOf(c), Character.valueOf(nextChar));
            } else {
                processChar(rules, Character.valueOf(c), null);
            }
        }
    }
    
    /**
     * Parse a declaration block string into a GroupParent object
     *
     * @return the parsed GroupParent, or null for empty input
     */
    public GroupParent parseRule(String esElementStr) {
        // Null or blank input returns null and leaves all state untouched.
        if (esElementStr == null || esElementStr.trim().length() == 0)
            return null;
        GroupParent ret = null;
        try {
            // Parsing starts in property-name state because the input has no selector. Comment
            // detection and line counting, which live in processChar, are not applied here.
            state = CssParserState.INSIDE_PROPERTY_NAME;
            for (int i = 0; i < esElementStr.length(); i++) {
                char c = esElementStr.charAt(i);
                switch (state) {
                    case INSIDE_PROPERTY_NAME: {
                        handleProperty(null, Character.valueOf(c));
                        break;
                    }
                    case INSIDE_VALUE: {
                        handleValue(Character.valueOf(c));
                        // After handleValue stores the declaration on '}', handleProperty returns
                        // at once because rules is null, so the brace only ends the block.
                        if (c == CssSymbols.CLOSE_BRACE) {
                            handleProperty(null, Character.valueOf(c));
                        }
                        break;
                    }
                    case INSIDE_VALUE_ROUND_BRACKET: {
                        handleRoundBracket(Character.valueOf(c));
                        break;
                    }
                    default:
                        break;
                }
                previousChar = c;
            }
            // The rule is named after the input's hash code, so equal strings get the same name.
            ret = new GroupParent(host, "" + esElementStr.hashCode());
            // Keeps a last declaration that ends without ';' or '}', as in 'color:red'.
            properties.put(propertyName.trim(), propertyValue.trim());
            propertyName = "";
            propertyValue = "";
    
            properties.put(PARENT_PATH_KEY, parentPath);
            ret.applyProperties(properties, sheetContext);
            properties.clear();
        }catch (Throwable e){
            e.printStackTrace();
        }
        return ret;
    }
    
    public void setParentPath(String path) {
        parentPath = path;
    }
    
    private void processChar(List<ElementList> rules, Character character, Character nextCharacter) throws Exception {
        if (character == '\n') {
            lineNumber++;
        }
        
        // A '/' followed by '*' switches to comment state before the switch below, so the '/'
        // itself goes to handleComment. stateBeforeComment is not overwritten when the parser is
        // already inside a comment.
        if (CssSymbols.SLASH.equals(character) && CssSymbols.ASTERISK.equals(nextCharacter)) {
            if (state != CssParserState.INSIDE_COMMENT){
                stateBeforeComment = state;
            }
            state = CssParserState.INSIDE_COMMENT;
        }
        
        switch (state) {
            case INSIDE_PROPERTY_NAME: {
                handleProperty(rules, character);
                break;
            }
            case INSIDE_VALUE: {
                handleValue(character);
                // On '}', handleValue has already stored the last declaration and reset the state,
                // so handleProperty then closes the rule. For example, 'a{color:red}' stores
                // color=red without needing a ';'.
                if (character == CssSymbols.CLOSE_BRACE) {
                    handleProperty(rules, character);
                }
                break;
            }
            case INSIDE_VALUE_ROUND_BRACKET: {
                handleRoundBracket(character);
                break;
            }
            case INSIDE_SELECTOR: {
                handleSelector(character);
                break;
            }
            case INSIDE_COMMENT: {
                handleComment(character);
                break;
            }
            default:
                break;
        }
        // Recorded after dispatch, so handleComment sees the character before the current one.
        previousChar = character;
    }
    
    private void handleValue(Character character) throws CssParseException {
        if (CssSymbols.SEMICOLON.equals(character) || CssSymbols.CLOSE_BRACE.equals(character)) {
            properties.put(propertyName.trim(), propertyValue.trim());
            propertyName = "";
            propertyValue = "";
            state = CssParserState.INSIDE_PROPERTY_NAME;
        } else {
            // After '(' the parser is in a state where ';' and '}' are ordinary text, so a value
            // such as url(a;b) is kept whole up to ')'.
            if (CssSymbols.OPEN_PAREN.equals(character)) {
                propertyValue += CssSymbols.OPEN_PAREN;
                state = CssParserState.INSIDE_VALUE_ROUND_BRACKET;
            } else {
                if (CssSymbols.COLON.equals(character)) {
                    propertyValue += character;
                } else {
                    propertyValue += character;
                }
            }
        }
    }
    
    /**
     * The first argument is not used, and only the selector is looked up.
     */
    public GroupParent findRuleFor(String s, String selector) {
        return selector == null ? null : findMatchingRule(selector);
    }
    
    public GroupParent findMatchingRule(String matchSelector) {
        for (ElementList elementList : rules) {
            for (GroupElement selectorElement : elementList.getItems()) {
                if (selectorElement.matches(matchSelector)) {
                    return elementList.getParent();
                }
            }
        }
        return null;
    }
    
    private void handleRoundBracket(Character character) throws CssParseException {
        // Nesting depth is not counted, so the first ')' returns to value state.
        if (CssSymbols.CLOSE_PAREN.equals(character)) {
            propertyValue += CssSymbols.CLOSE_PAREN;
            state = CssParserState.INSIDE_VALUE;
        } else {
            propertyValue += character;
        }
    }
    
    private void handleProperty(List<ElementList> rules, Character character) throws CssParseException {
        // A ':' ends the name, and later colons reach handleValue, which appends them. So 'a:b:c'
        // gives the name a and the value b:c.
        if (CssSymbols.COLON.equals(character)) {
            state = CssParserState.INSIDE_VALUE;
        } else {
            if (CssSymbols.SEMICOLON.equals(character)) {
                state = CssParserState.INSIDE_PROPERTY_NAME;
            } else {
                if (CssSymbols.CLOSE_BRACE.equals(character)) {
                    if (rules == null) {
                        // parseRule's bare block: '}' only ends it, and its declarations stay for
                        // the rule parseRule returns.
                        return;
                    }
                    // Every comma-separated selector plus the final one in selectorName become
                    // items of one ElementList that share a single GroupParent named from the last
                    // selector. For example, 'h1, h2 {...}' gives the items h1 and h2 and a parent
                    // named from h2.
                    ElementList elementList = new ElementList();
                    for (String selectorName : selectorNames) {
                        GroupElement groupElement = new GroupElement(selectorName.trim());
                        elementList.addItem(groupElement);
                    }
                    selectorNames.clear();
                    GroupElement groupElement2 = new GroupElement(selectorName.trim());
                    selectorName = "";
                    elementList.addItem(groupElement2);

                    GroupParent parent = new GroupParent(host, groupElement2.toString());
                    
                    // The parent path is passed as an ordinary entry in the map given to
                    // applyProperties.
                    properties.put(PARENT_PATH_KEY, parentPath);
                    parent.applyProperties(properties  , sheetContext);
                    elementList.setParent(parent);
                    properties.clear();
                    if (elementList.getParent() != null) {
                        rules.add(elementList);
                    }
                    state = CssParserState.INSIDE_SELECTOR;
                } else {
                    propertyName += character;
                }
            }
        }
    }
    
    private void handleComment(Character character) {
        // Leaves the comment only on a '/' that comes right after '*'. Every other character
        // inside a comment is dropped.
        if (CssSymbols.ASTERISK.equals(previousChar) && CssSymbols.SLASH.equals(character)) {
            state = stateBeforeComment;
        }
    }
    
    
    public GroupParent findRuleForClassNames(String selector, String classNames) {
        if (classNames == null)
            return null;
        
        GroupParent mergedCSSRules = null;
        // Each space-separated class is tried first as '.name' and then qualified by the selector.
        // With selector p and classes 'x y', the lookups are .x, p.x, .y, p.y.
        for (String className : classNames.split(" ")) {
            GroupParent foundRule = findMatchingRule("." + className);
            if (foundRule == null) {
                foundRule = findMatchingRule(selector + "." + className);
            }
            if (foundRule != null) {
                if (mergedCSSRules == null) {
                    mergedCSSRules = foundRule.clone();// 注意：不要直接用foundRule赋值，要用foundRule的拷贝，否则，mergedCSSRules和foundRule的属性值会相互影响
                } else {
                    // Later matches are merged into the copy of the first found rule. A class with
                    // no rule is skipped, and the result is null when no class matches.
                    mergedCSSRules.merge(foundRule);
                }
            }
        }
        return mergedCSSRules;
    }
    
    public GroupParent findRuleForId(String idName) {
        // Ids are looked up as '#' followed by the name.
        return idName == null ? null : findMatchingRule("#" + idName);
    }
}
