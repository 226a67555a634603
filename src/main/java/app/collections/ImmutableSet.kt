/*
 * Joins Set with ImmutableCollection, adding no members of its own.
 */
package app.collections

interface ImmutableSet<E> : Set<E>, ImmutableCollection<E>
