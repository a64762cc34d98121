/*
 * Wraps one tab of gift data as a pager tab page, and the pager adapter asks it for a title, a
 * stable item id and a fragment. The fragment class is picked from the tab's gift type. Every page
 * fragment gets the same five arguments: position, tab name, the gift list, the tab index and the
 * box style. Only the fallback simple page is kept and reused, and each call for any other type
 * builds a new fragment.
 */
package com.ixberel.media17.modules.live.component.giftbox

import androidx.fragment.app.Fragment
import com.ixberel.media17.model.pubnub.LiveGiftModelsTab
import com.ixberel.media17.modules.live.component.giftbox.adapter.GiftPagerAdapter
import com.ixberel.media17.modules.live.component.giftbox.args.GiftBoxStyle
import com.ixberel.media17.modules.live.component.giftbox.page.baggage.BaggageGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.bonusbox.BonusBoxGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.game.GameGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.goods.LimitedGoodsGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.levelup.LevelUpGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.luckybag.LuckyBagGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.recent.RecentGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.redenvelope.RedEnvelopeGiftPageFragment
import com.ixberel.media17.modules.live.component.giftbox.page.treasure.TreasureGiftPageFragment

class GiftPages(
    val gifts: LiveGiftModelsTab.Gifts,
    private val tabIndex: Int,
    private val style: GiftBoxStyle,
) : GiftPagerAdapter.ITabPage {

    /**
     * Computed once when the page is built; a null tab name becomes an empty string, and this is
     * the name handed to every page fragment.
     */
    val name = gifts.name ?: ""

    /**
     * Holds the simple page after its first creation, so later calls return that same instance
     * even if a different position is passed in.
     */
    private var cachedFragment: Fragment? = null

    override fun createFragment(position: Int): Fragment {
        if (cachedFragment == null) {
            // Only the simple page is cached; the special pages are created anew on each call
            when (gifts.type) {
                LiveGiftModelsTab.GiftModelsTabType.LEVEL_UP -> {
                    return LevelUpGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.RECENT -> {
                    return RecentGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.LUCKY_BAG -> {
                    return LuckyBagGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.BAGGAGE -> {
                    return BaggageGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.RED_ENVELOPE -> {
                    return RedEnvelopeGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.BONUS_BOX -> {
                    return BonusBoxGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.GAME_GIFT -> {
                    return GameGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.SLOT -> {
                    return TreasureGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                LiveGiftModelsTab.GiftModelsTabType.GOODS -> {
                    return LimitedGoodsGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
                else -> {
                    // Any type not matched above lands here, and the cached fragment keeps the
                    // position from this first call.
                    cachedFragment = SimpleGiftPageFragment.newInstance(position, name, gifts, tabIndex, style)
                }
            }
        }
        return cachedFragment!!
    }

    override fun getTitle(): CharSequence = gifts.name ?: ""

    /**
     * A tab with an id uses that id's hash code, so the same id gives the same item id when the
     * page list is rebuilt. Without an id it falls back to this object's own hash code, which
     * differs for each new GiftPages.
     */
    override fun getItemId(): Long = gifts.id?.hashCode()?.toLong() ?: hashCode().toLong()
}
