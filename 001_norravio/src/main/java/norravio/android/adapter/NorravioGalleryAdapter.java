package norravio.android.adapter;

import android.content.Context;

import java.util.List;

import norravio.android.dao.NorravioFile;

/**
 * The picture gallery screen's adapter: a {@link PhotoAdapter} under the names the screen uses.
 */
public class NorravioGalleryAdapter extends PhotoAdapter {

    public NorravioGalleryAdapter(Context context) {
        super(context);
    }

    /** Shows these pictures; the list is kept, not copied. */
    public void setFiles(List<NorravioFile> files) {
        changeDataSource(files);
    }

    public void clearFiles() {
        clear();
    }
}
