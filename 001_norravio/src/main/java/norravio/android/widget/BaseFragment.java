package norravio.android.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that sets up the toolbar of its own layout once its view is made.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureToolbar(view);
    }

    /** Sets up the layout's toolbar; the base has none to set up. */
    protected void configureToolbar(View view) {
    }
}
