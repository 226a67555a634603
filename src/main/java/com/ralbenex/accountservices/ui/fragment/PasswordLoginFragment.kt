/*
 * Shows the password login form and connects it to a login controller. loadData binds a
 * per-fragment LoginViewModel to the layout, registers this fragment as click listener for two
 * links, and passes itself as the LoginView to a LoginController built from the host BaseActivity
 * and the activity-scoped AccountViewModel. The account text is shared with sibling fragments
 * through viewModel.mobileCode: onResume reads it into the form and onPause writes it back. The
 * two links replace the fragment in container R.id.k with ForgetPDFragment or
 * VerificationFragment.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.logic.viewCtl.login.LoginController
import com.ralbenex.accountservices.logic.viewCtl.login.LoginView
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.FragmentPasswordLoginBinding
import login.LoginViewModel

class PasswordLoginFragment: DataBindingFragment<FragmentPasswordLoginBinding>(),View.OnClickListener,
    LoginView {

    private lateinit var passwordLoginBinding: FragmentPasswordLoginBinding
    private val viewModel :AccountViewModel by activityViewModels()
    /**
     * Created directly rather than through a ViewModel provider, so its fields last only as long
     * as this fragment instance; anything that must outlive it goes through viewModel.mobileCode.
     */
    private val formState : LoginViewModel = LoginViewModel()


    override fun isBindingEnabled(): Boolean = true
    override fun getLayoutId(): Int = R.layout.fragment_password_login
    override fun loadData() {
        // Fails fast if the base class has no binding yet; the getters and click wiring below read
        // this lateinit field, so they must not run before loadData.
        passwordLoginBinding = binding?: throw NullPointerException("binding is null") // Initialize binding
        passwordLoginBinding.setFormState(formState)// Bind the model to the binding
        bindClickListeners()

        // 控制器类绑定
        (activity as? BaseActivity)?.let {
            LoginController(it, viewModel).apply {
                bindView(this@PasswordLoginFragment)
            }
        }
    }

    override fun getPhone(): String {
        return formState.account.get() ?:""
    }



    override fun getPassword(): String {
        return formState.phone.get()?:""
    }
    /**
     * In password mode there is no verification code, so an empty string is reported.
     */
    override fun getVerifyCode(): String =""
    override fun isPasswordLogin(): Boolean = true

    fun bindClickListeners(){
        passwordLoginBinding.bgasTvForgetPassword.setOnClickListener(this)
        passwordLoginBinding.bgasTvVerificationLogin.setOnClickListener(this)
    }
    override fun setAgreed(agreed: Boolean) {
        // Agreement state lives in the activity-scoped view model, so other fragments of the same
        // activity see it too.
        viewModel.agreed.value = agreed
    }

    override fun isAgreed(): Boolean {
       // An unset value counts as not agreed.
       return viewModel.agreed.value?:false
    }

    override fun getLoginButton(): View = passwordLoginBinding.bgasTvLogin
    /**
     * Null because this form has no send-code view.
     */
    override fun getLoginCodeView(): TextView? = null


    override fun onClick(v: View) {
        when(v.id){
            R.id.bgas_tv_forget_password ->{
                // 跳转到忘记密码页面
                start(parentFragmentManager, R.id.k, ForgetPDFragment())
            }
            R.id.bgas_tv_verification_login ->{
                // 跳转到验证码页面
                start(parentFragmentManager, R.id.k, VerificationFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as  LoginTemplateActivity).setBackIcon(false)
        (activity as LoginTemplateActivity).showLoginViews()
        formState.account.set(viewModel.mobileCode)
    }

    override fun onPause() {
        super.onPause()
        // A null account is saved as "", so the next onResume of either fragment fills the field
        // with an empty string.
        viewModel.mobileCode = formState.account.get() ?:""
    }

}
