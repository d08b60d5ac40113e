/*
 * Shows a PDF as a scrolling list of pages, with a fading page-number badge and a share/open-with
 * menu. onCreate opens the PdfDocument from the arguments. onViewCreated binds that document to a
 * PdfPageAdapter and asks the presenter to load pages, which are applied in showPages. The scroll
 * position (pageIndex, pageOffset) and the fullScreen flag are shared with PdfReaderListener,
 * which writes them as the user scrolls or taps. savePreviewPosition stores them back on the
 * NorravioFile through the presenter. The top layout is derived from the status bar height plus
 * the action bar size, both measured after layout and cached in fields.
 */
package norravio.android.v2.ui.pdf;

import android.content.ComponentName;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import io.zalmedor.appchooser.AppChooser;

import java.io.File;
import java.util.List;

import norravio.android.R;
import norravio.android.SendToNorravioIndex;
import norravio.android.common.sort.SortStrings;
import norravio.android.dao.DaoStrings;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.fragment.DownloadDialogFragment;
import norravio.android.pdf.async.PdfDocument;
import norravio.android.utils.ToastUtils;
import norravio.android.utils.UiUtils;
import norravio.android.v2.ui.base.ErrorMessageFragment;

public class PdfFragment extends ErrorMessageFragment<PdfPresenterContract> implements PdfView {
    private static final String ARGS_KEY_SRC_FILE_PATH = "args_key_src_file_path";
    private static final String ARGS_KEY_NORRAVIO_FILE = "args_key_norravio_file";
    private static final String ARGS_KEY_PDF_NEED_PASSWORD = "args_key_pdf_need_password";
    private static final String ARGS_KEY_PDF_PASSWORD = "args_key_pdf_password";
    private static final String ARGS_KEY_IS_FULL_SCREEN = "args_key_is_full_screen";
    private static final String ARGS_KEY_IS_EXTERNAL_FILE = "args_key_is_external_file";

    private static final String FRAGMENT_TAG_DOWNLOAD_TO_OPEN_FILE = "fragment_tag_download_to_open_file";
    /**
     * Package-private so PdfReaderListener can ask it for the current page.
     */
    PdfReaderView readerView;
    private TextView pageNumberView;
    private CardView pageNumberCard;
    /**
     * Kept so each new page-number display can cancel the fade still running from the previous
     * one.
     */
    private ViewPropertyAnimator indicatorAnimator;
    private PdfPageAdapter adapter;
    //page id startWith 0
    int pageIndex = 0;
    //offset is a opposite number
    int pageOffset = 0;
    //is full screen
    boolean fullScreen;

    /**
     * Package-private because PdfReaderListener uses it as the scroll distance that triggers full
     * screen; 0 means not yet measured.
     */
    int actionBarSize;
    private int statusBarHeight;
    /**
     * May be null, in which case no position is restored or saved and share/open-with do nothing.
     */
    private NorravioFile file;
    private String filePath;
    /**
     * Stays null if the constructor throws; if only authenticate throws, the opened document is
     * still kept.
     */
    private PdfDocument pdfDocument;
    /**
     * Used both as the app chooser request code and for the download dialog.
     */
    private static final int REQUEST_CODE = 1;
    private boolean isExternal = false;

    /**
     * Packs every value into arguments, which onCreate reads back, so they survive fragment
     * re-creation; isExternal hides the share and open-with menu items.
     */
    public static PdfFragment newInstance(NorravioFile file, String filePath, boolean needPw, String pw, boolean isExternal) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_KEY_NORRAVIO_FILE, file);
        args.putString(ARGS_KEY_SRC_FILE_PATH, filePath);
        args.putBoolean(ARGS_KEY_PDF_NEED_PASSWORD, needPw);
        args.putString(ARGS_KEY_PDF_PASSWORD, pw);
        args.putBoolean(ARGS_KEY_IS_EXTERNAL_FILE, isExternal);
        PdfFragment fragment = new PdfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            NorravioFile file = args.getParcelable(ARGS_KEY_NORRAVIO_FILE);
            this.file = file;
            this.filePath = args.getString(ARGS_KEY_SRC_FILE_PATH);
            boolean needPw = args.getBoolean(ARGS_KEY_PDF_NEED_PASSWORD);
            isExternal = args.getBoolean(ARGS_KEY_IS_EXTERNAL_FILE);
            try {
                PdfDocument pdfDocument = new PdfDocument(this.filePath);
                this.pdfDocument = pdfDocument;
                if (needPw) {
                    String pw = args.getString(ARGS_KEY_PDF_PASSWORD);
                    pdfDocument.authenticate(pw);
                }
            } catch (java.lang.Exception | OutOfMemoryError e) {
                //Pw is wrong or open file error
                e.printStackTrace();
            }
        }
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readerView = view.findViewById(R.id.origin_preview_view);
        pageNumberView = view.findViewById(R.id.tv_page_num_indicator);
        pageNumberCard = view.findViewById(R.id.cv_page_num_indicator);
        // Restores the flag written in onSaveInstanceState, so a rotated screen stays full screen.
        if (savedInstanceState != null) {
            fullScreen = savedInstanceState.getBoolean(ARGS_KEY_IS_FULL_SCREEN);
        }
        if (fullScreen && getActivity() != null) {
            // Posted so the app bar is hidden only after the view is attached to the activity.
            readerView.post(() -> {
                if (getActivity() != null) {
                    ((PDFActivity) getActivity()).hideAppBarIfVisible();
                }
            });
        }
        // Posted so the window has been laid out; the visible display frame's top then gives the
        // status bar height. With a status bar of 63 px and an action bar of 147 px, startTop is
        // 220. If dpToPx(12) returns 36, the badge sits at 256, or at 36 in full screen.
        pageNumberCard.post(() -> {
            if (getActivity() != null && getContext() != null) {
                if (statusBarHeight == 0) {
                    Rect rectangle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    statusBarHeight = rectangle.top;
                }
                if (actionBarSize == 0) {
                    TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{
                            android.R.attr.actionBarSize});
                    actionBarSize = (int) tv.getDimension(0, 0);
                    tv.recycle();
                }
                int startTop = statusBarHeight + actionBarSize + 10;
                int margin = UiUtils.dpToPx(12.0f);
                int top = fullScreen ? margin : startTop + margin;
                pageNumberCard.setY(top);
                readerView.setMargins(startTop, margin);
            }
        });
        // The listener keeps a reference to this fragment until onDestroy clears it.
        readerView.setPageListener(new PdfReaderListener(this));
        if (getActivity() instanceof PDFActivity) {
            //invalidate menu if needed
            getActivity().invalidateOptionsMenu();
        }
        // The adapter must exist before loadPages, because showPages calls adapter.setPages on it.
        adapter = new PdfPageAdapter(getContext(), pdfDocument);
        readerView.setAdapter(adapter);
        mPresenter.loadPages(file, filePath);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARGS_KEY_IS_FULL_SCREEN, fullScreen);
        // Stores the current scroll position on the file when the state is saved.
        savePreviewPosition();
    }

    @Override
    public void showPages(List<PdfPage> list) {
        adapter.setPages(list);
        // An empty list leaves the reader's visibility unchanged and skips scrolling.
        if (list.size() == 0) {
            return;
        }
        readerView.setVisibility(View.VISIBLE);
        //use saved params to scroll
        if (file != null) {
            pageIndex = file.getPreviewPageFirstItemPosition();
            pageOffset = file.getPreviewPageOffset();
            scrollToSavedPage();
        } else {
            // Integer.MAX_VALUE is a marker that scrollToSavedPage replaces with the reader's top
            // margin, so a file with no saved position starts below the app bar.
            pageIndex = 0;
            pageOffset = Integer.MAX_VALUE;
            scrollToSavedPage();
        }
        // Invalidated again so the menu is rebuilt once pages are shown.
        if (getActivity() instanceof PDFActivity) {
            //invalidate menu if needed
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void showError() {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), R.string.open_file_failed);
        }
    }

    @Override
    public void setRefreshing(boolean active) {
    }

    /**
     * Copies the fields into locals before posting, so the target cannot be moved by scroll
     * callbacks that run in between.
     */
    private void scrollToSavedPage() {
        int page = pageIndex;
        int offset = pageOffset;
        readerView.post(() -> {
            int realPage = page;
            int realOffset = offset;
            // An index outside the adapter falls back to the first page; for example, a saved page
            // 12 in a 10-page list becomes 0.
            if (realPage < 0 || realPage >= adapter.getCount()) {
                realPage = 0;
            }
            // Margins are set before reading getTopMargin, so the marker resolves to the margin
            // derived from startTop. If the fragment is detached, the method returns without
            // scrolling.
            if (realOffset == Integer.MAX_VALUE) {
                if (getActivity() != null && getContext() != null) {
                    if (statusBarHeight == 0) {
                        Rect rectangle = new Rect();
                        Window window = getActivity().getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        statusBarHeight = rectangle.top;
                    }
                    if (actionBarSize == 0) {
                        TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{
                                android.R.attr.actionBarSize});
                        actionBarSize = (int) tv.getDimension(0, 0);
                        tv.recycle();
                    }
                    int startTop = statusBarHeight + actionBarSize + 10;
                    int margin = UiUtils.dpToPx(12.0f);
                    readerView.setMargins(startTop, margin);
                    realOffset = readerView.getTopMargin();
                } else {
                    return;
                }
            }
            readerView.setPageAndOffset(realPage, realOffset);
            // Posted again so the badge reads the page only after setPageAndOffset has been
            // applied.
            readerView.post(() -> showPageNumber(readerView.getCurrentPage()));
        });
    }

    /**
     * Each call resets alpha to 1 and restarts the fade, so continuous scrolling keeps the badge
     * visible; it fades one second after the last call.
     */
    void showPageNumber(int pageNumber) {
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        if (getContext() == null) {
            return;
        }
        pageNumberView.setText(getString(R.string.backslash, pageNumber, adapter.getPages().size()));
        if (pageNumberCard.getAlpha() < 1.0f) {
            pageNumberCard.setAlpha(1.0f);
        }
        // GONE becomes INVISIBLE so the card is laid out and gets a height before it is shown.
        if (pageNumberCard.getVisibility() == View.GONE) {
            pageNumberCard.setVisibility(View.INVISIBLE);
        }
        // The radius is set to half the height to make a pill shape; it is posted when it differs,
        // so the measured height is used.
        if (pageNumberCard.getRadius() != pageNumberCard.getHeight() * 1.f / 2.f) {
            pageNumberCard.post(() -> {
                pageNumberCard.setRadius(pageNumberCard.getHeight() / 2.f);
                pageNumberCard.setVisibility(View.VISIBLE);
            });
        } else {
            pageNumberCard.setVisibility(View.VISIBLE);
        }
        // Fades out over 300 ms after a 1000 ms delay, then sets GONE so the next call goes
        // through the INVISIBLE path above.
        indicatorAnimator = pageNumberCard.animate()
                .alpha(0f)
                .setDuration(300)
                .setStartDelay(1000L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() -> pageNumberCard.setVisibility(View.GONE));
        indicatorAnimator.start();
    }

    /**
     * Moves only the badge, not the reader margins; it is called after the app bar is shown or
     * hidden.
     */
    final void updateIndicatorPosition() {
        pageNumberCard.post(() -> {
            if (getActivity() != null && getContext() != null) {
                if (statusBarHeight == 0) {
                    Rect rectangle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    statusBarHeight = rectangle.top;
                }
                if (actionBarSize == 0) {
                    TypedArray tv = getContext().getTheme().obtainStyledAttributes(new int[]{
                            android.R.attr.actionBarSize});
                    actionBarSize = (int) tv.getDimension(0, 0);
                    tv.recycle();
                }
                int startTop = statusBarHeight + actionBarSize + 10;
                int top = fullScreen ? UiUtils.dpToPx(12.0f) : startTop + UiUtils.dpToPx(12.0f);
                pageNumberCard.setY(top);
            }
        });
    }

    /**
     * Does nothing without a file or when the stored position already matches, so repeated
     * scroll-state events do not trigger repeated saves.
     */
    final void savePreviewPosition() {
        if (file == null) {
            return;
        }
        if (file.getPreviewPageFirstItemPosition() == pageIndex
                && file.getPreviewPageOffset() == pageOffset
        ) {
            return;
        }
        // Keeps the file's current reflow cache version while replacing the page index and offset.
        file.setPreviewPagePosition(file.getReflowCacheVersion(), pageIndex, pageOffset, false);
        mPresenter.saveFile(file);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_pdf, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both actions are hidden for external files.
        menu.findItem(R.id.menu_share_file).setVisible(!isExternal);
        menu.findItem(R.id.menu_open_with).setVisible(!isExternal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unknown ids.
        switch (item.getItemId()) {
            case R.id.menu_share_file:
                //share
                if (file != null) {
                    mPresenter.verifyFile(file);
                }
                break;
            case R.id.menu_open_with:
                if (file != null) {
                    mPresenter.openFile(file, false);
                }
                break;
            default:
        }
        return true;
    }

    @Override
    public void showDirectory(NorravioDirectory directory) {
        throw new UnsupportedOperationException(SortStrings.unscramble(""));
    }

    @Override
    public void showLocalFile(NorravioFile file, File downloadedFile) {
        throw new UnsupportedOperationException(SortStrings.unscramble(""));
    }

    /**
     * Opens a chooser for the local file through the FileProvider authority. It excludes this
     * app's share target and PDFActivity, so the file is not offered back to this app.
     */
    @Override
    public void showLocalFileWithRecord(NorravioFile file, File lFile, boolean viewOnly) {
        AppChooser.from(getActivity())
                .file(lFile)
                .authority("norravio.android.FileProvider")
                .excluded(
                        new ComponentName("norravio.android", SendToNorravioIndex.class.getName()),
                        new ComponentName("norravio.android", PDFActivity.class.getName()))
                .requestCode(REQUEST_CODE)
                .load();
    }

    @Override
    public void showOpenFailure(NorravioFile file, boolean viewOnly) {
        // A null fragment manager means the fragment is not attached, so no dialog is shown.
        if (getFragmentManager() == null) {
            return;
        }
        DownloadDialogFragment downloadDialogFragment =
                DownloadDialogFragment.newInstance(file, REQUEST_CODE);
        downloadDialogFragment.show(getFragmentManager(), FRAGMENT_TAG_DOWNLOAD_TO_OPEN_FILE);
    }

    @Override
    public void showDownloadPrompt(NorravioFile file) {
        throw new UnsupportedOperationException(DaoStrings.unscramble(""));
    }

    @Override
    public void showImage(NorravioFile file) {
        throw new UnsupportedOperationException(DaoStrings.unscramble(""));
    }

    @Override
    public void showNoViewer(NorravioFile file) {
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), R.string.can_not_view_the_file);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is detached before the document is closed, so late scroll callbacks do not
        // reach a fragment being torn down.
        if (readerView != null) {
            readerView.setPageListener(null);
        }
        if (pdfDocument != null) {
            pdfDocument.close();
            pdfDocument = null;
        }
        mPresenter.unsubscribe();
        mPresenter.release();
        super.onDestroy();
    }
}
