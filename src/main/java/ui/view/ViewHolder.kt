package ui.view

import android.view.View
import coil.target.Target as ViewHost

/**
 * Exposes the held view as its concrete type T, so callers need no cast.
 */
interface ViewHolder<T : View> : ViewHost {
    fun getView(): T
}
