/*
 * Finishes a successful open after openDrawingReader posts it through TaskRunner. It installs the
 * new reader, layers and layout status on ReaderImpl, replaces the DrawingView, starts a
 * PostOpenTask and sends the open reply to the host.
 */
package app.reader.drawing;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.oda.api.LogAdapter;
import com.tencent.mtt.oda.reader.export.DrawingReader;
import com.tencent.mtt.oda.reader.export.LayoutStatus;
import com.tencent.mtt.oda.reader.export.OdaSdkManager;

import java.util.List;

import org.json.JSONObject;

import app.reader.drawing.reply.ReplyBuilder;
import app.reader.drawing.render.DrawingView;
import app.reader.drawing.task.TaskRunner;

class ReaderOpenTask
        implements Runnable
{
    final ReaderImpl owner;
    final DrawingReader reader;
    final int session;
    final List layers;
    final LayoutStatus status;
    final boolean hasUnsupported;
    final String path;

    ReaderOpenTask(ReaderImpl readerImpl, DrawingReader reader1, int currentSession, List layerList, LayoutStatus layoutStatus,
                   boolean hasUnsupportedEntities, String filePath) {
        owner = readerImpl;
        reader = reader1;
        session = currentSession;
        layers = layerList;
        status = layoutStatus;
        hasUnsupported = hasUnsupportedEntities;
        path = filePath;
    }

    @Override
    public void run() {
        ReaderImpl impl = owner;
        // A second open while a reader is installed is refused with 10003, and the new reader is
        // released.
        if (impl.drawingReader != null) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i("ReaderImpl", "A reader is already present!");
            owner.reportError(10003, "Call to finish first before open another file.");
            reader.release();
            return;
        }

        // close or a newer openBook raised sessionId after this open began, so its reader is
        // released.
        if (session != impl.sessionId.get()) {
            LogAdapter logger = OdaSdkManager.getLogAdapter();
            logger.i("ReaderImpl", "Current session is out of date.");
            reader.release();
            return;
        }

        owner.layerList.clear();
        owner.layerList.addAll(layers);
        owner.layoutStatus = status;
        impl.drawingReader = reader;
        impl.drawingReader.setInfoListener(impl);

        // The old view is removed and released before the new one is laid out with the current
        // margins and attached.
        owner.detachView();
        owner.drawingView = new DrawingView(OdaSdkManager.getAppContext());
        owner.drawingView.setRenderCallback(owner);
        owner.applyLayoutParams();
        owner.attachViewToContainer();

        final JSONObject container = ReplyBuilder.buildOpenReply(layers, status, reader.viewCanRotate(), hasUnsupported);
        {
            // The open reply is built before PostOpenTask is started, then sent with type 19 and 0
            // as its second argument.
            TaskRunner.getExecutor().execute(new PostOpenTask(this));
            IReaderCallbackListener listener = owner.callbackListener;
            if (listener != null) {
                listener.callbackAction(19, container, 0);
            }
        }
    }
}
