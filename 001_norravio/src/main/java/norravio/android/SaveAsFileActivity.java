/*
 * Copies a local file to a destination that the user picks through another app. onCreate reads the
 * source path from the launching intent, and launchFileChooser then starts a chooser for a result.
 * onActivityResult passes the returned Uri to saveFileToUri, which copies the bytes on an IO
 * thread and returns to the main thread to show a toast and finish. Missing input or a copy error
 * ends the activity with a failure toast, while a non-OK result ends it silently. The copy's
 * subscription is kept in a shared composite so that it is dropped when the activity is destroyed.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norravio.android.common.sort.FileDateComparator;
import norravio.android.connection.ObjectListing;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.utils.FileUtils2;
import norravio.android.utils.StringHelper;
import norravio.android.utils.ToastUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SaveAsFileActivity extends NsSecurityActionBarActivity {
    /**
     * Intent extra key for the absolute path of the file to copy; start() fills it in.
     */
    public static final String          EXTRA_SRC_PATH     = "src_path";
    /**
     * onActivityResult matches this code to the chooser that launchFileChooser opens.
     */
    private static final int            REQUEST_CODE_CHOOSE = 0;

    /**
     * Holds at most the current copy's subscription; it is cleared before each new copy and in
     * onDestroy.
     */
    private final CompositeSubscription subscriptions      = new CompositeSubscription();
    /**
     * Assigned only in onCreate after the path check passes, so it stays null if onCreate returned
     * early.
     */
    private File                        srcFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_as_file);

        Bundle bundle = getIntent().getExtras();
        // Without extras or a non-empty path there is nothing to save, so the activity ends with a
        // failure toast and the chooser never opens.
        if (bundle == null) {
            finishWithFailure();
            return;
        }

        String srcPath = bundle.getString(EXTRA_SRC_PATH);
        if (StringHelper.isNullOrEmpty(srcPath)) {
            finishWithFailure();
            return;
        }

        this.srcFile = new File(srcPath);

        launchFileChooser();
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }

    public static void start(Context context, File src) {
        Intent intent = new Intent(context, SaveAsFileActivity.class);
        // The file travels as an absolute path string and is rebuilt as a File in onCreate.
        intent.putExtra(EXTRA_SRC_PATH, src.getAbsolutePath());
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as backing out of the chooser, finishes without a toast.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
        case REQUEST_CODE_CHOOSE:
            // A missing result intent or source file counts as a failed save.
            if (data == null || this.srcFile == null) {
                finishWithFailure();
            } else {
                Uri saveToPath = data.getData();
                saveFileToUri(this.srcFile, saveToPath);
            }
            break;

        default:
            finish();
            break;
        }
    }

    private void launchFileChooser() {
        String mimeType = FileUtils2.getMimeType(srcFile);
        // When the file's MIME type can't be found, a decoded fallback type is used so that
        // setType still gets a value.
        if (StringHelper.isNullOrEmpty(mimeType)) {
            mimeType = ObjectListing.decode("");
        }

        // The action, category and extra key all come from decode calls, and the extra carries the
        // source file's name.
        Intent intent = new Intent(FileDateComparator.decode(""));
        intent.addCategory(ObjectListing.decode(""));
        intent.setType(mimeType);
        intent.putExtra(FileDateComparator.decode(""), this.srcFile.getName());

        // If no app handles the intent, the exception is caught and a toast names the problem.
        try {
            startActivityForResult(intent, REQUEST_CODE_CHOOSE);
        } catch (Exception e) {
            ToastUtils.showToast(R.string.not_found_file_selection_app);
        }
    }

    private void saveFileToUri(final File srcFile, final Uri dstUri) {
        // Drops any earlier copy so that only this one delivers a result.
        subscriptions.clear();

        Subscription subscription = Observable
            .unsafeCreate(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // try-with-resources closes both streams on every path, and an IOException
                    // from opening or copying goes to onError instead of onNext.
                    try (InputStream is = new FileInputStream(srcFile);
                        OutputStream os = getContentResolver().openOutputStream(dstUri)
                    ) {
                        IOUtils.copy(is, os);
                    } catch (IOException e) {
                        subscriber.onError(e);
                        return;
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean success) {
                    if (success) {
                        finishWithSuccess();
                    } else {
                        finishWithFailure();
                    }
                }
            }, new Action1<Throwable>() {
                // Any error from the copy ends here as a failed save.
                @Override
                public void call(Throwable throwable) {
                    finishWithFailure();
                }
            });

        // Tracked so that onDestroy can unsubscribe it.
        subscriptions.add(subscription);
    }

    private void finishWithSuccess() {
        ToastUtils.showToast(this, R.string.saved_successfully);
        finish();
    }

    private void finishWithFailure() {
        ToastUtils.showToast(this, R.string.failed_to_save);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a copy that is still running from calling finish or showing a toast
        // after the activity is gone.
        this.subscriptions.clear();
    }
}
