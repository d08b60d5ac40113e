/*
 * List adapter that turns PdfPage entries into PdfPageView rows of a single view type. setPages
 * swaps the backing list and notifies observers. getView creates a view on first use or retargets
 * a recycled one, then asks it to load that position with the page's size.
 */
package norravio.android.v2.ui.pdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import norravio.android.pdf.async.PdfDocument;

public class PdfPageAdapter extends BaseAdapter {

    private final Context context;
    private final PdfDocument document;

    private List<PdfPage> pages = new ArrayList<>();

    public PdfPageAdapter(Context context, PdfDocument document) {
        this.context = context;
        this.document = document;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PdfPage pdfPage = pages.get(position);
        PointF point = pdfPage.getPoint();

        if (convertView == null) {
            // A new view captures the parent's current width and height; a recycled view keeps the
            // size it was built with.
            convertView = new PdfPageView(context, document, new Point(parent.getWidth(), parent.getHeight()));
        } else {
            ((PdfPageView) convertView).setPageIndex(position);
        }

        ((PdfPageView) convertView).loadPage(position, point);
        return convertView;
    }

    public void setPages(List<PdfPage> pages) {
        // The outgoing list is emptied before the field takes the caller's list as is, so anyone
        // still holding the old list sees it cleared, and getPages returns the caller's own list.
        this.pages.clear();
        this.pages = pages;
        notifyDataSetChanged();
    }

    public List<PdfPage> getPages() {
        return pages;
    }
}
