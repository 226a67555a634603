/*
 * Provides one data-binding screen that acts as both the login view and the register view for two
 * controllers, which share the activity-scoped AccountViewModel. loadData binds a form-state
 * object and an observable register-mode flag to the layout and wires the click listeners. When
 * the host is a BaseActivity, it also binds a LoginController and a RegisterController to this
 * fragment, and they read inputs and buttons through the interface getters. Clicks switch between
 * register and login controls, or replace the screen with PasswordLoginFragment. onStop saves the
 * account field into the shared view model, and onResume puts it back.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import account.viewmodel.AccountViewModel
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.activityViewModels
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.logic.viewCtl.login.LoginController
import com.ralbenex.accountservices.logic.viewCtl.login.LoginView
import com.ralbenex.accountservices.logic.viewCtl.login.RegisterView
import com.ralbenex.accountservices.logic.viewCtl.login.RegisterController
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.FragmentVerificationBinding
import login.LoginViewModel

class VerificationFragment : DataBindingFragment<FragmentVerificationBinding>(),
    View.OnClickListener, LoginView, RegisterView {

    // 使用 activityViewModels 获取与 Activity 共享的 ViewModel 实例
    val viewModel: AccountViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.k
    }

    /**
     * Assigned only in loadData, so any getter or click handler that touches it before loadData
     * throws UninitializedPropertyAccessException.
     */
    lateinit var verificationBinding: FragmentVerificationBinding

    /**
     * Bound into the layout and starts false, so the screen opens in login mode; onClick sets it
     * in step with the visibility changes.
     */
    var isRegisterMode: ObservableBoolean = ObservableBoolean(false)

    override fun loadData() {
        // A null binding stops loadData here with an exception, so the binding must already exist
        // when loadData runs.
        verificationBinding = getDataBinding() ?: throw NullPointerException("binding is null");
        verificationBinding.formState = formState
        verificationBinding.isRegisterMode = isRegisterMode
        bindClickListeners();

        // With a safe cast, a host that is not a BaseActivity gets neither controller bound.
        val act = activity as? BaseActivity
        act?.let {
            // Both controllers get the same view model and this same fragment, so they read the
            // same form fields and agreed state.
            LoginController(act, viewModel).bindView(this)
            RegisterController(act, viewModel).bindView(this)
        }
    }

    override fun isBindingEnabled(): Boolean {
        return true
    }


    override fun onResume() {
        super.onResume()
        (activity as LoginTemplateActivity).setBackIcon(true)
        // Restores the account kept in the activity-scoped view model, which onStop writes back, so
        // the value survives this fragment being replaced.
        formState.account.set(viewModel.mobileCode)
    }

    override fun onStop() {
        super.onStop()
        // A null account is stored as an empty string, so onResume never writes null back into the
        // field.
        viewModel.mobileCode = formState.account.get() ?: ""
    }

    /**
     * Created when the fragment is constructed, so it already exists when loadData binds it and
     * when onResume fills it.
     */
    val formState = LoginViewModel()

    private fun bindClickListeners() {
        verificationBinding.bgasTvRegister.setOnClickListener(this)
        verificationBinding.bgasTvPasswordLogin.setOnClickListener(this)
        verificationBinding.bgasTvLogin.setOnClickListener(this)
    }

    /**
     * The phone number comes from the account field, and null becomes an empty string.
     */
    override fun getPhone(): String {
        return formState.account.get() ?: ""
    }

    override fun getPassword(): String {
        return formState.phone.get() ?: ""
    }

    /**
     * Always tells the controllers that this screen is not the password login.
     */
    override fun isPasswordLogin(): Boolean {
        return false
    }

    override fun setAgreed(agreed: Boolean) {
        // The agreement state lives in the shared agreed value, and isAgreed reads null as false.
        viewModel.agreed.value = agreed
    }

    override fun isAgreed(): Boolean {
        return viewModel.agreed.value ?: false
    }

    /**
     * The verification code is read from the password field of the form state.
     */
    override fun getVerifyCode(): String {
        return formState.password.get() ?: ""
    }

    override fun getSubmitButton(): View {
        return verificationBinding.bgasBtnRegister
    }

    override fun getLoginButton(): View {
        return verificationBinding.bgasBtnLogin
    }

    override fun getSendCodeView(): TextView {
        return verificationBinding.bgasTvGetCodeRegister
    }

    override fun getLoginCodeView(): TextView {
        return verificationBinding.bgasTvGetCode
    }

    override fun getNewPassword(): String {
        return formState.phone.get() ?: ""
    }

    override fun onClick(v: View) {
        // The register branch shows the register button and its send-code view, hides the login
        // pair, and tells the host activity to hide its login views.
        if (v.id == R.id.d0) {
            isRegisterMode.set(true)
            verificationBinding.bgasBtnRegister.visibility = View.VISIBLE
            verificationBinding.bgasBtnLogin.visibility = View.GONE
            verificationBinding.bgasTvGetCodeRegister.visibility = View.VISIBLE
            verificationBinding.bgasTvGetCode.visibility = View.GONE
            (activity as LoginTemplateActivity).hideLoginViews()
        } else if (v.id == R.id.S) {
            // This branch reverses the register branch, showing the login pair and the host's
            // login views again.
            isRegisterMode.set(false)
            verificationBinding.bgasBtnRegister.visibility = View.GONE
            verificationBinding.bgasBtnLogin.visibility = View.VISIBLE
            verificationBinding.bgasTvGetCodeRegister.visibility = View.GONE
            verificationBinding.bgasTvGetCode.visibility = View.VISIBLE
            (activity as LoginTemplateActivity).showLoginViews()
        } else if (v.id == R.id.T) {
            // Hands parentFragmentManager, container R.id.k and a new PasswordLoginFragment to
            // start.
            start(
                parentFragmentManager,
                R.id.k,
                PasswordLoginFragment()
            )
        }

    }

}
