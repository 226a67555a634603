package validation

/**
 * Checks of what the user types on the account pages.
 */
object InputValidator {
    // A mainland mobile number: 11 digits, starting 13 to 19.
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)
}
