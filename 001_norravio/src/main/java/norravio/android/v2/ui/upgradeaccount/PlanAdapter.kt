/*
 * List adapter that binds each PlanItem's title and free marker into a row and stripes the rows by
 * alternating two background colors by position.
 */
package norravio.android.v2.ui.upgradeaccount

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R

class PlanAdapter(private val oddRowColor: Int,
                  private val evenRowColor: Int,
                  layoutResId: Int,
                  data: List<PlanItem>,
                  private val activity: UpgradeAccountContrastActivity)
    : BaseQuickAdapter<PlanItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PlanItem) {
        helper.setText(R.id.title, item.title)
        helper.setVisible(R.id.free, item.freeFlag)
        val order = helper.adapterPosition
        // adapterPosition is zero-based, so row 0 gets evenRowColor and row 1 gets oddRowColor. A
        // position of -1 gives -1 % 2 == -1 and also takes the even color. A color is set on every
        // bind so that recycled views never keep a stale background.
        if (order % 2 == 1) {
            helper.itemView.setBackgroundColor(oddRowColor)
        } else {
            helper.itemView.setBackgroundColor(evenRowColor)
        }
    }
}
