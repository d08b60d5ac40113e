/*
 * Image view for page content that always reports itself as opaque.
 */
package norravio.android.v2.ui.pdf;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

class PageImageView extends AppCompatImageView {

  public PageImageView(Context context) {
    super(context);
  }

  @Override
  public boolean isOpaque() {
    return true;
  }
}
