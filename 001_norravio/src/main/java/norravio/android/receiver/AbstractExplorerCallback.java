/*
 * Explorer callback base: common error handlers inherited, open hooks left to subclasses.
 */
package norravio.android.receiver;

import android.content.Context;

public abstract class AbstractExplorerCallback extends AbstractNorravioCallback implements
        ExplorerCallback {

    protected AbstractExplorerCallback(Context ctx) {
        super(ctx);
    }
}
