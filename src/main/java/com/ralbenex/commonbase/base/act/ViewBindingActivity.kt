package com.ralbenex.commonbase.base.act

import util.BindingInflater
import y1.a_2

abstract class ViewBindingActivity<DB : a_2> : BaseActivity() {

    private lateinit var binding: DB

    override fun getLayoutResId(): Int {
        return 0
    }

    /**
     * Ignores getLayoutResId; content always comes from the inflated binding.
     */
    override fun bindContent() {
        binding = BindingInflater.inflate(this, layoutInflater)
        setContentView(getBinding().root)
    }

    fun getBinding(): DB {
        return binding
    }


}
