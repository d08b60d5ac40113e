/*
 * Shows a masked pass code entry and hands each four-character code to the host activity, which
 * must implement PassCodeListener because onAttach casts the context to it. PassCodeTextWatcher
 * watches the EditText and reaches back through the companion's static accessors to check the
 * length, read the text and find the listener. Titles set through setTitleRes or
 * setToolbarTitleRes are stored, so they still take effect when set before onCreateView. The soft
 * keyboard follows visibility: onStart and onHiddenChanged show or hide it after a short delay,
 * and resetInput clears the field for another try.
 */
package norravio.android.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import norravio.android.R
import norravio.android.SendToNorravioIndex
import norravio.android.utils.InsetsHelper
import norravio.android.v2.data.CreateFileResponse
import norravio.android.v2.ui.albumbackupsetting.AlbumFolder
import norravio.android.widget.DestroyTrackingFragment

class PassCodeFragment : DestroyTrackingFragment() {
    companion object PassCodeFragmentFactory {
        /** Length of a complete pass code */
        private const val PIN_CODE_LENGTH = 4

        fun createFragment(): PassCodeFragment {
            return PassCodeFragment()
        }

        /**
         * These static accessors give PassCodeTextWatcher, which holds only the fragment, access
         * to private state; the first two call requireView and throw if the fragment has no view.
         */
        @JvmStatic
        fun isPassCodeComplete(pf: PassCodeFragment): Boolean {
            return pf.isFourDigits
        }

        @JvmStatic
        fun getPassCodeText(pf: PassCodeFragment): String {
            return pf.readPassCode()
        }

        @JvmStatic
        fun getListener(pf: PassCodeFragment): PassCodeListener? {
            return pf.listener
        }
    }

    /**
     * Clears and refocuses the field after 250 ms; the lambda looks the view up again with safe
     * calls, so nothing happens if the view is gone by then. Handler() binds to the calling
     * thread's Looper, so call this from a thread that has one, such as the main thread. The
     * emptied text reaches the watcher, which ignores it.
     */
    fun resetInput() {
        Handler()
            .postDelayed(
                {
                    view?.findViewById<EditText>(R.id.editText)?.setText("")
                    view?.findViewById<EditText>(R.id.editText)?.requestFocus()
                },
                250,
            )
    }

    /**
     * Built once with the fragment and attached to the EditText in onViewCreated.
     */
    private val textWatcher: TextWatcher = PassCodeTextWatcher(this)
    private var titleView: TextView? = null
    /**
     * Null until onAttach runs.
     */
    private var listener: PassCodeListener? = null
    private var toolbar: Toolbar? = null

    // Store resource IDs to apply after view creation
    private var titleResId = 0
    /**
     * Zero means unset; onCreateView applies neither ID while it is 0.
     */
    private var toolbarTitleResId = 0

    /**
     * A fifth character makes this false again, so only an exact length of four counts as
     * complete.
     */
    private val isFourDigits: Boolean
        get() = requireView().findViewById<EditText>(R.id.editText).length() == PIN_CODE_LENGTH

    private fun readPassCode(): String {
        return requireView().findViewById<EditText>(R.id.editText).getText().toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unchecked cast: a host that is not a PassCodeListener throws ClassCastException here.
        listener = context as PassCodeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.pass_code, container, false)
        titleView = view.findViewById(R.id.pass_code_title)
        toolbar = view.findViewById(R.id.toolbar)

        // Inside SendToNorravioIndex the toolbar is hidden; in any other AppCompatActivity it
        // becomes the support action bar with an up arrow, and the !! below throws if no action
        // bar results.
        if (getActivity() is SendToNorravioIndex) {
            if (toolbar != null) {
                toolbar!!.setVisibility(View.GONE)
            }
        } else if (getActivity() is AppCompatActivity) {
            val appCompatActivity: AppCompatActivity = getActivity() as AppCompatActivity
            appCompatActivity.setSupportActionBar(toolbar)
            val actionBar: ActionBar? = appCompatActivity.getSupportActionBar()
            actionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Apply title resource IDs if they were set before view creation
        if (titleResId != 0 && titleView != null) {
            titleView!!.setText(titleResId)
        }

        if (toolbarTitleResId != 0 && toolbar != null) {
            toolbar!!.setTitle(toolbarTitleResId)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Masks the typed characters. The watcher is added once for each created view.
        requireView()
            .findViewById<EditText>(R.id.editText)
            .setTransformationMethod(PasswordTransformationMethod.getInstance())
        requireView().findViewById<EditText>(R.id.editText).addTextChangedListener(textWatcher)
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        super.onHiddenChanged(isHidden)
        // Keeps the keyboard in step with visibility when the fragment is hidden or shown through
        // a transaction.
        if (isHidden) {
            hideKeyboard()
        } else {
            showKeyboard()
        }
    }

    override fun onStart() {
        super.onStart()
        // A fragment restarted while hidden does not raise the keyboard.
        if (!isHidden) {
            showKeyboard()
        }
    }

    /**
     * Focus and showSoftInput wait 100 ms on the decor view. Inside the runnable the view is
     * checked again because it may have been destroyed, and the keyboard is requested only if
     * requestFocus succeeded.
     */
    private fun showKeyboard() {
        if (getActivity() == null) return

        val imm: InputMethodManager? =
            getActivity()!!.getSystemService(AlbumFolder.A("")) as InputMethodManager?
        getActivity()!!
            .getWindow()
            .getDecorView()
            .postDelayed(
                {
                    if (
                        imm != null &&
                            view?.findViewById<EditText>(R.id.editText) != null &&
                            requireView().findViewById<EditText>(R.id.editText).requestFocus()
                    ) {
                        imm.showSoftInput(
                            requireView().findViewById<EditText>(R.id.editText),
                            0,
                        )
                    }
                },
                100,
            )
    }

    /**
     * Also deferred 100 ms; it uses the EditText's window token and skips quietly if the view no
     * longer exists.
     */
    private fun hideKeyboard() {
        if (getActivity() == null) return

        val imm: InputMethodManager? =
            getActivity()!!.getSystemService(CreateFileResponse.A("")) as InputMethodManager?
        getActivity()!!
            .getWindow()
            .getDecorView()
            .postDelayed(
                {
                    if (
                        imm != null &&
                            view?.findViewById<EditText>(R.id.editText) != null
                    ) {
                        imm.hideSoftInputFromWindow(
                            requireView().findViewById<EditText>(R.id.editText).getWindowToken(),
                            0,
                        )
                    }
                },
                100,
            )
    }

    /**
     * The base class handles anyView first; the toolbar then gets top, left and right inset
     * padding but no bottom padding.
     */
    override fun applyToolbarInsets(anyView: View) {
        super.applyToolbarInsets(anyView)
        // Apply inset padding to the toolbar
        if (toolbar != null) {
            InsetsHelper.applyPadding(
                toolbar!!,
                applyTop = true,
                applyLeft = true,
                applyRight = true,
                applyBottom = false,
            )
        }
    }

    /**
     * Stores the ID for onCreateView and applies it at once if the title view already exists, so
     * calling it before or after view creation both work.
     */
    fun setTitleRes(titleResId: Int) {
        this.titleResId = titleResId
        if (titleView != null) {
            titleView!!.setText(titleResId)
        }
    }

    /**
     * Same pattern as setTitleRes, applied to the toolbar title.
     */
    fun setToolbarTitleRes(titleResId: Int) {
        this.toolbarTitleResId = titleResId
        if (toolbar != null) {
            toolbar!!.setTitle(titleResId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
