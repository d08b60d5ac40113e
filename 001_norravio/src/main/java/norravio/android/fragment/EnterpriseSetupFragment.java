/*
 * newInstance stores the server URI as a serializable, plus only the default sandbox name taken
 * from the EtpConf, so the screen can be rebuilt without the configuration object. onCreateView
 * shows the URI's authority and that name. The button passes the same URI to the host's
 * showLoginFragment.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URI;

import norravio.android.R;
import norravio.android.common.EtpConf;

/**
 * Shows the enterprise server that was found and its default sync folder; its button asks the host
 * ({@link SetupListener}) for the login on that server.
 */
public class EnterpriseSetupFragment extends Fragment {
    private static final String ARG_SERVER_URI = "server_uri";
    private static final String ARG_SANDBOX_NAME = "default_sandbox_name";

    private SetupListener listener;

    public static EnterpriseSetupFragment newInstance(URI serverUri, EtpConf etpConf) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SERVER_URI, serverUri);
        args.putString(ARG_SANDBOX_NAME, etpConf.getDefaultSandboxName());
        EnterpriseSetupFragment fragment = new EnterpriseSetupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity does not implement SetupListener.
        listener = (SetupListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.enterprise_setup_fragment, container, false);
        // requireArguments throws if the fragment was not made through newInstance. The URI must
        // be non-null, or the getAuthority call below fails.
        final URI serverUri = (URI) requireArguments().getSerializable(ARG_SERVER_URI);
        ((TextView) root.findViewById(R.id.enterprise_server)).setText(serverUri.getAuthority());
        ((TextView) root.findViewById(R.id.enterprise_sandbox_name)).setText(
                requireArguments().getString(ARG_SANDBOX_NAME));
        root.findViewById(R.id.btn_next).setOnClickListener(v -> listener.showLoginFragment(serverUri));
        return root;
    }
}
