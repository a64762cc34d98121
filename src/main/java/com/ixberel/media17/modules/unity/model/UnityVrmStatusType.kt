package com.ixberel.media17.modules.unity.model

/**
 * Start and End are requested phases; Started and Ended mark the phase as completed.
 */
enum class UnityVrmStatusType{
    Start,//UnityAR開始播
    Started,//UnityAR已開始播
    End,//UnityAR準備結束
    Ended,//UnityAR已結束
}
