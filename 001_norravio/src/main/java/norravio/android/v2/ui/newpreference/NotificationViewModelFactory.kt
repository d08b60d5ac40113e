/*
 * Lets the ViewModel provider build NotificationSettingsViewModel with a PushRepository, which the
 * default no-argument factory cannot supply.
 */
package norravio.android.v2.ui.newpreference

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import norravio.android.v2.data.PushRepository

class NotificationViewModelFactory(
    private val repository: PushRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always returns the notification ViewModel, so requesting any other
     * type fails at the caller's cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return NotificationSettingsViewModel(repository) as T
    }
}
