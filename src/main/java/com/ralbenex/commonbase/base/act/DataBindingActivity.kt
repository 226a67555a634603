/*
 * Overrides bindContent to inflate through DataBindingUtil when isDataBindingEnabled is true;
 * otherwise the plain layout is set and binding stays null.
 */
package com.ralbenex.commonbase.base.act

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class DataBindingActivity<DB : ViewDataBinding> : BaseActivity() {

    @JvmField
    var binding: DB? = null

    abstract fun isDataBindingEnabled(): Boolean

    override fun bindContent() {
        if (getLayoutResId() != 0) {
            if (isDataBindingEnabled()) {
                binding = DataBindingUtil.setContentView<DB>(this, getLayoutResId())
            } else {
                super.bindContent()
            }
        }

    }


    /**
     * Throws when binding is null, that is when data binding is disabled or the layout id is 0.
     */
    fun getBinding(): DB {
        if (binding == null) {
            throw NullPointerException("binding is null,Please check if openDataBind is true")
        }
        return binding!!
    }

}
