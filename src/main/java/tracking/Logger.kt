package tracking

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.analytics.buriedpoint.BuriedPoint
import com.ralbenex.analytics.buriedpoint.PurchaseBuriedPoint

/**
 * The analytics log. Until [init] runs, points are built but go nowhere; after it, each event is
 * written to Logcat (no analytics service is built in).
 */
object Logger {
    private const val TAG = "BuriedPoint"
    private var handler: BuriedPointHandler? = null

    @JvmStatic
    fun init(context: Context) {
        handler = object : BuriedPointHandler {
            override fun send(point: BuriedPoint) {
                Log.i(TAG, "${point.eventID} ${point.params}")
            }

            override fun commit(point: BuriedPoint) {
                Log.i(TAG, "${point.eventID} done")
            }
        }
    }

    @JvmStatic
    fun d(e: Throwable) {
        Log.d(TAG, e.message, e)
    }

    @JvmStatic
    fun createPurchaseBuriedPoint(owner: LifecycleOwner): PurchaseBuriedPoint = PurchaseBuriedPoint(owner, handler)
}
