/*
 * Carries explorer navigation requests as local broadcasts. A static factory wraps a directory or
 * file in an Intent, and handleIntent turns the received action back into the matching
 * ExplorerListener call. The four file actions share one extra key and differ only by action. The
 * action alone decides whether the file opens as an image, a preview, a write-only file or a plain
 * file. Unknown actions go to NorravioReceiver's shared handling.
 */
package norravio.android.receiver;

import android.content.Intent;

import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;

public class ExplorerReceiver extends NorravioReceiver<ExplorerListener> {
    private static final String ACTION_OPEN_DIRECTORY = "explorerreceiver.action.OPEN_DIRECTORY";
    private static final String ACTION_OPEN_IMAGE = "explorerreceiver.action.OPEN_IMAGE";
    private static final String ACTION_OPEN_WRITE_ONLY_FILE = "explorerreceiver.action.OPEN_WRITE_ONLY_FILE";
    private static final String ACTION_OPEN_FILE = "explorerreceiver.action.OPEN_FILE";
    private static final String ACTION_OPEN_PREVIEW_FILE = "explorerreceiver.action.OPEN_PREVIEW_FILE";

    /**
     * Directories and files use separate keys. handleIntent reads EXTRA_DIRECTORY only for
     * ACTION_OPEN_DIRECTORY and reads EXTRA_FILE for the other four actions.
     */
    private static final String EXTRA_DIRECTORY = "explorerreceiver.extra.DIRECTORY";
    private static final String EXTRA_FILE = "explorerreceiver.extra.FILE";

    public static Intent newOpenDirectoryIntent(NorravioDirectory norravioDirectory) {
        Intent intent = new Intent(ACTION_OPEN_DIRECTORY);
        intent.putExtra(EXTRA_DIRECTORY, norravioDirectory);
        return intent;
    }

    public static Intent newOpenImageIntent(NorravioFile norravioFile) {
        Intent intent = new Intent(ACTION_OPEN_IMAGE);
        intent.putExtra(EXTRA_FILE, norravioFile);
        return intent;
    }

    public static Intent newOpenWriteOnlyFileIntent(NorravioFile norravioFile) {
        Intent intent = new Intent(ACTION_OPEN_WRITE_ONLY_FILE);
        intent.putExtra(EXTRA_FILE, norravioFile);
        return intent;
    }

    public static Intent newOpenPreviewFileIntent(NorravioFile norravioFile) {
        Intent intent = new Intent(ACTION_OPEN_PREVIEW_FILE);
        intent.putExtra(EXTRA_FILE, norravioFile);
        return intent;
    }

    public static Intent newOpenFileIntent(NorravioFile norravioFile) {
        Intent intent = new Intent(ACTION_OPEN_FILE);
        intent.putExtra(EXTRA_FILE, norravioFile);
        return intent;
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        // Reached only once onReceive has confirmed a listener is set. A null action would make
        // this String switch throw NullPointerException.
        switch (intent.getAction()) {
            case ACTION_OPEN_DIRECTORY:
                getListener().onOpenDirectory(intent.<NorravioDirectory>getParcelableExtra(EXTRA_DIRECTORY));
                return true;
            case ACTION_OPEN_IMAGE:
                getListener().onOpenImage(intent.<NorravioFile>getParcelableExtra(EXTRA_FILE));
                return true;
            case ACTION_OPEN_WRITE_ONLY_FILE:
                getListener().onOpenWriteOnlyFile(intent.<NorravioFile>getParcelableExtra(EXTRA_FILE));
                return true;
            case ACTION_OPEN_PREVIEW_FILE:
                getListener().onOpenPreviewFile(intent.<NorravioFile>getParcelableExtra(EXTRA_FILE));
                return true;
            case ACTION_OPEN_FILE:
                getListener().onOpenFile(intent.<NorravioFile>getParcelableExtra(EXTRA_FILE));
                return true;
            // False hands the intent to the base class, which deals with the no-network,
            // request-failed and unknown-error actions.
            default:
                return false;
        }
    }

    /**
     * Supplies the instance that NorravioReceiver.unregister removes.
     */
    @Override
    protected NorravioReceiver getReceiver() {
        return this;
    }

}
