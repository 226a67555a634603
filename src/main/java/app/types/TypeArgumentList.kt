/*
 * ArrayList of TypeArgumentMarker tagged as TypeArgumentListMarker; the argument sets initial
 * capacity, not size.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker

class TypeArgumentList(initialListSize: Int) : TypeArgumentListMarker,
    ArrayList<TypeArgumentMarker>(initialListSize)
