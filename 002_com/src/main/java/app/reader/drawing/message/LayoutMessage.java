package app.reader.drawing.message;

import com.tencent.mtt.oda.reader.export.Layout;

/** Arguments of a queued layout switch. */
public class LayoutMessage {
    public Layout layout;
    public int index;
}
