package tracking

import com.ralbenex.analytics.buriedpoint.BuriedPoint

/**
 * Where buried points go: send reports one event, commit ends the point.
 */
interface BuriedPointHandler {
    fun send(point: BuriedPoint)

    fun commit(point: BuriedPoint)
}
