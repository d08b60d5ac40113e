/*
 * Pairs a byte array with a list of names; both constructors reject null arguments through
 * Preconditions2. The array and any caller-supplied list are stored as given, so later changes
 * made by the caller show through the getters.
 */
package norravio.android.utils;

import java.util.Collections;
import java.util.List;

import norravio.android.common.Preconditions2;

/**
 * Represents an array of bytes associated with one or more names.
 */
public class NamedBytes {
    private final byte[] data;
    private final List<String> names;

    public NamedBytes(byte[] data, String name) {
        Preconditions2.checkNotNull(data);
        Preconditions2.checkNotNull(name);

        this.data = data;
        // A singleton list is unmodifiable and never empty, so hasNames is always true for this
        // form.
        this.names = Collections.singletonList(name);
    }

    public NamedBytes(byte[] data, List<String> names) {
        Preconditions2.checkNotNull(data);
        Preconditions2.checkNotNull(names);

        this.data = data;
        this.names = names;
    }

    public byte[] getData() {
        return data;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * Can be false only when the list constructor is given an empty list.
     */
    public boolean hasNames() {
        return names.size() > 0;
    }
}
