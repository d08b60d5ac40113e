/*
 * Shows a full-screen transparent dialog that cuts highlight shapes out of an overlay and places
 * guide hints according to a mode integer read from the fragment arguments. Callers configure it
 * through the chaining setters before showing it. onViewCreated measures the target and anchor
 * views on screen, draws a circle around the target and a rounded rectangle around the anchor,
 * wires the next button, and then calls applyMode to reveal and position the hint views for the
 * mode. Results go back through the listeners given to the setters and through the hosting
 * activity when it implements GuideStepListener or Refreshable2.
 */
package norravio.android.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import norravio.android.databinding.GuideBinding
import norravio.android.utils.ToastHelper
import norravio.android.utils.UiUtils
import norravio.android.v2.ui.albumbackup.ItemMove
import norravio.android.widget.PointInfo
import norravio.android.widget.RectHolder

/**
 * 透明蒙版引导弹窗，高亮目标区域并按模式显示引导提示
 */
class HighlightGuideDialog : DialogFragment() {
  /**
   * View that gets the circular highlight; it is also the reference point for the bottom-anchor
   * and label-anchor modes.
   */
  private var targetView: View? = null
  /**
   * View that gets the rounded-rectangle highlight; several modes place their hint image just
   * below it.
   */
  internal var anchorView: View? = null
  internal var targetListener: GuideStepCallback? = null
  private var dialogListener: DialogActionListener? = null
  internal var positionCallback: ItemClickListener? = null
  private var confirmListener: NoOpAction? = null
  private var actionListener: Refreshable2? = null
  internal var presenter: GuideDelegate? = null
  /**
   * Y position supplied by the caller for the sheet tips; zero means keep the layout's default
   * margin.
   */
  private var bottomOffset = 0

  /**
   * Filled in only when the host activity implements the interface, so a host without it gets no
   * step callback.
   */
  private var actionHost: GuideStepListener? = null

  /**
   * Summed height of the visible ListView rows, written while the highlight is set up and read
   * later by the close-panel mode.
   */
  private var listHeight = 0

  // region View binding
  internal var binding: GuideBinding? = null

  private val requireBinding
    get() = binding!!

  // endregion

  // region Public setters
  fun setAnchorView(anchor: View) = apply { anchorView = anchor }

  /**
   * The setters only store references, so they must be called before the view is created to have
   * any effect.
   */
  fun setTargetView(view: View) = apply { targetView = view }

  fun setTargetListener(listener: GuideStepCallback) = apply { targetListener = listener }

  fun setPositionCallback(callback: ItemClickListener) = apply { positionCallback = callback }

  fun setDialogListener(listener: DialogActionListener) = apply { dialogListener = listener }

  fun setConfirmListener(listener: NoOpAction) = apply { confirmListener = listener }

  fun setBottomOffset(offset: Int) = apply { bottomOffset = offset }

  // endregion

  // region Fragment lifecycle
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is GuideStepListener) actionHost = context
    if (context is Refreshable2) actionListener = context
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // Window features must be requested before content is added, so this runs before the binding
    // is inflated.
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

    dialog?.window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      // Touches outside are not allowed to cancel the dialog; the overlay handles taps through its
      // own listener.
      dialog?.setCanceledOnTouchOutside(false)
      dialog?.setOnKeyListener(BackKeyListener())
    }

    binding = GuideBinding.inflate(inflater, container, false)
    return requireBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // 高亮目标视图
    targetView?.let { target ->
      val location = intArrayOf(0, 0)
      target.getLocationOnScreen(location)
      // Subtracts the top of the visible display frame so the screen Y matches the overlay's own
      // coordinates.
      location[1] -= getStatusBarHeight(target)
      val centerX = location[0] + target.width / 2
      val centerY = location[1] + target.height / 2
      // Radius is half the larger side plus 14dp; for a 48x40 px view at density 2 that is 24 + 28
      // = 52 px.
      val anchorPoint = PointInfo(Point(centerX, centerY), target.width.coerceAtLeast(target.height) / 2 + dpToPx(context!!, 14))
      requireBinding.highlightLayout.setHighlightCircle(anchorPoint)
    }

    // 高亮角标视图
    anchorView?.let { anchor ->
      val location = intArrayOf(0, 0)
      anchor.getLocationOnScreen(location)
      location[1] -= getStatusBarHeight(anchor)

      // The rectangle is inset by left+top on both sides horizontally and by top vertically; with
      // 4 and 12 px, a 200x50 view at (0,100) gives Rect(16,104,184,146).
      val xMarginTop = UiUtils.dpToPx(2f)
      val xMarginLeft = UiUtils.dpToPx(6f)

      // A ListView's own height can include empty space, so the highlight uses the height of its
      // visible rows instead.
      if (anchor is ListView) {
        var listViewItemHeight = 0
        for (i in anchor.firstVisiblePosition..anchor.lastVisiblePosition) {
          // A missing child counts as zero height rather than failing.
          listViewItemHeight += anchor.getChildAt(i)?.height ?: 0
        }
        val targetRect = Rect(
          location[0] + xMarginLeft + xMarginTop,
          location[1] + xMarginTop,
          location[0] + anchor.width - xMarginTop - xMarginLeft,
          location[1] + listViewItemHeight - xMarginTop
        )
        listHeight = listViewItemHeight
        requireBinding.highlightLayout.setHighlightRect(RectHolder(targetRect), UiUtils.dpToPx(6f).toFloat())
      } else {
        val targetRect = Rect(
          location[0] + xMarginTop + xMarginLeft,
          location[1] + xMarginTop,
          location[0] + anchor.width - xMarginTop - xMarginLeft,
          location[1] + anchor.height - xMarginTop
        )
        requireBinding.highlightLayout.setHighlightRect(RectHolder(targetRect), UiUtils.dpToPx(6f).toFloat())
      }
    }

    // The touch listener is installed after both highlights are set, so it sees the final shapes.
    requireBinding.highlightLayout.setClickListener(DialogTouchListener(this@HighlightGuideDialog))

    requireBinding.btnNext.setOnClickListener {
      // With arguments, the value stored under the mode key is passed to the host as the step
      // index before dismissing; without arguments the button only dismisses.
      if (arguments != null) {
        if (arguments?.get(EMPTY_TEXT) == MODE_HIDDEN_ACTIONS && arguments?.get(EMPTY_TEXT) == MODE_DISMISS_ONLY) {
          dismiss()
          return@setOnClickListener
        }
        ToastHelper.getInstance().show("")
        val stepIndex = requireArguments().getInt(EMPTY_TEXT)
        actionHost?.onStep(stepIndex)
      }
      dismiss()
    }

    applyMode()
  }

  private fun applyMode() {
    // Without arguments no mode is applied, leaving just the highlights and the next button.
    val args = arguments ?: return
    if (context == null) return

    // A mode value that matches no branch shows only the base overlay.
    when (args.get(EMPTY_TEXT)) {
      MODE_ACTION_PAIR -> {
        requireBinding.actionPairPanel.visibility = VISIBLE
        requireBinding.btnPositive.setOnClickListener {
          dialogListener?.onPositive()
          dismiss()
        }
        requireBinding.btnNegative.setOnClickListener {
          dialogListener?.onNegative()
          dismiss()
        }
      }
      MODE_TOP_ANCHOR -> {
        requireBinding.ivTopAnchor.visibility = VISIBLE
        anchorView?.let { anchor ->
          val location = intArrayOf(0, 0)
          anchor.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(anchor)
          // Puts the hint image's top edge at the anchor's bottom edge.
          requireBinding.ivTopAnchor.y = location[1] + anchor.height.toFloat()
        }
      }
      MODE_BOTTOM_ANCHOR -> {
        requireBinding.bottomAnchorTip.visibility = VISIBLE
        targetView?.let { target ->
          val location = intArrayOf(0, 0)
          target.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(target)
          val layoutParams = requireBinding.bottomAnchorTip.layoutParams as FrameLayout.LayoutParams
          // The tip's bottom margin is screen height minus the target's top, so it ends where the
          // target begins; with 2000 and 1500 the margin is 500.
          layoutParams.bottomMargin = requireContext().resources.displayMetrics.heightPixels - location[1]
          requireBinding.bottomAnchorTip.layoutParams = layoutParams
        }
      }
      MODE_BOTTOM_SHEET -> {
        requireBinding.bottomSheetTip.visibility = VISIBLE
        if (bottomOffset != 0) {
          val layoutParams = requireBinding.bottomSheetTip.layoutParams as FrameLayout.LayoutParams
          // Places the tip 16dp below the offset line; with height 2000, offset 1600 and density 2
          // the margin is 2000 - 1600 + 32 = 432.
          layoutParams.bottomMargin = requireContext().resources.displayMetrics.heightPixels - bottomOffset + dpToPx(requireContext(), 16)
          requireBinding.bottomSheetTip.layoutParams = layoutParams
        }
      }
      MODE_HIDDEN_ACTIONS -> {
        requireBinding.btnNext.visibility = INVISIBLE
        requireBinding.hiddenActionsPanel.container.visibility = VISIBLE
        requireBinding.hiddenActionsPanel.btnNeutral.setOnClickListener {
          ToastHelper.getInstance().show("")
          dialogListener?.onNeutral()
          dismiss()
        }
        requireBinding.hiddenActionsPanel.btnRefresh.setOnClickListener {
          ToastHelper.getInstance().show("")
          actionListener?.refresh()
          dismiss()
        }
      }
      MODE_SHEET_ANCHOR -> {
        requireBinding.ivSheetAnchor.visibility = VISIBLE
        anchorView?.let { anchor ->
          val location = intArrayOf(0, 0)
          anchor.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(anchor)
          requireBinding.ivSheetAnchor.y = location[1] + anchor.height.toFloat()
        }
      }
      MODE_LABEL_ANCHOR -> {
        requireBinding.ivLabelAnchor.visibility = VISIBLE
        targetView?.let { target ->
          val location = intArrayOf(0, 0)
          target.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(target)
          // Centres the label image on the target's vertical middle, shifted up 8dp.
          requireBinding.ivLabelAnchor.y = location[1] + target.height * 1f / 2 - dpToPx(requireContext(), 8)
        }
      }
      MODE_SIDE_SHEET -> {
        requireBinding.sideSheetTip.visibility = VISIBLE
        if (bottomOffset != 0) {
          val layoutParams = requireBinding.sideSheetTip.layoutParams as FrameLayout.LayoutParams
          layoutParams.bottomMargin = requireContext().resources.displayMetrics.heightPixels - bottomOffset + dpToPx(requireContext(), 16)
          requireBinding.sideSheetTip.layoutParams = layoutParams
        }
      }
      MODE_DISMISS_ONLY -> {
        requireBinding.btnNext.visibility = INVISIBLE
        requireBinding.dismissOnlyPanel.container.visibility = VISIBLE
        requireBinding.dismissOnlyPanel.btnNeutral.setOnClickListener {
          ToastHelper.getInstance().show("")
          dialogListener?.onNeutral()
          dismiss()
        }
        requireBinding.dismissOnlyPanel.btnRefresh.setOnClickListener {
          ToastHelper.getInstance().show("")
          actionListener?.refresh()
          dismiss()
        }
      }
      MODE_ACTION_BAR -> {
        // The transparent background removes the overlay tint, so this mode shows only the hint
        // over the live screen.
        requireBinding.highlightLayout.setBackgroundColor(Color.TRANSPARENT)
        requireBinding.btnNext.visibility = INVISIBLE
        requireBinding.actionBarHint.visibility = VISIBLE
        requireBinding.actionBarHint.setOnClickListener {
          // Tapping fades the hint to transparent over one second after a half-second delay.
          requireBinding.actionBarHint.animate()
            .alpha(0f)
            .setDuration(1000)
            .setStartDelay(500)
            .setListener(DismissOnAnimationEnd(this))
            .start()
        }
        val move = UiUtils.dpToPx(10f)
        // Moves the hint out by 10dp and back; repeatCount 8 gives nine one-second passes.
        ObjectAnimator.ofFloat(requireBinding.actionBarHint, ItemMove.decode(""), 0f, move.toFloat(), 0f).apply {
          duration = 1000
          repeatCount = 8
          addListener(FadeOutListener(this@HighlightGuideDialog))
          start()
        }
      }
      MODE_FADING_HINT -> {
        requireBinding.fadingHintPanel.container.visibility = VISIBLE
        requireBinding.btnNext.visibility = GONE
        requireBinding.fadingHintPanel.btnConfirm.setOnClickListener {
          confirmListener?.onAction()
          dismiss()
        }
      }
      MODE_IMAGE_ANCHOR -> {
        requireBinding.ivImageAnchor.visibility = VISIBLE
        requireBinding.btnNext.visibility = GONE
        anchorView?.let { anchor ->
          val location = intArrayOf(0, 0)
          anchor.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(anchor)
          requireBinding.ivImageAnchor.y = location[1] + anchor.height.toFloat()
        }
      }
      MODE_CLOSE_PANEL -> {
        requireBinding.closePanel.visibility = VISIBLE
        requireBinding.btnNext.visibility = GONE

        anchorView?.let { anchor ->
          val panelHeight = if (anchor is ListView) listHeight else anchor.height
          val location = intArrayOf(0, 0)
          anchor.getLocationOnScreen(location)
          location[1] -= getStatusBarHeight(anchor)
          requireBinding.closePanel.y = location[1] + panelHeight.toFloat()

          // No property is animated, so this acts as a five-second timer that only drives its
          // listener.
          requireBinding.closePanel.animate()
            .setDuration(5000L)
            .setListener(DismissAnimatorListener(this))
            .start()
        }
      }
    }
  }

  /**
   * Returns the top of the window's visible frame, which the callers treat as the status bar
   * height.
   */
  internal fun getStatusBarHeight(view: View): Int {
    val rect = Rect()
    view.getWindowVisibleDisplayFrame(rect)
    return rect.top
  }

  private fun dpToPx(context: Context, dp: Int): Int {
    val density = context.resources.displayMetrics.density
    // Adds 0.5 before truncating so the result rounds to the nearest pixel; 14dp at density 2.625
    // gives 36.75 + 0.5, which becomes 37.
    return (dp * density + 0.5f).toInt()
  }

  override fun onStart() {
    super.onStart()
    val window = dialog?.window
    val params = window?.attributes
    // Zero dim keeps the system from darkening the screen behind the dialog, so only the overlay
    // shades it.
    params?.dimAmount = 0f
    window?.attributes = params
    // A full-screen window keeps the overlay's coordinates in line with the screen positions
    // measured above.
    window?.setLayout(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the view is not held after destruction; requireBinding throws if it is used after
    // this point.
    binding = null
  }

  /**
   * Mode values stored in the arguments under the mode key and read by applyMode and the next
   * button.
   */
  companion object {
    const val MODE_ACTION_PAIR = 0
    const val MODE_TOP_ANCHOR = 1
    const val MODE_BOTTOM_ANCHOR = 2
    const val MODE_BOTTOM_SHEET = 3
    const val MODE_HIDDEN_ACTIONS = 4
    const val MODE_SHEET_ANCHOR = 5
    const val MODE_LABEL_ANCHOR = 6
    const val MODE_SIDE_SHEET = 7
    const val MODE_DISMISS_ONLY = 8
    const val MODE_ACTION_BAR = 9
    const val MODE_FADING_HINT = 10
    const val MODE_IMAGE_ANCHOR = 11
    const val MODE_CLOSE_PANEL = 12
    private const val EMPTY_TEXT = ""
  }
  // endregion
}
