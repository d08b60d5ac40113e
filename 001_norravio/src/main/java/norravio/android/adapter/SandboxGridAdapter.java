package norravio.android.adapter;

import android.content.Context;

/** The image grid of a sandbox's root folder (its newest images first, as the loader sorts them). */
public class SandboxGridAdapter extends GridAdapter {

    public SandboxGridAdapter(Context context, int headerCount, int itemSize) {
        super(context, headerCount, itemSize);
    }
}
