package app.platform

/** The base for levels without Throwable.addSuppressed: the suppressed exception is dropped. */
open class PlatformHandler {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {}
}
