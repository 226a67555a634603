/*
 * A read-only Map whose builder is mutable; build returns a PersistentMap again.
 */
package app.collections

interface PersistentMap<K, V> : Map<K, V> {
    fun builder(): MapBuilder<K, V>

    interface MapBuilder<K, V> : MutableMap<K, V> {
        fun build(): PersistentMap<K, V>
    }
}
