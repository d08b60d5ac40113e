package app.reader.drawing.render;

import com.tencent.mtt.oda.reader.export.OdaSdkManager;

/** The drawing reader's command thread, which can also pass a flag on to the render engine. */
public class CommandThread extends com.tencent.tbs.license.reader.CommandThread {
    public CommandThread(String name) {
        super(name);
    }

    /** Hands the flag to the engine on this thread, once the engine is loaded. */
    public void enqueue(final int flag) {
        if (!OdaSdkManager.isInit() || !isAlive()) {
            return;
        }
        post(() -> OdaSdkManager.setRenderThreadFlag(flag));
    }
}
