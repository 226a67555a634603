package startup

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * Runs the app's start-up work once, from BaseApp.onCreate: the helpers library is handed the
 * application (its own start-up provider is not part of this build's manifest).
 */
class StartupManager private constructor() {

    fun init(application: Application) {
        Utils.init(application)
    }

    companion object {
        private val instance = StartupManager()

        @JvmStatic
        fun getInstance(): StartupManager = instance
    }
}
