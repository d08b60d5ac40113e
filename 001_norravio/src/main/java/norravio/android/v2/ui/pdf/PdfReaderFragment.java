/*
 * Shows a PDF either as rendered pages in an original view or as reflowed text in a widget, and
 * switches between the two. onCreate reads the newInstance arguments, opens the document and
 * authenticates it when it is marked protected. onViewCreated wires the listeners, builds the page
 * adapter and asks the presenter to load pages; showPages then restores the saved page and mode.
 * Reading position lives in previewPage, previewOffset and previewMode, and saveReadingPosition
 * writes it back to the file through the presenter. A page-number card fades out after each
 * update, and onDestroy closes the document and tears down the widget.
 */
package norravio.android.v2.ui.pdf;

import android.content.ComponentName;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import io.zalmedor.appchooser.AppChooser;

import java.io.File;
import java.util.List;

import norravio.android.R;
import norravio.android.SendToNorravioIndex;
import norravio.android.common.CommonStringDecoder;
import norravio.android.common.sort.PinyinComparator;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.AccountFragment;
import norravio.android.pdf.async.PdfDocument;
import norravio.android.pdf2htmlex.PDFWidget;
import norravio.android.utils.AnalyticsLogger;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UiUtils;
import norravio.android.v2.ui.base.ErrorMessageFragment;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;
import norravio.android.v2.ui.campaign.ShareMenuGuideDialog;
import norravio.android.v2.ui.webview.H5Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfReaderFragment extends ErrorMessageFragment<PdfPresenterContract> implements PdfView {

    private static final String ARG_NORRAVIO_FILE = "args_key_norravio_file";
    private static final String ARG_SRC_FILE_PATH = "args_key_src_file_path";
    private static final String ARG_PDF_NEED_PASSWORD = "args_key_pdf_need_password";
    public static final int MODE_ORIGIN = 0;
    public static final int MODE_REFLOW = 1;
    private static final String ARG_PDF_PASSWORD = "args_key_pdf_password";
    /**
     * ARG_PREVIEW_MODE and ARG_IS_FULL_SCREEN are used only for saved instance state, not for
     * newInstance arguments.
     */
    private static final String ARG_PREVIEW_MODE = "args_key_preview_mode";
    private static final String ARG_SUPPORT_REFLOW = "args_key_support_reflow";
    private static final String ARG_IS_FULL_SCREEN = "args_key_is_full_screen";
    private static final String ARG_IS_EXTERNAL_FILE = "args_key_is_external_file";
    private static final String TAG_DOWNLOAD_TO_OPEN_FILE = "fragment_tag_download_to_open_file";
    private static final String TAG_FONT_SIZE_SET = "fragment_tag_font_size_set";
    private static final String TAG_NEWBIE_GUIDE_SHARE_MENU = "fragment_tag_newbie_guide_share_menu";
    /**
     * Request code handed to the app chooser when the file is opened in another app.
     */
    private static final int REQUEST_CODE_OPEN = 1;

    NorravioFile file;
    private String srcFilePath;
    private PdfDocument document;
    int actionBarHeight;
    PdfReaderView originView;
    PDFWidget reflowView;
    private PdfPageAdapter adapter;
    /**
     * Current mode and reading position. showPages loads them from the file record, and the reflow
     * scroll listener updates them while reading.
     */
    int previewMode = MODE_ORIGIN;
    int previewPage = 0;
    int previewOffset = 0;
    /**
     * Reflow font scale as a percent; the font-size dialog offers 50 to 150, and 100 is the
     * starting value.
     */
    int fontSize = 100;
    /**
     * Stays empty unless the arguments mark the document as protected; it is also given to the
     * reflow widget.
     */
    private String password = "";
    private CardView indicatorCard;
    private TextView pageNumIndicator;
    Handler handler;
    private ViewPropertyAnimator indicatorAnimator;
    boolean fullScreen;
    private int statusBarHeight;
    private boolean isExternalFile = false;
    /**
     * Set by the reflow widget's state listener; while it is true, back closes the details dialog
     * first.
     */
    boolean detailsDialogShown = false;
    /**
     * While set in original mode, back returns to reflow instead of leaving; a manual switch back
     * to original clears it.
     */
    boolean pendingReflowReset = false;
    private boolean supportsReflow = false;

    public PdfReaderFragment() {
    }

    /**
     * Packs every input into the argument bundle so the system can recreate the fragment with the
     * same file. The password is stored even when isProtect is false, but onCreate reads it only
     * when isProtect is true.
     */
    public static PdfReaderFragment newInstance(NorravioFile norravioFile, String filePath, boolean supportsReflow, boolean isProtect, String password, boolean isExternalFile) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_NORRAVIO_FILE, norravioFile);
        args.putString(ARG_SRC_FILE_PATH, filePath);
        args.putBoolean(ARG_SUPPORT_REFLOW, supportsReflow);
        args.putBoolean(ARG_PDF_NEED_PASSWORD, isProtect);
        args.putString(ARG_PDF_PASSWORD, password);
        args.putBoolean(ARG_IS_EXTERNAL_FILE, isExternalFile);
        PdfReaderFragment fragment = new PdfReaderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            file = args.getParcelable(ARG_NORRAVIO_FILE);
            srcFilePath = args.getString(ARG_SRC_FILE_PATH);
            boolean isProtect = args.getBoolean(ARG_PDF_NEED_PASSWORD);
            isExternalFile = args.getBoolean(ARG_IS_EXTERNAL_FILE);
            supportsReflow = args.getBoolean(ARG_SUPPORT_REFLOW);

            // If the PdfDocument constructor throws, including OutOfMemoryError, document stays
            // null; errors are printed and not rethrown.
            try {
                document = new PdfDocument(srcFilePath);
                if (isProtect) {
                    password = args.getString(ARG_PDF_PASSWORD);
                    document.authenticate(password);
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pdf, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        originView = view.findViewById(R.id.origin_preview_view);
        reflowView = view.findViewById(R.id.reflow_preview_view);
        pageNumIndicator = view.findViewById(R.id.tv_page_num_indicator);
        indicatorCard = view.findViewById(R.id.cv_page_num_indicator);
        // Main-thread handler that the widget listeners post to, so their view updates run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());

        // Saved state restores only the full-screen flag and the mode; the reading position comes
        // from the file record in showPages.
        if (savedInstanceState != null) {
            fullScreen = savedInstanceState.getBoolean(ARG_IS_FULL_SCREEN);
            previewMode = savedInstanceState.getInt(ARG_PREVIEW_MODE);
        }
        if (fullScreen && getActivity() != null) {
            // Posted so the activity hides its header once the view is attached.
            originView.post(this::applyFullScreen);
        }
        // Posted so the window frame and bar sizes can be measured after layout.
        indicatorCard.post(this::layoutReflowWidget);
        originView.setGestureHandler(new PdfGestureHandler(this));

        reflowView.setOnScrollListener(new PdfScrollListener(this));
        reflowView.setOnStateChangeListener(new PdfStateChangeListener(this));

        // Outside the reading activity the method stops here, so no adapter is created and no
        // pages are loaded.
        if (getActivity() instanceof PDFActivity) {
            ((PDFActivity) getActivity()).updatePreviewMode(previewMode);
        } else {
            return;
        }

        reflowView.setOnStateChangeListener(new PdfWidgetListener(this));

        if (getActivity() instanceof PDFActivity) {
            ((PDFActivity) getActivity()).updatePreviewMode(previewMode);
            getActivity().invalidateOptionsMenu();
        }

        // The adapter must exist before loadPages, because showPages passes the loaded pages to
        // it.
        adapter = new PdfPageAdapter(getContext(), document);
        originView.setAdapter(adapter);
        mPresenter.loadPages(file, srcFilePath);

        // The guide appears at most once, because showNewbieGuide clears the flag before showing
        // the dialog.
        if (CampaignPrefKeys.Companion.shouldShowGuide() && !isExternalFile) {
            showNewbieGuide();
        }
    }

    private void applyFullScreen() {
        if (getActivity() != null) {
            ((PDFActivity) getActivity()).onHeaderHidden();
        }
    }

    /**
     * Measures the status bar and action bar heights once and caches them in fields, where zero
     * means not yet measured. It then places the indicator and sets the content offsets for both
     * views.
     */
    private void layoutReflowWidget() {
        if (getActivity() == null || getContext() == null) return;
        if (statusBarHeight == 0) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        if (actionBarHeight == 0) {
            TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            actionBarHeight = (int) tv.getDimension(0, 0);
            tv.recycle();
        }
        // Content begins below both bars plus 10 px. For example, 24 + 56 + 10 gives 90; with a 24
        // px margin the indicator sits at 114, or at 24 in full screen.
        int offsetTop = statusBarHeight + actionBarHeight + 10;
        int indicatorTopMargin = UiUtils.dpToPx(12f);
        int indicatorY = fullScreen ? indicatorTopMargin : offsetTop + indicatorTopMargin;
        indicatorCard.setY(indicatorY);

        originView.setContentOffsets(offsetTop, indicatorTopMargin);
        // Without reflow support the widget is hidden and never initialised.
        if (!supportsReflow) {
            reflowView.setVisibility(View.GONE);
            return;
        }

        int page = 0;
        int offset = offsetTop;
        // 重排缓存与文件版本不一致时需要重新生成
        boolean rebuildCache = true;
        // A file last read in reflow resumes at its saved page and offset; otherwise reflow starts
        // at page 0 with the top offset.
        if (file != null && file.isReflow()) {
            page = file.getPreviewPageFirstItemPosition();
            offset = file.getPreviewPageOffset();
            rebuildCache = file.getVersion() != file.getReflowCacheVersion();
        }
        reflowView.initPDFWidget(srcFilePath, password, CommonStringDecoder.decode(""), rebuildCache, offsetTop, indicatorTopMargin, page, offset);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_IS_FULL_SCREEN, fullScreen);
        outState.putInt(ARG_PREVIEW_MODE, previewMode);
    }

    @Override
    public void showPages(List<PdfPage> pages) {
        // Pages reach the adapter even when the list is empty, but an empty list returns before
        // the original view is shown or any position is restored.
        adapter.setPages(pages);
        if (pages.size() == 0) {
            return;
        }
        originView.setVisibility(View.VISIBLE);

        if (file != null) {
            previewPage = file.getPreviewPageFirstItemPosition();
            previewOffset = file.getPreviewPageOffset();
            // A file last read in reflow switches modes instead of scrolling;
            // toggleReflowMode(false) turns the initial original mode into reflow.
            if (file.isReflow()) {
                toggleReflowMode(false);
            } else {
                scrollToPosition(previewPage, previewOffset);
            }
        } else {
            // Without a file record, reading starts at page 0 at the original view's current
            // scroll offset.
            previewPage = 0;
            previewOffset = originView.getScrollOffset();
            scrollToPosition(previewPage, previewOffset);
        }

        // The mode may have changed above, so the activity and its menu are refreshed.
        if (getActivity() instanceof PDFActivity) {
            ((PDFActivity) getActivity()).updatePreviewMode(previewMode);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showError() {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), R.string.open_file_failed);
        }
    }

    /**
     * Original-mode scrolls are posted so they run after the page list is laid out; reflow scrolls
     * go straight to the widget.
     */
    private void scrollToPosition(int page, int offset) {
        if (previewMode == MODE_ORIGIN) {
            originView.post(() -> scrollOriginToPage(page, offset));
        } else {
            reflowView.scrollToPage(page, offset);
        }
    }

    private void scrollOriginToPage(int page, int offset) {
        // An out-of-range page falls back to the first page; for example, page 12 of 10 scrolls to
        // page 0.
        if (page < 0 || page >= adapter.getCount()) {
            page = 0;
        }
        // Integer.MAX_VALUE stands for no stored offset. In that case the content offsets are set
        // again and the view's own scroll offset is used, and nothing happens if the fragment is
        // detached.
        if (offset == Integer.MAX_VALUE) {
            if (getActivity() == null || getContext() == null) return;
            if (statusBarHeight == 0) {
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                statusBarHeight = frame.top;
            }
            if (actionBarHeight == 0) {
                TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
                actionBarHeight = (int) tv.getDimension(0, 0);
                tv.recycle();
            }
            int offsetTop = statusBarHeight + actionBarHeight + 10;
            int indicatorTopMargin = UiUtils.dpToPx(12f);
            originView.setContentOffsets(offsetTop, indicatorTopMargin);

            offset = originView.getScrollOffset();
        }
        originView.scrollToPage(page, offset);
        showPageIndicator(originView.getCurrentPage());
    }

    /**
     * Converts a rectangle given in page units into fractions of the page size, plus a zoom under
     * which the rectangle fills about 1/1.4 of the page width. For example, a 600-wide page with a
     * 200-wide rectangle gives scale 600 / 280 ≈ 2.14, and a left edge of 150 becomes 0.25.
     */
    void highlightPageRect(int page, Rect rect) {
        PdfPage pdfPage = (PdfPage) adapter.getPages().get(page);
        PointF size = pdfPage.getPoint();
        int pageWidth = (int) size.x;
        int pageHeight = (int) size.y;
        float scale = pageWidth * 1f / (rect.width() * 1.4f);
        float left = rect.left * 1f / pageWidth;
        float top = rect.top * 1f / pageHeight;
        float right = rect.right * 1f / pageWidth;
        float bottom = rect.bottom * 1f / pageHeight;
        // Posted so the highlight is drawn after the original view has been laid out following a
        // mode switch.
        originView.post(() -> drawHighlight(page, scale, left, top, right, bottom));

        if (getActivity() instanceof PDFActivity) {
            ((PDFActivity) getActivity()).onHeaderShown();
        }
    }

    private void drawHighlight(int page, float scale, float left, float top, float right, float bottom) {
        originView.clearHighlight();
        originView.showHighlight(page, scale, left, top, right, bottom);
    }

    private void showNewbieGuide() {
        if (getContext() == null || getFragmentManager() == null) return;
        // The flag is cleared before the dialog shows, so later views skip the guide however this
        // dialog is closed.
        CampaignPrefKeys.Companion.setShouldShowGuide(false);
        new ShareMenuGuideDialog()
                .setListener(new PdfCampaignCallback(this))
                .show(getFragmentManager(), TAG_NEWBIE_GUIDE_SHARE_MENU);
    }

    /**
     * Flips between the two modes, swaps which view is visible, tells the activity and returns the
     * new mode. Only a manual switch back to original scrolls that view to previewPage and clears
     * pendingReflowReset; other callers handle position themselves.
     */
    public int toggleReflowMode(boolean manualGesture) {
        if (previewMode == MODE_ORIGIN) {
            previewMode = MODE_REFLOW;
            if (getActivity() instanceof PDFActivity) {
                ((PDFActivity) getActivity()).onReflowEnabled();
            }
            originView.setVisibility(View.GONE);
            reflowView.setVisibility(View.VISIBLE);
        } else {
            previewMode = MODE_ORIGIN;
            reflowView.setVisibility(View.GONE);
            originView.setVisibility(View.VISIBLE);
        }
        if (getActivity() instanceof PDFActivity) {
            ((PDFActivity) getActivity()).updatePreviewMode(previewMode);
            getActivity().invalidateOptionsMenu();
        }
        if (manualGesture && previewMode == MODE_ORIGIN) {
            // Combines the page index tracked in reflow with the original view's current scroll
            // offset.
            scrollToPosition(previewPage, originView.getScrollOffset());
            pendingReflowReset = false;
        }
        return previewMode;
    }

    /**
     * Cancels any running fade and shows page/total at full opacity. It then starts a 300 ms fade
     * after a 1 s delay, which hides the card when it ends, so repeated calls keep restarting the
     * delay.
     */
    void showPageIndicator(int page) {
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        if (getContext() == null) return;
        pageNumIndicator.setText(getString(R.string.backslash, page, adapter.getPages().size()));
        if (indicatorCard.getAlpha() < 1f) {
            indicatorCard.setAlpha(1f);
        }
        // A GONE card is not measured, so it becomes INVISIBLE in order to get a height before the
        // radius is computed.
        if (indicatorCard.getVisibility() == View.GONE) {
            indicatorCard.setVisibility(View.INVISIBLE);
        }
        // The radius should be half the height, giving round ends; for example, a height of 40
        // gives 20. When it differs, the update is posted until the card has been measured.
        if (indicatorCard.getRadius() != indicatorCard.getHeight() * 1f / 2) {
            indicatorCard.post(this::showIndicator);
        } else {
            indicatorCard.setVisibility(View.VISIBLE);
        }

        indicatorAnimator = indicatorCard.animate().alpha(0f)
                .setDuration(300)
                .setStartDelay(1000)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(this::hideIndicator);
        indicatorAnimator.start();
    }

    private void showIndicator() {
        indicatorCard.setRadius(indicatorCard.getHeight() / 2f);
        indicatorCard.setVisibility(View.VISIBLE);
    }

    private void hideIndicator() {
        indicatorCard.setVisibility(View.GONE);
    }

    /**
     * Posted so the indicator moves after the header change has been laid out.
     */
    final void scheduleIndicatorLayout() {
        indicatorCard.post(this::layoutIndicator);
    }

    /**
     * Uses the same top-offset arithmetic as layoutReflowWidget but only moves the indicator. For
     * example, with a 90 px offset and a 24 px margin it sits at 114 outside full screen and at 24
     * inside it.
     */
    private void layoutIndicator() {
        if (getActivity() == null || getContext() == null) return;
        if (statusBarHeight == 0) {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        if (actionBarHeight == 0) {
            TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            actionBarHeight = (int) tv.getDimension(0, 0);
            tv.recycle();
        }
        int offsetTop = statusBarHeight + actionBarHeight + 10;
        int topMargin = fullScreen ? UiUtils.dpToPx(12f) : offsetTop + UiUtils.dpToPx(12f);
        indicatorCard.setY(topMargin);
    }

    /**
     * Skips the presenter write when the file already holds this page and offset. Otherwise it
     * stores both values together with the file's current version and whether reflow is active.
     */
    final void saveReadingPosition() {
        if (file == null) return;
        if (file.getPreviewPageFirstItemPosition() == previewPage && file.getPreviewPageOffset() == previewOffset) {
            return;
        }
        file.setPreviewPagePosition(file.getVersion(), previewPage, previewOffset, previewMode == MODE_REFLOW);
        mPresenter.saveFile(file);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pdf, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Font size applies only to reflowed text, so the item appears only in reflow mode on
        // files that support it.
        menu.findItem(R.id.menu_font_size).setVisible(previewMode == MODE_REFLOW && supportsReflow);
        // Sharing and opening in another app are hidden for external files.
        menu.findItem(R.id.menu_share_file).setVisible(!isExternalFile);
        menu.findItem(R.id.menu_open_with).setVisible(!isExternalFile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, unknown ids included.
        switch (item.getItemId()) {
            case R.id.menu_feedback: {
                if (getActivity() == null) return true;

                H5Activity.start(getActivity(), CommonStringDecoder.decode(""), getString(R.string.feedback));
                // The feedback event is logged with version 2 for external files and version 1
                // otherwise.
                reportFeedback(isExternalFile ? 2 : 1);
                break;
            }
            case R.id.menu_open_with: {
                if (file != null) {
                    mPresenter.handleFileWithFlag(file, false);
                }
                break;
            }
            case R.id.menu_share_file: {
                if (file != null) {
                    mPresenter.verifyFile(file);
                }
                break;
            }
            case R.id.menu_font_size: {
                showFontSizeDialog();
                break;
            }
        }
        return true;
    }

    private void showFontSizeDialog() {
        // The dialog starts at the current fontSize and is limited to 50 to 150; its listener
        // updates the widget and stores the new scale.
        FontSizeDialogFragment.newInstance(fontSize)
                .setMinScale(50)
                .setMaxScale(150)
                .setListener(new FontSizeListener2(this))
                .show(getFragmentManager(), TAG_FONT_SIZE_SET);
    }

    private void reportFeedback(int version) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsLogger.getInstance().logEventWithParams("app_pdf_feedback", json);
    }

    /**
     * Handles back in order of priority: an open details dialog is closed first, then a pending
     * reset switches back to reflow, and both cases return false. Only the final case returns
     * true, after scheduling the widget's release.
     */
    public boolean handleBackPress() {
        if (detailsDialogShown && reflowView != null) {
            reflowView.closePreviewDialog();
            return false;
        }
        if (previewMode == MODE_ORIGIN && pendingReflowReset) {
            toggleReflowMode(false);
            return false;
        }
        // Posted so the release runs after the current event has finished.
        indicatorCard.post(this::releasePdfWidget);
        return true;
    }

    private void releasePdfWidget() {
        if (reflowView != null) {
            reflowView.release();
        }
    }

    /**
     * This view does not open directories, open files, save or share for the presenter; these
     * calls throw.
     */
    @Override
    public void openDirectory(NorravioDirectory directory) {
        throw new UnsupportedOperationException(PinyinComparator.decode(""));
    }

    @Override
    public void openFile(NorravioFile norravioFile, File file) {
        throw new UnsupportedOperationException(CommonStringDecoder.decode(""));
    }

    @Override
    public void openWithExternalApp(NorravioFile norravioFile, File file, boolean supportReflow) {
        // Lets the user pick another app for the file, shared through the app's FileProvider
        // authority, with this app's own entry activities left out of the list.
        AppChooser chooser = AppChooser.from(getActivity())
                .file(file)
                .authority("norravio.android.FileProvider")
                .excluded(new ComponentName("norravio.android", SendToNorravioIndex.class.getName())
                        , new ComponentName("norravio.android", PDFActivity.class.getName()))
                .requestCode(REQUEST_CODE_OPEN);
        chooser.load();
    }

    @Override
    public void downloadToOpen(NorravioFile norravioFile, boolean supportReflow) {
        if (getFragmentManager() == null) return;
        AccountFragment.newInstance(norravioFile, 1)
                .show(getFragmentManager(), TAG_DOWNLOAD_TO_OPEN_FILE);
    }

    @Override
    public void saveFile(NorravioFile norravioFile) {
        throw new UnsupportedOperationException(PinyinComparator.decode(""));
    }

    @Override
    public void onSaved(boolean has) {

    }

    @Override
    public void shareFile(NorravioFile norravioFile) {
        throw new UnsupportedOperationException(PinyinComparator.decode(""));
    }

    @Override
    public void verifyFile(NorravioFile norravioFile) {
        // 没有能看的文件
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), R.string.can_not_view_the_file);
        }
    }

    /**
     * Tears down in order: installs a recycler on the page view, closes the document and nulls the
     * field, clears and destroys the widget, then unsubscribes and releases the presenter before
     * the superclass call.
     */
    @Override
    public void onDestroy() {
        if (originView != null) {
            originView.setRecycler(new PdfViewRecycler(this));
        }
        if (document != null) {
            document.close();
            document = null;
        }
        if (reflowView != null) {
            reflowView.clearCache(true);
            reflowView.destroy();
        }
        mPresenter.unsubscribe();
        mPresenter.release();
        super.onDestroy();
    }
}
