/*
 * Turns a no-argument callback into resuming a suspended Boolean wait with true; MemResumeFalse is
 * its counterpart.
 */
package com.ralbenex.accountservices.logic

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MemResumeTrue : () -> Unit {
    lateinit var continuation: CancellableContinuation<Boolean>
    /**
     * Set continuation before invoking. Invoking twice on one continuation throws
     * IllegalStateException, unless it was cancelled.
     */
    override fun invoke() {
        continuation.resume(true)
    }
}
