/*
 * Variance kinds whose toString returns label, the source keyword for IN and OUT.
 */
package app.types

enum class TypeVariance(val label: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String {
        return label
    }
}
