/*
 * Gives fragments a shared view and lifecycle setup. onCreateView optionally configures an
 * ImmersionBar, lets the subclass's inflateView set rootView, inflates getLayoutId() only if
 * rootView is still null, then passes the root to initView. Flags make loadData() run on the first
 * onResume and again after each onDestroyView, and make onFirstVisible() run on the first unhide.
 * Loading requests go to the hosting activity when it is a LoadingHost, otherwise through
 * LoadDialogs with a LoadDialog.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralbenex.commonbase.base.act.BaseActivity
import com.ralbenex.commonbase.base.dialog.LoadDialog
import com.ralbenex.commonbase.base.dialog.LoadDialogs
import com.gyf.immersionbar.ImmersionBar
import loading.LoadingHost

abstract class BaseFragment : Fragment(), LoadingHost {
    var rootView: View? = null
    var loaded = false
    var firstVisibleHandled = false
    var destroyed = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (isImmersionBarNeeded()) setupImmersionBar()
        inflateView(inflater, container)
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        setHasOptionsMenu(true)
        // initView runs on every onCreateView whenever the root is non-null.
        return rootView.also { if (it != null) initView(it) }
    }

    override val loadDialog: LoadDialog? get() {
        // An activity that is itself a LoadingHost supplies the dialog; otherwise a new
        // LoadDialog is made on each call, or null without a BaseActivity.
        val host = getBaseActivity() as? LoadingHost
        host?.loadDialog?.also {
            return it
        }
        return getBaseActivity()?.let { LoadDialog(it) }
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes the next onResume() call loadData() again; between resets loadData()
        // runs only once.
        loaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            loadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onFirstVisible() runs only on the first onHiddenChanged call with hidden false, unless firstVisibleHandled
        // is reset.
        if (!hidden && !firstVisibleHandled) {
            onFirstVisible()
            firstVisibleHandled = true
        }
    }

    open fun initImmersionBar(bar: ImmersionBar) {
        bar.fullScreen(isStatusBarDarkFont())
        bar.statusBarColor(getStatusBarColor())
        bar.statusBarDarkFont(true)
        bar.fitsSystemWindows(isFitsSystemWindows())

        // Runs after the defaults above, so a subclass can replace any of them before
        // setupImmersionBar applies the bar with init().
        onImmersionBarCreated(bar)
    }

    fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        initImmersionBar(immersionBar)
        immersionBar.init()
    }

    /**
     * Null when the activity is null or is not a BaseActivity.
     */
    fun getBaseActivity(): BaseActivity? = if (activity is BaseActivity) activity as BaseActivity else null

    /**
     * When the activity is a LoadingHost it handles the request. Otherwise, given a BaseActivity,
     * the loadDialog getter makes a LoadDialog that LoadDialogs shows or hides. Without a
     * BaseActivity the call does nothing.
     */
    override fun showLoad(show: Boolean, timeMillis: Long) {
        (getBaseActivity() as? LoadingHost)?.showLoad(show, timeMillis)
            ?: loadDialog?.also { loadDialog ->
                getBaseActivity()?.also { LoadDialogs.show(it, loadDialog, show, timeMillis) }
            }
    }

    /**
     * Same routing as the boolean overload, passing a string resource id.
     */
    override fun showLoad(resId: Int, show: Boolean, timeMillis: Long) {
        (getBaseActivity() as? LoadingHost)?.showLoad(resId, show, timeMillis)
            ?: loadDialog?.also { loadDialog ->
                getBaseActivity()?.also { LoadDialogs.showResource(it, loadDialog, resId, show, timeMillis) }
            }
    }

    /**
     * Same routing again, with a message that may be null.
     */
    override fun showLoad(message: String?, show: Boolean, timeMillis: Long) {
        (getBaseActivity() as? LoadingHost)?.showLoad(message, show, timeMillis)
            ?: loadDialog?.also { loadDialog ->
                getBaseActivity()?.also { LoadDialogs.showMessage(it, loadDialog, message, show, timeMillis) }
            }
    }

    /**
     * Replaces whatever is in container layoutId with newFragment and, by default, records the
     * change on the back stack. commit() schedules the transaction, so the swap happens later
     * rather than on return.
     */
    fun start(
        fragmentManager: FragmentManager,
        layoutId: Int,
        newFragment: BaseFragment,
        addBackStack: Boolean = true
    ) {
        with(fragmentManager.beginTransaction()) {
            replace(layoutId, newFragment, newFragment.createFragmentTag())
            if (addBackStack) {
                addToBackStack(newFragment.createFragmentTag())
            }
            commit()
        }
    }

    open fun showToast(resId: Int) {
        getBaseActivity()?.toast(resId)
    }

    /**
     * Example: class HomeFragment at time 42 ms yields "HomeFragment#42". Each call reads the
     * clock, so successive calls may return different tags.
     */
    fun createFragmentTag(): String = this::class.java.simpleName + "#" + System.currentTimeMillis()

    open fun onFirstVisible() {}

    open fun isImmersionBarNeeded(): Boolean = false

    open fun isFitsSystemWindows(): Boolean = true

    open fun isStatusBarDarkFont(): Boolean = false

    /**
     * A color resource id, handed to ImmersionBar.statusBarColor.
     */
    open fun getStatusBarColor(): Int = android.R.color.white

    open fun onImmersionBarCreated(immersionBar: ImmersionBar) {}

    abstract fun getLayoutId(): Int

    abstract fun loadData()

    open fun initView(rootLayout: View) {}

    /**
     * Runs before the fallback inflation in onCreateView. An implementation that sets rootView
     * stops onCreateView from inflating getLayoutId() itself.
     */
    abstract fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    )
}
