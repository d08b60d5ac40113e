/*
 * Click listener that starts UpgradeAccountActivity from its UpgradeHint owner's activity, using
 * the intent from UpgradeAccountActivity.createIntent.
 */
package norravio.android.v2.ui.albumbackupsetting

import android.view.View
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity

/**
 * 跳转到升级账户页面的点击监听器
 */
internal class UpgradeClickListener : View.OnClickListener {
    private val owner: UpgradeHint

    constructor(owner: UpgradeHint) {
        this.owner = owner
    }

    override fun onClick(v: View) {
        owner.activity.startActivity(
            UpgradeAccountActivity.createIntent(owner.activity)
        )
    }
}
