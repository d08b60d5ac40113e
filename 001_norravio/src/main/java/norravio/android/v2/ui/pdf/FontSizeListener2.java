/*
 * Forwards font-size dialog changes to the fragment's reflow widget. Each increase or decrease
 * steps the widget's font and records the new scale in the fragment's fontSize field. Nothing
 * happens when there is no reflow widget.
 */
package norravio.android.v2.ui.pdf;

class FontSizeListener2 implements FontSizeListener {
    final PdfReaderFragment pdfFragment;

    FontSizeListener2(PdfReaderFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
    }

    @Override
    public void onFontSizeIncreased(int scale) {
        if (pdfFragment.reflowView != null) {
            pdfFragment.reflowView.increaseFontSize();
            // The stored scale is the value the next font-size dialog opens with.
            pdfFragment.fontSize = scale;
        }
    }

    @Override
    public void onFontSizeDecreased(int scale) {
        if (pdfFragment.reflowView != null) {
            pdfFragment.reflowView.reduceFontSize();
            pdfFragment.fontSize = scale;
        }
    }
}
