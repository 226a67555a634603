/*
 * Holds a selection's bounds plus optional copy, paste, cut and select-all callbacks, each of
 * which may be null.
 */
package selection

import geometry.Bounds

class SelectionActions(
    @JvmField var rect: Bounds = Bounds.Zero,
    @JvmField var onCopyRequested: (() -> Unit)? = null,
    @JvmField var onPasteRequested: (() -> Unit)? = null,
    @JvmField var onCutRequested: (() -> Unit)? = null,
    @JvmField var onSelectAllRequested: (() -> Unit)? = null
){

}
