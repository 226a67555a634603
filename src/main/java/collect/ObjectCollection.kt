/*
 * Declares an abstract base for collections whose elements are typed `Any`.
 */
package collect

abstract class ObjectCollection : Collection<Any>
