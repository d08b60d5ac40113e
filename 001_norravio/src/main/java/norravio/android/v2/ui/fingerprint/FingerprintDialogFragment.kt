/*
 * Hosts a fingerprint prompt: it inflates a layout, shows the stored user's nickname, and runs a
 * FingerprintIdentify session whose callbacks go to a FingerprintListener. Callers attach the
 * outcome handler and the passcode-link handler through the chainable setters after newInstance.
 * Identification starts in onResume and is cancelled in onStop, so each return to the foreground
 * starts it again. Views are read through an id cache that onDestroyView empties, so no views from
 * an old layout are reused.
 */
package norravio.android.v2.ui.fingerprint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint

import norravio.android.R
import norravio.android.common.UserInfo

class FingerprintDialogFragment : Fragment() {

  internal var identifyListener: BaseFingerprint.IdentifyListener? = null
  private var usePasscodeListener: View.OnClickListener? = null
  /**
   * Created lazily on the first onResume and reused across later resume cycles of the same
   * instance.
   */
  private var fingerprintIdentify: FingerprintIdentify? = null
  private var maxTries = 0

  companion object {
    private const val DEFAULT_MAX_TRIES = 5
    private const val ARGUMENT_KEY = ""

    fun newInstance(): FingerprintDialogFragment {
      val result = FingerprintDialogFragment()
      val bundle = Bundle()
      // Fragment arguments survive recreation of the fragment, so this value is kept with it.
      bundle.putInt("limit", DEFAULT_MAX_TRIES)
      result.arguments = bundle
      return result
    }
  }

  fun setIdentifyListener(listener: BaseFingerprint.IdentifyListener): FingerprintDialogFragment {
    identifyListener = listener
    return this
  }

  fun setUsePasscodeListener(listener: View.OnClickListener): FingerprintDialogFragment {
    usePasscodeListener = listener
    return this
  }

  private fun initFingerprintIdentify() {
    if (fingerprintIdentify == null) {
      fingerprintIdentify = FingerprintIdentify(context)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fingerprint_dialog_container, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // If the fragment has no arguments, maxTries stays 0; otherwise a missing key yields
    // DEFAULT_MAX_TRIES.
    arguments?.let { maxTries = it.getInt(ARGUMENT_KEY, DEFAULT_MAX_TRIES) }

    // Both lookups are asserted non-null because the layout was just inflated; a layout without
    // these ids would throw here.
    findCachedViewById<TextView>(R.id.userName)!!.text = UserInfo.getFromDb().nickName
    findCachedViewById<TextView>(R.id.usePasscode)!!.setOnClickListener {
      usePasscodeListener?.onClick(it)
    }
  }

  override fun onResume() {
    super.onResume()
    initFingerprintIdentify()
    startFingerprintIdentify()
  }

  private fun startFingerprintIdentify() {
    // Restores the idle prompt, with the icon shown and neutral hint text; FingerprintListener
    // posts it after a mismatch.
    val hintResetTask = Runnable {
      findCachedViewById<ImageView>(R.id.fingerprint_result)?.visibility = View.GONE
      findCachedViewById<ImageView>(R.id.fingerprint_icon)?.visibility = View.VISIBLE
      findCachedViewById<TextView>(R.id.fingerprint_status)?.setTextColor(
              ContextCompat.getColor(context!!, R.color.hint_color))
      findCachedViewById<TextView>(R.id.fingerprint_status)?.setText(R.string.fingerprint_touch_hint)
    }
    fingerprintIdentify?.startIdentify(maxTries, FingerprintListener(this, hintResetTask))
  }

  override fun onStop() {
    super.onStop()
    fingerprintIdentify?.cancelIdentify()
  }

  private val cachedViews: MutableMap<Int, View> = mutableMapOf()

  fun clearCachedViews() {
    cachedViews.clear()
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : View> findCachedViewById(id: Int): T? {
    // On a miss it searches the current view and caches only a view that was found; before
    // onCreateView or after onDestroyView it returns null. The cast is unchecked, so a wrong T
    // fails only where the result is used.
    return (cachedViews[id] ?: view?.findViewById<View>(id)?.also { cachedViews[id] = it }) as T?
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearCachedViews()
  }
}
