/*
 * Maps an action code to an ActionDelegate for one NorravioObject, then launches a FileActionTask
 * that holds this delegate. The action field is shared state: setAction replaces it on each call,
 * and attachFile later hands a File to it and runs it, but only when it is a FileDelegateBase.
 * Codes 1 to 7 and 9 to 11 have constants. Any other code, including 8, throws before a task
 * starts.
 */
package norravio.android.delegate;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import norravio.android.common.Preconditions2;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;
import norravio.android.delegate.action.ActionDelegate;
import norravio.android.delegate.action.CopyLinkDelegate;
import norravio.android.delegate.action.CopyOperation;
import norravio.android.delegate.action.DirectoryOpenOperation;
import norravio.android.delegate.action.EmailAttachmentDelegate;
import norravio.android.delegate.action.FileDelegateBase;
import norravio.android.delegate.action.MoveOperation;
import norravio.android.delegate.action.OpenFileDelegate;
import norravio.android.delegate.action.SendSmsDelegate;
import norravio.android.delegate.action.WeChatFileShareDelegate;
import norravio.android.delegate.action.WeChatImageShareDelegate;
import norravio.android.delegate.action.WeChatShareDelegate;
import norravio.android.v2.ui.pdf.PdfNames;

public class FileActionDelegate {
    public static final int ACTION_DIRECTORY_OPEN = 1;
    public static final int ACTION_SEND_SMS = 2;
    public static final int ACTION_COPY_LINK = 3;
    public static final int ACTION_EMAIL_ATTACHMENT = 4;
    public static final int ACTION_OPEN_DEFAULT = 5;
    public static final int ACTION_OPEN_OR_SHARE_IMAGE = 6;
    public static final int ACTION_WECHAT_SHARE = 7;
    public static final int ACTION_MOVE = 9;
    public static final int ACTION_COPY = 10;
    public static final int ACTION_OPEN_FILE = 11;
    /**
     * Activity passed to every ActionDelegate built in setAction; the constructor checks that it
     * is not null.
     */
    FragmentActivity activity;
    /**
     * Holds the most recent delegate from setAction; it stays null until setAction first succeeds,
     * and until then attachFile does nothing.
     */
    ActionDelegate action;

    public FileActionDelegate(FragmentActivity activity) {
        Preconditions2.checkNotNull(activity);
        this.activity = activity;
    }

    /**
     * Each case only assigns action. The task start after the switch is shared, so it runs for
     * every accepted code and never for an unknown one, because the default throws first.
     */
    public void setAction(int n, NorravioObject norravioObject) {
        switch (n) {
            case 11: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new OpenFileDelegate(norravioObject, activity);
                break;
            }
            case 10: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new CopyOperation(norravioObject, activity);
                break;
            }
            case 9: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new MoveOperation(norravioObject, activity);
                break;
            }
            case 7: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new WeChatShareDelegate(norravioObject, activity);
                break;
            }
            case 6: {
                // Code 6 splits on content: an image NorravioFile gets WeChatImageShareDelegate,
                // and anything else, including a non-file object, gets WeChatFileShareDelegate;
                // both receive 1.
                if (norravioObject instanceof NorravioFile && ((NorravioFile)norravioObject).isImage()) {
                    NorravioFile norravioFile = (NorravioFile)norravioObject;
                    FileActionDelegate fileActionDelegate = this;
                    fileActionDelegate.action = new WeChatImageShareDelegate(norravioFile, activity, 1);
                    break;
                }
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new WeChatFileShareDelegate(norravioObject, activity, 1);
                break;
            }
            case 5: {
                FileActionDelegate fileActionDelegate = this;
                // Code 5 uses the same class as the non-image branch of code 6 but passes 0
                // instead of 1.
                fileActionDelegate.action = new WeChatFileShareDelegate(norravioObject, activity, 0);
                break;
            }
            case 4: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new EmailAttachmentDelegate(norravioObject, activity);
                break;
            }
            case 3: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new CopyLinkDelegate(norravioObject, activity);
                break;
            }
            case 2: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new SendSmsDelegate(norravioObject, activity);
                break;
            }
            case 1: {
                FileActionDelegate fileActionDelegate = this;
                fileActionDelegate.action = new DirectoryOpenOperation(norravioObject, activity);
                break;
            }
            default: {
                // Unknown codes fail here with the code appended to the message; for example,
                // setAction(8, obj) throws and leaves action as it was.
                throw new UnsupportedOperationException(PdfNames.decryptString("") + n);
            }
        }
        new FileActionTask(this).execute(new Void[0]);
    }

    public void attachFile(NorravioObject norravioObject, File file) {
        ActionDelegate actionDelegate = this.action;
        // A delegate that is not a FileDelegateBase ignores the file and is not executed here. For
        // a FileDelegateBase, the file is set before execute so the action sees it.
        if (actionDelegate instanceof FileDelegateBase) {
            FileDelegateBase fileDelegateBase = (FileDelegateBase)actionDelegate;
            fileDelegateBase.setFile(file);
            this.action.execute();
        }
    }

    // Decodes a string masked with two alternating XOR keys, working from the end.
    public static String decryptString(Object object) {
        String string = (String) object;
        char[] cArray = new char[string.length()];
        // Uses the same scheme as the other decryptString copies with its own key pair: the last
        // character takes the first key, and the keys alternate toward index 0.
        int n = string.length() - 1;
        while (n >= 0) {
            cArray[n] = (char)(string.charAt(n) ^ 0x22);
            int n2 = n - 1;
            if (n2 < 0) {
                return new String(cArray);
            }
            cArray[n2] = (char)(string.charAt(n2) ^ 0x29);
            n = n2 - 1;
        }
        return new String(cArray);
    }
}
