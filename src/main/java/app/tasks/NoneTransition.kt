package app.tasks

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.TransitionTarget as ControllerView

class EventDispatcher(val dispatcher: ControllerView, val target: ImageResult)  : Dispatchable {

    /**
     * A target that is neither a success nor an error is ignored, and nothing reaches the controller.
     */
    override fun dispatch() {
        if (target is SuccessResult) {
            dispatcher.onSuccess(target.drawable)
        } else if (target is ErrorResult) {
            dispatcher.onError(target.drawable)
        }
    }

    internal class DispatcherFactory : Dispatchable.TaskFactory {

        override fun create(controller: ControllerView, target: ImageResult): Dispatchable {
            return EventDispatcher(controller, target)
        }

        /**
         * The factory holds no state, so all instances compare equal and share one hash.
         */
        override fun equals(other: Any?): Boolean = other is DispatcherFactory

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
