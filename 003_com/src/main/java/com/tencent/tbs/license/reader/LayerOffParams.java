package com.tencent.tbs.license.reader;

import com.tencent.mtt.oda.reader.export.Layer;

/** Arguments of a queued layer on/off command. */
class LayerOffParams {
    Layer layer;
    boolean off;
    int index;
}
