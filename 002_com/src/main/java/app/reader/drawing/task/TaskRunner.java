package app.reader.drawing.task;

import com.tencent.tbs.license.reader.UiThreadHelper;

import java.util.concurrent.Executor;

/** UI-thread and background work of the drawing reader (UiThreadHelper). */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void post(Runnable r) {
        UiThreadHelper.runOnUiThread(r);
    }

    public static Executor getExecutor() {
        return UiThreadHelper.getExecutor();
    }
}
