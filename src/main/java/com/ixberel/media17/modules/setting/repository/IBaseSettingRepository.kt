/*
 * Declares an empty interface, implemented by BaseSettingRepository, that has no members.
 */
package com.ixberel.media17.modules.setting.repository

interface IBaseSettingRepository
