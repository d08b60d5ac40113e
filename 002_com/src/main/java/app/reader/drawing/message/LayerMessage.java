package app.reader.drawing.message;

import com.tencent.mtt.oda.reader.export.Layer;

/** Arguments of a queued layer on/off command. */
public class LayerMessage {
    public Layer layer;
    public boolean off;
    public int index;
}
