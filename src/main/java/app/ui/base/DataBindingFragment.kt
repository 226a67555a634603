/*
 * Inflates getLayoutId() itself, so BaseFragment's fallback inflation is skipped. When
 * isBindingEnabled() is true, it binds a data-binding object to that root. The root also gets a
 * click listener that calls a handler with an empty body.
 */
package app.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class DataBindingFragment<DB : ViewDataBinding> : BaseFragment() {

    var binding: DB? = null

    open fun getDataBinding(): DB? = binding

    override fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        rootView = inflater.inflate(getLayoutId(), container, false)
        rootView?.also {
            // When binding is disabled, binding stays null, so getDataBinding() returns null.
            if (isBindingEnabled()) {
                binding = DataBindingUtil.bind<DB>(it)
            }
        }
        // Consumes clicks so they don't reach views underneath
        rootView?.setOnClickListener { onRootClick(it) }
    }

    abstract fun isBindingEnabled(): Boolean

    companion object {
        fun onRootClick(view: View) {
        }
    }
}
