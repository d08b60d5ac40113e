/*
 * Supplies a folder listing cursor whose extras report whether the listing loaded and, when it is
 * neither loaded nor cached, a network error message.
 */
package norravio.android.provider;

import android.database.MatrixCursor;
import android.os.Bundle;

import norravio.android.R;
import norravio.android.utils.LogStrings;
import norravio.android.widget.panel.item.PanelStrings;

class FolderCursor extends MatrixCursor {
    final NorravioCloudProvider provider;
    final boolean isLoaded;
    final boolean isCached;

    FolderCursor(NorravioCloudProvider norravioCloudProvider,
                 String[] strArr,
                 boolean z,
                 boolean z2) {
        super(strArr);
        this.provider = norravioCloudProvider;
        this.isLoaded = z;
        this.isCached = z2;
    }

    @Override
    public Bundle getExtras() {
        // A new Bundle is built on each call, so callers never share or mutate an earlier result.
        Bundle bundle = new Bundle();
        bundle.putBoolean(
                LogStrings.decode(""),
                this.isLoaded);
        // The error string is added only when both flags are false; a cached but unloaded folder
        // carries just the false flag.
        if (!this.isLoaded
                && !this.isCached) {
            bundle.putString(
                    PanelStrings.decode(""),
                    this.provider.getContext().getString(R.string.network_error_unable_to_load_folder));
        }
        return bundle;
    }
}
