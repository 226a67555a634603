/*
 * Builds the member page by handing a MemViewController the subclass's views and product adapter.
 * It wraps them in an anonymous MemView whose methods each forward to the matching abstract
 * getter. Each MemView call therefore reaches the subclass getter anew, at the moment the
 * controller asks for it, not once in initUi.
 */
package com.ralbenex.accountservices.logic.viewCtl.mem

import account.viewmodel.AccountViewModel
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralbenex.commonbase.base.act.ViewBindingActivity
import viewmodel.ControllerView

/**
 * Member page: a subclass hands over its views and its product adapter, and MemViewController lists
 * the products and runs the purchase.
 */
abstract class BaseMemActivity<VB : ViewBinding> : ViewBindingActivity<VB>() {

    /**
     * Both view models are created lazily by viewModels() on first access, which is in initUi.
     * They are scoped to this activity.
     */
    private val accountViewModel: AccountViewModel by viewModels()
    private val purchaseViewModel: ControllerView by viewModels()

    abstract fun getRestoreView(): View
    abstract fun getSubscribeLayout(): LinearLayout
    abstract fun getProductRecyclerView(): RecyclerView
    abstract fun getServiceDescView(): TextView
    abstract fun getAgreementCheckBox(): CheckBox
    abstract fun getBuyView(): TextView
    abstract fun getSubscribeTextView(): TextView
    abstract fun getNoticeView(): TextView
    abstract fun getCloseView(): View
    abstract fun getAgreementLinkView(): TextView
    /**
     * Called on each initUi run. The adapter goes straight to the controller and is not kept here.
     */
    abstract fun createProductAdapter(): BaseMemAdapter<*>

    override fun initUi() {
        MemViewController(this, createProductAdapter(), accountViewModel, purchaseViewModel).init(object : MemView {
            // Qualified with this@BaseMemActivity because inside the object an unqualified
            // getBuyView() would call this override itself, recursing without end.
            override fun getBuyView() = this@BaseMemActivity.getBuyView()
            override fun getCheckLayout(): View = getSubscribeLayout()
            override fun getCheckBox() = getAgreementCheckBox()
            override fun getDiscountView() = getSubscribeTextView()
            override fun getRecyclerView() = getProductRecyclerView()
            // Always null: this base gives a subclass no way to supply a layout manager.
            override fun getLayoutManager(): RecyclerView.LayoutManager? = null
            override fun getBackView() = getCloseView()
            override fun getAgreementView() = getAgreementLinkView()
            // Qualified for the same reason as getBuyView: unqualified, it would resolve to this
            // override and recurse.
            override fun getServiceDescView() = this@BaseMemActivity.getServiceDescView()
            override fun getRestoreVipView() = getRestoreView()
            override fun getTipView() = getNoticeView()
        })
    }
}
