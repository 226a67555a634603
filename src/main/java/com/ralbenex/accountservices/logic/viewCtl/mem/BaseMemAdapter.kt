package com.ralbenex.accountservices.logic.viewCtl.mem

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralbenex.accountservices.moudle.ProductData
import android.view.View

/**
 * Product list of a member page; it keeps which product is selected (-1: none). A tap selects the
 * row before the item click listener hears of it.
 */
abstract class BaseMemAdapter<VH : BaseViewHolder>(layoutResId: Int, data: MutableList<ProductData>) :
    BaseQuickAdapter<ProductData, VH>(layoutResId, data) {

    private var selectedPosition = -1

    fun getSelectedProduct(): ProductData? = data.getOrNull(selectedPosition)

    fun isSelectedPosition(position: Int) = selectedPosition == position

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun setOnItemClick(v: View, position: Int) {
        setSelectedPosition(position)
        super.setOnItemClick(v, position)
    }
}
