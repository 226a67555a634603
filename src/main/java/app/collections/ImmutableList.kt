/*
 * A read-only List whose subList returns a view that reads through to the source without copying.
 * The range is checked once, when the view is built, and size stays fixed after that.
 */
package app.collections

interface ImmutableList<E> : List<E>, ImmutableCollection<E> {
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> = SubList(this, fromIndex, toIndex)

    private class SubList<E>(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        private val toIndex: Int
    ) : AbstractList<E>(), ImmutableList<E> {
        override var size: Int = 0
            private set

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            checkRangeIndexes(fromIndex, toIndex, size)
            // Offsets are added onto the original source rather than nesting views. In a list of
            // 10, subList(2, 8).subList(1, 3) becomes SubList(source, 3, 5), which covers source
            // indexes 3 and 4.
            return SubList(source, this.fromIndex + fromIndex, this.fromIndex + toIndex)
        }

        override fun get(index: Int): E {
            checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        init {
            checkRangeIndexes(fromIndex, toIndex, source.size)
            this.size = toIndex - fromIndex
        }
    }
}

private fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
}

/**
 * An empty range, where fromIndex equals toIndex, passes.
 */
private fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    if (fromIndex > toIndex) throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
}
