package com.ralbenex.commonbase.base.act

/** A plain BaseActivity for the tests: no layout, nothing to set up. */
class TestScreen : BaseActivity() {
    override fun getLayoutResId(): Int = 0
    override fun initUi() {}
}
