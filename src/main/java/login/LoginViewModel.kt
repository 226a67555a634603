/*
 * Holds observable login form state for data binding: the three text inputs, the agreement,
 * enabled and loading flags, and the codeText label.
 */
package login

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.R

class LoginViewModel {
    val account = ObservableField("")
    val password = ObservableField("")
    val phone = ObservableField("")
    val agreed = ObservableBoolean(false)
    val enabled = ObservableBoolean(true)
    val loading = ObservableBoolean(false)
    /**
     * Uses the literal fallback text when AccountConfig has no app context.
     */
    val codeText = ObservableField(AccountConfig.getInstance().appContext?.getString(R.string.b) ?: "获取验证码")
}
