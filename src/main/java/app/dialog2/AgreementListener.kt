/*
 * Callback pair that PrivacyDialogFragment invokes from its two views before dismissing.
 */
package app.dialog2

interface AgreementListener {
    fun onAgree()
    fun onCancel()
}
