package app.types

/**
 * Passed to captureFromArguments to state the purpose of the capture.
 */
enum class ConstraintECoordinator {
    FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION
}
