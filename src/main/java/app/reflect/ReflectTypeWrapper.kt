/*
 * Wraps a java.lang.reflect.Type as a JavaType. Equality, hashing and text all come from the
 * wrapped Type, and create picks the subclass from the kind of Type.
 */
package app.reflect

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType
import kotlin.reflect.jvm.internal.impl.name.FqName

internal abstract class ReflectTypeWrapper : JavaType {
    abstract fun reflectType(): Type

    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when their wrapped Types are equal, even if they are different
        // subclasses.
        return other is ReflectTypeWrapper && reflectType() == other.reflectType()
    }

    override fun hashCode(): Int {
        return reflectType().hashCode()
    }

    override fun toString(): String {
        return "${javaClass.name}: ${reflectType()}"
    }

    /**
     * Returns the first annotation whose class name equals fqName, or null when none matches or the
     * list is empty.
     */
    override fun findAnnotation(fqName: FqName): JavaAnnotation? {
        annotations.forEach { annotation ->
            if (annotation.classId?.asSingleFqName() == fqName) {
                return annotation
            }
        }

        return null
    }

    /**
     * Checks run in order: primitives first, then arrays, then wildcards. Because && binds tighter
     * than ||, the array case means a GenericArrayType or an array Class. Any other Type,
     * including ParameterizedType, becomes ClassTypeWrapper.
     */
    companion object Factory {
        fun create(type: Type): ReflectTypeWrapper =
            when {
                type is Class<*> && type.isPrimitive -> PrimitiveTypeWrapper(type)
                type is GenericArrayType || type is Class<*> && type.isArray -> ArrayTypeWrapper(type)
                type is WildcardType -> WildcardTypeWrapper(type)
                else -> ClassTypeWrapper(type)
            }
    }
}
