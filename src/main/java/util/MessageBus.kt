package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Toasts and load states sent to the screens from code that has none; each screen observes them
 * while its lifecycle is active.
 */
object MessageBus {

    class ToastEvent(val owner: LifecycleOwner?, val text: String?, val resId: Int?)

    class LoadStateEvent(
        val owner: LifecycleOwner?,
        val show: Boolean,
        val text: String?,
        val resId: Int?,
        val persistent: Boolean,
        val delay: Long
    )

    val toast = MutableLiveData<ToastEvent>()

    val loadState = MutableLiveData<LoadStateEvent>()

    fun observeToast(owner: LifecycleOwner, observer: (ToastEvent) -> Unit) {
        toast.observe(owner) { observer(it) }
    }

    fun observeLoadState(owner: LifecycleOwner, observer: (LoadStateEvent) -> Unit) {
        loadState.observe(owner) { observer(it) }
    }
}
