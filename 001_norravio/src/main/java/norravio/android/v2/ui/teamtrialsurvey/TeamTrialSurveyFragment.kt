/*
 * Hosts a web questionnaire and turns its answers into the sign-up flow. onViewCreated configures
 * the WebView, registers a WebAppInterface bound to the host activity, builds the URL from a base
 * string plus a locale-dependent suffix, and loads it. When the page calls questionnaireComplete
 * with JSON, the interface builds a TeamTrialRequest, starts SignUpUserInfoActivity with it and
 * finishes the host activity.
 */
package norravio.android.v2.ui.teamtrialsurvey

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.bytedance.applog.AppLog
import java.lang.ref.WeakReference
import java.util.Locale
import norravio.android.R
import norravio.android.common.NorravioWebViewJavascriptInterface
import norravio.android.utils.LogUtils
import norravio.android.v2.data.ApplyTrialResponse
import norravio.android.v2.data.CreateFileResponse
import norravio.android.v2.data.TeamTrialRequest
import norravio.android.v2.ui.base.WebViewFragment
import norravio.android.v2.ui.previewfile.webview.PreviewItem
import norravio.android.v2.ui.signup.SignUpUserInfoActivity
import norravio.android.v2.util.LocaleHelper
import org.json.JSONObject

class TeamTrialSurveyFragment : WebViewFragment() {
    companion object {
        private const val EMPTY_VALUE = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the language is compared, so any zh locale, such as zh_TW, gets the suffix, and
        // every other language gets EMPTY_VALUE.
        val questionnaireZh = if (LocaleHelper.getCurrentLocale(requireActivity()).language == Locale.CHINA.language) {
            CreateFileResponse.unmask("")
        } else {
            EMPTY_VALUE
        }
        webView?.settings?.setSupportZoom(false)
        webView?.settings?.builtInZoomControls = false
        webView?.settings?.displayZoomControls = false
        // JavaScript has to be on before the page loads, or the page could never call the
        // interface registered below.
        webView?.settings?.javaScriptEnabled = true
        webView?.addJavascriptInterface(WebAppInterface(requireActivity()), EMPTY_VALUE)
        val url = CreateFileResponse.unmask("") + questionnaireZh
        // The bridge is set up for the same URL before loadUrl starts the page.
        AppLog.initWebViewBridge(webView, url)
        webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class WebAppInterface(activity: Activity) : NorravioWebViewJavascriptInterface {
        /**
         * The reference is weak, so the interface held by the WebView does not keep the activity
         * alive, and once the activity is gone the callback does nothing.
         */
        private val actRef = WeakReference(activity)

        @JavascriptInterface
        fun questionnaireComplete(json: String) {
            LogUtils.verbose(EMPTY_VALUE, PreviewItem.unmask("") + json)
            // Malformed JSON or a missing username throws here, while the company field is
            // optional.
            val ansJson = JSONObject(json)
            val username = ansJson.getString(ApplyTrialResponse.unmask(""))
            actRef.get()?.let { act ->
                val corporationName = if (ansJson.has(PreviewItem.unmask(""))) {
                    act.getString(
                        R.string.team_trial_survey_company,
                        ansJson.getString(ApplyTrialResponse.unmask(""))
                    )
                } else {
                    null
                }
                val req = TeamTrialRequest(
                    nickname = act.getString(R.string.team_trial_survey_nickname, username),
                    company = corporationName
                )
                val intent = SignUpUserInfoActivity.createIntent(act, req)
                act.startActivity(intent)
                // Finishing stops Back from returning to the survey.
                act.finish()
            }
        }
    }
}
