/*
 * Contract between a member page and MemViewController: the page returns its views and the
 * controller drives them.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The views of a member page that MemViewController drives.
 */
interface MemView {
    fun getBuyView(): TextView
    fun getCheckLayout(): View
    fun getCheckBox(): CheckBox
    fun getDiscountView(): TextView
    fun getRecyclerView(): RecyclerView
    /**
     * Nullable here; BaseMemActivity always returns null.
     */
    fun getLayoutManager(): RecyclerView.LayoutManager?
    fun getBackView(): View
    fun getAgreementView(): TextView
    fun getServiceDescView(): TextView
    /**
     * Nullable in the contract, though BaseMemActivity always returns a view.
     */
    fun getRestoreVipView(): View?
    fun getTipView(): TextView
}
