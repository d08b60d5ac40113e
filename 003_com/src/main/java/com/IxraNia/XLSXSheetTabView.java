package com.IxraNia;

/** The sheet tabs of a workbook as the host is told of them. */
public final class XLSXSheetTabView {
    private XLSXSheetTabView() {
    }

    /** One tab: the sheet's index and name. */
    public static class SheetTab {
        public final int index;
        public final String name;

        public SheetTab(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }
}
