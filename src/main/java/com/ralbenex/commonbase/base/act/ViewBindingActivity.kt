package com.ralbenex.commonbase.base.act

import util.BindingInflater
import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<DB : ViewBinding> : BaseActivity() {

    // Subclasses read the property (AlbumAct); getBinding() stays for the callers that call it.
    @get:JvmName("binding")
    protected lateinit var binding: DB
        private set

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
