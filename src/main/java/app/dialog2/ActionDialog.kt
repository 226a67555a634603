/*
 * Shows a dialog inflated from layout e: tapping view t closes it, and tapping view u runs the
 * lambda given to setCallback and then closes it. setCallback returns the dialog so calls can be
 * chained.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.ralbenex.accountservices.logic.R

class ActionDialog(context: Context) : AppCompatDialog(context) {

    private var contentView: View? = null
    private var callback: (() -> Unit)? = null
    fun setCallback(callBack: () -> Unit): ActionDialog {
        this.callback = callBack
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val v = LayoutInflater.from(context).inflate(R.layout.e, null, false)
        setContentView(v)
        contentView = v
        v.findViewById<View>(R.id.t).setOnClickListener { dismiss() }
        // The safe call means a layout without u simply never fires the callback, while t must
        // exist.
        v.findViewById<View>(R.id.u)?.setOnClickListener {
            callback?.invoke()
            dismiss()
        }
    }

}
