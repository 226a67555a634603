package app.tasks

import coil.request.ImageResult
import coil.transition.TransitionTarget as ControllerView

/**
 * dispatch takes no arguments because controller and target are fixed when the factory creates the
 * dispatcher.
 */
interface Dispatchable {
    /**
     * Hands the target's result to the controller.
     * @see EventDispatcher
     */
    fun dispatch()

    interface TaskFactory {
        // @JvmField exposes defaultFactory to Java as a static field, with no getter.
        companion object {
            /**
             * The default task factory to produce dispatchers.
             *
             * @see EventDispatcher
             */
            @JvmField
            val defaultFactory: TaskFactory = EventDispatcher.DispatcherFactory()
        }

        /**
         * Creates a [Dispatchable] for the given [controller] and [target].
         */
        fun create(controller: ControllerView, target: ImageResult): Dispatchable
    }
}
