/*
 * Supplies BaseMemActivity with the concrete views from MemActivityBinding: close, buy, restore,
 * product list, agreement checkbox and link, and the text views for the service description,
 * notice and subscription. It also gives the status bar colour and the product adapter. Every view
 * getter reads from getBinding(), so these getters are only usable once the binding exists.
 * onCreate and initUi only call super.
 */
package com.ralbenex.accountservices.ui.mem

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemAdapter
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.ui.R
import databinding.MemActivityBinding
import adapter.VipProductAdapter

class MemActivity : BaseMemActivity<MemActivityBinding>() {

    override fun getCloseView(): ImageView {
        return getBinding().bgasBtnBack
    }

    override fun getBuyView(): TextView {
        return getBinding().bgasBtnPay
    }

    override fun getRestoreView(): TextView {
        return getBinding().bgasTvRestoreMem
    }

    override fun getSubscribeLayout(): LinearLayout {
        return getBinding().bgasLlCheckProtocol
    }

    override fun getProductRecyclerView(): RecyclerView {
        return getBinding().bgasRvProduct
    }

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    override fun getStatusBarColor(): Int {
        return R.color.a
    }

    override fun getServiceDescView(): TextView {
        return getBinding().bgasTvMemServiceDesc
    }

    override fun getAgreementCheckBox(): CheckBox {
        return getBinding().cbProtocol
    }

    override fun getAgreementLinkView(): TextView {
        return getBinding().bgasTvPaymentProtocol;
    }

    override fun getNoticeView(): TextView {
        return getBinding().bgasTvSubInstructions;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initUi() {
        super.initUi()
    }

    override fun getSubscribeTextView(): TextView {
        return getBinding().bgasTvDesc
    }


    override fun createProductAdapter(): BaseMemAdapter<*> {
        // Builds a list of four ProductData made with the default constructor, and the adapter
        // gets this activity and that list.
        val mockList = MutableList<ProductData>(4) { ProductData() };
        return VipProductAdapter(this, mockList)
    }

}
