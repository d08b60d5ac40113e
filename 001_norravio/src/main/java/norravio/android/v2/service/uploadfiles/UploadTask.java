/*
 * Parcelable pairing of a local source file with a Norravio destination path for one upload. The
 * public constructor requires an existing regular file and a non-null path and throws otherwise,
 * and UploadTaskCreator rebuilds instances from a parcel.
 */
package norravio.android.v2.service.uploadfiles;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Preconditions;

import java.io.File;

import norravio.android.common.NorravioPath;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.v2.util.LanguageHelper;

/**
 * Upload of a local file to a Norravio path.
 *
 */
public final class UploadTask implements Parcelable {

    public static final Creator<UploadTask> CREATOR = new UploadTaskCreator();
    private File mSrcFile;
    private NorravioPath mDestPath;

    public UploadTask(File srcFile, NorravioPath destPath) {
        Preconditions.checkNotNull(srcFile, LanguageHelper.decode(""));
        Preconditions.checkArgument(srcFile.exists(), RestoreHistoryFileInfo.decode(""));
        Preconditions.checkArgument(srcFile.isFile(), LanguageHelper.decode(""));
        mSrcFile = srcFile;

        mDestPath = Preconditions.checkNotNull(
                destPath,
                RestoreHistoryFileInfo.decode(""));
    }

    public File getSourceFile() {
        return mSrcFile;
    }

    public NorravioPath getDestinationPath() {
        return mDestPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the parcel constructor.
        dest.writeSerializable(mSrcFile);
        dest.writeParcelable(mDestPath, flags);
    }

    /**
     * Restoring from a parcel skips the existence checks, so a restored task may point at a file
     * that no longer exists.
     */
    protected UploadTask(Parcel in) {
        this.mSrcFile = (File) in.readSerializable();
        this.mDestPath = in.readParcelable(NorravioPath.class.getClassLoader());
    }
}
