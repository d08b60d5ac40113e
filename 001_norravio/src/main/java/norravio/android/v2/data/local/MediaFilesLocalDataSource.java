/*
 * Bridges app files to the device's shared media index: it hands single files to the system by
 * broadcast, deletes their index rows, and streams photo and video listings as RxJava observables.
 * Both listing methods first read a JSON list of selected folders through getSelectedBucketPath
 * and return one empty list at once when none are stored. Otherwise they build a selection from
 * those folders plus fixed clauses and run it through the SqlBrite-wrapped resolver set up in the
 * constructor. Each cursor row is then mapped into a NorravioImage or NorravioVideo by reading
 * columns in the fixed order of the projection array.
 */
package norravio.android.v2.data.local;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.sqlbrite.BriteContentResolver;
import com.squareup.sqlbrite.SqlBrite;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norravio.android.common.Preconditions;
import norravio.android.dao.ErrorLogDao;
import norravio.android.provider.ProviderStrings;
import norravio.android.utils.StringUtils;
import norravio.android.utils.glide.GlideStrings;
import norravio.android.v2.data.MediaFilesDataSource;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioVideo;
import norravio.android.v2.ui.albumbackup.AlbumBackupKeys;
import norravio.android.v2.util.FileTypes;

import rx.Observable;
import rx.functions.Func1;

public class MediaFilesLocalDataSource implements MediaFilesDataSource {
    private static final String TAG = "";

    private final Context mContext;
    private final BriteContentResolver mBriteContentResolver;

    /**
     * The wrapped resolver runs its queries on the scheduler provider's io() scheduler, so listing
     * work stays off the caller's thread.
     */
    public MediaFilesLocalDataSource(Context context, BaseSchedulerProvider schedulerProvider) {
        mContext = Preconditions.checkNotNull(context);
        SqlBrite sqlBrite = new SqlBrite.Builder().build();
        mBriteContentResolver = sqlBrite.wrapContentProvider(mContext.getContentResolver(),
                schedulerProvider.io());
    }

    /**
     * Nothing is written here directly; the file is only announced. The existence and regular-file
     * checks run before the type check, so a missing path fails with the first message even if its
     * type is supported.
     */
    @Override
    public void insertMediaFile(File file) {
        if (!file.exists()) {
            throw new IllegalStateException(GlideStrings.decode("") + file + ProviderStrings.decode((Object) ""));
        }
        if (!file.isFile()) {
            throw new IllegalStateException(file + GlideStrings.decode(""));
        }

        if (FileTypes.isImage(file) || FileTypes.isAudio(file) || FileTypes.isVideo(file)) {
            Intent mediaScanIntent = new Intent(ProviderStrings.decode((Object) ""), Uri.fromFile(file));
            mContext.sendBroadcast(mediaScanIntent);
        } else {
            throw new IllegalStateException(GlideStrings.decode("")
                    + file.getPath());
        }
    }

    /**
     * Returns the row count reported by ContentResolver.delete, so 0 means no matching row was
     * found. The File must still exist on disk, or the first check throws before any delete is
     * tried.
     */
    @Override
    public int deleteMediaFile(File file) {
        if (!file.exists()) {
            throw new IllegalStateException(GlideStrings.decode("") + file + ProviderStrings.decode((Object) ""));
        }
        if (!file.isFile()) {
            throw new IllegalStateException(file + GlideStrings.decode(""));
        }

        Uri uri;
        // The type checks run audio first, then image, then video, so a file accepted by more than
        // one check goes to the first matching collection.
        if (FileTypes.isAudio(file)) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (FileTypes.isImage(file)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (FileTypes.isVideo(file)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            throw new IllegalStateException(ProviderStrings.decode((Object) "")
                    + file.getPath());
        }
        // The absolute path is bound as the only selection argument, so the same file reached by a
        // relative path still matches by its absolute form.
        String path = file.getAbsolutePath();
        return mContext.getContentResolver().delete(uri, GlideStrings.decode(""), new
                String[]{path});
    }

    /**
     * The caller's where string goes into createQuery's sort-order slot, not into the selection.
     */
    @Override
    public Observable<List<NorravioImage>> listAllPhotos(String where) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Row mapping reads this array by index 0 to 6, so adding, removing or reordering an entry
        // means changing the cursor reads below to match.
        String[] orderedProjection = new String[]{
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) "")
        };
        // With no stored folders the query is skipped entirely, and the observable emits one empty
        // list.
        List<String> folders = getSelectedBucketPath();
        if (folders.isEmpty()) {
            List<NorravioImage> empty = new ArrayList<>();
            return Observable.just(empty);
        }
        // Each folder name is run through AlbumBackupKeys.codec before it joins the clause.
        StringBuilder sb = new StringBuilder();
        for (String folder : folders) {
            sb.append("")
                    .append(GlideStrings.decode(""))
                    .append(AlbumBackupKeys.codec.decode(folder))
                    .append(ProviderStrings.decode((Object) ""));
        }
        // Cutting the last four characters assumes each loop pass ends with at least four
        // characters to trim; folders is non-empty here, so sb has at least one pass.
        String selectedFolder = GlideStrings.decode("")
                + sb.substring(0, sb.length() - 4)
                + ProviderStrings.decode((Object) "");
        List<String> clause = new ArrayList<>();
        clause.add(String.format(GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""), GlideStrings.decode("")));
        clause.add(selectedFolder);
        clause.add(String.format(ProviderStrings.decode((Object) ""),
                GlideStrings.decode("")));
        clause.add(String.format(ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""), ProviderStrings.decode((Object) ""), GlideStrings.decode("")));
        String selection = TextUtils.join(ProviderStrings.decode((Object) ""), clause);
        // These five values bind to the placeholders of the joined clauses in order, starting with
        // the current time in milliseconds, so they must follow the clause order above.
        String[] selectionArgs = new String[]{
                "" + new Date().getTime(),
                AlbumBackupKeys.codec.decode() + "",
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode("")
        };
        // SqlBrite re-runs the query when the content Uri reports a change, so subscribers can
        // receive a fresh list again instead of a single result.
        Observable<List<NorravioImage>> observable = mBriteContentResolver.createQuery(uri,
                orderedProjection, selection, selectionArgs, where, false)
                .mapToList(new Func1<Cursor, NorravioImage>() {
                    @Override
                    public NorravioImage call(Cursor cursor) {
                        String path = cursor.getString(0);
                        long dateAdded = cursor.getLong(1);
                        long size = cursor.getLong(2);
                        String name = cursor.getString(3);
                        String title = cursor.getString(4);
                        long width = cursor.getLong(5);
                        long takenAt = cursor.getLong(6);
                        // A zero in column 6 falls back to column 1 times 1000; for example a
                        // dateAdded of 1700 gives a takenAt of 1700000.
                        if (takenAt == 0) {
                            takenAt = dateAdded * 1000;
                        }
                        // A blank name is rebuilt from the last segment of the path in column 0.
                        if (StringUtils.isEmpty(name)) {
                            name = new File(path).getName();
                            name = name.substring(0, name.lastIndexOf(""));
                        }
                        NorravioImage image = new NorravioImage(path, dateAdded, size, name, title,
                                width, takenAt);
                        return image;
                    }
                });
        return observable;
    }

    /**
     * Same pattern as listAllPhotos, but with nine columns, three clauses and only two bound
     * arguments, and no blank-name fallback.
     */
    @Override
    public Observable<List<NorravioVideo>> listAllVideos(String where) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Indexes 7 and 8 are read as duration and the thumbnail path, so this array's order is
        // tied to the reads in the mapper.
        String[] orderedProjection = new String[]{
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""),
                GlideStrings.decode(""),
                ProviderStrings.decode((Object) "")
        };
        ArrayList<String> folders = getSelectedBucketPath();
        if (folders.isEmpty()) {
            List<NorravioVideo> empty = new ArrayList<>();
            return Observable.just(empty);
        }
        StringBuilder sb = new StringBuilder();
        for (String p : folders) {
            sb.append("")
                    .append(GlideStrings.decode(""))
                    .append(AlbumBackupKeys.codec.decode(p))
                    .append(ProviderStrings.decode((Object) ""));
        }
        String folderStr = GlideStrings.decode("")
                + sb.substring(0, sb.length() - 4)
                + ProviderStrings.decode((Object) "");
        List<String> clause = new ArrayList<>();
        clause.add(String.format(GlideStrings.decode(""),
                ProviderStrings.decode((Object) ""), GlideStrings.decode("")));
        clause.add(folderStr);
        clause.add(String.format(ProviderStrings.decode((Object) ""),
                GlideStrings.decode("")));
        String selection = TextUtils.join(ProviderStrings.decode((Object) ""), clause);
        // There are two clauses with placeholders here, so only the time and the codec value are
        // bound.
        String[] selectionArgs = new String[]{
                "" + new Date().getTime(),
                AlbumBackupKeys.codec.decode() + ""
        };
        Observable<List<NorravioVideo>> observable = mBriteContentResolver.createQuery(uri,
                orderedProjection, selection, selectionArgs, where, false)
                .mapToList(new Func1<Cursor, NorravioVideo>() {
                    @Override
                    public NorravioVideo call(Cursor cursor) {
                        String path = cursor.getString(0);
                        long dateAdded = cursor.getLong(1);
                        long size = cursor.getLong(2);
                        String name = cursor.getString(3);
                        String title = cursor.getString(4);
                        long width = cursor.getLong(5);
                        long takenAt = cursor.getLong(6);
                        int duration = cursor.getInt(7);
                        String description = cursor.getString(8);
                        if (takenAt == 0) {
                            takenAt = dateAdded * 1000;
                        }
                        NorravioVideo video = new NorravioVideo(path, dateAdded, size, name, title,
                                width, takenAt);
                        // Duration and thumbnailPath are set after construction because the
                        // NorravioVideo constructor takes only the shared seven fields.
                        video.duration = duration;
                        video.thumbnailPath = description;
                        return video;
                    }
                });
        return observable;
    }

    /**
     * A missing or empty stored string gives a new empty list; anything else is parsed by Gson as
     * a JSON array of strings.
     */
    private ArrayList<String> getSelectedBucketPath() {
        String bucketPaths = ErrorLogDao.get("");
        if (StringUtils.isEmpty(bucketPaths)) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        Gson gson = new Gson();
        return gson.fromJson(bucketPaths, type);
    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric text, so an unset or bad
     * value comes back as 0.
     */
    private Long getLastUploadedPhotoTakenTime() {
        String timeStr = ErrorLogDao.get("");
        Long time;
        try {
            time = Long.parseLong(timeStr);
            return time;
        } catch (NumberFormatException ignored) {
            return 0L;
        }

    }

    /**
     * Same parsing as the photo variant, with 0 for unset or non-numeric text.
     */
    private Long getLastUploadedVideoTakenTime() {
        String timeStr = ErrorLogDao.get("");
        Long time;
        try {
            time = Long.parseLong(timeStr);
            return time;
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

}
