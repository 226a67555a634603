/*
 * Drives a two-step password-reset screen hosted by LoginTemplateActivity. loadData binds the
 * layout to the pageState LoginViewModel, wires the next button and passes this fragment as a
 * ForgetPsdView to ForgetPsdBinder, which gets the inputs and the send-code and submit views
 * through the getters. The phone number is shared through the activity-scoped
 * AccountViewModel.mobileCode: onResume copies it into the field and onStop writes it back. A
 * valid number on click swaps the step-one layout for step two; an invalid one shows a toast.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.logic.viewCtl.login.ForgetPsdBinder
import com.ralbenex.accountservices.logic.viewCtl.login.ForgetPsdView
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.ForgetPdBinding
import login.LoginViewModel
import validation.InputValidator

class ForgetPDFragment : DataBindingFragment<ForgetPdBinding>(), View.OnClickListener, ForgetPsdView {
    private val viewModel by activityViewModels<AccountViewModel>()

    /**
     * Each getter reads a pageState field and turns null into an empty string: the new password
     * comes from pageState.phone, the phone from pageState.account and the code from
     * pageState.password.
     */
    override fun getNewPassword(): String = pageState.phone.get().orEmpty()

    override fun getPhone(): String = pageState.account.get().orEmpty()

    override fun getVerifyCode(): String = pageState.password.get().orEmpty()

    override fun getSendCodeView(): TextView = forgetPdBinding.bgasTvGetCode

    override fun getSubmitButton(): View = forgetPdBinding.bgasTvPdConfirm

    private lateinit var forgetPdBinding :ForgetPdBinding
    val pageState = LoginViewModel()

    override fun getLayoutId() = R.layout.h
    override fun isBindingEnabled() = true
   private fun bindClickListener() {

       forgetPdBinding.bgasTvNext.setOnClickListener(this)

   }
    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if the host is any other activity.
        val main = activity as LoginTemplateActivity
        main.setBackIcon(false)
        main.hideLoginViews()
        pageState.account.set(viewModel.mobileCode) // 输入框绑定：设置已有的手机号

    }
   override fun onStop() {
       super.onStop()
        // Writes the typed number back to the activity-scoped view model so onResume can restore it
        // into the field later.
        viewModel.mobileCode = pageState.account.get().orEmpty()
    }
    override fun onClick(v: View) {
        // Only clicks from the view with id R.id.b0 are handled, and an invalid number leaves step
        // one showing.
        if (v.id == R.id.b0) {
            if (InputValidator.isValidPhone(pageState.account.get())) {
                forgetPdBinding.bgasLlStepOne.visibility = View.GONE
                forgetPdBinding.bgasLlStepTwo.visibility = View.VISIBLE

            } else {
                showToast(com.ralbenex.accountservices.logic.R.string.s)
            }
        }
    }
    override fun loadData() {
        // Every getter that uses forgetPdBinding needs this assignment first; before loadData they throw
        // because the property is lateinit.
        forgetPdBinding = binding ?: throw NullPointerException("binding is null")
        forgetPdBinding.setPageState(pageState)
        bindClickListener()
        (activity as? BaseActivity)?.let { ForgetPsdBinder(it, viewModel).bind(this) }
    }
}
