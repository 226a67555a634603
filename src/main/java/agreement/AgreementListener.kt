package agreement

/**
 * What an AgreementView asks of its page: the box's two icons, the new state after a tap, and the
 * two links of the agreement sentence (privacy policy, then the other policy).
 */
interface AgreementListener {
    fun getUncheckedIcon(): Int
    fun getCheckedIcon(): Int
    fun onCheckedChange(checked: Boolean)
    fun onPrivacyClick()
    fun onChildPolicyClick()
}
