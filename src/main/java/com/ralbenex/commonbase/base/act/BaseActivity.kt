/*
 * Provides the common activity base: onCreate sets the content through bindContent and configures
 * the status bar with ImmersionBar from overridable hooks. If liveDataRegister allows, it then
 * subscribes to MessageBus toast and load-state events and routes them to toast, showLoad and
 * hideLoad. initUi waits for the first onResume. Every toast and dialog call goes through
 * runOnUiThread, so callers may be on any thread.
 */
package com.ralbenex.commonbase.base.act

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogs
import app.audio.ToastUtil
import app.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import kotlin.math.abs
import loading.LoadingHost
import util.MessageBus

abstract class BaseActivity : AppCompatActivity(), LoadingHost {

    var fromPage: String? = null
    val TAG: String = this.javaClass.simpleName
    var moduleName: String = ""
    /**
     * Cleared after the first onResume, so initUi runs once per activity instance; a recreated
     * activity starts with true again.
     */
    private var isFirstEnter: Boolean = true

    /**
     * Set only when the lazy loadDialog is first built; hideLoad checks it, so hiding before any
     * show does not create a dialog.
     */
    var isInitLoadDialog = false

    private var visibility: Boolean = false


    override val loadDialog: LoadDialog by lazy {
        LoadDialog(this).apply {
            isInitLoadDialog = true
        }
    }

    abstract fun getLayoutResId(): Int

    abstract fun initUi()


    /**
     * These hooks are read once, inside immersionBarContent during onCreate; values returned later
     * take effect only if initImmersionBar runs again.
     */
    open fun fitsSystemWindows(): Boolean {
        return true
    }

    open fun fullScreen(): Boolean {
        return false
    }

    open fun getStatusBarColor(): Int {
        return android.R.color.white
    }


    open fun liveDataRegister(): Boolean {
        return true
    }

    /**
     * Called last in immersionBarContent, so settings made here override the defaults applied
     * before it.
     */
    open fun plusStateBar(immersionBar: ImmersionBar) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindContent()
        initImmersionBar()


        // Any exception here is swallowed, leaving the padding unchanged.
        try {
            val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            // Push the content down when the visible frame starts below the status bar
            contentView.post {
                // Runs after layout, so the frame is measured; the padding is set to the frame
                // top, not the excess, e.g. a top of 120 with a 63 px bar gives padding 120.
                val visibleDisplayFrame = Rect()
                window.decorView.getWindowVisibleDisplayFrame(visibleDisplayFrame)
                val statusBarHeight = ImmersionBar.getStatusBarHeight(this)

                if (visibleDisplayFrame.top > statusBarHeight) {
                    contentView.setPadding(
                        contentView.paddingLeft, visibleDisplayFrame.top, contentView.paddingRight, contentView.paddingBottom
                    )

                }
            }
        } catch (e: java.lang.Exception) {
        }


        if (liveDataRegister()) {

            // The owner check has an empty body, so events from any owner are shown; an event
            // carrying both text and resId produces two toasts.
            MessageBus.observeToast(this, observer = {

                val owner = it.owner
                if (owner != null && owner == this) {

                }

                it.text?.let { msg -> toast(msg) }
                it.resId?.let { resId -> toast(resId) }

            })


            MessageBus.observeLoadState(this, observer = {

                val owner = it.owner
                if (owner != null && owner == this) {

                }


                if (it.show) {
                    // Text wins over resId: blank text with a resId of 0 or null falls through to
                    // the plain spinner; persistent is inverted into onlyLoad.
                    if (!it.text.isNullOrBlank()) {
                        showLoad(it.text, !it.persistent, it.delay)
                    } else if (it.resId != null && it.resId != 0) {
                        showLoad(it.resId!!, !it.persistent, it.delay)
                    } else {
                        showLoad(!it.persistent, it.delay)
                    }
                } else {
                    hideLoad()
                }


            })

        }


    }


    override fun onPause() {
        super.onPause()
        visibility = false
    }

    override fun onResume() {
        visibility = true
        super.onResume()

        // Deferred to the first resume, so initUi runs after onCreate and onStart with the layout
        // already set.
        if (isFirstEnter) {
            initUi()
        }
        isFirstEnter = false

    }

    open fun bindContent() {
        // A layout id of 0 skips setContentView, leaving the content to the subclass.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId())
        }

    }

    open fun immersionBarContent(bar: ImmersionBar) {
        bar.fullScreen(fullScreen())
        bar.statusBarColor(getStatusBarColor())
        bar.statusBarDarkFont(true)
        bar.fitsSystemWindows(fitsSystemWindows())
        plusStateBar(bar)
    }


    fun initImmersionBar() {
        // All settings are made inside apply before init commits them.
        ImmersionBar.with(this).apply {
            immersionBarContent(this)
        }.init()
    }

    open fun toast(msg: String) {
        runOnUiThread {
            ToastUtil.show(this, msg, Toast.LENGTH_SHORT)
        }
    }

    open fun toast(resId: Int) {
        runOnUiThread {
            ToastUtil.show(this, getString(resId), Toast.LENGTH_SHORT)
        }
    }

    open fun isMainThread() = Looper.getMainLooper() == Looper.myLooper()

    /**
     * Catches Exception only, so Errors still propagate; failures are printed and execution
     * continues.
     */
    fun tryCatch(block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun setLoadDialogCancelable(cancelable: Boolean) {
        runOnUiThread {
            LoadDialogs.setCancelable(
                activity = this,
                dialog = loadDialog,
                cancelable = cancelable
            )
        }
    }

    open fun setLoadDialogCanceledOnTouchOutside(cancel: Boolean) {
        runOnUiThread {
            LoadDialogs.setCanceledOnTouchOutside(
                activity = this,
                dialog = loadDialog,
                cancel = cancel
            )
        }
    }

    open fun hideLoad() {
        runOnUiThread {
            if (isInitLoadDialog)
                LoadDialogs.hide(activity = this, dialog = loadDialog)
        }
    }

    override fun showLoad(onlyLoad: Boolean, delay: Long) {
        runOnUiThread {
            LoadDialogs.show(
                activity = this, dialog = loadDialog, onlyLoad = onlyLoad, delay = delay
            )
        }
    }

    override fun showLoad(message: String?, onlyLoad: Boolean, delay: Long) {
        runOnUiThread {
            LoadDialogs.showMessage(
                activity = this,
                dialog = loadDialog,
                message = message,
                onlyLoad = onlyLoad,
                delay = delay
            )
        }
    }

    override fun showLoad(messageId: Int, onlyLoad: Boolean, delay: Long) {
        runOnUiThread {
            LoadDialogs.showResource(
                activity = this,
                dialog = loadDialog,
                messageId = messageId,
                onlyLoad = onlyLoad,
                delay = delay
            )
        }
    }

    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    fun start(containerId: Int, fragment: BaseFragment, addToBackStack: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        // add keeps any fragment already in the container underneath; commit is asynchronous and
        // throws IllegalStateException after the state is saved.
        transaction.add(containerId, fragment)

        if (addToBackStack) {
            transaction.addToBackStack(fragment.createFragmentTag())
        }

        transaction.commit()
    }


    companion object {
        /**
         * Shared by every activity through the companion and not synchronized, so a click in one
         * screen can throttle another.
         */
        private var lastClickTime: Long = 0
        private const val MIN_DELAY_TIME = 300

        // True when called again within MIN_DELAY_TIME ms of the previous call
        @JvmStatic
        fun isFastClick(): Boolean {
            val current = System.currentTimeMillis()
            // lastClickTime is updated even on a rejected click: taps at 1000, 1200 and 1400 ms
            // return false, true, true, so steady fast tapping stays blocked.
            val timeD = abs(current - lastClickTime)
            val result = timeD < MIN_DELAY_TIME
            lastClickTime = current
            return result
        }


    }


    fun checkFastClick(block: () -> Unit) {

        if (isFastClick()) {
            return
        }
        block.invoke()
    }


}
