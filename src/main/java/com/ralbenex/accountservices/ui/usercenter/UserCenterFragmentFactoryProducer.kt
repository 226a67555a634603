/*
 * Returns the host activity's default view model factory; fragment must be set and attached first,
 * or invoke throws.
 */
package com.ralbenex.accountservices.ui.usercenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class UserCenterFragmentFactoryProducer protected constructor() : () -> ViewModelProvider.Factory {
    lateinit var fragment: Fragment

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
