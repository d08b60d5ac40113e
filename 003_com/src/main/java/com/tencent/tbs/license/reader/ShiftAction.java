/*
 * A parser action of kind 1 that moves to a target ParserState. Two actions are equal only when
 * they point to the very same state object, compared with ==. The constructor rejects null, so
 * hashCode and toString can call getState without a null check.
 */
package com.tencent.tbs.license.reader;

public class ShiftAction extends ProbeState
{
    protected ParserState state;

    public ShiftAction(ParserState state) throws ParseException
    {
        if (state == null)
            throw new ParseException("Attempt to create a shift_action to a null state");
        this.state = state;
    }

    /**
     * @return true if other shifts to the same state as this.
     */
    public boolean sameTarget(ShiftAction other)
    {
        return (other != null && other.getState() == getState());
    }

    public ParserState getState()
    {
        return state;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ShiftAction)
            return sameTarget((ShiftAction) obj);
        else
            return false;
    }

    @Override
    public int hashCode()
    {
        return getState().hashCode();
    }

    @Override
    public String toString()
    {
        return "SHIFT(to state " + getState().getIndex() + ")";
    }

    @Override
    public int getKind()
    {
        return 1;
    }
}
