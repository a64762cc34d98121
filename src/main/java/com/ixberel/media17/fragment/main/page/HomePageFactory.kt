/*
 * Turns a home tab's feature type into a concrete page object and pre-fills a RecyclerView pool
 * with view holders. PageBuilder bundles the context, ViewModel owner and fragment that every page
 * needs, and hands itself to the companion's createPage. The pool helper inflates layouts on an IO
 * coroutine in batches of five. It then switches to the main dispatcher to wrap each view in a
 * holder, stamp the holder's view type and put it in the pool.
 */
package com.ixberel.media17.fragment.main.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.utils.CoroutineExecutor
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.base.ui.fragment.BaseFragment
import com.ixberel.media17.model.FeatureModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomePageFactory {
    companion object {
        /**
         * Any feature type not listed in the when yields null, so callers must cope with a tab
         * that has no page. Most pages take only the context and owner. HOT_LIVE_V2, EVENT and
         * GENRE_LIVE also get the fragment.
         */
        @JvmStatic
        fun createPage(config: PageBuilder, tabType: FeatureModel.FeatureType): AbstractHomePage? {
            var resultPage: AbstractHomePage? = null

            when (tabType) {
                FeatureModel.FeatureType.GAMING -> resultPage = GamingPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.CLASSES -> resultPage = ClassesPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.MUSIC -> resultPage = MusicPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.MUSIC_CHANNEL -> resultPage = MusicChannelPage(
                    config.context,
                    config.owner
                )
                // Both TV feature types share one page class, and the type is passed on so the
                // page can tell them apart.
                FeatureModel.FeatureType.TV_TAB, FeatureModel.FeatureType.TV_TAB_JP -> resultPage = TvShowPage(
                    config.context,
                    config.owner,
                    tabType
                )
                FeatureModel.FeatureType.VIP -> resultPage = VipPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.TOPIC_TAB -> resultPage = TopicPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.FEMALE_TAB -> resultPage = FemalePage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.MALE_TAB -> resultPage = MalePage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.HOT_LIVE -> resultPage = HotLivePage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.HOT_LIVE_V2 -> resultPage = HotLiveV2Page(
                    config.context,
                    config.owner,
                    config.fragment
                )
                FeatureModel.FeatureType.LATEST_LIVE -> resultPage = LatestLivePage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.GOSSIP -> resultPage = GossipPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.EVENT -> resultPage = EventPage(
                    config.context,
                    config.owner,
                    config.fragment
                )
                FeatureModel.FeatureType.HANDSUP -> resultPage = HandsUpPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.GAME_STREAM -> resultPage = GameStreamPage(
                    config.context,
                    config.owner
                )
                FeatureModel.FeatureType.GENRE_LIVE -> resultPage = GenreLivePage(
                    config.context,
                    config.owner,
                    config.fragment
                )
                else -> resultPage = null
            }

            return resultPage
        }

        /**
         * Returns at once, because the work runs in a launched coroutine, so the pool may still be
         * empty during the first layout. Holders are made in whole batches of five: dummyCount is
         * divided by five and rounded down, with a minimum of one batch. For example, 12 gives 2
         * batches (10 holders), while 3 or 0 gives 1 batch (5 holders).
         */
        @JvmStatic
        fun generateViewHolderIntoPool(
            context: Context,
            recyclerPool: RecyclerView.RecycledViewPool,
            dummyCount: Int,
            viewType: Int,
            @LayoutRes resId: Int,
            bindFunc: (View) -> RecyclerView.ViewHolder
        ) {
            CoroutineExecutor.launchIO {
                try {
                    val inflater = LayoutInflater.from(context)
                    val cloneInflater = inflater.cloneInContext(context)
                    // If cloning hands back the very same inflater instance, no holders are made
                    // at all.
                    if (cloneInflater === inflater) {
                        return@launchIO
                    }

                    // This parent is only used to give inflated views their layout params. Because
                    // attachToRoot is false, the views are never added to it.
                    val dummyParentView = FrameLayout(context)
                    val inflateViewArray = ArrayList<View>()
                    val count = when {
                        (dummyCount / 5) > 0 -> dummyCount / 5
                        else -> 1
                    }

                    for (i in 0 until count) {
                        // Clearing the list each batch means only the five views just inflated are
                        // bound and pooled.
                        inflateViewArray.clear()
                        for (j in 0 until 5) {
                            inflateViewArray.add(
                                cloneInflater.inflate(
                                    resId,
                                    dummyParentView,
                                    false
                                )
                            )
                        }

                        // Binding and pool insertion run on the main thread. The IO loop suspends
                        // here, so batches reach the pool one after another.
                        withContext(Dispatchers.Main) {
                            try {
                                // ViewHolder has no public setter for its view type, so it is set via reflection
                                val field =
                                    RecyclerView.ViewHolder::class.java.getDeclaredField("mItemViewType")
                                field.isAccessible = true

                                for (v in inflateViewArray) {
                                    val vh = bindFunc.invoke(v)
                                    // The pool files each holder under its item view type, so
                                    // without this stamp the holder would not be handed out for
                                    // viewType.
                                    field.setInt(vh, viewType)
                                    recyclerPool.putRecycledView(vh)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Failures while inflating on the IO side end the remaining batches and are
                    // logged.
                    LogDog.e(e)
                }
            }
        }
    }

    /**
     * Holds the three dependencies pages are built from, so a caller can create pages for many tab
     * types from one object.
     */
    data class PageBuilder(
        val context: Context,
        val owner: ViewModelStoreOwner,
        val fragment: BaseFragment
    ) {
        fun createPage(tabType: FeatureModel.FeatureType): AbstractHomePage? {
            return HomePageFactory.createPage(
                this,
                tabType
            )
        }
    }
}
