package app.dialog2

/**
 * A new version on offer: the notes that UpdateDialogFragment shows.
 */
class UpdateInfo(private val notes: String?) {
    fun content(): String? = notes
}
