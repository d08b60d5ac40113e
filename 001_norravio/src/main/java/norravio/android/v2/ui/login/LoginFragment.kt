/*
 * Shows the sign-in form and forwards user actions to the hosting context, which must implement
 * LoginListener. A TeamTrialRequest parcelable read from the arguments picks the layout: the
 * welcome layout when it is absent, the team-trial layout otherwise. Text edits reach the listener
 * through EmailWatcher and PasswordWatcher, and sign-in is forwarded only after the presenter
 * accepts both fields. The AccountView error callbacks surface as toasts. The listener is only
 * valid between onAttach and onDetach.
 */
package norravio.android.v2.ui.login

import android.content.Context
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import io.zalmedor.appchooser.ui.base.BaseFragment
import norravio.android.R
import norravio.android.utils.UiUtils
import norravio.android.v2.data.TeamTrialRequest
import norravio.android.v2.ui.account.AccountPresenter
import norravio.android.v2.ui.account.AccountView
import norravio.android.v2.ui.fileproperties.StringDecoder

/**
 * Basic implementation of sign in/sign up layout. Provide basic interaction logic but left the
 * sign in handling act to its holding activity.
 */
class LoginFragment : BaseFragment<AccountPresenter>(), AccountView {
    /**
     * Internal so EmailWatcher and PasswordWatcher can read it; each !! use throws
     * NullPointerException if an event arrives after onDetach has cleared it.
     */
    internal var listener: LoginListener? = null
    /**
     * Null when the arguments hold no such parcelable; read only in onCreateView.
     */
    private var teamTrialRequest: TeamTrialRequest? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginListener) {
            listener = context
        } else {
            // A host without LoginListener fails at attach time instead of at the first click.
            throw ClassCastException(StringDecoder.decode("") + TAG)
        }

        // requireArguments throws IllegalStateException when the fragment has no arguments, so a
        // Bundle must be supplied even without a trial request.
        teamTrialRequest = requireArguments().getParcelable("")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (teamTrialRequest == null) {
            inflater.inflate(R.layout.ns_fragment_welcome, container, false)
        } else {
            inflater.inflate(R.layout.fragment_login_team_trial, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both layouts need these IDs: a missing view yields null and this call throws, unlike the
        // safe call on registerBtn below.
        requireView().findViewById<EditText>(R.id.emailEt).addTextChangedListener(EmailWatcher(this))
        requireView().findViewById<EditText>(R.id.passwordEt).addTextChangedListener(PasswordWatcher(this))

        view.findViewById<View>(R.id.button_welcome_sign_in).setOnClickListener {
            val account = requireView().findViewById<EditText>(R.id.emailEt).text.toString()
            val password = requireView().findViewById<EditText>(R.id.passwordEt).text.toString()

            // && short-circuits, so a rejected name skips password validation, and nothing is sent
            // unless both checks pass.
            if (mPresenter.validateName(account) && mPresenter.validatePassword(password)) {
                listener!!.onSignIn(account, password)
            }

        }
        view.findViewById<View>(R.id.text_welcome_enterpriseuser).setOnClickListener {
            listener!!.onEnterpriseSignIn()
        }
        view.findViewById<View>(R.id.text_welcome_forgetpassword).setOnClickListener {
            listener!!.onForgotPassword()
        }

        // Checked shows the password in plain text, and unchecked masks it again.
        requireView().findViewById<CheckBox>(R.id.viewPasswordCheck).setOnCheckedChangeListener { _, viewOrNot ->
            if (viewOrNot) {
                requireView().findViewById<EditText>(R.id.passwordEt).transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                requireView().findViewById<EditText>(R.id.passwordEt).transformationMethod = PasswordTransformationMethod.getInstance()
            }
            //重置光标位置
            requireView().findViewById<EditText>(R.id.passwordEt).let { it.setSelection(it.text.length) }
        }
        requireView().findViewById<TextView>(R.id.tvAccountReport).setOnClickListener{
            listener!!.onAccountReport()
        }

        // The safe call tolerates a layout without this button, which leaves registration unwired.
        val registerBtn = view.findViewById<View>(R.id.registerBtn)
        registerBtn?.setOnClickListener {
            listener!!.onRegister()
        }
    }

    /**
     * Each error callback shows one string resource as a toast using the fragment's nullable
     * context.
     */
    override fun showEmptyError() {
        UiUtils.showResToast(context, R.string.auth_email_empty_error)
    }

    override fun showTooShortError() {

        UiUtils.showResToast(context, R.string.auth_email_too_short_error)
    }

    override fun showTooLongError() {

        UiUtils.showResToast(context, R.string.auth_email_too_long_error)

    }

    override fun showInvalidCharError() {

        UiUtils.showResToast(context, R.string.auth_email_malformed_error)
    }

    override fun showEmptyPasswordError() {

        UiUtils.showResToast(context, R.string.auth_password_empty_error)
    }

    override fun showShortPasswordError() {

        UiUtils.showResToast(context, R.string.auth_password_too_short_error)
    }

    override fun showLongPasswordError() {

        UiUtils.showResToast(context, R.string.auth_email_too_long_error)
    }

    override fun showInvalidEmailError() {

        UiUtils.showResToast(context, R.string.login_passcode_error)
    }

    override fun showEmptyEmailError() {

        UiUtils.showResToast(context, R.string.signup_company_empty_error)
    }

    /**
     * requireView throws before onCreateView or after the view is destroyed; setText also fires
     * both watchers, so the listener receives these values as edits.
     */
    fun setCredentials(account: CharSequence?, password: CharSequence?) {
        requireView().findViewById<EditText>(R.id.emailEt).setText(account)
        requireView().findViewById<EditText>(R.id.passwordEt).setText(password)
    }

    companion object {

        private const val TAG = ""
    }
}
