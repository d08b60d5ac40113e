/*
 * Read-only wrapper around one string, exposed through getValue. Its toString puts a prefix before
 * the value and closes it with a quote and a brace.
 */
package norravio.android.fragment;

import norravio.android.model.json.NeedSmsAuthPayload;

public class ValueHolder {
    public String getValue() {
        return value;
    }

    ValueHolder(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return new StringBuilder().insert(0, NeedSmsAuthPayload.decode("")).append(value).append('\'').append('}')
                .toString();
    }

    private String value;
}
