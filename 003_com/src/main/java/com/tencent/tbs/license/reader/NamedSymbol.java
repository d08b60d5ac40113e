package com.tencent.tbs.license.reader;

/**
 * A symbol identified by its name.
 */

public class NamedSymbol extends Symbol
{
    protected String name;

    /**
     * constructs a symbol with the given name.
     */
    public NamedSymbol(String name)
    {
        super(null);
        this.name = name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Only another NamedSymbol can be equal; a plain Symbol never is, whatever its state.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other instanceof NamedSymbol)
        {
            NamedSymbol ns = (NamedSymbol) other;
            return isSameAs(ns);
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Mixes the superclass hash with the name's hash. A null name counts as 0 rather than
        // throwing.
        return super.hashCode() ^ ((getName() == null) ? 0 : getName().hashCode());
    }

    @Override
    public String toString()
    {
        return super.toString() + "{" + getName() + "}";
    }

    /**
     * @return true if this and other are equivalent
     */
    public boolean isSameAs(NamedSymbol other)
    {
        return (other != null && super.sameAs(other)
                && (getName() == null ? other.getName() == null : getName().equals(other.getName())));
    }

    /**
     * Identifies this symbol as a terminal.
     * 
     * @return true always.
     */
    @Override
    public boolean isTerminal()
    {
        return true;
    }
}
