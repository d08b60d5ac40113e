/*
 * Binds comparison rows into item_account_contrast_layout, showing the title and the free-plan
 * mark, and alternates the row background by adapter position.
 */
package norravio.android.v2.ui.upgradeaccount

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.R

class PlanComparisonAdapter(
    private val oddRowColor: Int,
    private val evenRowColor: Int,
    data: MutableList<AccountContrastItem>
) : BaseQuickAdapter<AccountContrastItem, BaseViewHolder>(R.layout.item_account_contrast_layout, data) {
    override fun convert(holder: BaseViewHolder, item: AccountContrastItem) {
        holder.setText(R.id.title, item.title)
        holder.setVisible(R.id.free, item.freeFlag)
        // Position 0 counts as even, so the first row gets evenRowColor and the second gets
        // oddRowColor.
        if (holder.adapterPosition % 2 == 1) {
            holder.itemView.setBackgroundColor(oddRowColor)
        } else {
            holder.itemView.setBackgroundColor(evenRowColor)
        }
    }
}
