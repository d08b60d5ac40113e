/*
 * Part of the plain stand-in for the native drawing engine (libdrawingEngine): one layer of a
 * drawing.
 */
package com.tencent.mtt.oda.reader.export;

public class Layer {
    public String name;
    public boolean off;

    @Override
    public String toString() {
        return "Layer{" + name + ", off=" + off + "}";
    }
}
