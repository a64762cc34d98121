/*
 * Presenter that fetches three data sets through the optional API client and renders them on the
 * IAP privilege view. Each load method first sets one view flag to true, starts one asynchronous
 * request, and renders results only while view.isActive() holds. loadBaggageData and
 * getBaggagePromote reset their flag to false whenever the request returns. loadPrivilegeData
 * resets it only when the data is null or the call fails. The lifecycle hooks do nothing.
 */
package com.ixberel.media17.modules.iap

import android.view.View
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.iap.interfaces.IapPrivilegeContract
import com.ixberel.media17.modules.iap.model.GiftPackageModel
import com.ixberel.media17.modules.iap.model.IAPBaggageAPIModel
import com.ixberel.media17.modules.iap.model.PremiumBabyModel
import com.ixberel.media17.modules.iap.model.PrivilegeModel
import com.ixberel.media17.modules.iap.viewmodel.PremiumBabyViewModel
import com.ixberel.media17.utils.TimeUtil

class IapPrivilegePresenterImpl(
    private val view: IapPrivilegeContract.IapPrivilegeView,
    private val apiClient: ApiClient?) : IapPrivilegeContract.IapPrivilegePresenter {
    override fun onDestroy() {

    }

    override fun loadPrivilegeData() {
        view.setPrivilegeVisible(true)

        // When apiClient is null, no request is made and no callback runs, so the flag set above
        // stays true.
        apiClient?.getGiftPackages(object : ResponseCallback<List<GiftPackageModel>> {
            override fun onSuccess(data: List<GiftPackageModel>?) {
                if (view.isActive()) {
                    if (data != null) {
                        view.showGiftPackages(data)
                    } else {
                        view.showGiftPackages(listOf())
                    }
                }
                // This runs even when the view is no longer active. Privilege stays visible only
                // when real package data arrived.
                if (data == null) {
                    view.setPrivilegeVisible(false)
                }
            }

            override fun onFailure(error: ResponseError?) {
                // Unlike onSuccess, the failure path updates the view without checking isActive.
                view.showGiftPackages(listOf())
                view.setPrivilegeVisible(false)
            }
        })
    }

    override fun loadBaggageData() {
        view.setSubscribeEnabled(true)

        apiClient?.getUserPrivilege(object: ResponseCallback<PrivilegeModel> {
            override fun onSuccess(data: PrivilegeModel?) {
                if (view.isActive()) {
                    // Each of the three sections is shown on its own. A null section leaves the
                    // matching part of the view untouched.
                    data?.let {
                        it.armyInfo?.let {
                            view.showArmyInfo(it)
                        }

                        it.guardianInfo?.let {
                            view.showGuardianInfo(it)
                        }

                        it.premiumBabyInfo?.let {
                            view.showPremiumBaby(buildPremiumBabyViewModel(it))
                        }
                    }
                }
                // This is reached whether or not the view is active or data is null, so the
                // subscribe flag always ends false.
                view.setSubscribeEnabled(false)
            }

            override fun onFailure(error: ResponseError?) {
                view.setSubscribeEnabled(false)
            }

        })
    }

    /**
     * A null model gives a PremiumBabyViewModel with its default field values.
     */
    fun buildPremiumBabyViewModel(premiumBabyModel: PremiumBabyModel?): PremiumBabyViewModel {
        return PremiumBabyViewModel().apply {
            premiumBabyModel?.let {
                this.pendingValue = it.status

                // status 3: premium baby request still pending
                if (it.status == 3) {
                    loadingVisibility.setValue(View.GONE)
                    vipVisibility.setValue(View.GONE)
                    priceVisibility.setValue(View.GONE)
                    contentVisibility.setValue(View.VISIBLE)
                    titleResId.setValue(R.string.tv_premium_baby_loading_caption)
                } else {
                    // The token is copied from alertMsg for every status other than 3.
                    this.token = premiumBabyModel.alertMsg
                    if (it.expiredTime > 0) {
                        vipVisibility.setValue(View.VISIBLE)
                        contentVisibility.setValue(View.VISIBLE)
                        titleResId.setValue(R.string.tv_premium_baby_end_date_caption)
                        priceVisibility.setValue(View.VISIBLE)
                        // The expiry is multiplied by 1000 before formatting, so an expiredTime of
                        // 1,700,000 is passed as 1,700,000,000.
                        buttonText.setValue(TimeUtil.formatDate(it.expiredTime * 1000))
                    } else {
                        vipVisibility.setValue(View.GONE)
                        // INVISIBLE keeps the content's layout space, while the vip and price
                        // views use GONE and collapse.
                        contentVisibility.setValue(View.INVISIBLE)
                        priceVisibility.setValue(View.GONE)
                    }
                }
            }
        }
    }

    override fun getBaggagePromote() {
        view.setGuardianVisible(true)

        apiClient?.getBaggagePromote(object: ResponseCallback<IAPBaggageAPIModel> {
            override fun onSuccess(data: IAPBaggageAPIModel?) {
                if (view.isActive()) {
                    data?.let {
                        val missions = it.missions
                        // With null or empty missions, showBaggageMissions is not called, so
                        // whatever the view showed before remains.
                        if (missions != null && missions.size > 0)
                            view.showBaggageMissions(missions!!)
                    }
                }
                view.setGuardianVisible(false)
            }

            override fun onFailure(error: ResponseError?) {
                view.setGuardianVisible(false)
            }
        })
    }

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
