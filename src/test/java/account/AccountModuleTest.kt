/*
 * Runs the account module end to end on Robolectric against a local StandInServer whose address
 * NetConfig reads from a system property. Each test gets a fresh application and AccountViewModel
 * from launch, makes a view-model call, and pumps the main looper through await until the callback
 * fires. The log-in helper must request a code before it can read that code back from the server
 * with lastCode. Results are checked through the shared singletons AccountResultStore,
 * AccountConfig, PurchaseRegistry and Mem. Each log-in test uses its own phone number, because the
 * one server persists across tests.
 */
package account

import account.viewmodel.AccountViewModel
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.ralbenex.accountservices.AccountAppInfo
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.Mem
import com.ralbenex.accountservices.logic.PageLauncher
import com.ralbenex.accountservices.net.NetConfig
import com.ralbenex.accountservices.remote.RemoteConfigInitializer
import com.ralbenex.accountservices.remote.RemoteService
import com.ralbenex.accountservices.remote.ServerAPI
import com.ralbenex.accountservices.remote.bean.RemoteBean
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchase.PurchaseRegistry
import standin.StandInServer
import store.AccountResultStore
import validation.InputValidator
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountModuleTest {
    /**
     * The companion's lazy property starts the server once for the class, on first access, rather
     * than once per test.
     */
    companion object {
        // one stand-in server for the sign-in service and the config server; the app finds it
        // through the system property that NetConfig reads
        val server: StandInServer by lazy {
            // The property is set in the same step that starts the server, so any code that reads
            // NetConfig afterwards gets this server's address.
            StandInServer.start(0).also { System.setProperty(NetConfig.SERVER_PROPERTY, it.url()) }
        }
    }

    private lateinit var app: Application
    private lateinit var vm: AccountViewModel

    @Before
    fun launch() {
        // Reading the lazy property starts the server and sets the property before AccountConfig
        // is initialised on the line below.
        server
        app = RuntimeEnvironment.getApplication()
        AccountConfig.getInstance().initWithExtra(app)
        vm = AccountViewModel(app)
    }

    // Runs the main looper until the view model hands back its result.
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        // The callback only assigns result, so a callback that passes null would look like no
        // result and end in the timeout.
        var result: T? = null
        call { result = it }
        // The loop waits at most ten seconds. Each pass delivers the callbacks posted to the main
        // looper, then sleeps 5 ms so work off the main thread can progress.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A timeout raises an AssertionError, so the test fails instead of returning null.
        return result ?: throw AssertionError("no result")
    }

    /**
     * Requests a code, reads the code that lastCode holds for this phone and "1" (the register
     * flow passes "5"), then logs in with it. Returns the callback's success flag and message as a
     * pair.
     */
    private fun loginWithCode(phone: String): Pair<Boolean, String> {
        assertTrue(await<Boolean> { done -> vm.getVerificationCodeForLogin(phone) { ok, _ -> done(ok) } })
        val code = server.lastCode(phone, "1")
        return await { done -> vm.loginWithVerificationCode(phone, code) { ok, msg -> done(ok to msg) } }
    }

    @Test
    fun moduleStartsAndLoadsTheRemoteConfig() {
        val config = AccountConfig.getInstance()
        // The queue holds one item, so offer from any thread hands over the flag and poll blocks
        // until it arrives. A poll that times out returns null, which fails the equality check
        // against true.
        val loaded = ArrayBlockingQueue<Boolean>(1)
        config.initWithExtra(app, { loaded.offer(it) })
        // initWithExtra registers the loaded callback, and initAfterPrivacy is called after it.
        // The test expects the config's feature list and a purchase service registered for the
        // configured pay flags.
        config.initAfterPrivacy(app)
        assertEquals(true, loaded.poll(10, TimeUnit.SECONDS))
        assertEquals(listOf("vip_month", "vip_year"), config.buriedPointConfig.featureList)
        assertNotNull(PurchaseRegistry.find(config.purchaseFlags.payFlags))
    }

    @Test
    fun aFailedConfigFetchKeepsTheCachedConfig() {
        // the config server cannot be reached: every call fails, as when the device is offline
        val api = ServerAPI::class.java.getDeclaredField("api").apply { isAccessible = true }
        // Saves the private static api field of ServerAPI, then replaces it with a proxy whose
        // every method returns an Observable error. The finally block puts the old value back so
        // later tests get the real client.
        val online = api.get(null)
        api.set(null, Proxy.newProxyInstance(RemoteService::class.java.classLoader, arrayOf(RemoteService::class.java)) { _, _, _ ->
            Observable.error<Any>(IOException("offline"))
        })
        try {
            // Seeds the MMKV cache with a config whose data is non-null. requestData is expected
            // to report true and to leave that cached data in place although every fetch fails.
            MMKV.mmkvWithID("bgas_remote_config").encode("config", RemoteBean().apply { data = RemoteBean.Data() })
            val initializer = RemoteConfigInitializer()
            assertTrue(runBlocking { initializer.requestData("bgls-audio-edit", "qq") })
            assertNotNull(initializer.getRemoteBean()?.data)
        } finally {
            api.set(null, online)
        }
    }

    @Test
    fun channelFallsBackWhenTheManifestHasNoMetaData() {
        // Removes the application meta-data from the package info, so AccountAppInfo is expected
        // to fall back to "qq".
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData = null
        assertEquals("qq", AccountAppInfo(true, app, "bgls-audio-edit").channel)
    }

    @Test
    fun phoneCodeLogInKeepsTokenAndUser() {
        val (ok, _) = loginWithCode("13800000001")
        assertTrue(ok)
        assertNotNull(AccountResultStore.getToken())
        assertNotNull(AccountResultStore.currentUser())
        assertEquals("登录成功", AccountResultStore.resultMessage())
    }

    @Test
    fun passwordLogInAfterRegistering() {
        val phone = "13800000002"
        assertTrue(await<Boolean> { done -> vm.getVerificationCodeForRegister(phone) { ok, _ -> done(ok) } })
        val code = server.lastCode(phone, "5")
        assertTrue(await<Boolean> { done -> vm.register(phone, "secret1", code) { ok, _ -> done(ok) } })
        // Clearing the store after registering means the token and user checked at the end come
        // from the password log-in, not from registration.
        AccountResultStore.clear()
        // A wrong password is expected to end in the callback with false and the service's
        // message, not in an exception.
        val wrong = await<Pair<Boolean, String>> { done -> vm.loginWithPassword(phone, "other") { ok, msg -> done(ok to msg) } }
        assertEquals(false to "手机号或密码错误", wrong)
        assertTrue(await<Boolean> { done -> vm.loginWithPassword(phone, "secret1") { ok, _ -> done(ok) } })
        assertNotNull(AccountResultStore.getToken())
        assertNotNull(AccountResultStore.currentUser())
    }

    @Test
    fun secondLogInWithAWrongCodeFailsWithTheServiceMessage() {
        val phone = "13800000003"
        assertTrue(loginWithCode(phone).first)
        // The first log-in uses the real code. The second sends a fixed wrong code and expects
        // false with the service's message.
        val second = await<Pair<Boolean, String>> { done -> vm.loginWithVerificationCode(phone, "000000") { ok, msg -> done(ok to msg) } }
        assertEquals(false to "验证码错误", second)
    }

    @Test
    fun logOutClearsTheStore() {
        assertTrue(loginWithCode("13800000004").first)
        assertTrue(await<Boolean> { done -> vm.logout { ok, _ -> done(ok) } })
        assertNull(AccountResultStore.getToken())
        assertNull(AccountResultStore.currentUser())
        assertNull(AccountResultStore.resultMessage())
    }

    @Test
    fun pageLauncherOpensTheConfiguredMemberPage() {
        // Sets the member page to plain Activity, so the started intent's class name can be
        // compared directly.
        AccountConfig.getInstance().buriedPointConfig.setMemActivity(Activity::class.java)
        PageLauncher.launch(app, "个人中心")
        // The started intent is read from the application's shadow. PageLauncher is also expected
        // to record the source page in Mem.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Activity::class.java.name, started.component?.className)
        assertEquals("个人中心", Mem.getInstance().sourcePage)
    }

    @Test
    fun memberCheckAnswersNotAMember() {
        var answer = ""
        // The first lambda is expected to run, which reports that the user is not a member.
        Mem.checkLogin(app, { answer = "not a member" }, { answer = "member" })
        assertEquals("not a member", answer)
    }

    @Test
    fun phoneRule() {
        // The 13 and 19 prefixes pass. Prefix 12 fails the second-digit range 3 to 9, 10 or 12
        // digits fail the length, a letter fails the digit class, and null gives false without
        // matching.
        assertTrue(InputValidator.isValidPhone("13812345678"))
        assertTrue(InputValidator.isValidPhone("19912345678"))
        assertFalse(InputValidator.isValidPhone("12812345678"))
        assertFalse(InputValidator.isValidPhone("1381234567"))
        assertFalse(InputValidator.isValidPhone("138123456789"))
        assertFalse(InputValidator.isValidPhone("1381234567a"))
        assertFalse(InputValidator.isValidPhone(null))
    }
}
