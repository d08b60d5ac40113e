/*
 * Keeps a process-wide registry of grammar terminals. Each constructor takes the next sequential
 * index and records the terminal in a by-name table and a by-id table, and the static lookups read
 * those tables.
 */
package com.tencent.tbs.license.reader;

import java.util.Enumeration;
import java.util.Hashtable;

public class GrammarTerminal extends Symbol2 {
    public static final GrammarTerminal EOF_TERMINAL;
    public static final GrammarTerminal ERROR_TERMINAL;
    protected static Hashtable byId;
    protected static Hashtable byName;
    protected static int nextOrdinal;
    private int flags;
    private int type;

    public static int count() {
        return byName.size();
    }

    public static GrammarTerminal forId(int id) {
        return (GrammarTerminal) byId.get(new Integer(id));
    }

    public static GrammarTerminal forName(String name) {
        // The null check is needed because Hashtable.get throws NullPointerException on a null
        // key.
        if (name == null) {
            return null;
        }
        return (GrammarTerminal) byName.get(name);
    }

    public static Enumeration terminals() {
        return byName.elements();
    }

    public int getFlags() {
        return this.flags;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public boolean isNonTerminal() {
        return false;
    }

    public void setAttributes(int flags, int type) {
        this.flags = flags;
        this.type = type;
    }

    public GrammarTerminal(String name) {
        this(name, null);
    }

    public GrammarTerminal(String name, String label) {
        // Flags and type default to -1 when not given.
        this(name, label, -1, -1);
    }

    static {
        byName = new Hashtable();
        byId = new Hashtable();
        nextOrdinal = 0;
        // The static block runs before any other constructor can, so EOF always gets index 0 and
        // error gets index 1.
        EOF_TERMINAL = new GrammarTerminal("EOF");
        ERROR_TERMINAL = new GrammarTerminal("error");
    }

    public GrammarTerminal(String name, String label, int flags, int type) {
        super(name, label);
        // A duplicate is reported, but put has already replaced the earlier entry in byName. byId
        // keeps both, so count() can be smaller than nextOrdinal.
        if (byName.put(name, this) != null) {
            new ParseException("Duplicate terminal (" + name + ") created").report();
        }
        int ordinal = nextOrdinal;
        this.index = ordinal;
        nextOrdinal = ordinal + 1;
        this.type = type;
        this.flags = flags;
        byId.put(new Integer(this.index), this);
    }

    @Override
    public String toString() {
        return super.toString() + "[" + getIndex() + "]";
    }
}
