/*
 * Background task that draws one PdfPageView page into a given bitmap at a fixed width and height,
 * passing a MuPDF Cookie through to the draw call.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

import norravio.android.async.CookieTask;

/**
 * task to render the bitmap
 */
class RenderPageTask extends CookieTask<Void, Void> {

  final PdfPageView pageView;
  final Bitmap      bitmap;
  final int         width;
  final int         height;

  RenderPageTask(PdfPageView pageView, Bitmap bitmap, int width, int height) {
    this.pageView = pageView;
    this.bitmap = bitmap;
    this.width = width;
    this.height = height;
  }

  @Override
  public Void doInBackground(Cookie cookie, Void... params) {
    // Draws at offset 0,0 with the target size converted to float.
    pageView.core.drawPage(this.bitmap, pageView.page, (float) width, (float) height, 0, 0,
                           cookie);
    // Pre-uploads the bitmap for drawing only if it still exists and has not been recycled, since
    // recycling can happen while rendering.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.prepareToDraw();
    }
    return null;
  }

}
