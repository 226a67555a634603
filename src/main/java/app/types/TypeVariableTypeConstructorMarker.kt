package app.types

import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker

/**
 * Because it extends TypeConstructorMarker, it is accepted wherever a constructor marker is.
 */
interface TypeVariableTypeConstructorMarker : TypeConstructorMarker
