/*
 * Extends link sharing with a local icon image for the object. prepare first fetches the link and
 * then makes sure an icon file exists. On first use it copies the icon resource chosen by
 * IconResolver into an app directory under external pictures storage. readBytes loads such a file
 * into memory for senders that need raw image bytes.
 */
package norravio.android.delegate.share;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import norravio.android.AccountManager2;
import norravio.android.common.ActivityResult;
import norravio.android.common.IconResolver;
import norravio.android.common.NorravioPath;
import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.utils.IoUtils;

public abstract class IconShareAction extends LinkShareAction {
    private File iconFile;

    IconShareAction(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void prepare() throws Exception {
        // The link is fetched first, so a failure there throws before any icon work.
        super.prepare();
        NorravioObject object = getObject();
        // The icon is created once and reused on later prepare calls. A null result from
        // createIconFile fails the check below.
        if (iconFile == null) {
            iconFile = createIconFile(object.getPath(), object instanceof NorravioDirectory);
        }
        Preconditions2.checkNotNull(iconFile);
        Preconditions2.checkArgument(iconFile.exists());
    }

    File getIconFile() {
        return iconFile;
    }

    /**
     * Returns null when external storage is not in the required state or the icon directory cannot
     * be made. Otherwise it returns the icon file, copying it from the raw resource only if it is
     * not already there.
     */
    public static File createIconFile(NorravioPath path, boolean isDirectory) {
        if (!SystemPropertyDao.unscramble((Object) "").equals(Environment.getExternalStorageState())) {
            return null;
        }
        Context context = AccountManager2.getAppContext();
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ActivityResult.decodeString(""));
        if (!dir.exists()) {
            // mkdir creates only this one directory level, and a failure returns null instead of
            // throwing.
            if (!dir.mkdir()) {
                return null;
            }
        }
        InputStream is = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        File outputFile = null;
        try {
            IconResolver.MIMEIcon icon = IconResolver.getInstance().resolveIcon(isDirectory, path);
            is = context.getResources().openRawResource(icon.getIconId());
            // Files are named by the icon path, so objects that resolve to the same icon share one
            // file.
            outputFile = new File(dir, icon.getIconPath());
            if (outputFile.exists()) {
                return outputFile;
            }
            // The resource stream was opened before the existence check, and the finally block
            // closes it on every path, including the early return.
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int length;
            while ((length = bis.read(buf)) != -1) {
                fos.write(buf, 0, length);
            }
            fos.flush();
            return outputFile;
        } catch (IOException e) {
            throw new FatalException(e);
        } finally {
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly(bis);
            IoUtils.closeQuietly(is);
        }
    }

    byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized by available(), and a single read must fill it; a short read
            // throws FatalException.
            byte[] bytes = new byte[in.available()];
            if (in.read(bytes) != bytes.length) {
                throw new FatalException(ActivityResult.decodeString(""));
            }
            return bytes;
        } catch (IOException e) {
            throw new FatalException(e);
        } finally {
            if (in != null) {
                IoUtils.closeQuietly(in);
            }
        }
    }
}
