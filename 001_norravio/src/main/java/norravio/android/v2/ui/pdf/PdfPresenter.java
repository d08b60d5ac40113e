/*
 * Presenter for the PDF reader that does its work off the UI thread with RxJava. loadPages first
 * restores the file's saved preview position from the database, then builds one PdfPage per
 * document page and hands the list to the view on the UI thread. saveFile writes the file record
 * on the io scheduler and only logs a failure. Both clear the inherited subscriptions container
 * before adding their own, file opening is delegated to a FileOpenPresenterImpl, and release
 * closes the document.
 */
package norravio.android.v2.ui.pdf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.util.Log;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.ArrayList;
import java.util.List;

import norravio.android.AccountManager2;
import norravio.android.NorravioAppContext;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.libxpdf.TextObject;
import norravio.android.pdf.async.PdfDocument;
import norravio.android.service.VerifyPhoneService;
import norravio.android.utils.AnalyticsLogger;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;
import norravio.android.v2.ui.fileopen.FileOpenPresenterImpl;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

class PdfPresenter extends ErrorHandlingPresenter<PdfView> implements PdfPresenterContract {
    private final String tag = "PDFPresenter";

    private final FileOpenPresenterImpl fileActions;

    private PdfDocument document;

    public PdfPresenter(PdfView view, BaseSchedulerProvider schedulerProvider, PdfDocument document) {
        super(view, schedulerProvider);

        // The delegate gets its own CompositeSubscription, separate from the container that
        // loadPages and saveFile clear.
        fileActions = new FileOpenPresenterImpl(view, new CompositeSubscription(), schedulerProvider);

        this.document = document;
    }

    @Override
    public void loadPages(NorravioFile norravioFile, String pdfPwd) {
        subscriptions.clear();

        // readPages runs on the io scheduler and the result is observed on the UI scheduler; any
        // error emitted goes to onLoadError.
        Subscription subscription = Observable.<List<PdfPage>>create(emitter -> readPages(norravioFile, emitter), Emitter.BackpressureMode.LATEST)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(view::showPages, this::onLoadError);
        subscriptions.add(subscription);
    }

    /**
     * The stored preview position is copied onto the in-memory file only when its reflow cache
     * version matches the file's version. With 3 against 3, the first item position, offset and
     * reflow flag are restored; with 3 against 2, the position is removed. A missing record leaves
     * the file unchanged, and a database exception is swallowed, so page building always follows.
     */
    private void readPages(NorravioFile norravioFile, Emitter emitter) {
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        try {
            db.beginTransaction();
            NorravioFile oldFile = (NorravioFile) ObjectDao.findByPath(db, norravioFile.getPath());
            if (oldFile != null) {
                if (norravioFile.getVersion() != oldFile.getReflowCacheVersion()) {
                    norravioFile.removePreviewPagePosition();
                } else {
                    norravioFile.setPreviewPagePosition(oldFile.getReflowCacheVersion(),
                            oldFile.getPreviewPageFirstItemPosition(),
                            oldFile.getPreviewPageOffset(),
                            oldFile.isReflow()
                    );
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }

        // Sizes come from the document and each page gets an empty text list. Because onNext runs
        // only after the loop, an exception on any page emits no list, only the error.
        try {
            List<PdfPage> pages = new ArrayList<>();
            for (int i = 0; i < document.getPageCount(); i++) {
                PointF point = document.getPageSize(i);
                List<TextObject> textObjects = new ArrayList<>();
                PdfPage page = new PdfPage();
                page.setPoint(point);
                page.setPageIndex(i);
                page.setTextObjects(textObjects);

                pages.add(page);
            }
            emitter.onNext(pages);
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Every load failure reaches the view the same way, without the exception detail.
     */
    private void onLoadError(Throwable e) {
        view.showError();

    }

    @Override
    public void saveFile(NorravioFile norravioFile) {
        subscriptions.clear();

        // Both subscribe and observe run on io, so onSaved runs on a background thread.
        Subscription subscription = Observable.<Boolean>create(emitter -> saveToDatabase(norravioFile, emitter), Emitter.BackpressureMode.LATEST)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe(this::onSaved);

        subscriptions.add(subscription);
    }

    /**
     * An exception from the save is turned into a false result instead of a stream error.
     */
    private static void saveToDatabase(NorravioFile norravioFile, Emitter emitter) {
        boolean isSuccessful = true;
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        try {
            db.beginTransaction();
            ObjectDao.save(db, norravioFile);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            isSuccessful = false;
        } finally {
            db.endTransaction();
        }
        emitter.onNext(isSuccessful);
    }

    private void onSaved(Boolean isSuccessful) {
        // Only failures are logged; success produces no output.
        if (!isSuccessful) { //only log
            Log.w(tag, AnalyticsLogger.sendEvent(""));
        }
    }

    @Override
    public void verifyFile(NorravioFile mFile) {
        VerifyPhoneService.publishNorravioObject(NorravioAppContext.appContext, mFile);
    }

    @Override
    public void openObject(NorravioObject object) {
        fileActions.openObject(object);
    }

    @Override
    public void openFile(NorravioFile object, boolean preview) {
        fileActions.openFile(object, preview);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void release() {
        // Nulling the field after close makes a second release do nothing. A later loadPages then
        // fails inside the page loop's try and ends in onLoadError.
        if (document != null) {
            document.close();
            document = null;
        }
    }
}
