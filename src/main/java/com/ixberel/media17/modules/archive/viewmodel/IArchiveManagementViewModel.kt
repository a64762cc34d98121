package com.ixberel.media17.modules.archive.viewmodel

/**
 * Marker interface with no members.
 */
interface IArchiveManagementViewModel
