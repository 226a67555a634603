package app.reflect

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import q9.a_2
import q9.x_2
import y9.c_2

/**
 * Equality and hash go by the wrapped reflect Type alone, so two wrappers built over the same Type
 * are interchangeable as set or map keys.
 */
internal abstract class ReflectTypeWrapper : x_2 {
    abstract fun reflectType(): Type

    override fun equals(other: Any?): Boolean {
        return other is ReflectTypeWrapper && reflectType() == other.reflectType()
    }

    override fun hashCode(): Int {
        return reflectType().hashCode()
    }

    override fun toString(): String {
        return "${javaClass.name}: ${reflectType()}"
    }

    /**
     * Returns the first annotation whose g()?.b() equals fqName, or null when none matches or the
     * list is empty.
     */
    override fun a(fqName: c_2): a_2? {
        annotations.forEach { annotation ->
            if (annotation.g()?.b() == fqName) {
                return annotation
            }
        }

        return null
    }

    companion object Factory {
        /**
         * Order matters: primitive classes are matched before arrays. Class arrays share
         * ArrayTypeWrapper with GenericArrayType, and every other Type falls through to
         * ClassTypeWrapper.
         */
        fun create(type: Type): ReflectTypeWrapper =
            when {
                type is Class<*> && type.isPrimitive -> PrimitiveTypeWrapper(type)
                type is GenericArrayType || type is Class<*> && type.isArray -> ArrayTypeWrapper(type)
                type is WildcardType -> WildcardTypeWrapper(type)
                else -> ClassTypeWrapper(type)
            }
    }
}
