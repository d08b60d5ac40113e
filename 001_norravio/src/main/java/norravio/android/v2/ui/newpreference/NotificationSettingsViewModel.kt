/*
 * Turns notifications on or off by registering or removing the device's push token through
 * PushRepository, and exposes the outcome as LiveData. updateSettings first publishes the
 * requested value with loading set. It then does the network and preference work on the IO
 * dispatcher. Finally it republishes enabled as read back from AppPreferences, so the switch ends
 * up showing what was saved rather than what was requested. AppPreferences and PushTokenStore are
 * shared singletons that this class both reads and writes.
 */
package norravio.android.v2.ui.newpreference

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import norravio.android.AppPreferences
import norravio.android.push.PushTokenStore
import norravio.android.utils.LogUtils
import norravio.android.utils.ToastHelper
import norravio.android.v2.data.PushRepository
import norravio.android.v2.ui.sandbox.StringUnmasker
import norravio.android.v2.ui.share.ShareRequest

class NotificationSettingsViewModel(
    private val repository: PushRepository
) : ViewModel() {

    /**
     * Seeded from the stored preference, so the screen opens showing the saved state and not
     * loading.
     */
    private val _state = MutableLiveData(
        NotificationState(enabled = AppPreferences.getInstance().isNotificationEnabled, loading = false)
    )
    val liveState: LiveData<NotificationState> = _state

    /**
     * fromUser only decides whether a toast is shown on success; the work runs in viewModelScope
     * and is cancelled when the ViewModel is cleared.
     */
    fun updateSettings(enabled: Boolean, fromUser: Boolean = false) {
        val current = _state.value
        // The switch moves at once while loading is true; the final republish below may move it
        // back.
        _state.value = current?.copy(enabled = enabled, loading = true)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (enabled) {
                    val uuid = PushTokenStore.getInstance().uuid
                    val token = PushTokenStore.getInstance().token

                    // Without both an id and a token there is nothing to register, so the
                    // preference is untouched and the final republish shows whatever it already
                    // held.
                    if (uuid.isNullOrEmpty() || token.isNullOrEmpty()) {
                        LogUtils.warn(TAG, ShareRequest.decodeString(""))
                    } else {
                        runCatching {
                            val newToken = repository.uploadToken(uuid, token)
                            // A null or empty result is not stored, yet onSuccess still runs
                            // because nothing was thrown.
                            if (newToken.isNullOrEmpty().not()) {
                                AppPreferences.getInstance().pushToken = newToken
                                AppPreferences.getInstance().isNotificationEnabled = true
                            }
                        }
                            .onSuccess {
                                LogUtils.logNoop(TAG, ShareRequest.decodeString(""))
                                // Only user-initiated changes raise a toast, so programmatic calls
                                // stay silent.
                                if (fromUser) {
                                    ToastHelper.getInstance().onNotificationToggled(true)
                                }
                            }
                            .onFailure {
                                LogUtils.errorWithThrowable(
                                    TAG,
                                    StringUnmasker.unmask(""),
                                    it
                                )
                            }
                    }
                } else {
                    val pushToken = AppPreferences.getInstance().pushToken
                    // With no stored token there is nothing to delete, and the enabled flag keeps
                    // its previous value.
                    if (pushToken.isNullOrEmpty()) {
                        LogUtils.warn(TAG, StringUnmasker.unmask(""))
                    } else {
                        runCatching {
                            repository.deleteToken(pushToken)
                            // These clears run only after deleteToken returns; if it throws,
                            // runCatching skips them and the preference keeps its old token and
                            // flag.
                            AppPreferences.getInstance().pushToken = null
                            AppPreferences.getInstance().isNotificationEnabled = false
                        }
                            .onSuccess {
                                LogUtils.logNoop(TAG, StringUnmasker.unmask(""))
                                if (fromUser) {
                                    ToastHelper.getInstance().onNotificationToggled(false)
                                }
                            }
                            .onFailure {
                                LogUtils.errorWithThrowable(
                                    TAG,
                                    ShareRequest.decodeString(""),
                                    it
                                )
                            }
                    }
                }
            }
            // This runs on the main dispatcher after withContext returns, so value can be set
            // directly. For example, if the upload threw while notifications were off, enabled
            // reads back false and the switch reverts.
            _state.value = _state.value?.copy(
                enabled = AppPreferences.getInstance().isNotificationEnabled,
                loading = false
            )
        }
    }

    companion object {
        private const val TAG = "NotificationSettingsVM"
    }
}
