package app.collections

/**
 * A set marker that declares no members of its own.
 */
interface ReadOnlySet<E> : Set<E>, ReadOnlyCollection<E>
