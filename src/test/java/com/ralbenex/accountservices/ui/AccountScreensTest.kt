package com.ralbenex.accountservices.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog2.PrivacyDialogFragment
import com.ralbenex.accountservices.net.NetConfig
import com.ralbenex.accountservices.ui.fragment.PasswordLoginFragment
import com.ralbenex.accountservices.ui.fragment.VerificationFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import store.AccountResultStore

/**
 * The log-in page against the sign-in stand-in: code log-in, password log-in, register, forgot
 * password, and the agreement box that must be ticked first.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start(0)
            System.setProperty(NetConfig.SERVER_PROPERTY, server.url())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(NetConfig.SERVER_PROPERTY)
            server.stop()
        }

        /** Runs the main looper until the condition holds (the stand-in answers on another thread). */
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        fun type(root: View, id: Int, text: String) {
            root.findViewById<EditText>(id).setText(text)
        }

        fun click(root: View, id: Int) {
            root.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private var phoneSeed = 0

    private fun newPhone() = "1380000%04d".format(++phoneSeed + (System.nanoTime() % 9000).toInt())

    private fun openLogin(): LoginTemplateActivity {
        AccountResultStore.clear()
        val activity = Robolectric.buildActivity(LoginTemplateActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private inline fun <reified F : Fragment> FragmentActivity.page(): F {
        waitUntil { supportFragmentManager.fragments.any { it is F && it.view != null } }
        return supportFragmentManager.fragments.last { it is F } as F
    }

    private fun tickAgreement(activity: LoginTemplateActivity) {
        click(activity.window.decorView, R.id.L)
    }

    private fun register(activity: LoginTemplateActivity, phone: String, password: String) {
        val page = activity.page<VerificationFragment>().requireView()
        click(page, R.id.d0)
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.bgas_tv_get_code_register)
        waitUntil { server.lastCode(phone, "5") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "5"))
        type(page, R.id.bgas_et_password, password)
        tickAgreement(activity)
        click(page, R.id.bgas_btn_register)
        waitUntil { activity.isFinishing }
    }

    @Test
    fun logInWithPhoneCode() {
        val activity = openLogin()
        val page = activity.page<VerificationFragment>().requireView()
        val phone = newPhone()
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.bgas_tv_get_code)
        waitUntil { server.lastCode(phone, "1") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "1"))
        tickAgreement(activity)
        click(page, R.id.bgas_btn_login)

        waitUntil { activity.isFinishing }
        assertEquals(888, shadowOf(activity).resultCode)
        assertFalse(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun agreementMustBeTickedFirst() {
        val activity = openLogin()
        val page = activity.page<VerificationFragment>().requireView()
        type(page, R.id.bgas_et_phone, newPhone())
        type(page, R.id.bgas_et_code, "123456")
        click(page, R.id.bgas_btn_login)

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("agreement") as? PrivacyDialogFragment)
        assertFalse(activity.isFinishing)
        assertTrue(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun registerLogsTheNewUserIn() {
        val activity = openLogin()
        register(activity, newPhone(), "secret1")
        assertEquals(888, shadowOf(activity).resultCode)
        assertFalse(AccountResultStore.getToken().isNullOrEmpty())
    }

    @Test
    fun logInWithPassword() {
        val phone = newPhone()
        register(openLogin(), phone, "secret2")

        val activity = openLogin()
        click(activity.page<VerificationFragment>().requireView(), R.id.T)
        val page = activity.page<PasswordLoginFragment>().requireView()
        type(page, R.id.bgas_et_phone, phone)
        type(page, R.id.bgas_et_password, "secret2")
        tickAgreement(activity)
        click(page, R.id.bgas_tv_login)

        waitUntil { activity.isFinishing }
        assertEquals(888, shadowOf(activity).resultCode)
    }

    @Test
    fun forgotPasswordSetsANewOne() {
        val phone = newPhone()
        register(openLogin(), phone, "old-pass")

        val activity = openLogin()
        click(activity.page<VerificationFragment>().requireView(), R.id.T)
        click(activity.page<PasswordLoginFragment>().requireView(), R.id.bgas_tv_forget_password)
        val page = activity.page<com.ralbenex.accountservices.ui.fragment.ForgetPDFragment>().requireView()
        type(page, R.id.bgas_et_phone, phone)
        click(page, R.id.b0)
        click(page, R.id.bgas_tv_get_code)
        waitUntil { server.lastCode(phone, "3") != null }
        type(page, R.id.bgas_et_code, server.lastCode(phone, "3"))
        type(page, R.id.bgas_et_password, "new-pass")
        click(page, R.id.bgas_tv_pd_confirm)
        waitUntil { activity.supportFragmentManager.fragments.none { it is com.ralbenex.accountservices.ui.fragment.ForgetPDFragment } }

        // the new password now logs in, from the password page the back press returned to
        val login = activity.page<PasswordLoginFragment>().requireView()
        type(login, R.id.bgas_et_phone, phone)
        type(login, R.id.bgas_et_password, "new-pass")
        tickAgreement(activity)
        click(login, R.id.bgas_tv_login)
        waitUntil { activity.isFinishing }
        assertEquals(888, shadowOf(activity).resultCode)
    }
}
