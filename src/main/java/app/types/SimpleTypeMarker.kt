package app.types

/**
 * Because it extends TypeConstructorMarker, it is accepted wherever a constructor marker is.
 */
interface SimpleTypeMarker : TypeConstructorMarker
