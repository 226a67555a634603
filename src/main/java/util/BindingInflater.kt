/*
 * Walks the host's class chain upward, takes the first ViewBinding type argument it finds, and
 * calls that binding's static inflate through reflection.
 */
package util

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the ViewBinding that a screen names as the type argument of its generic superclass,
 * through the binding's static inflate(LayoutInflater).
 */
object BindingInflater {

    @Suppress("UNCHECKED_CAST")
    fun <DB : ViewBinding> inflate(host: Any, inflater: LayoutInflater): DB {
        var type: Class<*>? = host.javaClass
        while (type != null) {
            val superType = type.genericSuperclass
            if (superType is ParameterizedType) {
                // Only plain classes count, so type variables and nested generic arguments are
                // skipped.
                val bindingClass = superType.actualTypeArguments
                    .filterIsInstance<Class<*>>()
                    .firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                if (bindingClass != null) {
                    // The binding must have a public static inflate(LayoutInflater), as
                    // NewMaterialBinding and UserCenterBinding do; otherwise getMethod throws.
                    return bindingClass.getMethod("inflate", LayoutInflater::class.java)
                        .invoke(null, inflater) as DB
                }
            }
            type = type.superclass
        }
        // Reached when no superclass in the chain names a binding type.
        throw IllegalStateException("no ViewBinding type argument on ${host.javaClass.name}")
    }
}
