/*
 * Loads the images for a gallery screen. In the background it reads the children of startPath
 * inside a database transaction, keeps only images, sorts them by creation date and finds the
 * position of selectedPath. On the UI thread it handles a missing directory (status 2), an empty
 * folder or a filled list. It then sets the adapter, the selection and a title made of the file
 * name and a position indicator.
 */
package norravio.android;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.appcompat.app.ActionBar;

import java.util.Collections;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.sort.CreationDateComparator;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.PermissionNames;
import norravio.android.utils.Logger;
import norravio.android.utils.ToastUtils;
import norravio.android.v2.util.SandboxIds;

class GalleryLoadTask extends AsyncTask<Void, Void, FileListResult> {

    private final NorravioPath startPath;
    private final NorravioPath selectedPath;
    final NorravioGallery gallery;

    public GalleryLoadTask(NorravioGallery gallery, NorravioPath startPath, NorravioPath selectedPath) {
        this.gallery = gallery;
        // startPath is required. selectedPath may be null, in which case the first image is
        // selected.
        Preconditions2.checkNotNull(startPath);
        this.startPath = startPath;
        this.selectedPath = selectedPath;
    }

    @Override
    protected FileListResult doInBackground(Void... args) {
        List<NorravioObject> children;
        boolean success = false;
        SQLiteDatabase db = AccountManager2.getInstance().getDatabase();
        // The transaction covers only the two reads. Filtering and sorting below happen after it
        // ends.
        db.beginTransaction();
        try {
            try {
                children = ObjectDao.listChildren(db, ObjectDao.getDirectory(db, startPath));
                success = true;
            } catch (NorravioObjectNotFoundException e) {
                Logger.warn(NorravioGallery.TAG,
                        PermissionNames.decode("") + e);
                // Returning here still runs the finally block. That block ends the transaction
                // without marking it successful.
                return new FileListResult(2);
            }
        } finally {
            // Commits only when the reads completed. In every case the transaction is ended, so it
            // is never left open.
            if (success) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
        }

        List imageDocs;
        imageDocs = FileListDelegate.filterImages(children, true);
        Collections.sort(imageDocs, new CreationDateComparator());
        int selectedIndex = 0;
        // The loop does not break, so the last match wins. With no match, or with a null
        // selectedPath, the index stays 0. Example: sorted [a, b, c] with b selected gives 1.
        for (int i = 0; i < imageDocs.size(); ++i) {
            if (selectedPath != null
                    && ((NorravioFile) imageDocs.get(i)).getPath().equals(selectedPath)) {
                selectedIndex = i;
            }
        }
        return new FileListResult(1,
                                  imageDocs,
                                  selectedIndex);
    }

    @Override
    protected void onPostExecute(FileListResult result) {
        // Does nothing if the screen is finishing.
        if (gallery.isFinishing()) {
            return;
        }
        if (result.getStatus() == 2) {
            gallery.onDirectoryNotFound();
            return;
        }
        // Any status other than 2 must be 1 here. Other values fail the check.
        Preconditions2.checkState(result.getStatus() == 1);
        ActionBar actionBar = gallery.getSupportActionBar();
        // An empty folder shows a toast, clears the adapter and reuses the same message as the
        // title.
        if (result.getFiles().isEmpty()) {
            ToastUtils.showInfo(gallery, R.string.no_pic_in_this_dir);
            gallery.galleryAdapter.clearFiles();
            actionBar.setTitle(R.string.no_pic_in_this_dir);
        } else {
            gallery.galleryAdapter.setFiles(result.getFiles());
            // getExtra carries the index found in the background.
            gallery.selectedIndex = result.getExtra();
            gallery.gallery.setSelection(gallery.selectedIndex);
            // The position is shown 1-based next to the adapter count. Example: index 1 of 3
            // images shows 2 and 3.
            String indicator = new StringBuilder()
                    .insert(0, PermissionNames.decode(""))
                    .append(gallery.selectedIndex + 1)
                    .append("")
                    .append(gallery.galleryAdapter.getCount())
                    .append(SandboxIds.decodeString(""))
                    .toString();
            NorravioFile file = (NorravioFile) gallery.galleryAdapter.getItem(gallery.selectedIndex);
            actionBar.setTitle(new StringBuilder()
                    .insert(0, file.getPath().getObjectName())
                    .append(indicator)
                    .toString());
        }
        // Runs after both branches, so the options menu is rebuilt to match whether images are
        // shown.
        gallery.supportInvalidateOptionsMenu();
    }
}
