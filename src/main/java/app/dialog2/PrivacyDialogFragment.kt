/*
 * Consent dialog from layout b that turns two titles inside the agreement string into links
 * opening the user-agreement and privacy URLs from AccountConfig. Its two views call the
 * AgreementListener, if one was set, and then dismiss. The owner must pass the listener through
 * setAgreementListener, because it is kept only in a field.
 */
package app.dialog2

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import app.audio.ClickableTextSpan

class PrivacyDialogFragment : DialogFragment() {

    /**
     * Null until setAgreementListener runs; after that, t reports onCancel and u reports onAgree,
     * each before dismissing.
     */
    private var agreementListener: AgreementListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.b, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.t).setOnClickListener {
            agreementListener?.onCancel()
            dismiss()
        }
        view.findViewById<View>(R.id.u).setOnClickListener {
            agreementListener?.onAgree()
            dismiss()
        }
        setupAgreementText()
        // transparent window background so the layout's own shape shows
        dialog?.window?.decorView?.setBackgroundColor(0)
    }

    // makes the two document titles inside the agreement text clickable links
    private fun setupAgreementText() {
        // view is already set during onViewCreated, so this returns early only if the method is
        // called at another time.
        val root = view ?: return
        val agreementTextView = root.findViewById<TextView>(R.id.r)

        val allText = requireContext().getString(R.string.a)
        val userAgreementText = requireContext().getString(R.string.z)
        val privacyPolicyText = requireContext().getString(R.string.r)
        val spannableString = SpannableString(allText)
        // Both titles must occur in allText, because indexOf gives -1 otherwise and a negative
        // start makes setSpan throw. Only the first occurrence becomes a link; for example, a
        // 10-character title found at index 25 gets the span from 25 to 35.
        spannableString.setSpan(
            ClickableTextSpan(AccountConfig.instance.themeColor) {
                openUserAgreement()
            },
            allText.indexOf(userAgreementText),
            allText.indexOf(userAgreementText) + userAgreementText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ClickableTextSpan(AccountConfig.instance.themeColor) {
                openPrivacyPolicy()
            },
            allText.indexOf(privacyPolicyText),
            allText.indexOf(privacyPolicyText) + privacyPolicyText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what delivers taps on the text to clickable spans; without it, the
        // links would not react.
        agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        agreementTextView.text = spannableString
    }

    private fun openUserAgreement() {
        // Opens the URL from AccountConfig in whatever app handles ACTION_VIEW for it.
        val uri = Uri.parse(AccountConfig.instance.userAgreement)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun openPrivacyPolicy() {
        val uri = Uri.parse(AccountConfig.instance.privacyUrl)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun setAgreementListener(listener: AgreementListener) {
        this.agreementListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }
}
