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
        NorravioPath np = (NorravioPath) view.getTag();
        gallery.currentIndex = position;
        String title = XorText.xorTransform("") + (position + 1) + "/" + gallery.adapter.getCount() + ConnectionUtils.xorDecode("");
        gallery.getSupportActionBar().setTitle(np.getObjectName() + title);
        gallery.webSocket(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
