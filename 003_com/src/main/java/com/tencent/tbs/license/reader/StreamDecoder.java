/*
 * Feeds bytes one at a time through a MultiByteProber transition table and returns the new state.
 * State 0 marks the start of a sequence: the next byte resets length and records the first state
 * for its byte class. reset returns to state 0 but keeps length and firstState until the next
 * byte.
 */
package com.tencent.tbs.license.reader;

public class StreamDecoder
{
    protected MultiByteProber table;
    protected int state, length, firstState;

    public StreamDecoder(MultiByteProber table)
    {
        this.table = table;
        state = 0;
    }

    public int feed(byte data)
    {
        int sl = table.classOf(data);
        if (state == 0)
        {
            length = 0;
            firstState = table.firstStateOf(sl);
        }
        state = table.nextState(sl, state);
        length++;

        return state;
    }

    public int getFirstState()
    {
        return firstState;
    }

    public void reset()
    {
        state = 0;
    }

    public String getTableName()
    {
        return table.getName();
    }

}
