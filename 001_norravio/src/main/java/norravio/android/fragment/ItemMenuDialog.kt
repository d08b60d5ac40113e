package norravio.android.fragment

import android.os.Bundle

/**
 * The guide over one list item: the highlight dialog outlining the item, with the menu pointer under it.
 */
object ItemMenuDialog {

  @JvmStatic
  fun newInstance(): HighlightGuideDialog = HighlightGuideDialog().apply {
    arguments = Bundle().apply { putInt("", HighlightGuideDialog.MODE_SHEET_ANCHOR) }
  }
}
