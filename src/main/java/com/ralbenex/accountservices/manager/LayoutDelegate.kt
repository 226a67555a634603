package com.ralbenex.accountservices.manager

/**
 * Hook for the one-key login page's custom layout.
 */
abstract class LayoutDelegate

abstract class AliLayoutDelegate : LayoutDelegate()
