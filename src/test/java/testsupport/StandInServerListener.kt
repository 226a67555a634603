package testsupport

import com.ralbenex.accountservices.net.NetConfig
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import standin.StandInServer

/**
 * Starts one stand-in server before the first test and points the app's servers at it, so that the
 * config the Application fetches at every start never goes to the addresses the code names.
 * Tests that read sent codes start their own server and point the sign-in calls at it.
 */
class StandInServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (System.getProperty(NetConfig.SERVER_PROPERTY).isNullOrEmpty()) {
            System.setProperty(NetConfig.SERVER_PROPERTY, StandInServer.start(0).url())
        }
    }
}
