/*
 * Starts the login screen for a result through a one-shot launcher, and builds the explicit login
 * Intent from the configured activity class. The launcher and an unregistered flag sit in Ref
 * holders shared by the result callback and a LoginLifecycleObserver. Whichever comes first, the
 * result or the owner's destruction, unregisters the launcher.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.accountservices.AccountConfig
import kotlin.jvm.internal.Ref

class Login {

    companion object {

        @SuppressLint("StaticFieldLeak")
        private var instance: Login? = null

        /**
         * Creates the process-wide instance on first use, with a double-checked lock.
         */
        fun getInstance(): Login {
            if (instance == null) {
                synchronized(Login::class.java) {
                    if (instance == null) {
                        instance = Login()
                    }
                }
            }
            return instance!!
        }

    }

    /**
     *  获取打开Activity的
     */
    fun getLoginActivityResultLauncher(
        context: Context,
        lifecycleOwner: LifecycleOwner?,
        registry: ActivityResultRegistry,
        callback: ActivityResultCallback<ActivityResult>
    )
            : ActivityResultLauncher<Intent> {

        // Created before registering so that the callback lambda and the observer can both see the
        // launcher, which is assigned only after register returns.
        val activityResult = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
        val isUnregistered = Ref.BooleanRef()

        // With no lifecycle owner no observer is added, and the launcher is unregistered only when
        // a result arrives.
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle?.addObserver(LoginLifecycleObserver(isUnregistered, activityResult))
        }

        // The key is fixed, so every call registers under the same name.
        val launcher = registry.register(
            "activity_rq#login",
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Delivers the result first. It then unregisters and sets the flag, so a later
            // onDestroy does not unregister a second time.
            callback.onActivityResult(it)
            activityResult.element?.unregister()
            activityResult.element = null
            isUnregistered.element = true
        }
        activityResult.element = launcher

        // Launches before returning, so the caller receives a launcher whose request is already
        // running.
        launcher.launch(createLoginIntent(context))

        return launcher
    }


    fun createLoginIntent(context: Context): Intent {
        // Throws NullPointerException when loginPageConfig has no loginActivity.
        val loginActivity = AccountConfig.getInstance().loginPageConfig.getLoginActivity()
            ?: throw NullPointerException("LoginActivity is null, please set LoginActivity in Login ")
        // The Intent names the class directly, so no intent-filter lookup takes place.
        return Intent(context, loginActivity)
    }


}
