/*
 * Builds newest-first sequences of image or video rows from MediaStore. Each sequence owns one
 * lazily opened cursor. count, iteration and drop all go through cursor(), which queries on first
 * use, and close ends the cursor for good. Iterators read rows by absolute position, so many
 * iterators can share the one cursor, and the cursor's row count bounds each of them.
 */
package com.ralbenex.utils.album.sequence

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.ralbenex.utils.album.data.MediaFile

object MediaSequences {
    fun image(resolver: ContentResolver): MediaSequence =
        CursorMediaSequence(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)

    fun video(resolver: ContentResolver): MediaSequence =
        CursorMediaSequence(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)
}

/**
 * The non-empty files (_size != 0) of one MediaStore collection, newest first. The cursor is
 * queried on first use and stays open until close.
 */
private class CursorMediaSequence(
    private val resolver: ContentResolver,
    private val contentUri: Uri,
    private val mediaType: Int
) : MediaSequence {
    private var cursor: Cursor? = null
    /**
     * Once this is set, cursor() never queries again, so a closed sequence reads as empty instead
     * of reopening.
     */
    private var closed = false

    /**
     * Shares the lock with close and next, so the query cannot run twice and the cursor cannot be
     * used while it is closing.
     */
    @Synchronized
    private fun cursor(): Cursor? {
        if (cursor == null && !closed) {
            // Ties on date_added are broken by _id, so rows added in the same second keep one
            // order.
            cursor = resolver.query(
                contentUri,
                arrayOf("_id", "_display_name", "date_added", "bucket_id", "bucket_display_name"),
                "_size!=?", arrayOf("0"), "date_added DESC, _id DESC"
            )
        }
        return cursor
    }

    /**
     * A null cursor, whether the query returned null or the sequence is closed, counts as 0, so
     * iteration ends at once.
     */
    override fun count() = cursor()?.count ?: 0

    override fun iterator() = drop(0).iterator()

    /**
     * Each iterator keeps its own position starting at n, and rows before n are never read. For
     * example, drop(20) on 25 rows yields positions 20 to 24.
     */
    override fun drop(n: Int): Sequence<MediaFile> = Sequence {
        object : Iterator<MediaFile> {
            var position = n

            override fun hasNext() = position < count()

            /**
             * Locks the sequence rather than the iterator because the cursor is shared; moving to
             * the row and reading it must not be split by close.
             */
            override fun next(): MediaFile = synchronized(this@CursorMediaSequence) {
                val c = cursor() ?: throw NoSuchElementException()
                // Throws instead of returning a stale row if rows vanished or the sequence closed
                // after hasNext.
                if (!c.moveToPosition(position)) throw NoSuchElementException()
                position++
                val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                MediaFile(
                    id,
                    ContentUris.withAppendedId(contentUri, id),
                    mediaType,
                    c.getString(c.getColumnIndexOrThrow("_display_name")),
                    c.getLong(c.getColumnIndexOrThrow("date_added")),
                    c.getLong(c.getColumnIndexOrThrow("bucket_id")),
                    c.getString(c.getColumnIndexOrThrow("bucket_display_name"))
                )
            }
        }
    }

    @Synchronized
    override fun close() {
        closed = true
        cursor?.close()
        cursor = null
    }
}
