package app.reflect

import java.lang.reflect.Type
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation

/** A reflect Type with no annotations of its own; ReflectTypeWrapper.create picks the kind. */
internal open class ClassTypeWrapper(private val type: Type) : ReflectTypeWrapper() {
    override fun reflectType(): Type = type

    override fun getAnnotations(): Collection<JavaAnnotation> = emptyList()

    override fun isDeprecatedInJavaDoc(): Boolean = false
}

internal class PrimitiveTypeWrapper(type: Type) : ClassTypeWrapper(type)

internal class ArrayTypeWrapper(type: Type) : ClassTypeWrapper(type)

internal class WildcardTypeWrapper(type: Type) : ClassTypeWrapper(type)
