/*
 * Turns presses from a user profile dialog into one-shot LiveData events, one per action, and lets
 * callers post dialog parameters and a user model for observers. Each private SingleEventLiveData
 * is exposed only as a read-only LiveData, so only this class can emit values. Because postValue
 * is used throughout, every emitter may be called off the main thread.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.fenvolor.core.utils.lifecycle.SingleEventLiveData
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.profile.interfaces.ProfileContract

class UserNameCardViewModel : ViewModel() {

    /**
     * Acts only when params is a UserModel; any other params, or a press type outside the five
     * handled, is dropped. The lambda reads the event fields only when invoked, so declaring it
     * above them does no harm.
     */
    val pressListener = ProfileContract.UserProfileDialogListener { pressType, params ->
        if (params is UserModel) {
            when (pressType) {
                ProfileContract.UserProfileDialogListener.PressType.REPLY -> replyEvent.postValue(params)
                ProfileContract.UserProfileDialogListener.PressType.POKE -> pokeEvent.postValue(params)
                ProfileContract.UserProfileDialogListener.PressType.BLOCKADE -> blockadeEvent.postValue(params)
                ProfileContract.UserProfileDialogListener.PressType.NOTE -> noteEvent.postValue(params)
                ProfileContract.UserProfileDialogListener.PressType.ASSISTANT -> assistantEvent.postValue(params)
                else -> {}
            }

        }

    }

    private val dialogParamsEvent = SingleEventLiveData<List<Any>>()
    val dialogParams : LiveData<List<Any>> = dialogParamsEvent

    private val replyEvent = SingleEventLiveData<UserModel>()
    val reply : LiveData<UserModel> = replyEvent

    private val pokeEvent = SingleEventLiveData<UserModel>()
    val poke : LiveData<UserModel> = pokeEvent

    private val blockadeEvent = SingleEventLiveData<UserModel>()
    val blockade : LiveData<UserModel> = blockadeEvent

    private val userEvent = SingleEventLiveData<UserModel>()
    val user : LiveData<UserModel> = userEvent

    private val noteEvent = SingleEventLiveData<UserModel>()
    val note : LiveData<UserModel> = noteEvent

    private val assistantEvent = SingleEventLiveData<UserModel>()
    val assistant : LiveData<UserModel> = assistantEvent


    /**
     * Packs three values into one positional list, with type at index 0, param at 1 and the user
     * id at 2. A null id is replaced, so observers can read index 2 as a String.
     */
    fun postParams(type : ProfileContract.ParamType, param : Any, userId: String? = null){
        dialogParamsEvent.postValue(listOf(type, param, userId ?: ""))
    }

    fun postUserModel(userModel : UserModel){
        userEvent.postValue(userModel)
    }

}
