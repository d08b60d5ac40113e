/*
 * Toggles the gallery's action bar whenever any item in the attached adapter view is clicked,
 * whatever its position or id.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final NorravioGallery self;

    GalleryItemClickListener(NorravioGallery norravioGallery) {
        this.self = norravioGallery;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.self.toggleActionBar();
    }
}
