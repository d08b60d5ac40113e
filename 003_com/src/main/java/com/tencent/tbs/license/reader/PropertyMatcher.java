/*
 * Tests whether the ContentSource property named key equals expected, returning false when the
 * source, key or expected is null, or when the property is null. When ignoreCase is true the
 * comparison uses exact equals; when false it uses equalsIgnoreCase.
 */
package com.tencent.tbs.license.reader;

public class PropertyMatcher implements TextMatcher {
    private String key;
    private String expected;
    private boolean ignoreCase;

    @Override
    public boolean matches(ContentSource contentSource) {
        boolean z = false;
        if (!(contentSource == null || this.key == null || this.expected == null)) {
            String value = contentSource.getProperty(this.key);
            if (this.ignoreCase) {
                if (this.expected.equals(value)) {
                    z = true;
                }
                return z;
            }
            if (this.expected.equalsIgnoreCase(value)) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public PropertyMatcher(String key, String expected, boolean ignoreCase) {
        this.key = key;
        this.expected = expected;
        this.ignoreCase = ignoreCase;
    }
}
