package com.ixberel.media17.di.fragmentviewmodel

class FragmentShareModule {
    /**
     * A hash set of data-class entries, so an identical registration is kept only once.
     */
    val viewModels = hashSetOf<FragmentSharedViewModel>()

    // 將 definition 產生的 FragmentSharedViewModel add 到 viewModels
    fun registerViewModel(definition: () -> FragmentSharedViewModel): FragmentSharedViewModel {
        // The definition runs immediately, once per call.
        val it = definition.invoke()
        viewModels.add(it)
        return it
    }
}
