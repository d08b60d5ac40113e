package norravio.android.adapter;

import android.content.Context;

/** The image grid of a folder: {@link ImageGridAdapter} under the name the grid viewer's loader uses. */
public class GridAdapter extends ImageGridAdapter {

    public GridAdapter(Context context, int headerCount, int itemSize) {
        super(context, headerCount, itemSize);
    }
}
