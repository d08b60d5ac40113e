/*
 * List fragment that sets its empty-state text after super.onViewCreated, because setEmptyText
 * needs the list view that ListFragment builds there.
 */
package norravio.android.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.ListFragment;

import norravio.android.R;

public class EmptyListFragment extends ListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.empty_data));
    }
}
