package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Stand-in for PdfViewPager's PDFViewPager (es.voghdev.pdfviewpager:library, not served by any
 * registry): a ViewPager showing one page of a local PDF file per item, through PDFPagerAdapter.
 */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, String pdfPath) {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }
}
