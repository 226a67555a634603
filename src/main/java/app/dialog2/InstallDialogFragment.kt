/*
 * Dialog fragment from layout g in which view u runs the install action and view t dismisses. The
 * chained setters must run before the view exists, because onViewCreated reads isCancelable once
 * to decide whether t is visible and whether u also dismisses.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.logic.R

class InstallDialogFragment : DialogFragment() {

    /**
     * Held only in a field, not in arguments, so a fragment recreated by the system has no action
     * and tapping u does nothing.
     */
    private var installAction: (() -> Unit)? = null

    fun setDismissable(dismissable: Boolean): InstallDialogFragment {
        isCancelable = dismissable
        return this
    }

    fun setInstallAction(installNow: () -> Unit): InstallDialogFragment {
        installAction = installNow
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.g, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.t).setOnClickListener { dismiss() }

        view.findViewById<View>(R.id.u).setOnClickListener {
            installAction?.invoke()
            // When the fragment is not cancelable, it stays up after the action, and t is hidden
            // as well.
            if (isCancelable) {
                dismiss()
            }
        }

        // the cancel button is only shown when the dialog may be cancelled
        view.findViewById<View>(R.id.t)?.apply {
            visibility = if (isCancelable) View.VISIBLE else View.GONE
        }
        dialog?.window?.decorView?.setBackgroundColor(0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
}
