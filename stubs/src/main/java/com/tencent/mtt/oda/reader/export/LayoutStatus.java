/*
 * Part of the plain stand-in for the native drawing engine (libdrawingEngine): a drawing's layouts
 * and which one is shown.
 */
package com.tencent.mtt.oda.reader.export;

import java.util.ArrayList;
import java.util.List;

public class LayoutStatus {
    public final List<Layout> layouts = new ArrayList<Layout>();
    public int currentLayoutIdx = -1;
}
