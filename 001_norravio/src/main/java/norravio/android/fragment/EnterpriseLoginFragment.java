/*
 * The server text goes through toServerUri, which accepts only a scheme, a host and an optional
 * port, with an empty or "/" path. The URI is then mapped through EtpConfResolver on the io
 * scheduler, and the result comes back on the main thread. onEtpConf switches to https when the
 * configuration asks for SSL, commits the configuration and hands both to the host. Only one fetch
 * runs at a time: a new submit unsubscribes the previous one, and onDestroyView unsubscribes any
 * pending one.
 */
package norravio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.R;
import norravio.android.common.EtpConf;
import norravio.android.utils.ToastUtils;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks for the enterprise server address, fetches its {@link EtpConf} and hands both to the host
 * ({@link EnterpriseListener}).
 */
public class EnterpriseLoginFragment extends Fragment {
    EditText input;
    private EnterpriseListener listener;
    private Subscription subscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // EnterpriseListener.
        listener = (EnterpriseListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.etpconf_fragment, container, false);
        input = root.findViewById(R.id.et_server);
        input.setOnKeyListener(new EnterKeyListener4(this));
        root.findViewById(R.id.btn_next).setOnClickListener(new SubmitClickListener(this));
        return root;
    }

    void submit(String server) {
        final URI uri = toServerUri(server);
        if (uri == null) {
            ToastUtils.showToast(getActivity(), R.string.invaild_server_address);
            return;
        }
        // A second submit cancels the fetch that is still running, so only the latest address can
        // reach onEtpConf.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.just(uri)
                .map(new EtpConfResolver(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(etpConf -> onEtpConf(uri, etpConf),
                        error -> ToastUtils.showToast(getActivity(), R.string.invaild_server_address));
    }

    private void onEtpConf(URI uri, EtpConf etpConf) {
        // The fetch may finish after the fragment has left its activity; in that case nothing is
        // shown or committed.
        if (getActivity() == null) {
            return;
        }
        URI serverUri = uri;
        if (etpConf.useSSL()) {
            try {
                serverUri = new URI("https", uri.getAuthority(), null, null, null);
            } catch (URISyntaxException e) {
                ToastUtils.showToast(getActivity(), R.string.invaild_server_address);
                return;
            }
        }
        etpConf.commit();
        listener.showEnterpriseFragment(serverUri, etpConf);
    }

    /** The server as a URI with an http scheme when none is given; null unless it names a bare server. */
    static URI toServerUri(String server) {
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        if (!server.matches("^https?://.*")) {
            server = "http://" + server;
        }
        try {
            URI uri = new URI(server);
            if (uri.getHost() == null || !(TextUtils.isEmpty(uri.getPath()) || uri.getPath().equals("/"))) {
                return null;
            }
            return uri;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
