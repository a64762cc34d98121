/*
 * Adapts the army presenter contract into a ViewModel by forwarding every ArmyPresenter call to a
 * presenter that Koin builds. Koin builds it from a stub view and a fresh ViewerArmyOverview. The
 * stub view discards display callbacks and answers isActive from a flag that onCleared turns off,
 * so the presenter can tell when the ViewModel is gone. The by-user-ID and by-open-ID lookups are
 * each reachable both through a public helper and through the matching interface override.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.ViewModel
import com.ixberel.media17.modules.army.ViewerArmyOverview
import com.ixberel.media17.modules.army.interfaces.ArmyContract
import com.ixberel.media17.modules.army.model.Army
import com.ixberel.media17.modules.army.model.ArmyInfoModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ArmyViewModel : ViewModel(), ArmyContract.ArmyPresenter, KoinComponent {

    private var active = true

    /**
     * Display callbacks are empty because this ViewModel shows nothing itself; only isActive
     * carries state back to the presenter.
     */
    private val view: ArmyContract.ArmyView = object : ArmyContract.ArmyView {
        override fun showArmy(army: Army?) {}
        override fun showState(b: Boolean?) {}
        override fun isActive(): Boolean = active
    }

    /**
     * by inject is lazy, so the presenter and its ViewerArmyOverview are created on the first
     * forwarded call, not at construction.
     */
    private val presenter: ArmyContract.ArmyPresenter by inject { parametersOf(view, ViewerArmyOverview()) }

    override fun removeMember(region: String) = presenter.removeMember(region)

    fun getArmyInfoByUserId(userId: String?): ArmyInfoModel? = presenter.findArmyInfo(userId)

    override fun findArmyInfo(userId: String?): ArmyInfoModel? = getArmyInfoByUserId(userId)

    override fun getArmy(): Army = presenter.army

    override fun setArmyOnlyStream(onlyStream: Boolean) = presenter.setArmyOnlyStream(onlyStream)

    fun getArmyInfoByOpenId(openId: String?): ArmyInfoModel? = presenter.getArmyInfo(openId)

    /**
     * Forwards through getArmyInfoByOpenId, so the argument reaches presenter.getArmyInfo as an
     * open ID.
     */
    override fun getArmyInfo(userId: String?): ArmyInfoModel? = getArmyInfoByOpenId(userId)

    override fun inviteMember(openId: String?) = presenter.inviteMember(openId)

    override fun onCleared() {
        super.onCleared()
        // From here on the stub view reports isActive as false to the presenter.
        active = false
    }
}
