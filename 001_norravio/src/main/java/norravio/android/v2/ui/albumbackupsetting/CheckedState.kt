package norravio.android.v2.ui.albumbackupsetting

/**
 * 选中状态封装
 */
class CheckedState(val isChecked: Boolean)
