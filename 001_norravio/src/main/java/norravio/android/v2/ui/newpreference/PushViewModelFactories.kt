/*
 * Exposes NotificationViewModelFactory as a plain ViewModelProvider.Factory, so callers need only
 * a PushRepository to get one.
 */
package norravio.android.v2.ui.newpreference

import androidx.lifecycle.ViewModelProvider
import norravio.android.v2.data.PushRepository

object PushViewModelFactories {
    fun createFactory(repository: PushRepository): ViewModelProvider.Factory {
        return NotificationViewModelFactory(repository)
    }
}
