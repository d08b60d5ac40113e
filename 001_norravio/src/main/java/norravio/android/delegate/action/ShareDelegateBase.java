/*
 * Extends the link preparation with an icon file. prepare first fetches the link and password
 * through the parent, then creates the icon once and checks that it exists, so subclasses can read
 * it with readBytes afterwards.
 */
package norravio.android.delegate.action;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import norravio.android.common.Preconditions2;
import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.share.IconShareAction;
import norravio.android.utils.IOUtils;

/**
 * 分享已发布对象链接的代理基类：链接之外还准备一个表示对象类型的图标文件
 */
public abstract class ShareDelegateBase
        extends ObjectDelegateBase {

    private File shareFile;

    ShareDelegateBase(NorravioObject object, Activity activity) {
        super(object, activity);
    }

    @Override
    public void prepare()
            throws Exception {
        super.prepare();
        // Repeated prepare calls reuse the first icon file instead of creating another.
        if (shareFile == null) {
            shareFile = IconShareAction.createIconFile(getObject().getPath(),
                    getObject() instanceof NorravioDirectory);
        }
        Preconditions2.checkNotNull(shareFile);
        // If the icon file was not written, prepare fails here rather than later during the share.
        Preconditions2.checkArgument(shareFile.exists());
    }

    File getShareFile() {
        return shareFile;
    }

    byte[] readBytes(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            // Read errors are rethrown unchecked as FatalException, and the stream is closed
            // either way.
            throw new FatalException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
