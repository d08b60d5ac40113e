/*
 * Hosts the preview of one NorravioFile inside a FrameLayout and leaves the rendering to a
 * PreviewItem that PreviewFactory picks for that file. The file comes from the activity-scoped
 * PreviewFileViewModel in onCreate. The presenter gets its container in onCreateView, loads the
 * file in onViewCreated and is released in onDestroyView. A scroll fraction read from the
 * presenter survives recreation through the saved-state bundle and the progress field. While the
 * fragment is started, it listens on the EventBus and reloads the file when a download event with
 * its code 4 arrives.
 */
package norravio.android.v2.ui.previewfile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.zalmedor.appchooser.internal.Preconditions;

import norravio.android.R;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.DownloadDialogFragment;
import norravio.android.fragment.FileItem;
import norravio.android.preview.PreviewFactory;
import norravio.android.preview.TbsPreviewer;
import norravio.android.utils.LogUtils;
import norravio.android.utils.SyncUtils;
import norravio.android.utils.json.TextDecoder;
import norravio.android.v2.service.uploadfiles.UploadFilesService;
import norravio.android.v2.ui.previewfile.webview.PreviewItem;
import norravio.android.v2.ui.previewfile.webview.WebPreviewPresenter;
import norravio.android.wxapi.ExtraKeys;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewFileFragment extends Fragment {
    public static final String TAG = "PreviewFileFragment";
    private static final String DOWNLOAD_TAG = "fragment_tag_download_to_open_file";
    private static final String NEWBIE_GUIDE_TAG = "fragment_tag_newbie_guide_share_menu";
    private PreviewItem presenter;
    private NorravioFile file;

    private float progress;

    /**
     * Checks that the file is non-null and has a viewer type or is an image file per SyncUtils,
     * but puts nothing about it in the arguments. onCreate reads the file from
     * PreviewFileViewModel, so the caller must set it there first.
     */
    public static PreviewFileFragment newInstance(NorravioFile file) {
        Preconditions.checkNotNull(file, ExtraKeys.decode(""));
        Preconditions.checkArgument(
                SyncUtils.hasViewerType(file) || SyncUtils.isImageFile(file), file.getPath().getNorravioPath()
                        + TextDecoder.decode(""));

        final Bundle args = new Bundle();
        final PreviewFileFragment fragment = new PreviewFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created through newInstance the bundle is non-null, so the file is
        // read from the ViewModel scoped to the activity and shared with that activity's other
        // fragments.
        if (getArguments() != null) {
            PreviewFileViewModel viewModel = new ViewModelProvider(requireActivity(),
                                                                   ViewModelProvider.AndroidViewModelFactory
                                                                           .getInstance(requireActivity()
                                                                                                .getApplication()))
                    .get(PreviewFileViewModel.class);
            this.file = viewModel.getFile();
        }
        // Without a file there is nothing to render, so creation fails at once with a
        // NullPointerException rather than leaving presenter null for later lifecycle calls.
        if (file != null) {
            this.presenter = PreviewFactory.createPreview(this, file);
        } else {
            throw new NullPointerException(TextDecoder.decode(""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-zero fraction is saved. getFloat in onViewStateRestored yields 0 when the key
        // is absent, so both paths mean no scroll to restore. After onDestroyView the web
        // presenter reports 0 because its WebView is null.
        float progress = presenter.getWeight();
        if (progress != 0) {
            outState.putFloat("progress", progress);
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restores the fraction that ScrollRestoreClient later reads once the page finishes
        // loading.
        if (savedInstanceState != null) {
            this.progress = savedInstanceState.getFloat("progress");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so download events reach onDownloadEvent only while
        // the fragment is started.
        EventBus.getDefault().register(this);
        UploadFilesService.startUploadLastOpenedFile(getContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindContainer must run here, before onViewCreated calls loadFile, because
        // WebPreviewPresenter creates its WebView in bindContainer and bindFile uses it.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_preview_file, container, false);
        presenter.bindContainer(layout);
        return layout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A web presenter reloads the file's URL after the change, while a TbsPreviewer only
        // re-attaches a layout listener. Other presenters are left as they are.
        if (presenter instanceof WebPreviewPresenter) {
            presenter.bindFile(file);
        } else if (presenter instanceof TbsPreviewer) {
            ((TbsPreviewer) presenter).addLayoutListener();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadFile();
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the presenter can free its views while they still exist; the web
        // presenter destroys and nulls its WebView. A new view gets a fresh bindContainer.
        presenter.release();
        super.onDestroyView();
    }

    /**
     * Uses 4 as the request code, which onDownloadEvent matches against the event position.
     * Nothing is shown when no FragmentManager is available.
     */
    public void showDownloadDialog(final NorravioFile file) {
        if (getFragmentManager() == null) return;
        DownloadDialogFragment.newInstance(file, 4).show(getFragmentManager(), DOWNLOAD_TAG);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(FileItem data) {
        // Any other position is logged as a warning and ignored. For example, a FileItem with
        // position 2 leaves the preview unchanged.
        if (data.getPosition() != 4) {
            LogUtils.warn(TAG, ExtraKeys.decode("") + data.getPosition()
                    + TextDecoder.decode(""));
            return;
        }

        loadFile();
    }

    private void loadFile() {
        presenter.bindFile(file);
    }

}
