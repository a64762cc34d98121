/*
 * Names two environments, each carrying a lowercase string in value.
 */
package com.ixberel.media17.modules.unity.model

enum class UnityEnvironment(val value: String) {
    Prod("prod"),
    Stage("stage"),
}
