/*
 * Adds no members to Collection; ImmutableList and ImmutableSet extend it.
 */
package app.collections

interface ImmutableCollection<E> : Collection<E>
