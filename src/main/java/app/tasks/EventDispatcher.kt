package app.tasks

import i2.e_2
import i2.i_2
import i2.q_2

class EventDispatcher(val dispatcher: ControllerView, val target: i_2)  : Dispatchable {

    /**
     * A target that is neither q_2 nor e_2 is ignored, and nothing reaches the controller.
     */
    override fun dispatch() {
        if (target is q_2) {
            dispatcher.onSuccess(target.a())
        } else if (target is e_2) {
            dispatcher.onError(target.a())
        }
    }

    internal class DispatcherFactory : Dispatchable.TaskFactory {

        override fun create(controller: ControllerView, target: i_2): Dispatchable {
            return EventDispatcher(controller, target)
        }

        /**
         * The factory holds no state, so all instances compare equal and share one hash.
         */
        override fun equals(other: Any?): Boolean = other is DispatcherFactory

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
