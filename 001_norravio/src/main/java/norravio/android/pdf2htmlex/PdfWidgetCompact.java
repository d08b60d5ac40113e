/*
 * Wraps a PDFWidget in a FrameLayout so that it fills the container. An optional black overlay can
 * sit above it, animated between transparent and half opacity. Offsets stored by
 * setTopAndBottomOffset reach the widget only when initPDFWidget runs, so they must be set before
 * that call. After release clears the widget, loadUrl and initPDFWidget do nothing.
 */
package norravio.android.pdf2htmlex;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PdfWidgetCompact extends FrameLayout {
    private PDFWidget pdfWidget;
    private View maskView;

    private int topOffset;
    private int bottomOffset;

    public PdfWidgetCompact(Context context) {
        super(context);
        init(context);
    }

    public PdfWidgetCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PdfWidgetCompact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        pdfWidget = new PDFWidget(context);
        FrameLayout.LayoutParams widgetParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(pdfWidget, widgetParams);
    }

    /**
     * A second call returns at once. The mask is added after the widget, so it draws above it. It
     * starts at alpha 0, so nothing shows until showMask runs.
     */
    public void addMaskView(Context context) {
        if (maskView != null) {
            return;
        }
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.BLACK);
        maskView.setAlpha(0);
        this.addView(maskView, maskParams);
    }

    public void loadUrl(String url) {
        if (pdfWidget == null) {
            return;
        }
        pdfWidget.loadUrl(url);
    }

    public void showMask() {
        if (maskView == null) return;
        // The animation always starts from 0. Calling it while hideMask is still running snaps the
        // mask to clear and fades in again.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 0.5f);
        alpha.setDuration(150);
        alpha.start();
    }

    public void hideMask() {
        if (maskView == null) return;
        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "alpha", 0.5f, 0);
        alpha.setDuration(300);
        alpha.start();
    }

    public boolean initPDFWidget(String filePath, String fileName) {
        if (pdfWidget == null) return false;
        // The empty string, the true flag and the two trailing zeros are fixed here. Only the file
        // path, the name and the stored offsets vary. Returns false once release has run.
        return pdfWidget.initPDFWidget(filePath, "", fileName, true, topOffset, bottomOffset, 0, 0);
    }

    public void setTopAndBottomOffset(int topOffset, int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    public PDFWidget getPdfWidget() {
        return pdfWidget;
    }

    public void release() {
        try {
            // Views are detached first, then the widget's cache is cleared and it is torn down.
            // Setting it to null makes a later release skip all of this. Any exception is printed
            // and swallowed.
            this.removeAllViews();
            if (pdfWidget != null) {
                pdfWidget.clearCache(true);
                pdfWidget.destroy();
                pdfWidget.release();
                pdfWidget = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
