/*
 * Bottom sheet that offers an app update, shows its text and later shows download progress. The
 * owner sets the info, the cancel behaviour and the confirm check before the view is created,
 * since onViewCreated reads them once; updateProgress is called afterwards. A true result from the
 * confirm check swaps views z and v for the progress views o, x and w.
 */
package app.dialog2

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralbenex.accountservices.logic.R
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.progressindicator.LinearProgressIndicator

class UpdateDialogFragment : BottomSheetDialogFragment() {

    /**
     * When true, v is labelled with string x instead of y, and tapping it ends the process.
     */
    private var forceUpdate = false
    private var updateInfo: UpdateInfo? = null
    /**
     * If this returns false or was never set, a tap on z leaves the layout unchanged.
     */
    private var confirmCondition: (() -> Boolean)? = null
    private var cancelAction: (() -> Unit)? = null

    fun setUpdateInfo(updateBean: UpdateInfo) {
        updateInfo = updateBean
    }

    fun configureCancel(
        forceUpdate: Boolean,
        onCancel: () -> Unit,
    ) {
        this.forceUpdate = forceUpdate
        cancelAction = onCancel
    }

    fun setConfirmCondition(onConfirm: () -> Boolean) {
        confirmCondition = onConfirm
    }

    /**
     * Returns silently before the view exists; for example, 45 sets indicator o to 45 and the text
     * of w to "45%".
     */
    fun updateProgress(percent: Int) {
        val root = view ?: return
        val progress = root.findViewById<LinearProgressIndicator>(R.id.o)
        progress?.progress = percent
        val tip = root.findViewById<TextView>(R.id.w)
        tip?.text = "$percent%"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.j, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // BottomSheetBehavior.from throws unless the parent carries a BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // Opens the sheet fully instead of at its collapsed height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // on confirm, swap the buttons for the download progress views
        view.findViewById<View>(R.id.z).setOnClickListener {
            // A null condition yields null here, so nothing happens.
            confirmCondition?.invoke()?.let {
                if (it) {
                    view.findViewById<View>(R.id.o).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.x).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.w).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.z).visibility = View.GONE
                    view.findViewById<View>(R.id.v).visibility = View.GONE
                }
            }
        }
        view.findViewById<TextView>(R.id.v).apply {
            text =
                if (forceUpdate) getString(R.string.x) else getString(R.string.y)
            setOnClickListener {
                // a forced update leaves the app when declined
                if (forceUpdate) {
                    // System.exit does not return, so cancelAction and dismiss run only for an
                    // optional update.
                    System.exit(0)
                }
                cancelAction?.invoke()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.s)
            .apply {
                // Lets long update text scroll inside the TextView; a null updateInfo leaves it
                // empty.
                movementMethod = ScrollingMovementMethod()
                text = updateInfo?.content()

            }
        // The layout's image stays unless getAppIcon() returns non-null.
        AppUtils.getAppIcon()?.let { view.findViewById<ImageView>(R.id.l).setImageDrawable(it) }
        // The progress views start hidden and are shown only after the confirm check returns true.
        view.findViewById<View>(R.id.o).visibility = View.GONE
        view.findViewById<View>(R.id.x).visibility = View.GONE
        view.findViewById<View>(R.id.w).visibility = View.GONE
    }
}
