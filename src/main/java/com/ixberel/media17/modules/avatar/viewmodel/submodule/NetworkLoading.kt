package com.ixberel.media17.modules.avatar.viewmodel.submodule

/**
 * This marker type has no members; NetworkLoadingImpl supplies the status and launch helpers.
 */
interface NetworkLoading
