package app.tasks

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.TransitionTarget

class NoneTransition(val target: TransitionTarget, val result: ImageResult)  : Transition {

    /**
     * A result that is neither a success nor an error is ignored, and nothing reaches the target.
     */
    override fun transition() {
        if (result is SuccessResult) {
            target.onSuccess(result.drawable)
        } else if (result is ErrorResult) {
            target.onError(result.drawable)
        }
    }

    internal class Factory : Transition.Factory {

        override fun create(target: TransitionTarget, result: ImageResult): Transition {
            return NoneTransition(target, result)
        }

        /**
         * The factory holds no state, so all instances compare equal and share one hash.
         */
        override fun equals(other: Any?): Boolean = other is Factory

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
