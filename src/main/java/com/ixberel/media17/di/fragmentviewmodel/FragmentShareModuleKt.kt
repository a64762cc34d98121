/*
 * Helpers that build FragmentShareModule instances and push each view model entry they hold into
 * the shared registry.
 */
@file:JvmName("FragmentShareModuleKt")

package com.ixberel.media17.di.fragmentviewmodel

// 將所有的FragmentShareModule 收集成 list
fun modulesOf(vararg modules: FragmentShareModule) : List<FragmentShareModule> {
    return modules.toList()
}
fun registerModules(definition: () -> List<FragmentShareModule>) {
    // 遍歷所有modules,並遍歷每個FragmentShareModule的所有ViewModel,再將資訊registerSharedViewModel
    definition.invoke().forEach {
        // Modules are walked in list order, so a key repeated in a later module replaces the
        // earlier fragment class after the error log.
        it.viewModels.forEach { vm ->
            registerSharedViewModel(vm.name, vm.fragmentClass, vm.vmInterface, vm.vmClass)
        }
    }
}

/**
 * Builds a FragmentShareModule: the block registers its view models.
 */
fun shareFragmentModule(definition: FragmentShareModule.() -> Unit): FragmentShareModule {
    // The block runs with the new module as receiver, so registerViewModel calls inside it fill
    // that module.
    return FragmentShareModule().apply(definition)
}
