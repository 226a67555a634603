/*
 * Forwards account actions to a shared manager singleton and reports each outcome through a
 * caller-supplied callback. Covered actions include password, code, token and third-party login,
 * registration, deregistration, password reset, verification-code requests, phone and third-party
 * binding, session refresh and membership restore. The mutable thirdPartyType field links the
 * calls: each bind method writes a provider value before launching, and login, bindPhone,
 * bindPhoneWithToken and onActivityResult later pass whatever value is current. AccountResultStore
 * is cleared after a successful unregister and read by queryVipStatus to decide whether a refresh
 * happens.
 */
package account.viewmodel

import android.app.Application
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ralbenex.accountservices.manager.AccountManagerDispatcher
import com.ralbenex.accountservices.moudle.BindStatusData
import com.ralbenex.accountservices.moudle.ResultModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import store.AccountResultStore

/**
 * Every operation calls the manager on Dispatchers.IO and hands its result to the callback on
 * Main, except the synchronous branch of queryVipStatus. All work runs in
 * viewModelScope, so once the ViewModel is cleared, pending callbacks never run.
 */
class AccountViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts as false and is not written by any method in this class, so callers set and observe
     * it.
     */
    val agreed = MutableLiveData<Boolean>(false)

    // 获取账户管理器单例
    private val accountManager = AccountManagerDispatcher.getInstance()

    // 第三方登录类型
    var thirdPartyType = -1

    var mobileCode: String = ""

    /**
     * 绑定 Activity
     */
    fun initWithActivity(activity: ComponentActivity) {
        // The activity is handed to the manager obtained from getInstance and is not kept in a
        // field of this ViewModel.
        accountManager.bindActivity(activity)
    }

    /**
     * 登录操作
     */
    fun login(onResult: (success: Boolean, message: String, code: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the current thirdPartyType, which stays -1 unless a bind method or a caller has
            // set it first.
            val result = accountManager.login(thirdPartyType)
            withContext(Dispatchers.Main) {
                // This is the only callback here that also receives the result code, as a third
                // argument.
                onResult(result.ifSuccess, result.message, result.code)
            }
        }
    }

    /**
     * 密码登录
     */
    fun loginWithPassword(
        phoneNumber: String,
        password: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The mobileCode parameter, defaulting to "86", is what gets passed, not the class
            // field of the same name.
            val result = accountManager.loginWithPassword(phoneNumber, password, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 验证码登录
     */
    fun loginWithVerificationCode(
        phoneNumber: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Phone number, code and country code are passed in the same order as this method's
            // parameters.
            val result = accountManager.loginWithCode(phoneNumber, verificationCode, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * Token登录
     */
    fun loginWithToken(token: String, onResult: (success: Boolean, message: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The token string goes to the manager as given, with no checks here.
            val result = accountManager.loginByToken(token)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 注册账户
     */
    fun register(
        phoneNumber: String,
        password: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Arguments go through in parameter order: phone, password, verification code, then
            // mobileCode.
            val result = accountManager.register(phoneNumber, password, verificationCode, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 注销账号
     */
    fun unregister(onResult: (success: Boolean, message: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null reply from unregister is replaced by ResultModel.failure(), so the callback
            // still runs, with success false.
            val result = accountManager.unregister() ?: ResultModel.failure()
            // The store is cleared on the IO thread before switching to Main, so by the time the
            // callback runs the cleared state is already visible. On failure, stored data is kept.
            if (result.ifSuccess) {
                // 注销成功，清除账户数据
                AccountResultStore.clear()
            }
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 退出登录
     */
    fun logout(onResult: (success: Boolean, message: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike unregister, a successful logout leaves AccountResultStore untouched.
            val result = accountManager.logout()
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 重置密码
     */
    fun resetPassword(
        phoneNumber: String,
        password: String,
        verificationCode: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same argument order as register: phone, new password, verification code, mobileCode.
            val result = accountManager.resetPassword(phoneNumber, password, verificationCode, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 绑定手机号
     */
    fun bindPhone(
        phoneNumber: String,
        verificationCode: String,
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The provider value comes from thirdPartyType, so binding a phone depends on which
            // bind method ran before. A null reply falls back to failure.
            var result = accountManager.dispatch(thirdPartyType, phoneNumber, verificationCode) ?: ResultModel.failure()
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 小米绑定
     */
    fun bindXiaomi(onResult: (success: Boolean, message: String) -> Unit) {
        // The field is written before the coroutine starts, so a later onActivityResult routes
        // with 1 even if this request has not finished.
        thirdPartyType = 1
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountManager.bindThirdPart(thirdPartyType)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * QQ绑定
     */
    fun bindQq(onResult: (success: Boolean, message: String) -> Unit) {
        // Same flow as bindXiaomi, with the stored provider value 2.
        thirdPartyType = 2
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountManager.bindThirdPart(thirdPartyType)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 微信绑定
     */
    fun bindWechat(onResult: (success: Boolean, message: String) -> Unit) {
        // Same flow as bindXiaomi, with the stored provider value 3.
        thirdPartyType = 3
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountManager.bindThirdPart(thirdPartyType)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 华为绑定
     */
    fun bindHuawei(onResult: (success: Boolean, message: String) -> Unit) {
        // Same flow as bindXiaomi, with the stored provider value 0.
        thirdPartyType = 0
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountManager.bindThirdPart(thirdPartyType)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 查询用户信息
     */
    fun queryUserInfo(onResult: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The return value of refreshToken is discarded; the callback takes no arguments, so
            // callers read any refreshed state elsewhere.
            accountManager.refreshToken()

            withContext(Dispatchers.Main) {
                onResult.invoke()
            }
        }
    }

    /**
     * 查询VIP状态
     */
    fun queryVipStatus(onResult: () -> Unit) {
        // The store is read synchronously on the calling thread, before any coroutine starts.
        val user = AccountResultStore.currentUser()
        if (user != null) {
            viewModelScope.launch(Dispatchers.IO) {
                // The session is refreshed only when a user is stored, and the result of
                // refreshSession is discarded.
                accountManager.refreshSession()
                withContext(Dispatchers.Main) {
                    onResult.invoke()
                }
            }
        } else {
            // With no stored user, the callback runs immediately on the caller's thread, before
            // queryVipStatus returns.
            onResult.invoke()
        }
    }

    /**
     * 处理活动结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the latest thirdPartyType, for example 2 after bindQq, so the manager can match
        // the result to that provider.
        accountManager.onActivityResult(thirdPartyType, requestCode, resultCode, data)
    }

    /**
     * 清除账户缓存
     */
    fun clearAccountCache() {
        // This only calls release on the manager. agreed, thirdPartyType and AccountResultStore
        // keep their values.
        accountManager.release()
    }

    /**
     * 获取绑定手机验证码
     */
    fun getVerificationCodeForBindPhone(
        account: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // mobileCode defaults to "86" and is passed after the account.
            val result = accountManager.sendBindPhoneCode(account, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 通过 token 绑定手机
     */
    fun bindPhoneWithToken(
        token: String,
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses the same dispatch as bindPhone, but with null phone and code and the token as a
            // fourth argument. A null reply becomes a failure.
            val result = accountManager.dispatch(thirdPartyType, null, null, token) ?: ResultModel.failure()
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 获取用户绑定状态
     */
    fun getBindStatus(onResult: (success: Boolean, data: BindStatusData?) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = accountManager.getBindStatus()
            withContext(Dispatchers.Main) {
                // A null result reports (false, null) instead of throwing.
                if (result != null) {
                    // Success here is judged by code == 0, not ifSuccess; for example, code 0 with
                    // data gives (true, data), and any other code gives false with whatever data
                    // came back.
                    onResult(result.code == 0, result.data)
                } else {
                    onResult(false, null)
                }
            }
        }
    }

    /**
     * 修改绑定手机
     */
    fun updateBindPhone(
        mobileCode: String = "86",
        mobile: String,
        code: String,
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // mobileCode comes first in this signature but last in the manager call. Because this
            // defaulted parameter comes before the required ones, callers must use named arguments
            // for mobile and code to omit it.
            val model = accountManager.updateBindPhone(mobile, code, mobileCode)
            // The manager returns a bind-phone model, which fromBindPhoneModel converts so the
            // callback gets the same success/message pair as the other methods.
            val result = ResultModel.fromBindPhoneModel(model)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 获取更新手机验证码
     */
    fun getVerificationCodeForUpdatePhone(
        account: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests a code for changing the bound phone, with the default country code "86".
            val result = accountManager.sendUpdatePhoneCode(account, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 获取登录验证码
     */
    fun getVerificationCodeForLogin(
        account: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests a login code; the result is reported with the same success/message pair as
            // the other methods.
            val result = accountManager.sendLoginCode(account, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 获取注册验证码
     */
    fun getVerificationCodeForRegister(
        account: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests a registration code, passing account and mobileCode in that order.
            val result = accountManager.sendRegisterCode(account, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 获取重置密码验证码
     */
    fun getVerificationCodeForResetPassword(
        account: String,
        mobileCode: String = "86",
        onResult: (success: Boolean, message: String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests a code for password reset, passing account and mobileCode in that order.
            val result = accountManager.sendResetPasswordCode(account, mobileCode)
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }

    /**
     * 恢复会员权益
     */
    fun restoreMembership(onResult: (success: Boolean, message: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes no arguments and does not touch thirdPartyType or AccountResultStore.
            val result = accountManager.restoreMem()
            withContext(Dispatchers.Main) {
                onResult(result.ifSuccess, result.message)
            }
        }
    }
}
