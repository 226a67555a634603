package app.collections

interface PersistentList<E> : ImmutableList<E>, ImmutableCollection<E> {
    /**
     * add returns a PersistentList, so callers keep the returned list.
     */
    fun add(element: E): PersistentList<E>
}
