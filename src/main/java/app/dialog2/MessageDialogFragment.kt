/*
 * Confirmation dialog from layout f that reports its two taps to the hosting activity through
 * ConfirmListener and then dismisses. setContent must be called before the view is created,
 * because onViewCreated copies the text into TextView y only once.
 */
package app.dialog2

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.logic.R

class MessageDialogFragment : DialogFragment() {

    /**
     * An empty value keeps whatever text layout f already puts in y.
     */
    private var content: String = ""

    fun setContent(content: String): MessageDialogFragment {
        this.content = content
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // the hosting activity receives the button results
        view.findViewById<View>(R.id.t).setOnClickListener {
            (activity as? ConfirmListener)?.onCancel()
            dismiss()
        }

        // An activity that does not implement ConfirmListener gets no call, so either tap only
        // dismisses.
        view.findViewById<View>(R.id.u).setOnClickListener {
            (activity as? ConfirmListener)?.onConfirm()
            dismiss()
        }
        if (content.isNotEmpty()) {
            view.findViewById<TextView>(R.id.y).text = content
        }
        dialog?.window?.decorView?.setBackgroundColor(0)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
}
