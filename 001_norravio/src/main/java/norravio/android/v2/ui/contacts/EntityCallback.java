/*
 * Declares callbacks for removing or adding list entities, either one at a time or in batches
 * passed as maps keyed by string.
 */
package norravio.android.v2.ui.contacts;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.HashMap;

public interface EntityCallback {
    void removeEntity(MultiItemEntity entity);

    void removeEntities(HashMap<String, ContactEntity> entities);

    void addEntity(MultiItemEntity entities);

    void addEntities(HashMap<String, ContactTreeItem> entities);
}
