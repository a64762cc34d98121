/*
 * Presents the user's owned poker cards and turns a chosen set of them into a reward. refreshPacks
 * loads the cards, reward packs and rules, and onPackTapped toggles cards into a selection capped
 * at maxSelection. claimReward sends the selected card IDs and stores the first returned pack's
 * ID, and loadPossession sends that pack ID with the same card IDs and removes the matched cards.
 * The two requests share selectedIds and rewardPackId, and rewardPackId stays empty until
 * claimReward gets a non-empty list. The view is touched only while it is present, and onDestroy
 * drops it together with the cards and selection.
 */
package com.ixberel.media17.modules.dailypoker

import android.content.Context
import com.google.gson.Gson
import com.ixberel.media17.R
import com.ixberel.media17.api.error.ResponseError
import com.ixberel.media17.api.listener.ResponseCallback
import com.ixberel.media17.api.retrofit2.ApiClient
import com.ixberel.media17.modules.dailypoker.interfaces.PokerContract
import com.ixberel.media17.modules.dailypoker.model.ClaimDailyPokerRewardResponseModel
import com.ixberel.media17.modules.dailypoker.model.DailyPokerInfoModel
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.utils.I18nTokenUtils

class PokerMyPossessionImpl

    (private var context: Context,
     private val apiClient: ApiClient?,
     private var view: PokerContract.PokerMyPossessionView?) : PokerContract.PokerMyPossessionPresenter {

    // Held as a mutable copy so claimed cards can be removed; it is null until refreshPacks
    // receives a non-empty list, and again after onDestroy.
    private var cards: MutableList<PokerCardModel>? = null

    // Keyed by position in cards and valued by card ID; the keys drive removal after a claim and
    // the values are what both requests send.
    private val selectedIds = HashMap<Int, String>()

    private var rewardPackId: String = ""

    private var maxSelection = 5

    private fun isViewActive(): Boolean {
        return view?.isActive() ?: false
    }

    override fun onPackTapped(positionInList: Int) {
        if (cards == null || !isViewActive()) {
            return
        }

        val card = cards!![positionInList]

        if (card.isSeleced) {
            //remove the already picked card from claiming task
            card.isSeleced = false
            view?.showRewardCount(positionInList)

            // Deselecting unmarks the card and refreshes its row even when the position was never
            // stored, and only a stored position changes the count.
            if (!selectedIds.containsKey(positionInList))
                return

            selectedIds.remove(positionInList)
            view?.showPackCount(selectedIds.size)

            return
        }

        // With maxSelection at 5, tapping a sixth unselected card shows the error toast and leaves
        // the card unmarked.
        if (selectedIds.size >= maxSelection) {
            view?.showClaimToast(context.getString(R.string.daily_poker_choose_more_than_five_error), 2)
            return
        }

        card.isSeleced = true
        view?.showRewardCount(positionInList)
        // A card whose ID is missing is stored as an empty string.
        val id = cards?.getOrNull(positionInList)?.ID ?: ""
        selectedIds[positionInList] = id
        view?.showPackCount(selectedIds.size)
    }

    override fun loadPossession() {
        if (isViewActive()) {
            // The claim flag is turned on before the request and turned off in both callbacks, but
            // only while the view is active.
            view?.setClaimEnabled(true)
        }

        //打api領取獎勵
        apiClient?.claimPokerReward(rewardPackId, ArrayList(selectedIds.values), object : ResponseCallback<ClaimDailyPokerRewardResponseModel> {
            override fun onSuccess(model: ClaimDailyPokerRewardResponseModel?) {

                //清除已獲得的牌
                if (cards != null) {
                    val ids = selectedIds.keys
                    val sortIds = ids.toMutableList()
                    // Positions are removed from the largest down so each removal leaves the
                    // smaller positions pointing at the same cards; selected positions 1 and 3
                    // remove index 3 first, then index 1.
                    sortIds.sort()
                    //移除
                    if (sortIds.size > 0) {
                        for (i in (sortIds.size - 1) downTo 0) {
                            cards!!.remove(cards!![sortIds[i]])
                        }

                        selectedIds.clear()
                    }
                    // The updated list reaches the view before the activity check below, so this
                    // call happens even when the view is inactive.
                    view?.showOwnedCards(cards)
                }

                if (!isViewActive()) {
                    return
                }

                view?.setClaimEnabled(false)
                view?.showPackCount(selectedIds.size) //重置已選取張數

                if (model != null) {
                    view?.showClaimToast(I18nTokenUtils.toSpanned(model.toastMsg).toString(), 6)
                }
            }

            override fun onFailure(error: ResponseError?) {
                if (!isViewActive()) {
                    return
                }

                view?.setClaimEnabled(false)
            }

        })
    }

    override fun onDestroy() {
        selectedIds.clear()

        cards = null

        view = null
    }

    override fun claimReward() {
        if (isViewActive()) {
            view?.setClaimEnabled(true)
        }

        // Only the first pack of a non-empty result is shown and has its ID kept for the later
        // claim request; an empty result shows the empty state instead.
        apiClient?.getPokerRewardList(ArrayList(selectedIds.values), object : ResponseCallback<List<RewardPackModel>> {
            override fun onSuccess(list: List<RewardPackModel>?) {
                if (!isViewActive()) {
                    return
                }

                view?.setClaimEnabled(false)

                if (list == null) {
                    return
                }

                if (list.size > 0) {
                    rewardPackId = list[0].ID

                    view?.showRewardPackDetail(list[0])
                } else {
                    view?.showEmptyState()
                }

            }

            override fun onFailure(error: ResponseError?) {
                if (!isViewActive()) {
                    return
                }

                view?.setClaimEnabled(false)
            }
        })
    }

    override fun refreshPacks() {
        apiClient?.getPokerInfo(object : ResponseCallback<DailyPokerInfoModel> {
            override fun onSuccess(model: DailyPokerInfoModel?) {
                // Nothing is updated when the view is inactive or the response is null, and a
                // failed request is ignored entirely.
                if (!isViewActive() || model == null) {
                    return
                }

                val cardsOwned = model.cardsOwned
                // An empty or missing card list leaves the previously held cards untouched.
                if (cardsOwned != null && cardsOwned.size > 0) {
                    this@PokerMyPossessionImpl.cards = cardsOwned.toMutableList()
                    view?.showOwnedCards(cardsOwned)
                }

                val packs = model.rewardPacks
                view?.showRewardPacks(packs)

                val rules = model.rules
                if (rules == null || rules.size <= 0) {
                    return
                }

                // Rules are saved as JSON in the app settings, and showEmptyCards is reached only
                // when the rules list is non-empty.
                DatabaseLogic.getInstance().putAppSetting("DAILY_POKER_RULE_STRING", Gson().toJson(rules))
                view?.showEmptyCards()
            }

            override fun onFailure(error: ResponseError?) {
            }
        })
    }

    // These lifecycle hooks do no work in this presenter.
    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}
}
