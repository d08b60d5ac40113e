/*
 * Copies a row's checked state onto its batch check box, which it finds by R.id.check_batch under
 * the container view whose state changed.
 */
package norravio.android.adapter;

import android.view.View;
import android.widget.Checkable;

import norravio.android.R;
import norravio.android.widget.OnViewStateChangedListener;

class BatchCheckBinder implements OnViewStateChangedListener {
    BatchCheckBinder(ExplorerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewStateChanged(View container, boolean checked) {
        // The cast requires that child to implement Checkable; if it does not, this throws.
        Checkable checkable = (Checkable) container.findViewById(R.id.check_batch);
        checkable.setChecked(checked);
    }

    final ExplorerAdapter adapter;

}
