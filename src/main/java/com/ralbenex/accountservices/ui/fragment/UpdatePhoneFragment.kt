/*
 * Shows the form for binding a new phone number and connects it to an UpdatePhoneBinder. loadData
 * attaches a per-fragment LoginViewModel to the layout, registers this fragment as the
 * UpdatePhoneView with a binder built from the host BaseActivity and the activity-scoped
 * AccountViewModel, and wires the back icon. The phone text moves through viewModel.mobileCode:
 * onResume reads it into the form and onPause stores it.
 */
package com.ralbenex.accountservices.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import account.viewmodel.AccountViewModel
import app.ui.base.DataBindingFragment
import com.ralbenex.accountservices.logic.viewCtl.login.UpdatePhoneView
import com.ralbenex.accountservices.logic.viewCtl.login.UpdatePhoneBinder
import com.ralbenex.accountservices.ui.R
import com.ralbenex.commonbase.base.act.BaseActivity
import databinding.FragmentUpdatePhoneBinding
import login.LoginViewModel

class UpdatePhoneFragment: DataBindingFragment<FragmentUpdatePhoneBinding>(), UpdatePhoneView {

    private val viewModel : AccountViewModel by activityViewModels()

    private lateinit var formState : LoginViewModel
    private lateinit var updatePhoneBinding: FragmentUpdatePhoneBinding

    init {
        // Created at construction so it already exists when loadData attaches it to the binding.
        formState = LoginViewModel()
    }

    override fun loadData() {
        // Throws when the base class has not provided a binding; the view getters below depend on
        // this lateinit field.
        updatePhoneBinding = binding?: throw IllegalArgumentException("binding is null")
        updatePhoneBinding.setFormState(formState)

        // 控制器类绑定
        (activity as? BaseActivity)?.let {
            UpdatePhoneBinder(it, viewModel).apply {
                bind(this@UpdatePhoneFragment)
            }
        }

        updatePhoneBinding.bgasIvBack.setOnClickListener { onBackClick(it) }
    }
    override fun getPhone(): String {
        return formState.account.get() ?:""
    }
    override fun getVerifyCode(): String {
        // The verification code is entered into the form's password field.
        return formState.password.get()?:""
    }
    override fun getSubmitButton(): View {
       return updatePhoneBinding.bgasTvBind
    }

    override fun getSendCodeView(): TextView = updatePhoneBinding.bgasTvGetCode

    override fun getLayoutId(): Int = R.layout.fragment_update_phone
    override fun isBindingEnabled(): Boolean = true

    override fun onResume() {
        super.onResume()
        formState.account.set(viewModel.mobileCode)
    }


    override fun onPause() {
        super.onPause()
        // A null field is stored as "", which the next fragment then shows as an empty account.
        viewModel.mobileCode = formState.account.get()?:""
    }

    private fun onBackClick(view: View){
        kotlin.run {
            // Routes through the activity's back dispatcher so registered back callbacks run;
            // nothing happens if the fragment is detached.
            this.activity?.let {
                it.onBackPressedDispatcher.onBackPressed()
            }
        }
    }



}
