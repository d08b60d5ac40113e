/*
 * Part of the plain stand-in for the native drawing engine (libdrawingEngine): one layout (model
 * or paper space) of a drawing.
 */
package com.tencent.mtt.oda.reader.export;

public class Layout {
    public String name;
    public String layoutName;
}
