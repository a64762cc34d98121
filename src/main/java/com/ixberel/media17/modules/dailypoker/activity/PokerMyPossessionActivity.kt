/*
 * Shows the user's collected cards in a four-column grid, a list of reward packs and a claim
 * button, with the data arriving through callbacks from a presenter. onCreate binds the views,
 * then init builds the presenter and asks it to refresh packs. The presenter's view object updates
 * the grid or the empty placeholder, the button label and enabled state, a timed alert banner and
 * a loading overlay. Card selections, button taps and the reward dialog's positive button are
 * forwarded back to the presenter, which is released in onDestroy.
 */
package com.ixberel.media17.modules.dailypoker.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.business.DialogLogic
import com.ixberel.media17.fragment.dialog.BaseNormalConfirmDialogFragment
import com.ixberel.media17.modules.dailypoker.PokerMyPossessionImpl
import com.ixberel.media17.modules.dailypoker.adapter.PokerMyPossessionAdapter
import com.ixberel.media17.modules.dailypoker.adapter.PokerRewardListAdapter
import com.ixberel.media17.modules.dailypoker.interfaces.PokerContract
import com.ixberel.media17.modules.dailypoker.model.PokerCardModel
import com.ixberel.media17.modules.dailypoker.model.RewardPackModel
import com.ixberel.media17.utils.I18nTokenUtils
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadUrl
import com.ixberel.media17.modules.loadimage.LoadImageExt.loadResource

class PokerMyPossessionActivity : BaseActivity(){

    /**
     * Built in initPresenter and nullable, so the click handlers and onDestroy do nothing if it
     * was never created.
     */
    private var presenter3: PokerContract.PokerMyPossessionPresenter? = null

    // view
    private lateinit var closeButton: ImageView
    private lateinit var qaButton: ImageView
    private lateinit var emptyPokerImage: ImageView
    private lateinit var emptyPokerText: TextView
    private lateinit var myPossessionText: TextView
    private lateinit var claimRewardButton: TextView
    private lateinit var possessionRecycle: RecyclerView
    private lateinit var rewardRecycle: RecyclerView
    private lateinit var rewardListText: TextView
    private lateinit var alertView: TextView
    private lateinit var loadingLayout: FrameLayout

    // data
    private var possessionAdapter: PokerMyPossessionAdapter? = null

    /**
     * initViews must run before init, because init writes to the lateinit views, and reading an
     * unassigned one throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(2131492907)
        initViews()
        init()
    }

    /**
     * super runs first, then the presenter releases its own resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter3?.onDestroy()
    }

    fun initViews(){
        closeButton = findViewById(R.id.daily_poker_my_possession_close)
        qaButton = findViewById(R.id.daily_poker_my_possession_qa)
        emptyPokerImage = findViewById(R.id.daily_poker_list_placeholder_image)
        emptyPokerText = findViewById(R.id.daily_poker_list_placeholder_text)
        myPossessionText = findViewById(R.id.daily_poker_my_possession_text)
        claimRewardButton = findViewById(R.id.daily_poker_list_claim_btn)
        possessionRecycle = findViewById(R.id.daily_poker_grid_recycle)
        rewardRecycle = findViewById(R.id.daily_poker_my_possession_reward_list)
        rewardListText = findViewById(R.id.daily_poker_my_possession_reward_list_text)
        alertView = findViewById(R.id.daily_poker_alert_view)
        loadingLayout = findViewById(R.id.daily_poker_my_possession_loading)
    }

    /**
     * The presenter gets this activity, the inherited apiClient and an anonymous view
     * implementation whose callbacks update the screen; refreshPacks is requested once it is
     * assigned.
     */
    fun initPresenter(){
        presenter3 = PokerMyPossessionImpl(this, apiClient, object : PokerContract.PokerMyPossessionView{
            override fun showOwnedCards(cards: List<PokerCardModel>?){
                // A null list is ignored, so the previous count and views remain; an empty list
                // hides the grid and shows the placeholder image and text.
                cards?.let {
                    // The count label uses the list size, so three cards fill the format argument
                    // with "3".
                    myPossessionText.text = getString(2131888626, it.size.toString())
                    if(it.isNotEmpty()){
                        // A new adapter is built on each call, and a selected card's position is
                        // passed to the presenter's onPackTapped.
                        possessionAdapter = PokerMyPossessionAdapter(it, object: PokerMyPossessionAdapter.CardSelectionListener{
                            override fun onCardSelected(position: Int){
                                presenter3?.onPackTapped(position)
                            }
                        })
                        possessionRecycle.layoutManager = GridLayoutManager(this@PokerMyPossessionActivity, 4)
                        possessionRecycle.adapter = possessionAdapter
                        possessionRecycle.visibility = View.VISIBLE
                        emptyPokerImage.visibility = View.GONE
                        emptyPokerText.visibility = View.GONE
                    }else{
                        possessionRecycle.visibility = View.GONE
                        emptyPokerImage.visibility = View.VISIBLE
                        emptyPokerText.visibility = View.VISIBLE
                    }
                }
            }

            // packs goes to the adapter unchecked, so even a null list makes the reward list and
            // its label visible.
            override fun showRewardPacks(packs: List<RewardPackModel>?){
                val adapter = PokerRewardListAdapter(this@PokerMyPossessionActivity, packs)
                rewardRecycle.layoutManager = LinearLayoutManager(this@PokerMyPossessionActivity)
                rewardRecycle.adapter = adapter
                rewardRecycle.visibility = View.VISIBLE
                rewardListText.visibility = View.VISIBLE
            }

            override fun showRewardPackDetail(pack: RewardPackModel?){
                showRewardDialog(pack)
            }

            // The value is used as an adapter position to redraw one grid cell; nothing happens
            // while no adapter has been built.
            override fun showRewardCount(remainingCount: Int){
                possessionAdapter?.notifyItemChanged(remainingCount)
            }

            // A count of zero or below disables the button and uses the plain label; a positive
            // count such as 2 enables it and is formatted into the label.
            override fun showPackCount(count: Int){
                claimRewardButton.isEnabled = count > 0
                claimRewardButton.text = if(count > 0){
                    getString(2131888610, count.toString())
                }else{
                    getString(2131888621)
                }
            }

            override fun showEmptyCards(){
                qaButton.visibility = View.VISIBLE
            }

            // Passing null makes the dialog take its no-pack branch.
            override fun showEmptyState(){
                showRewardDialog(null)
            }

            // duration is in seconds: 3 hides the banner after 3000 ms.
            override fun showClaimToast(message: String, duration: Int){
                alertView.text = message
                alertView.visibility = View.VISIBLE
                Handler().postDelayed({
                    alertView.visibility = View.GONE
                }, duration * 1000L)
            }

            // true shows the loading overlay and false hides it.
            override fun setClaimEnabled(enabled: Boolean){
                loadingLayout.visibility = if(enabled) View.VISIBLE else View.GONE
            }

            // Reports the activity as active until finishing has begun.
            override fun isActive(): Boolean = !isFinishing

        })
        presenter3?.refreshPacks()
    }

    /**
     * A fresh content view is inflated on each call and filled either from the pack or with fixed
     * content for null; the two strings passed to the dialog also differ by branch, and the second
     * is null for the no-pack case.
     */
    fun showRewardDialog(pack: RewardPackModel?){
        val view = layoutInflater.inflate(2131493272, null)
        val rewardImage = view.findViewById<ImageView>(R.id.reward_image)
        val rewardTitle = view.findViewById<TextView>(R.id.reward_title)
        val rewardContentText = view.findViewById<TextView>(R.id.reward_content_text)

        val title: String?
        val type: String?

        if(pack != null){
            rewardTitle.text = getString(2131888615)
            // With no remindMsg the message view keeps its inflated visibility; otherwise the i18n
            // token text is rendered as styled text.
            pack.remindMsg?.let{
                rewardContentText.text = I18nTokenUtils.toSpanned(it)
                rewardContentText.visibility = View.VISIBLE
            }
            pack.info?.let{
                // Only a non-empty imageURL is loaded, with a resource passed alongside it.
                if(!TextUtils.isEmpty(it.imageURL)){
                    rewardImage.loadUrl(it.imageURL, 2131232453)
                }
            }
            title = getString(2131888608)
            type = getString(2131888614)
        }else{
            title = getString(2131888612)
            type = null
            rewardImage.loadResource(2131233607)
            rewardTitle.text = getString(2131888625)
        }

        // Only the positive button acts, asking the presenter to load possessions again.
        DialogLogic.getInstance().showCustomContentDialogWithButtons(
            this,
            false,
            null,
            title,
            type,
            view,
            object: BaseNormalConfirmDialogFragment.NormalConfirmListener {
                override fun onPositiveClick() {
                    presenter3?.loadPossession()
                }

                override fun onSingleClick() {}

                override fun onNegativeClick() {}
            }
        )
    }

    /**
     * The defaults below are written after initPresenter returns: a count of "0" and a disabled
     * claim button with the no-pack label.
     */
    fun init(){
        initPresenter()
        myPossessionText.text = getString(2131888626, "0")
        claimRewardButton.setOnClickListener { view-> onClaimRewardClick(view) }
        claimRewardButton.text = getString(2131888621)
        claimRewardButton.isEnabled = false
        closeButton.setOnClickListener{ view-> onCloseClick(view) }
        qaButton.setOnClickListener { view-> onQaClick(view) }
    }

    /**
     * Opens the rules screen with custom transition animations, leaving this activity on the back
     * stack.
     */
    private fun onQaClick(view: View){
        val intent = Intent()
        intent.setClass(this@PokerMyPossessionActivity, PokerRuleActivity::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.anim_7f010058, R.anim.anim_7f010043)
    }

    /**
     * overridePendingTransition follows finish so the exit uses the given animations.
     */
    private fun onCloseClick(view: View){
        finish()
        overridePendingTransition(R.anim.anim_7f010041, R.anim.anim_7f010059)
    }

    private fun onClaimRewardClick(view: View){
        presenter3?.claimReward()
    }
}
