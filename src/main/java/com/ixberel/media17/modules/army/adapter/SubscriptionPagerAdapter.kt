/*
 * Shows one ViewPager page per ArmySubscription, each with a rank icon, rank name, benefit text
 * and a three-column grid of its programs, plus an optional trailing rule page. setSubscriptions
 * stores the list and calls notifyDataSetChanged. Because getItemPosition answers POSITION_NONE,
 * the pager then destroys and re-instantiates every page. instantiateItem picks the rule page or a
 * cached or newly inflated subscription binding and fills it through bindItem and bindPrograms.
 * destroyItem drops the page's cache entry, so bindingCache only holds pages that are currently
 * alive. The portrait flag fixed at construction decides which of the two item layouts is
 * inflated.
 */
package com.ixberel.media17.modules.army.adapter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import com.fenvolor.core.extension.getLayoutInflater
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setItemSpacing
import com.fenvolor.core.extension.setupGridLayout
import com.ixberel.media17.databinding.ItemArmyProgramBinding
import com.ixberel.media17.databinding.ItemArmySubscriptionBinding
import com.ixberel.media17.databinding.ItemArmySubscriptionLandscapeBinding
import com.ixberel.media17.databinding.LayoutArmyInstructionRuleBinding
import com.ixberel.media17.modules.army.extension.getRankName
import com.ixberel.media17.modules.army.extension.rankName
import com.ixberel.media17.modules.army.model.data.ArmySubscription
import com.ixberel.media17.modules.army.view.viewholder.ProgramViewHolder

class SubscriptionPagerAdapter(
        private val portrait: Boolean,
        private val addTrailingPage: Boolean = false //增加最後一頁
) : PagerAdapter() {
    /**
     * Null until setSubscriptions is called; while null the pager has zero pages, even when
     * addTrailingPage is true.
     */
    private var subscriptions: List<ArmySubscription>? = null
    /**
     * The rule page binding is inflated once and kept through destroyItem, so the trailing page
     * reuses the same view each time.
     */
    private var ruleBinding: LayoutArmyInstructionRuleBinding? = null
    /**
     * Keyed by page position; entries are added in instantiateItem and removed in destroyItem.
     */
    private val bindingCache = SparseArray<ViewBinding>()

    override fun getCount(): Int {
        // Example: three subscriptions with addTrailingPage give 3 + 1 = 4 pages, and the last one
        // is the rule page.
        return subscriptions?.let { it.size + if (addTrailingPage) 1 else 0 } ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    //資料更新時一律重建頁面
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val count = subscriptions?.size ?: 0
        // Any position at or past the subscription count is the trailing rule page, e.g. position
        // 3 when there are three subscriptions.
        if (position >= count) { //濾除不存在的訂閱項目以作為遊戲規則的介紹。
            val binding = ruleBinding ?: LayoutArmyInstructionRuleBinding.inflate(
                    container.getLayoutInflater()
            )
            ruleBinding = binding

            container.addView(binding.root)
            return binding.root
        }
        val binding = bindingCache[position] ?: run {
            if (portrait) {
                ItemArmySubscriptionBinding.inflate(container.getLayoutInflater()).apply {
                    // The 10dp horizontal padding applies only to portrait pages that share the
                    // pager with the rule page.
                    if (portrait && addTrailingPage) {
                        val padding = 10.intDpToPixels()
                        contentLayout.setPadding(padding, 0, padding, 0)
                    }
                }
            } else {
                ItemArmySubscriptionLandscapeBinding.inflate(container.getLayoutInflater())
            }
        }
        //已有快取時不覆蓋
        if (bindingCache.indexOfKey(position) < 0) {
            bindingCache.put(position, binding)
        }
        bindItem(binding, position)

        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The identity check tells the rule page apart: its view is removed, but its binding is
        // kept and no cache entry is touched.
        if (obj === ruleBinding?.root) {
            ruleBinding?.let {
                if (obj is View) {
                    container.removeView(it.root)
                }
            }
        } else {
            if (obj is View) {
                container.removeView(obj)
            }
            bindingCache.remove(position)
        }
    }

    private fun bindItem(binding: ViewBinding, position: Int) {
        // instantiateItem only calls this with a position below the subscription count, so the
        // index below stays in range.
        if ((subscriptions?.size ?: 0) < position) return

        val subscription = subscriptions!![position]

        if (binding is ItemArmySubscriptionBinding) {
            binding.iconImage.background =
                    ContextCompat.getDrawable(binding.root.context, subscription.rankIcon)
            binding.secondText.text = subscription.rank.rankName
            binding.firstText.text = subscription.benefit
            bindPrograms(binding.rankList, subscription)
        } else if (binding is ItemArmySubscriptionLandscapeBinding) {
            binding.iconImage.background =
                    ContextCompat.getDrawable(binding.root.context, subscription.rankIcon)
            binding.secondText.text = subscription.rank.rankName
            binding.firstText.text = subscription.benefit
            bindPrograms(binding.rankList, subscription)
        }
    }

    private fun bindPrograms(view: RecyclerView, subscription: ArmySubscription) {
        // A grid that is already set up on a reused binding only gets the new program list. The
        // layout, spacing and placeholder insertion below run once per RecyclerView.
        val programAdapter = view.adapter
        if (programAdapter != null) {
            (view.adapter as? ProgramAdapter)?.setPrograms(subscription.programs)
        } else {
            view.setupGridLayout(3)
            if (portrait) {
                view.setItemSpacing(top = 10, bottom = 10, left = 2)
            } else {
                view.setItemSpacing(left = 2)
            }
            view.setHasFixedSize(true)

            // A single program is padded with an empty Program at index 0, so [p] becomes [empty,
            // p]; this changes the subscription's own list.
            if (subscription.programs.isNullOrEmpty().not() && subscription.programs!!.size == 1) {
                subscription.programs?.add(0, ArmySubscription.Program())
            }

            val adapter = ProgramAdapter().apply { setPrograms(subscription.programs) }
            view.adapter = adapter
        }
    }

    fun setSubscriptions(list: List<ArmySubscription>?) {
        subscriptions = list
        notifyDataSetChanged()
    }

    private class ProgramAdapter : RecyclerView.Adapter<ProgramViewHolder>() {
        private var programs: List<ArmySubscription.Program>? = null

        override fun getItemCount(): Int {
            // A null or empty list still yields one row, which onBindViewHolder binds with null.
            return if (programs.isNullOrEmpty()) {
                1
            } else {
                programs!!.size
            }
        }

        override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
            holder.bind(
                    if ((programs?.size ?: 0) > position) {
                        programs!![position]
                    } else {
                        null
                    }
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
            val binding = ItemArmyProgramBinding.inflate(parent.getLayoutInflater())
            return ProgramViewHolder(binding)
        }

        fun setPrograms(list: List<ArmySubscription.Program>?) {
            programs = list
            notifyDataSetChanged()
        }
    }
}
