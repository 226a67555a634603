/*
 * Three tags that captureFromArguments takes and captureStatus returns in TypeSystemContext.
 */
package app.types

enum class CaptureStatus {
    FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION
}
