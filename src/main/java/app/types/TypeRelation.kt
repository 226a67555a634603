/*
 * Declares one check, isSubtype over two simple types; TypeSystemContext extends it.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

interface TypeRelation {
    fun isSubtype(subType: SimpleTypeMarker, superType: SimpleTypeMarker): Boolean
}
