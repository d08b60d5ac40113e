/*
 * Tracks whether this fragment's view has been torn down. The flag is cleared each time a view is
 * created and set in onDestroyView, so isDestroyed follows the view's lifetime rather than the
 * fragment's. It reads false before the first view exists.
 */
package norravio.android.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class DestroyTrackingFragment extends Fragment {

    private boolean destroyed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        destroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void onDestroyView() {
        destroyed = true;
        super.onDestroyView();
    }
}
