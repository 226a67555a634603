package app.collections

interface MutableListBase<E> : ImmutableList<E>, ReadOnlyCollection<E> {
    /**
     * add returns a MutableListBase, so callers keep the returned list.
     */
    fun add(element: E): MutableListBase<E>
}
