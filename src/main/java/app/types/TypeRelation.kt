package app.types

/**
 * Both sides are simple types. TypeSystemContext inherits this check.
 */
interface TypeRelation {
    fun isSubtype(subType: SimpleKotlinType, superType: SimpleKotlinType): Boolean
}
