/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.melbeno.common_base.album;

public final class AlbumBase {
}
