package com.tencent.tbs.license.reader;

import java.util.regex.Pattern;

/**
 * Matches a name/value pair against two optional regular expressions and carries a label. Both
 * parts must match. A null pattern accepts any input, and find lets a match anywhere in the string
 * count.
 */
public class PatternRule implements Listener {
    private final Pattern namePattern;
    private final Pattern valuePattern;
    private final String label;

    @Override
    public boolean matches(String str, String str2) {
        Pattern pattern = this.namePattern;
        if (pattern == null || pattern.matcher(str).find()) {
            Pattern pattern2 = this.valuePattern;
            return pattern2 == null || pattern2.matcher(str2).find();
        }
        return false;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    /**
     * A null string leaves that pattern null. A malformed expression throws PatternSyntaxException
     * from Pattern.compile.
     */
    public PatternRule(String namePattern, String valuePattern, String label) {
        Pattern pattern;
        Pattern pattern2 = null;
        if (namePattern == null) {
            pattern = null;
        } else {
            pattern = Pattern.compile(namePattern);
        }
        this.namePattern = pattern;
        if (valuePattern != null) {
            pattern2 = Pattern.compile(valuePattern);
        }
        this.valuePattern = pattern2;
        this.label = label;
    }

    public PatternRule(Pattern pattern, Pattern pattern2, String label) {
        this.namePattern = pattern;
        this.valuePattern = pattern2;
        this.label = label;
    }
}
