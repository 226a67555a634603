package com.ralbenex.utils.album.sequence

import com.ralbenex.utils.album.data.MediaFile

/**
 * Media files, newest first. count and drop are members so the paging source does not walk the
 * whole sequence for them; close releases what backs it.
 */
interface MediaSequence : Sequence<MediaFile> {
    fun count(): Int

    fun drop(n: Int): Sequence<MediaFile>

    fun close()
}

class EmptyMediaSequence : MediaSequence {
    override fun iterator(): Iterator<MediaFile> = emptyList<MediaFile>().iterator()

    override fun count() = 0

    override fun drop(n: Int): Sequence<MediaFile> = emptySequence()

    override fun close() {}
}

/**
 * Merges sequences that are each newest first into one, newest first.
 */
class MergeMediaSequence(private vararg val sequences: MediaSequence) : MediaSequence {
    override fun iterator(): Iterator<MediaFile> = kotlin.sequences.iterator {
        val iterators = sequences.map { it.iterator() }
        val heads = iterators.map { if (it.hasNext()) it.next() else null }.toMutableList()
        while (true) {
            val i = heads.indices.filter { heads[it] != null }.maxByOrNull { heads[it]!!.dateAdded } ?: break
            yield(heads[i]!!)
            heads[i] = if (iterators[i].hasNext()) iterators[i].next() else null
        }
    }

    override fun count() = sequences.sumOf { it.count() }

    override fun drop(n: Int): Sequence<MediaFile> = Sequence { iterator() }.drop(n)

    override fun close() = sequences.forEach { it.close() }
}
