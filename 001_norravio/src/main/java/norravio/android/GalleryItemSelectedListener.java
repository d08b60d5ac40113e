/*
 * Keeps the gallery's action bar title and preloading in step with the selected item. Each
 * selection records the position and shows the item's name with a one-based counter over the
 * adapter's count. It then asks the gallery to preload around that position.
 */
package norravio.android;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.common.NorravioPath;
import norravio.android.utils.ConnectionUtils;
import norravio.android.v2.ui.login.passcode.XorText;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final NorravioGallery gallery;

    GalleryItemSelectedListener(NorravioGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long viewId) {
        // The selected view's tag must hold a NorravioPath.
        NorravioPath np = (NorravioPath) view.getTag();
        gallery.selectedIndex = position;
        // Position 0 in a gallery of 12 reads as 1/12.
        String title = XorText.xorTransform("") + (position + 1) + "/" + gallery.galleryAdapter.getCount() + ConnectionUtils.xorDecode("");
        gallery.getSupportActionBar().setTitle(np.getObjectName() + title);
        gallery.preloadAround(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
