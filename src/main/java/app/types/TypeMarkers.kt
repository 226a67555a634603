package app.types


/** The markers of kotlin-reflect's type model under the names this package uses. */
typealias KotlinTypeMarker = kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
typealias SimpleKotlinType = kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
typealias TypeConstructorMarker = kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker
typealias TypeArgumentMarker = kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker
typealias TypeParameterMarker = kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker
typealias TypeArgumentListMarker = kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentListMarker
