/*
 * Full-screen PDF viewer. start passes a file path in an intent extra. onCreate fills the screen
 * with a paging PDF view of that file and titles the action bar with the file name. onDestroy
 * closes the pager's adapter.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;

import norravio.android.common.Preconditions2;
import norravio.android.delegate.ActionBarDelegate;
import norravio.android.widget.NsSecurityActionBarActivity;

public class PdfPreviewActivity extends NsSecurityActionBarActivity {

    private static final String EXTRA_PDF_FILE_PATH = "norravio.android.extra.PDF_FILE_PATH";
    private PDFViewPager pdfViewPager;

    public static void start(Context context, String pdfFilePath) {
        // This requires Android 5.0 (Lollipop) or later, so callers must check the API level
        // before starting the viewer.
        Preconditions2.checkArgument(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        Intent intent = new Intent(context, PdfPreviewActivity.class);
        intent.putExtra(EXTRA_PDF_FILE_PATH, pdfFilePath);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path extra must be present, because new File throws NullPointerException for a null
        // path.
        File file = new File(getIntent().getStringExtra(EXTRA_PDF_FILE_PATH));
        setupActionBar(true, true, file.getName());
        pdfViewPager = new PDFViewPager(this, file.getAbsolutePath());
        pdfViewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(pdfViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cast assumes the pager built in onCreate set a PDFPagerAdapter as its adapter.
        PDFPagerAdapter adapter = (PDFPagerAdapter) pdfViewPager.getAdapter();
        adapter.close();
    }

    @Override
    protected ActivityComponent createPresenter() {
        return ActionBarDelegate.create(this);
    }
}
