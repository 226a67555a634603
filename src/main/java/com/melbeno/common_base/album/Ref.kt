package com.melbeno.common_base.album

/** A value filled in later, read by a block made before it is known. */
class Ref<T>(var value: T? = null)
