package norravio.android.v2.ui.newpreference

import androidx.lifecycle.ViewModelProvider
import norravio.android.v2.data.PushRepository

/**
 * Factory provider for NotificationSettingsViewModel
 */
object NotificationViewModelFactoryProvider {

    /**
     * Creates a NotificationSettingsViewModel factory with injected dependencies
     */
    fun createFactory(pushRepository: PushRepository): ViewModelProvider.Factory {
        return NotificationViewModelFactory(pushRepository)
    }
}
