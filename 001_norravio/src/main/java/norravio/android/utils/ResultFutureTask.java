package norravio.android.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;
import norravio.android.utils.json.JsonArray;

class ResultFutureTask extends FutureTask {
    final BackgroundTask owner;

    /**
     * Creates a {@code FutureTask} that will, upon running, execute the
     * given {@code Callable}.
     *
     * @param owner    the task that receives the outcome
     * @param callable the callable task
     * @throws NullPointerException if the callable is null
     */
    ResultFutureTask(BackgroundTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected void done() {
        Object result = null;
        try {
            result = get();
        } catch (InterruptedException e) {
            Logger.debug(BackgroundTask.TAG, e);
        } catch (ExecutionException e) {
            throw new RuntimeException(JsonArray.decodeString(""), e.getCause());
        } catch (CancellationException e) {
            BackgroundTask.handler.obtainMessage(3, new EnumValues(owner, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            throw new RuntimeException(RestoreHistoryFileInfo.xorDecode(""), t);
        }

        BackgroundTask.handler.obtainMessage(1, new EnumValues(owner, result))
                .sendToTarget();
    }
}
