/*
 * Supplies view model CreationExtras from extrasProducer when it is set, otherwise the host
 * activity's defaults.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class UserCenterFragmentExtrasProducer protected constructor() : () -> CreationExtras {
    var extrasProducer: (() -> CreationExtras)? = null
    /**
     * Must be assigned before invoke.
     */
    lateinit var fragment: Fragment

    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
