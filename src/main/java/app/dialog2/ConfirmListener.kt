/*
 * Result callbacks that MessageDialogFragment sends to its hosting activity when the activity
 * implements them.
 */
package app.dialog2

interface ConfirmListener {
    fun onConfirm()
    fun onCancel()
}
