package com.tencent.tbs.license.reader;

import com.tencent.mtt.oda.reader.export.Layout;

/** Arguments of a queued layout switch. */
class LayoutSwitchParams {
    Layout layout;
    int index;
}
