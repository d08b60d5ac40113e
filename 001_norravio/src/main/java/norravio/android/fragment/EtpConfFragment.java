/*
 * Takes a server address from the user, validates it, and fetches the server's configuration on a
 * background task before telling the host activity which URI to log in against. The Enter key and
 * the next button both go through executeGetEtpConfTask, which allows one task at a time and runs
 * checkInput first. checkInput stores the parsed URI in mUri, and the task copies it when
 * constructed. On success the configuration is committed, its default sandbox name is stored
 * globally, the URI may switch to https, and onGetEtpConfSucceed is called. A server or request
 * error also reaches the listener with the unchanged URI, while a network error only shows a
 * toast.
 */
package norravio.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.net.URI;
import java.net.URISyntaxException;

import norravio.android.NorravioGlobalHelper;
import norravio.android.NorravioLogin;
import norravio.android.R;
import norravio.android.common.EtpConf;
import norravio.android.common.Preconditions;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.common.exceptions.ServerException;
import norravio.android.connection.NorravioRequestHelper;
import norravio.android.utils.LogUtils;
import norravio.android.utils.UIUtils;

public class EtpConfFragment extends Fragment {
    private static final String TAG = EtpConfFragment.class.getSimpleName();

    public interface OnGetEtpConfListener {
        public void onGetEtpConfSucceed(URI uri);
    }

    /**
     * Stays null when the activity lacks the interface; the task then finishes without notifying
     * anyone.
     */
    private OnGetEtpConfListener mOnGetEtpConfListener;

    private EditText etServer;

    /**
     * Non-null while a task runs; it is cleared in onPostExecute's finally block or by
     * cancelGetEtpConfTask.
     */
    private GetEtpConfTask mGetEtpConfTask;

    /**
     * Set only by a successful checkInput and read by the GetEtpConfTask constructor.
     */
    private URI mUri;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        /*
         * We suppose that the holder class implements OnGetEtpConfListener interface
         */
        try {
            mOnGetEtpConfListener = (OnGetEtpConfListener) activity;
        }
        catch (ClassCastException ex) {
            LogUtils.w(
                    TAG,
                    "The parent activity does not implement \"OnGetEtpConfListener\" interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.etpconf_fragment, container, false);
        etServer = (EditText) rootView.findViewById(R.id.et_server);
        etServer.setText("");
        etServer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN alone makes one key press start one task, since the key-up
                // event returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    executeGetEtpConfTask();
                    return true;
                }
                else {
                    return false;
                }
            }

        });

        Button btnNext = (Button) rootView.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeGetEtpConfTask();
            }
        });
        return rootView;
    }

    public void executeGetEtpConfTask() {
        // Prevents overlapping requests; the input is not even checked while a task is pending.
        if (mGetEtpConfTask != null) {
            LogUtils.v(TAG, "A login task is running, won't execute!");
        }
        else if (checkInput()) {
            mGetEtpConfTask = new GetEtpConfTask();
            mGetEtpConfTask.execute();
        }
    }

    public void cancelGetEtpConfTask() {
        LogUtils.d(TAG, "Cancel getEtpConf task!");
        if (mGetEtpConfTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so the field is cleared here to
            // let a new task start.
            mGetEtpConfTask.cancel(false);
            mGetEtpConfTask = null;
        }
    }

    private boolean checkInput() {
        String serverName = etServer.getText().toString();
        if (TextUtils.isEmpty(serverName)) {
            UIUtils.showToast(getActivity(), R.string.invaild_server_address);
            return false;
        }
        else {
            if (!serverName.matches("^http://.*") && !serverName.matches("^https://.*")) {
                serverName = "http://" + serverName;
            }

            try {
                mUri = new URI(serverName);
                // Only a root address passes; any path component fails validation.
                if (TextUtils.isEmpty(mUri.getPath())
                        || mUri.getPath().equals("/")) {
                    return true;
                }
                else {
                    UIUtils.showToast(getActivity(), R.string.invaild_server_address);
                    return false;
                }
            }
            catch (URISyntaxException e) {
                UIUtils.showToast(getActivity(), R.string.invaild_server_address);
                return false;
            }
        }
    }

    /**
     * Represents an asynchronous get etpconf task used to get etpconf information from server for
     * user logon to Norravio account.
     * 
     * @see AsyncTask
     */
    private class GetEtpConfTask extends
            AsyncTask<Void, Void, GetEtpConfResult> {

        private URI mTaskUri;

        public GetEtpConfTask() {
            // A snapshot, so a later checkInput that reassigns mUri cannot change the address of a
            // running task.
            mTaskUri = mUri;
        }

        @Override
        protected GetEtpConfResult doInBackground(Void... params) {
            // mUri is set by checkInput before the task is created, and copied into mTaskUri then.
            Preconditions.checkNotNull(mTaskUri);
            int result;
            EtpConf etpConf = null;
            try {
                etpConf = NorravioRequestHelper.getEtpConf(mTaskUri);
                // The URI is rebuilt with the https scheme and only the authority, so the host and
                // any port survive while path, query and fragment are dropped.
                if (etpConf.useSSL()) {
                    try {
                        mTaskUri = new URI("https", mTaskUri.getAuthority(), null, null, null);
                    }
                    catch (URISyntaxException e) {
                        throw new FatalException("Cannot parse uri", e);
                    }
                }
                result = GetEtpConfResult.RESULT_SUCCESS;
            }
            catch (ServerException e) {
                // Server and request errors still let login proceed, with etpConf left null.
                result = GetEtpConfResult.RESULT_NOT_IMPLEMENTED;
            }
            catch (RequestException e) {
                result = GetEtpConfResult.RESULT_NOT_IMPLEMENTED;
            }
            catch (ConnectionException e) {
                // Connection failures and bad arguments are both reported to the user as an
                // invalid server address.
                result = GetEtpConfResult.RESULT_NO_NETWORK;
            }
            catch (IllegalArgumentException e) {
                result = GetEtpConfResult.RESULT_NO_NETWORK;
            }
            return new GetEtpConfResult(result, mTaskUri, etpConf);
        }

        @Override
        protected void onPostExecute(GetEtpConfResult result) {
            try {
                // The fragment may have been detached while the request ran. The host is assumed
                // to be NorravioLogin.
                if (getActivity() == null)
                    return;
                if (((NorravioLogin) getActivity()).isActivityDestroyed()) {
                    return;
                }
                // NOT_IMPLEMENTED skips the commit but still falls through to the listener, so
                // login continues against the unchanged URI.
                switch (result.result) {
                    case GetEtpConfResult.RESULT_SUCCESS:
                        result.etpConf.commit();
                        NorravioGlobalHelper.instance().setDefaultSandboxName(
                                result.etpConf.getDefaultSandboxName());
                        break;
                    case GetEtpConfResult.RESULT_NO_NETWORK:
                        UIUtils.showToast(getActivity(), R.string.invaild_server_address);
                        return;
                    case GetEtpConfResult.RESULT_NOT_IMPLEMENTED:
                        break;
                    default:
                        throw new FatalException("Unknown getEtpConf result: " + result.result);
                }
                /*
                 * Notify the callback method
                 */
                if (mOnGetEtpConfListener != null) {
                    mOnGetEtpConfListener.onGetEtpConfSucceed(result.uri);
                }
            }
            finally {
                // Runs after every outcome, including the early returns and a thrown
                // FatalException, so another task can always be started.
                mGetEtpConfTask = null;
            }
        }
    }

    /**
     * Represents the result of an asynchronous {@link GetEtpConfTask} task.
     * 
     * @see GetEtpConfTask
     */
    private static class GetEtpConfResult {
        private static final int RESULT_SUCCESS = 1;
        private static final int RESULT_NO_NETWORK = 2;
        private static final int RESULT_NOT_IMPLEMENTED = 3;

        /**
         * One of the RESULT_ constants; etpConf is non-null only when this is RESULT_SUCCESS.
         */
        private final int result;
        private final URI uri;
        private final EtpConf etpConf;

        public GetEtpConfResult(int result, URI uri, EtpConf etpConf) {
            super();
            this.result = result;
            this.uri = uri;
            this.etpConf = etpConf;
        }
    }
}
