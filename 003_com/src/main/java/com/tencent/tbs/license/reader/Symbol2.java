/*
 * Holds a grammar symbol's name, optional label and index. Subclasses decide whether it is a
 * nonterminal, and toString gives only the name.
 */
package com.tencent.tbs.license.reader;

/** A named, numbered grammar symbol with an optional label. */
public abstract class Symbol2 {
    protected final String name;
    protected final String label;
    /**
     * No code here assigns index, so it reads 0 until a subclass sets it.
     */
    protected int index;

    public Symbol2(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public abstract boolean isNonTerminal();

    @Override
    public String toString() {
        return name;
    }
}
