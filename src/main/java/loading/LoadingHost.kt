package loading

import com.ralbenex.commonbase.base.dialog.LoadDialog

/**
 * A screen that shows the shared load dialog: BaseActivity, and BaseFragment through its activity.
 */
interface LoadingHost {

    val loadDialog: LoadDialog?

    fun showLoad(onlyLoad: Boolean = true, delay: Long = 0)

    fun showLoad(message: String?, onlyLoad: Boolean = true, delay: Long = 0)

    fun showLoad(messageId: Int, onlyLoad: Boolean = true, delay: Long = 0)
}
