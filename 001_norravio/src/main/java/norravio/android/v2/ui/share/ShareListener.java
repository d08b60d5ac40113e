package norravio.android.v2.ui.share;

import norravio.android.v2.data.MetaData;
import norravio.android.v2.data.PubObject;

/**
 * The screen a share dialog hands its result to: it publishes the object, or opens it.
 */
public interface ShareListener {
    void openMetaData(int operationId, MetaData data);

    void publishObject(MetaData metaData, PubObject object);
}
