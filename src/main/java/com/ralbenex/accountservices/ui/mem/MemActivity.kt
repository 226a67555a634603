package com.ralbenex.accountservices.ui.mem

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemActivity
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseProductAdapter
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.ui.R
import com.google.android.material.button.MaterialButton
import databinding.MemActivityBinding
import adapter.MemProductAdapter

/**
 * Each getter hands one view from MemActivityBinding to BaseMemActivity.
 */
class MemActivity : BaseMemActivity<MemActivityBinding>() {

    override fun getBackButton(): ImageView {
        return binding.bgasBtnBack
    }

    override fun getPayButton(): MaterialButton {
        return binding.bgasBtnPay
    }

    override fun getRestoreButton(): TextView {
        return binding.bgasTvRestoreMem
    }

    override fun getProtocolLayout(): LinearLayout {
        return binding.bgasLlCheckProtocol
    }

    override fun getProductList(): RecyclerView {
        return binding.bgasRvProduct
    }

    override fun getStatusBarColor(): Int {
        // Returns a color resource id, not a resolved color value.
        return R.color.a
    }

    override fun getServiceDescView(): TextView {
        return binding.bgasTvMemServiceDesc
    }

    override fun getProtocolCheckBox(): CheckBox {
        return binding.cbProtocol
    }

    override fun getPaymentProtocolView(): TextView {
        return binding.bgasTvPaymentProtocol;
    }

    override fun getSubInstructionsView(): TextView {
        return binding.bgasTvSubInstructions;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initUi() {
        super.initUi()
    }

    override fun getDescView(): TextView {
        return binding.bgasTvDesc
    }


    override fun createAdapter(): BaseProductAdapter {
        // The adapter starts with four default-constructed ProductData entries.
        val mockList = MutableList<ProductData>(4) { ProductData() };
        return MemProductAdapter(this, mockList)
    }

}
