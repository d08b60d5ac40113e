/*
 * Shows a notification settings screen with a switch that mirrors the view model's state, plus a
 * link to the system settings. The view model is built by a factory around the push repository and
 * publishes state. Each state sets the switch's checked and enabled flags, and a listener that
 * sends taps back through updateSettings is attached only once loading ends. On API 26 and above,
 * the settings link first tries a direct intent, then the app details intent, and finally shows a
 * toast if neither can be started.
 */
package norravio.android.v2.ui.newpreference

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import norravio.android.R
import norravio.android.ActivityComponent
import norravio.android.delegate.ActionBarDelegate
import norravio.android.utils.ToastUtils
import norravio.android.v2.ApiServiceProvider
import norravio.android.v2.data.CreateFileResponse
import norravio.android.v2.ui.previewfile.util.PreviewFileStrings
import norravio.android.widget.NsSecurityActionBarActivity

/**
 * 通知管理页面
 *
 * - 跳转系统设置入口
 * - 开关切换并回显当前状态，加载完成后再绑定监听
 */
class NotificationSettingsActivity : NsSecurityActionBarActivity() {
    
    /**
     * Lazily created on first access, which happens when onCreate observes liveState, and kept
     * across configuration changes.
     */
    private val viewModel: NotificationSettingsViewModel by viewModels {
        PushViewModelFactories.createFactory(ApiServiceProvider.getPushRepository())
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        val systemSettings = findViewById<TextView>(R.id.systemSettings)
        val notificationSwitch = findViewById<SwitchCompat>(R.id.notificationSwitch)

        // 跳转系统通知设置
        systemSettings!!.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    openNotificationSettings()
                } catch (e: Exception) {
                    // 回退到应用详情页，确保可达
                    openAppDetailsSettings()
                }
            } else {
                // 8.0 以下无法直达通知设置，回退到应用详情页
                openAppDetailsSettings()
            }
        }

        // 监听 ViewModel 的 UI 状态
        viewModel.liveState.observe(this) { state ->
            notificationSwitch!!.isChecked = state.enabled
            // The switch stays disabled while loading, so no toggle can reach the view model
            // mid-request.
            notificationSwitch!!.isEnabled = !state.loading
            
            // 渲染完成后再绑定监听，避免初始化触发一次
            if (state.loading) {
                notificationSwitch!!.setOnCheckedChangeListener(null)
            } else {
                // Each non-loading state replaces the previous listener. isChecked is assigned
                // above before this listener is attached, so that assignment does not call
                // updateSettings.
                notificationSwitch!!.setOnCheckedChangeListener { _, isChecked ->
                    viewModel.updateSettings(isChecked, fromUser = true)
                }
            }
        }
    }
    
    override fun createPresenter(): ActivityComponent {
        return ActionBarDelegate.create(this)
    }
    
    /**
     * 打开 App 通知设置页
     */
    private fun openNotificationSettings() {
        // The action and the extra key are both decoded at runtime, and packageName tells the
        // settings screen which app to show.
        val intent = Intent(PreviewFileStrings.decodeString(""))
        intent.putExtra(CreateFileResponse.decodeString(""), packageName)
        startActivity(intent)
    }

    /**
     * 打开应用详情页（回退方案）
     */
    private fun openAppDetailsSettings() {
        try {
            val intent = Intent(CreateFileResponse.decodeString(""))
            // The scheme is decoded at runtime and packageName is the scheme-specific part, with
            // no fragment.
            val uri = Uri.fromParts(PreviewFileStrings.decodeString(""), packageName, null)
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {
            // startActivity throws when no activity handles the intent, so this toast is the last
            // fallback.
            ToastUtils.showToast(this, R.string.no_settings_activity)
        }
    }
}
