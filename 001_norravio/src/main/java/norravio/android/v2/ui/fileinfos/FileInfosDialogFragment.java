/*
 * Builds an information dialog for either a sandbox or a single Norravio object, passed in as a
 * Parcelable argument by one of the two factories. onCreateDialog inflates one shared layout,
 * reveals the stub that matches the argument's type and fills it. For files it also asks the
 * remote API for version histories. These arrive later on the UI scheduler and fill a list whose
 * rows can trigger a restore. Both network calls report failures through showError, which picks a
 * connection dialog or a toast. rootView is cleared in onDestroyView so that late results are
 * dropped.
 */
package norravio.android.v2.ui.fileinfos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragmentEx;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import io.zalmedor.appchooser.util.schedulers.SchedulerProvider;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

import norravio.android.R;
import norravio.android.common.FileIconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.FatalException;
import norravio.android.common.sort.PinyinComparator;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.fragment.ConnectionErrorDialogFragment;
import norravio.android.utils.CapabilityFormatter;
import norravio.android.utils.SandboxManager;
import norravio.android.utils.StringHelper;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.RepositoryProvider;
import norravio.android.v2.data.FileHistory;
import norravio.android.v2.data.remote.api.NorravioApi;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.util.EmailValidator;

public class FileInfosDialogFragment extends DialogFragmentEx {
    private static final String ARG_PARCELABLE_KEY = "key_parcelable";
    private NorravioApi api;
    private View rootView;

    /**
     * Both factories store their argument under the same key. onCreateDialog later tells the two
     * cases apart with instanceof, not by key.
     */
    public static FileInfosDialogFragment newInstance(NSSandbox sandbox) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PARCELABLE_KEY, sandbox);
        FileInfosDialogFragment fragment = new FileInfosDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static FileInfosDialogFragment newInstance(NorravioObject object) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PARCELABLE_KEY, object);
        FileInfosDialogFragment fragment = new FileInfosDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Parcelable parcelable;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if (getArguments() != null) {
            parcelable = getArguments().getParcelable(ARG_PARCELABLE_KEY);
        } else {
            parcelable = null;
        }
        // A dialog with no argument has nothing to show, so creation fails at once instead of
        // showing an empty layout.
        if (parcelable == null) {
            throw new NullPointerException(PinyinComparator.decode(""));
        }
        CharSequence title;
        // A fresh API instance is created each time the dialog is built. The histories and restore
        // requests both use it.
        this.api = RepositoryProvider.createNorravioApi();
        // The view is inflated with no parent because the AlertDialog hosts it through setView.
        // rootView holds it for the later asynchronous callbacks.
        this.rootView = View.inflate(getContext(), R.layout.dialog_file_properties, null);
        builder.setView(this.rootView);
        if (parcelable instanceof NSSandbox) {
            title = getString(R.string.sandbox_info);
            bindSandboxInfo((NSSandbox) parcelable);
        } else if (parcelable instanceof NorravioObject) {
            title = getString(R.string.norravio_object_info);
            bindNorravioObjectInfo((NorravioObject) parcelable);
        } else {
            // Only the two types written by the factories are accepted. Any other Parcelable under
            // the key fails with its class name as the message.
            throw new IllegalArgumentException(parcelable.getClass().getName());
        }
        builder.setTitle(title);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
    }

    private void bindSandboxInfo(NSSandbox sandbox) {
        this.rootView.findViewById(R.id.stub_sandbox_infos).setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) this.rootView.findViewById(R.id.image_norravio_info_icon);
        TextView title = (TextView) this.rootView.findViewById(R.id.text_norravio_info_name);
        TextView desc = (TextView) this.rootView.findViewById(R.id.text_content_sandbox_desc);
        TextView owner = (TextView) this.rootView.findViewById(R.id.text_content_sandbox_owner);
        TextView permission = (TextView) this.rootView.findViewById(R.id.text_content_sandbox_permission);
        icon.setImageResource(SandboxManager.getSandboxIcon(sandbox));
        title.setText(sandbox.getDisplayName());
        String descContent = sandbox.getDesc();
        // A null or empty description is replaced by a "none" resource string, so the row never
        // shows up blank.
        if (TextUtils.isEmpty(descContent)) {
            descContent = getString(R.string.text_content_sandbox_desc_none);
        }
        desc.setText(descContent);
        owner.setText(sandbox.getOwner());
        permission.setText(CapabilityFormatter.formatPermission(getContext(), sandbox.getPermission()));
    }

    private void bindNorravioObjectInfo(NorravioObject object) {
        this.rootView.findViewById(R.id.stub_norravio_object_infos).setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) this.rootView.findViewById(R.id.image_norravio_info_icon);
        TextView title = (TextView) this.rootView.findViewById(R.id.text_norravio_info_name);
        TextView version = (TextView) this.rootView.findViewById(R.id.text_content_file_version);
        TextView modifyTime = (TextView) this.rootView.findViewById(R.id.text_content_file_modified_time);
        TextView size = (TextView) this.rootView.findViewById(R.id.text_content_file_size);
        TextView permission = (TextView) this.rootView.findViewById(R.id.text_content_file_permission);
        TextView path = (TextView) this.rootView.findViewById(R.id.text_content_file_path);
        NorravioPath p = object.getPath();
        title.setText(p.getDisplayName());
        version.setText(String.format(Locale.getDefault(), FatalException.unscramble(""), new Object[]{Long.valueOf(object.getVersion())}));
        modifyTime.setText(object.getModifyTime().toString());
        path.setText(SyncUtils.getFullPathLabel(object));
        NSSandbox.Permission p2;
        // Files and folders share the name, version, time and path rows. The branches differ in
        // icon, size, permission source and history loading.
        if (object instanceof NorravioFile) {
            // Files get a type icon resolved from the path, a formatted size and their history
            // list. The early return keeps the folder-only steps below from running.
            icon.setImageResource(FileIconResolver.getInstance().getIcon(p));
            size.setText(StringHelper.formatSize(((NorravioFile) object).getSize()));
            p2 = object.getPath().getPermission();
            permission.setText(CapabilityFormatter.formatPermission(getContext(), p2));
            loadFileHistories(object);
            return;
        }
        // A folder's icon marks whether its path is in the favorite cache. Folders have no size,
        // so that row is hidden entirely.
        if (FavoriteCacheManager.isFavorite(p)) {
            icon.setImageResource(R.drawable.icon_folder_favorite);
        } else {
            icon.setImageResource(R.drawable.icon_folder);
        }
        this.rootView.findViewById(R.id.layout_file_size).setVisibility(View.GONE);
        p2 = p.getPermission();
        permission.setText(CapabilityFormatter.formatPermission(getContext(), p2));
    }

    private void loadFileHistories(NorravioObject object) {
        NSSandbox sandbox = object.getPath().getSandbox();
        // The request runs on the io scheduler and its result is observed on the UI scheduler. It
        // is transformed by HistoryListMapper and handed to HistoryListAction together with the
        // object, so later restores know which file to target. Errors go to ErrorLogSubscriber.
        // The sandbox id and magic are encoded before being sent.
        this.api.getFileHistories(EmailValidator.encodeSandboxId(Long.valueOf(sandbox.getSandboxId())), EmailValidator.encodeMagic(Long.valueOf(sandbox.getMagic())), object.getPath().getNorravioPath(), false).subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).map(new HistoryListMapper(this)).subscribe(new HistoryListAction(this, object), new ErrorLogSubscriber(this));
    }

    void showHistories(NorravioObject object, List<FileHistory.HistoryBean> list) {
        // The view may already be destroyed when the histories arrive
        if (this.rootView == null) {
            return;
        }
        // The histories stub stays hidden until a result arrives, so a file whose request fails
        // shows no history section.
        this.rootView.findViewById(R.id.stub_norravio_object_histories).setVisibility(View.VISIBLE);
        RecyclerView historiesList = (RecyclerView) this.rootView.findViewById(R.id.norravio_histories_list);
        // Each row's restore action is wired to this fragment and the object through
        // RestoreVersionListener.
        FileHistoryAdapter adapter = new FileHistoryAdapter(getContext(), list, new RestoreVersionListener(this, object));
        // The value 1 is the vertical orientation, so dividers are drawn between stacked rows. The
        // custom drawable replaces the default only when the resource resolves.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), 1);
        Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        if (dividerDrawable != null) {
            dividerDecoration.setDrawable(dividerDrawable);
        }
        // Nested scrolling is turned off so the list does not handle scroll gestures on its own
        // inside the dialog's content.
        historiesList.setNestedScrollingEnabled(false);
        historiesList.addItemDecoration(dividerDecoration);
        historiesList.setAdapter(adapter);
    }

    void restoreVersion(NorravioObject object, int version) {
        NSSandbox sandbox = object.getPath().getSandbox();
        // The object's path is passed for both path arguments of RestoreHistoryFileInfo, together
        // with the requested version. As with the history load, work runs on io and the result is
        // observed on the UI scheduler. RestoreSuccessAction handles success and
        // RestoreErrorHandler handles failure.
        this.api.restoreFileToHistoryVersion(EmailValidator.encodeSandboxId(Long.valueOf(sandbox.getSandboxId())), EmailValidator.encodeMagic(Long.valueOf(sandbox.getMagic())), new RestoreHistoryFileInfo(object.getPath().getNorravioPath(), object.getPath().getNorravioPath(), version)).subscribeOn(SchedulerProvider.getInstance().io()).observeOn(SchedulerProvider.getInstance().ui()).subscribe(new RestoreSuccessAction(this), new RestoreErrorHandler(this));
    }

    void showError(Throwable error, int errorMessageResId) {
        // Network failures show the connection dialog when a fragment manager is available; anything else is toasted
        if (!(error instanceof UnknownHostException) && !(error instanceof ConnectException) && !(error instanceof ConnectionException) && !(error instanceof SocketTimeoutException) || getFragmentManager() == null) {
            String text;
            // For server errors, the server's detail message is shown instead of the exception's
            // own message.
            if (error instanceof ServerException) {
                text = ((ServerException) error).getDetailMsg();
            } else {
                text = error.getLocalizedMessage();
            }
            // A missing message becomes empty, so the toast reduces to the resource text. trim
            // removes any whitespace left around the joined parts.
            if (text == null) {
                text = "";
            }
            Context context = getContext();
            // When the fragment is no longer attached there is no context, and the error is
            // dropped without a toast.
            if (context != null) {
                ToastUtils.showToast(context, new StringBuilder().insert(0, getString(errorMessageResId)).append(PinyinComparator.decode("")).append(text).toString().trim());
            }
            return;
        }
        ConnectionErrorDialogFragment.newInstance().show(getFragmentManager(), null);
    }
}
