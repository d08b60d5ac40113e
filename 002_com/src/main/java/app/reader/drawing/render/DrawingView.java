package app.reader.drawing.render;

import android.content.Context;

import com.tencent.tbs.license.reader.ReaderView;

/** The drawing reader's view (ReaderView), driving a RenderCallback. */
public class DrawingView extends ReaderView {
    public DrawingView(Context context) {
        super(context);
    }
}
