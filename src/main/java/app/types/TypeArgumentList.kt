package app.types

/**
 * initialListSize sets only the capacity, so the list starts empty.
 */
class TypeArgumentList(initialListSize: Int) : TypeArgumentListMarker,
    ArrayList<TypeArgumentMarker>(initialListSize)
