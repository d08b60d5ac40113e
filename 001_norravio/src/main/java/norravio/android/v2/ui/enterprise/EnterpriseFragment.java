/*
 * Fragment side of the enterprise screen, showing the server-name layout and serving as the view
 * its presenter reports errors to.
 */
package norravio.android.v2.ui.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import norravio.android.R;
import norravio.android.v2.ui.base.ErrorMessageFragment;

public class EnterpriseFragment extends ErrorMessageFragment<EnterprisePresenter> implements EnterpriseView {
    /**
     * Arguments are set to an empty Bundle, so the fragment carries no launch parameters.
     */
    public static EnterpriseFragment newInstance() {
        Bundle args = new Bundle();
        EnterpriseFragment fragment = new EnterpriseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_enterprise_server_name, container, false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }
}
