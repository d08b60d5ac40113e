/*
 * Dialog fragment that shows details of either a sandbox or a single object, chosen by the
 * Parcelable that the two factories store under one key. onCreateDialog inflates one layout and
 * reveals the matching section. For files it also requests the version history on the IO scheduler
 * and hands the result to FileHistoryAction, or to HistoryErrorHandler on failure. showHistories
 * fills a list whose rows reach restoreVersion through RestoreVersionHandler, and failures are
 * reported through showError.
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
import norravio.android.common.NorravioPath;
import norravio.android.common.exceptions.ConnectionException;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.FavoriteCacheManager;
import norravio.android.delegate.FileTask;
import norravio.android.fragment.NetworkErrorDialogFragment;
import norravio.android.common.IconResolver;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.ObjectUtils;
import norravio.android.utils.PermissionLabels;
import norravio.android.utils.SandboxUtils;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.json.JsonStrings;
import norravio.android.v2.Injector;
import norravio.android.v2.data.FileHistory;
import norravio.android.v2.data.remote.api.NorravioApi;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.v2.data.remote.api.ServerException;
import norravio.android.v2.util.SandboxIds;

public class NorravioInfoFragment extends DialogFragmentEx {
    /**
     * One key serves both factories; onCreateDialog tells the two kinds apart by the runtime type
     * of the stored value.
     */
    private static final String parcelableKey = "key_parcelable";

    /**
     * Set in onCreateDialog and cleared in onDestroyView; null means the views are gone.
     */
    private View         rootView;

    /**
     * Assigned in onCreateDialog, so restoreVersion and loadFileHistories need the dialog to exist
     * first.
     */
    private NorravioApi api;

    /**
     * Stores the sandbox in the fragment arguments, so it survives fragment recreation.
     */
    public static NorravioInfoFragment newInstance(NSSandbox sandbox) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(parcelableKey, sandbox);

        NorravioInfoFragment fragment = new NorravioInfoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Uses the same key as the sandbox factory; the object's concrete type later decides which
     * section is filled.
     */
    public static NorravioInfoFragment newInstance(NorravioObject object) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(parcelableKey, object);

        NorravioInfoFragment fragment = new NorravioInfoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        Parcelable parcelable = null;
        if (getArguments() != null) {
            parcelable = getArguments().getParcelable(parcelableKey);
        }

        // Creating the dialog without this argument, for example on an instance not built by
        // newInstance, fails at once.
        if (parcelable == null) {
            throw new NullPointerException(FileTask.unscramble(""));
        }

        // Must be set before fillObjectInfo, which starts the history request for files.
        api = Injector.provideApi();
        rootView = View.inflate(getContext(), R.layout.activity_norravio_info, null);

        String title = null;
        if (parcelable instanceof NSSandbox) {
            title = getString(R.string.sandbox_info);
            fillSandboxInfo((NSSandbox) parcelable);
        } else if (parcelable instanceof NorravioObject) {
            title = getString(R.string.norravio_object_info);
            fillObjectInfo((NorravioObject) parcelable);
        } else {
            // Any other Parcelable type is rejected, and the error names its class.
            throw new IllegalArgumentException(parcelable.getClass().getName());
        }

        builder.setView(rootView).setTitle(title);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that a late history result reaching showHistories sees null and returns
        // instead of touching destroyed views.
        rootView = null;
    }

    private void fillSandboxInfo(NSSandbox sandbox) {
        // Reveals the sandbox section; the icon and name views are shared with the object section.
        rootView.findViewById(R.id.stub_sandbox_infos).setVisibility(View.VISIBLE);
        ImageView icon = rootView.findViewById(R.id.image_norravio_info_icon);
        TextView  name = rootView.findViewById(R.id.text_norravio_info_name);
        TextView desc = rootView.findViewById(R.id.text_content_sandbox_desc);
        TextView owner = rootView.findViewById(R.id.text_content_sandbox_owner);
        TextView permission = rootView.findViewById(R.id.text_content_sandbox_permission);

        icon.setImageResource(SandboxUtils.getSandboxIcon(sandbox));
        name.setText(sandbox.getDisplayName());
        String sandboxDesc = sandbox.getDesc();
        // TextUtils.isEmpty covers both null and "", so either one shows the placeholder text.
        desc.setText(TextUtils.isEmpty(sandboxDesc)?
                     getString(R.string.text_content_sandbox_desc_none) :
                     sandboxDesc);
        owner.setText(sandbox.getOwner());
        permission.setText(PermissionLabels.getPermissionLabel(getContext(), sandbox.getPermission()));
    }

    private void fillObjectInfo(NorravioObject object) {
        rootView.findViewById(R.id.stub_norravio_object_infos).setVisibility(View.VISIBLE);
        ImageView icon = rootView.findViewById(R.id.image_norravio_info_icon);
        TextView  name = rootView.findViewById(R.id.text_norravio_info_name);
        TextView  version = rootView.findViewById(R.id.text_content_file_version);
        TextView  modifiedTime = rootView.findViewById(R.id.text_content_file_modified_time);
        TextView  size = rootView.findViewById(R.id.text_content_file_size);
        TextView  permission = rootView.findViewById(R.id.text_content_file_permission);
        TextView  path = rootView.findViewById(R.id.text_content_file_path);
        NorravioPath norravioPath = object.getPath();

        name.setText(norravioPath.getDisplayName());
        // Formatted with the device's default locale, using a pattern from JsonStrings.
        version.setText(String.format(Locale.getDefault(),
                                      JsonStrings.decode(""),
                                      object.getVersion()));
        modifiedTime.setText(object.getModifyTime().toString());
        path.setText(ObjectUtils.describePath(object));

        // Only files get the path-based icon, a size and a history load. Other objects get a
        // folder icon that depends on favorite state, and their size row is hidden.
        if (object instanceof NorravioFile) {
            icon.setImageResource(IconResolver.getInstance().getIconResource(norravioPath));
            size.setText(CryptoUtils.formatByteSize(((NorravioFile)object).getSize()));

            NSSandbox.Permission p = object.getPath().getPermission();
            permission.setText(PermissionLabels.getPermissionLabel(getContext(), p));
            loadFileHistories(object);
        } else {
            if (FavoriteCacheManager.isFavorite(norravioPath)) {
                icon.setImageResource(R.drawable.icon_folder_favorite);
            } else {
                icon.setImageResource(R.drawable.icon_folder);
            }
            // Size is read only from NorravioFile, so the row is hidden for every other object.
            rootView.findViewById(R.id.layout_file_size).setVisibility(View.GONE);
            NSSandbox.Permission p = norravioPath.getPermission();
            permission.setText(PermissionLabels.getPermissionLabel(getContext(), p));
        }
    }

    /**
     * Sandbox id and magic are sent as hex strings together with the server path. HistoriesFunc
     * comes after observeOn, so it runs on the UI thread along with the subscriber actions.
     */
    private void loadFileHistories(NorravioObject object){
        NSSandbox sandbox = object.getPath().getSandbox();
        api.getFileHistories(SandboxIds.toHexId(sandbox.getSandboxId()),
                             SandboxIds.toHexValue(sandbox.getMagic()),
                             object.getPath().getNorravioPath(), false)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .map(new HistoriesFunc(this))
                .subscribe(new FileHistoryAction(this, object), new HistoryErrorHandler(this));
    }

    void showHistories(NorravioObject object, List<FileHistory.HistoryBean> objectList) {
        // The request can finish after onDestroyView; a null rootView then means there is nothing
        // to show.
        if (null == rootView) {
            return;
        }
        rootView.findViewById(R.id.stub_norravio_object_histories).setVisibility(View.VISIBLE);
        RecyclerView historyList = rootView.findViewById(R.id.norravio_histories_list);
        // Each row's restore action goes through a RestoreVersionHandler bound to this fragment
        // and this object.
        HistoryAdapter adapter = new HistoryAdapter(getContext(), objectList,
                                                    new RestoreVersionHandler(this, object));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider);
        // The custom divider is applied only when the drawable resolves; otherwise the decoration
        // keeps its default.
        if (divider != null) {
            ((DividerItemDecoration) itemDecoration).setDrawable(divider);
        }
        historyList.setHasFixedSize(true);
        historyList.setNestedScrollingEnabled(false);
        historyList.addItemDecoration(itemDecoration);
        historyList.setAdapter(adapter);
    }

    /**
     * Sends the same server path as both source and target in RestoreHistoryFileInfo, along with
     * the version. Results arrive on the UI thread at RestoreSuccessAction or RestoreErrorAction.
     * RestoreConfirmListener passes its stored position as the version.
     */
    void restoreVersion(NorravioObject object, int version) {
        NSSandbox sandbox = object.getPath().getSandbox();
        api.restoreFileToHistoryVersion(SandboxIds.toHexId(sandbox.getSandboxId()),
                                        SandboxIds.toHexValue(sandbox.getMagic()),
                                        new RestoreHistoryFileInfo(object.getPath()
                                                                           .getNorravioPath(),
                                                                   object.getPath()
                                                                           .getNorravioPath(),
                                                                   version))
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(new RestoreSuccessAction(this),
                           new RestoreErrorAction(this));
    }

    void showError(Throwable e, int msgRes) {
        // Connection-type failures show the network dialog only while a fragment manager exists;
        // without one they fall through to the toast branch.
        if ((e instanceof UnknownHostException
                        || e instanceof ConnectException
                        || e instanceof ConnectionException
                        || e instanceof SocketTimeoutException) && getFragmentManager() != null) {
            NetworkErrorDialogFragment.newInstance().show(getFragmentManager(), null);
        } else {
            String detailMsg = "";
            // ServerException supplies its server detail text. Other throwables use their
            // localized message, which may be null and is then replaced by "".
            if (e instanceof ServerException) {
                detailMsg = ((ServerException) e).getDetailMsg();
            } else {
                detailMsg = e.getLocalizedMessage();
            }
            if (detailMsg == null) {
                detailMsg = "";
            }

            Context context = getContext();
            // A detached fragment has a null context, so no toast is shown; getString is called
            // only inside this check.
            if (context != null) {
                ToastUtils.showToast(context,
                                     (getString(msgRes) + JsonStrings.decode("") + detailMsg).trim());
            }
        }
    }
}
