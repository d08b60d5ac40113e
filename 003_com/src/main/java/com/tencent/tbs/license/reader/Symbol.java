/*
 * Symbols compare only by kind. sameAs and hashCode look at isTerminal alone, so every terminal
 * matches every other terminal whatever its value.
 */
package com.tencent.tbs.license.reader;

/** A grammar symbol with an optional value attached. */
public abstract class Symbol {
    protected Object value;

    public Symbol(Object value) {
        this.value = value;
    }

    public boolean sameAs(Symbol other) {
        return other != null && isTerminal() == other.isTerminal();
    }

    public abstract boolean isTerminal();

    @Override
    public int hashCode() {
        return isTerminal() ? 1 : 0;
    }

    @Override
    public String toString() {
        return isTerminal() ? "terminal" : "non-terminal";
    }
}
