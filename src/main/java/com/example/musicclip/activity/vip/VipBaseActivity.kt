/*
 * Provides the views and product adapter that BaseMemActivity works with for a membership purchase
 * screen. Each override returns a single view from VipBinding. onCreate colours the status and
 * navigation bars, underlines the three agreement links, and shows either the notice tv4 or those
 * links depending on BaseApp.isDisabled(). bindClicks then sends tv1 to PurchaseAgreementActivity
 * and tv2 and tv3 to WebActivity pages.
 */
package com.example.musicclip.activity.vip

import adapter.VipProductAdapter
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemAdapter
import com.ralbenex.accountservices.moudle.ProductData
import com.example.musicclip.BaseApp
import com.example.musicclip.activity.WebActivity
import com.quanzhan.musicclip.R
import app.databinding.VipBinding
import java.util.ArrayList
import com.gyf.immersionbar.ImmersionBar

class VipBaseActivity : BaseMemActivity<VipBinding>() {

    override fun getRestoreView(): View {
        return getBinding().tvRestoreVip
    }

    override fun getSubscribeLayout(): LinearLayout {
        return getBinding().linearSub
    }

    override fun getProductRecyclerView(): RecyclerView {
        return getBinding().vipItemRecycler
    }

    override fun getServiceDescView(): TextView {
        return getBinding().tvMemServiceDesc
    }

    override fun getAgreementCheckBox(): CheckBox {
        return getBinding().checkBox
    }

    override fun getBuyView(): TextView {
        return getBinding().tvBuy
    }

    override fun getSubscribeTextView(): TextView {
        return getBinding().textSubscribe
    }

    override fun getNoticeView(): TextView {
        return getBinding().tv4
    }

    override fun getCloseView(): View {
        return getBinding().btnClose
    }

    override fun getAgreementLinkView(): TextView {
        return getBinding().tv1
    }

    override fun createProductAdapter(): BaseMemAdapter<*> {
        // Four empty ProductData entries make the adapter start with four items; ArrayList(4) only
        // sets the initial capacity.
        val dataList: MutableList<ProductData> = ArrayList(4)
        for (i in 0 until 4) {
            dataList.add(ProductData())
        }

        // The list is passed into VipProductAdapter together with this activity.
        return VipProductAdapter(this@VipBaseActivity, dataList)
    }

    private fun openPurchaseAgreement(activity: VipBaseActivity, view: View) {
        activity.startActivity(
            (Intent(
                activity,
                PurchaseAgreementActivity::class.java
            ))
        )
    }

    /**
     * WebActivity tells its two pages apart by the String "title" extra.
     */
    private fun openUserAgreement(activity: VipBaseActivity, view: View) {
        activity.startActivity(
            (Intent(
                activity,
                WebActivity::class.java
            )).putExtra("title", "用户协议")
        )
    }

    /**
     * Same as openUserAgreement, but with the privacy title that PurchaseAgreementActivity also
     * uses.
     */
    private fun openPrivacyPolicy(activity: VipBaseActivity, view: View) {
        activity.startActivity(
            (Intent(
                activity,
                WebActivity::class.java
            )).putExtra("title", "隐私政策")
        )
    }

    fun bindClicks() {
        // tv1 opens the in-app agreement screen rather than a WebActivity page.
        getBinding().tv1.setOnClickListener { openPurchaseAgreement(this@VipBaseActivity, it) }
        getBinding().tv2.setOnClickListener { openUserAgreement(this@VipBaseActivity, it) }
        getBinding().tv3.setOnClickListener { openPrivacyPolicy(this@VipBaseActivity, it) }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // ImmersionBar settings take effect only when init() is called, so init must stay last.
        val bar: ImmersionBar = ImmersionBar.with(this)
        bar.statusBarColor(R.color.thems1)
        bar.statusBarDarkFont(false)
        bar.navigationBarColor(R.color.thems1)
        bar.init()

        val binding = getBinding()
        //添加下划线
        binding.tv1.paint.flags = android.graphics.Paint.UNDERLINE_TEXT_FLAG
        binding.tv2.paint.flags = android.graphics.Paint.UNDERLINE_TEXT_FLAG
        binding.tv3.paint.flags = android.graphics.Paint.UNDERLINE_TEXT_FLAG

        // Both branches set all four views, so the visible state does not depend on the layout
        // defaults.
        if (BaseApp.isDisabled()) {
            binding.tv4.visibility = android.view.View.VISIBLE
            binding.tv1.visibility = android.view.View.GONE
            binding.tv2.visibility = android.view.View.GONE
            binding.tv3.visibility = android.view.View.GONE
        } else {
            binding.tv4.visibility = android.view.View.GONE
            binding.tv1.visibility = android.view.View.VISIBLE
            binding.tv2.visibility = android.view.View.VISIBLE
            binding.tv3.visibility = android.view.View.VISIBLE
        }
        // Listeners are attached even when tv1 to tv3 are hidden, but hidden views cannot be
        // tapped.
        bindClicks()
    }

}
