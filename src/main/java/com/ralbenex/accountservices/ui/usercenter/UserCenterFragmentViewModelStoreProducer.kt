/*
 * Hands out the host activity's ViewModelStore, so view models resolved through it are shared with
 * that activity.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class UserCenterFragmentViewModelStoreProducer protected constructor() : () -> ViewModelStore {
    lateinit var fragment: Fragment

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
