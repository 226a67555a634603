package app.tasks

import coil.request.ImageResult
import coil.transition.TransitionTarget

/**
 * transition takes no arguments because target and result are fixed when the factory creates the
 * transition.
 */
interface Transition {
    /**
     * Hands the result to the target.
     * @see NoneTransition
     */
    fun transition()

    interface Factory {
        // @JvmField exposes NONE to Java as a static field, with no getter.
        companion object {
            /**
             * The default factory, which produces NoneTransitions.
             *
             * @see NoneTransition
             */
            @JvmField
            val NONE: Factory = NoneTransition.Factory()
        }

        /**
         * Creates a [Transition] for the given [target] and [result].
         */
        fun create(target: TransitionTarget, result: ImageResult): Transition
    }
}
