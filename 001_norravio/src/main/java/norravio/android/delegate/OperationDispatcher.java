/*
 * Turns a share-type code and a remote object into a concrete ShareAction, then starts a
 * PublishTask on this dispatcher. The chosen action is kept in the operation field, and each
 * startOperation call replaces the previous one. completeOperation later reads that field: when it
 * holds a DownloadShareAction, the action is given the downloaded local file and performed.
 */
package norravio.android.delegate;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.share.CopyLinkShareAction;
import norravio.android.delegate.share.DownloadShareAction;
import norravio.android.delegate.share.EmailShareAction;
import norravio.android.delegate.share.ImageShareAction;
import norravio.android.delegate.share.LinkShareAction;
import norravio.android.delegate.share.OtherAppShareAction;
import norravio.android.delegate.share.QqShareAction;
import norravio.android.delegate.share.ShareAction;
import norravio.android.delegate.share.SmsShareAction;
import norravio.android.delegate.share.WeixinShareAction;
import norravio.android.widget.ShareMenuHelper;

public class OperationDispatcher {
    public static final int SHARE_LINK = 1;
    public static final int SHARE_EMAIL = 2;
    public static final int SHARE_SMS = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_WEIXIN = 5;
    public static final int SHARE_WEIXIN_TIMELINE = 6;
    public static final int SHARE_OTHER_APP = 7;
    /**
     * Code 8 has no constant, so it reaches the default branch and throws like any other unknown
     * code.
     */
    public static final int SHARE_COPY_LINK = 9;

    FragmentActivity activity;
    /**
     * Action from the most recent startOperation, read by completeOperation.
     */
    ShareAction      operation;

    public OperationDispatcher(FragmentActivity activity) {
        Preconditions2.checkNotNull(activity);
        this.activity = activity;
    }

    public void startOperation(final int type,
                               final NorravioObject op) {
        switch (type) {
            case SHARE_LINK:
                operation = new LinkShareAction(op,
                        activity
                );
                break;
            case SHARE_EMAIL:
                operation = new EmailShareAction(op,
                        activity
                );
                break;
            case SHARE_SMS:
                operation = new SmsShareAction(op,
                        activity
                );
                break;
            case SHARE_QQ:
                operation = new QqShareAction(op,
                        activity
                );
                break;
            case SHARE_WEIXIN:
                // The third argument is 0 for plain Weixin sharing and 1 for the timeline variant.
                operation = new WeixinShareAction(op, activity, 0);
                break;
            case SHARE_WEIXIN_TIMELINE:
                // Only image files shared to the timeline use ImageShareAction. Directories and
                // non-image files fall back to WeixinShareAction with 1.
                if (op instanceof NorravioFile && ((NorravioFile) op).isImage()) {
                    operation = new ImageShareAction((NorravioFile) op, activity, 1);
                } else {
                    operation = new WeixinShareAction(op, activity, 1);
                }
                break;
            case SHARE_OTHER_APP:
                operation = new OtherAppShareAction(op,
                        activity
                );
                break;
            case SHARE_COPY_LINK:
                operation = new CopyLinkShareAction(op,
                        activity
                );
                break;
            default:
                throw new UnsupportedOperationException(
                        ShareMenuHelper.decode
                                ("") + type);
        }
        // The task is created after operation has been set. An unknown type throws before any task
        // starts.
        new PublishTask(this).execute();
    }

    public void completeOperation(
            NorravioObject result,
            File file
    ) {
        // Actions that are not a DownloadShareAction ignore this call. The file is set before
        // performAction runs so the action has it.
        if (operation instanceof DownloadShareAction) {
            ((DownloadShareAction) operation).setFile(file);
            operation.performAction();
        }
    }
}
