/*
 * Routes contains and remove to subclass entry checks, so subclasses supply containsEntry and
 * removeEntry plus the remaining set members.
 */
package util.map

abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    override fun contains(element: E): Boolean {
        return containsTypedEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    fun containsTypedEntry(element: E): Boolean {
        return containsEntry(element)
    }

    override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
