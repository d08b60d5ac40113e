package com.tencent.tbs.license.reader;

/** A step of a node selector; limitReached once its last counted node was matched. */
public class SelectorNode {
    public boolean limitReached;
    public SequenceNode first;
}
