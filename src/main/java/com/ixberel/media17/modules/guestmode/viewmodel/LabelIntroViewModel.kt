/*
 * Chooses the intro videos shown after label selection, as (preview drawable, video URL) pairs
 * published once from init. US-system, MENA and HK regions each get a fixed list of three and
 * ignore the labels. For any other region, the saved labels are mapped through categoryByTag to
 * priority numbers and passed to pickVideos, with the Japan table for JP and the default table
 * otherwise. pickVideos takes videos from the lowest numbers first and tops up short results.
 */
package com.ixberel.media17.modules.guestmode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixberel.media17.R
import com.ixberel.media17.model.Region
import com.ixberel.media17.modules.guestmode.model.LabelModel

class LabelIntroViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // 取到的分類, 將會根據選取的分類來選出適合的新手影片
    private val labels: List<LabelModel> =
        savedStateHandle.get<List<LabelModel>?>("arg_display_labels") ?: emptyList()

    // 接收到的地區, 將會根據地區來選出適合的新手影片
    private val region: String = savedStateHandle.get<String?>("arg_region") ?: ""

    private val mutableResources = MutableLiveData<List<Pair<Int, String>>>(emptyList())
    val resources: LiveData<List<Pair<Int, String>>> = mutableResources

    // Label categories; the priority is the key into the resource maps
    enum class Category(val priority: Int) {
        /**
         * The two groups reuse the numbers 1 to 5 and 1 to 4, so a priority only means something
         * together with the table it is looked up in.
         */
        TW_MUSIC(1), TW_FASHION(2), CHAT(3), SPORT(4), TW_GAME(5),
        JP_MUSIC(1), JP_GAME(2), VLIVER(3), JP_FASHION(4);
    }

    /**
     * Tags missing from this map give null and are dropped by mapNotNull in init, so unknown
     * labelIDs never reach pickVideos.
     */
    private val categoryByTag = mapOf(
        "tw_music" to Category.TW_MUSIC,
        "tw_fashion" to Category.TW_FASHION,
        "tw_chat" to Category.CHAT,
        "tw_sport" to Category.SPORT,
        "tw_game" to Category.TW_GAME,
        "jp_music" to Category.JP_MUSIC,
        "jp_game" to Category.JP_GAME,
        "jp_vliver" to Category.VLIVER,
        "jp_fashion" to Category.JP_FASHION,
    )

    // Two (preview, video) pairs of a category
    data class IntroResource(
        private val preview1: Int,
        private val preview2: Int,
        private val video1: String,
        private val video2: String
    ) {
        // true gives the first preview with the first video and false the second pair; pickVideos
        // uses true whenever it takes a single video from a category.
        fun toPair(first: Boolean): Pair<Int, String> {
            return if (first) {
                Pair(preview1, video1)
            } else {
                Pair(preview2, video2)
            }
        }
    }


    /**
     * Keyed by priority number rather than by Category, so a lookup with any Category's priority,
     * from either group, hits whichever entry has that number.
     */
    private val defaultResources = mapOf(
        Category.TW_MUSIC.priority to IntroResource(
            R.drawable.im_intro_preview_tw_music_1,
            R.drawable.im_intro_preview_tw_music_2,
            "https://cdn.videohost.example/e7026d71-ca71-4d50-a5e7-99e21632db51.mp4",
            "https://cdn.videohost.example/81608717-8066-4650-b332-1021c59a723c.mp4"
        ),

        Category.TW_FASHION.priority to IntroResource(
            R.drawable.im_intro_preview_fashion_1,
            R.drawable.im_intro_preview_fashion_2,
            "https://cdn.videohost.example/0cce84c1-5b4a-47b4-a9af-fc3f58328fca.mp4",
            "https://cdn.videohost.example/3a13fe49-2034-4a8b-8bc7-a5bd64aa7a46.mp4"
        ),

        Category.CHAT.priority to IntroResource(
            R.drawable.im_intro_preview_chat_1,
            R.drawable.im_intro_preview_chat_2,
            "https://cdn.videohost.example/53827519-12fb-4d3e-bab8-deed13e68054.mp4",
            "https://cdn.videohost.example/9388d601-996e-4117-9a62-ba381f688f54.mp4"
        ),

        Category.SPORT.priority to IntroResource(
            R.drawable.im_intro_preview_sport_1,
            R.drawable.im_intro_preview_sport_2,
            "https://cdn.videohost.example/c71d3ee5-600a-4f6e-aef9-52ee42bba31e.mp4",
            "https://cdn.videohost.example/29d1dbba-9f36-4d08-8571-e16265771d7c.mp4"
        ),

        Category.TW_GAME.priority to IntroResource(
            R.drawable.im_intro_preview_tw_game_1,
            R.drawable.im_intro_preview_tw_game_2,
            "https://cdn.videohost.example/8063c948-693d-4d76-8c8d-b77ddbb31855.mp4",
            "https://cdn.videohost.example/ff18eb17-d154-4a6b-9ac2-0476a34f5718.mp4"
        ),
    )

    /**
     * Holds keys 1 to 4 only, so a priority of 5 finds nothing here and is skipped by the ?.let
     * calls in pickVideos.
     */
    private val jpResources = mapOf(
        Category.JP_MUSIC.priority to IntroResource(
            R.drawable.im_intro_preview_labels_jp_music_1,
            R.drawable.im_intro_preview_labels_jp_music_2,
            "https://cdn.videohost.example/9de3a950-be2c-457c-a169-84b31d0e5795.mp4",
            "https://cdn.videohost.example/efe5182e-25a9-4be7-9f3c-a382b563b9ba.mp4"
        ),
        Category.JP_GAME.priority to IntroResource(
            R.drawable.im_intro_preview_labels_game_1,
            R.drawable.im_intro_preview_labels_game_2,
            "https://cdn.videohost.example/9545c185-f55a-451f-ba8d-ae4ffb8a7e21.mp4",
            "https://cdn.videohost.example/98eb98a3-b70e-4b6c-be52-969e773d1b39.mp4"
        ),
        Category.VLIVER.priority to IntroResource(
            R.drawable.im_intro_preview_lables_vliver_1,
            R.drawable.im_intro_preview_lables_vliver_2,
            "https://cdn.videohost.example/09a77b5b-783f-446a-9407-c5fcd360b84b.mp4",
            "https://cdn.videohost.example/b05eb7ca-944f-4072-8a21-8bd1be4dad4f.mp4"
        ),
        Category.JP_FASHION.priority to IntroResource(
            R.drawable.im_intro_preview_labels_jp_fashion_1,
            R.drawable.im_intro_preview_labels_jp_fashion_2,
            "https://cdn.videohost.example/3834b3f3-c568-493f-bed8-4670cc9bff45.mp4",
            "https://cdn.videohost.example/4f6217ba-eedc-42d1-940e-b998b9a9c5db.mp4"
        ),
    )

    /**
     * Start to set RegionVideo
     * MENA Region videos
     */
    private final val menaVideos = listOf(
        Pair( R.drawable.im_intro_preview_mena_1,"https://cdn.videohost.example/30506c53-5c6c-48f4-871d-a624505f1f83.mp4"),
        Pair( R.drawable.im_intro_preview_mena_2,"https://cdn.videohost.example/dc2d81f0-6849-4b2c-ae56-ade265d7326a.mp4"),
        Pair( R.drawable.im_intro_preview_mena_3,"https://cdn.videohost.example/750536ad-2594-4d98-a9bf-082fc75fa5.mp4"),
    )

    /**
     * US Region videos
     */
    private final val usVideos = listOf(
        Pair( R.drawable.im_intro_preview_intro_us_1, "https://cdn.videohost.example/5daf96bd-6317-4ff5-8c73-054b577971a8.mp4"),
        Pair( R.drawable.im_intro_preview_us_2,"https://cdn.videohost.example/c074a02e-f613-40a1-a093-7fc0dca07498.mp4"),
        Pair( R.drawable.im_intro_preview_intro_us_3,"https://cdn.videohost.example/7c14dfb9-61e6-4cdb-b226-6c52f6da7d79.mp4"),
    )

    /**
     * HK Region videos
     */
    private val hkVideos = listOf(
        Pair( R.drawable.im_intro_preview_intro_us_1, "https://cdn.videohost.example/11f71490-b538-4074-b6e6-4c55dcf2352e.mp4"),
        Pair( R.drawable.im_intro_preview_us_2,"https://cdn.videohost.example/97cf0a1a-b17d-44d3-bbde-215b350976cf.mp4"),
        Pair( R.drawable.im_intro_preview_intro_us_3,"https://cdn.videohost.example/9122e830-67d9-4587-a4e9-fca5cdf872ec.mp4"),
    )
    /**
     * End to set RegionVideo
     */

    init {
        /* ############################################### */
        /* Decide which video will be shown
        * Use region to pick out corresponding videoLinks as (Pair<Int,String>)
        * */
                    mutableResources.value = when {
                        // The checks run in order, so a region matching more than one of them gets
                        // the first matching list.
                        Region.isRegionUSSystem(region) -> usVideos
                        Region.isRegionInMena(region) -> menaVideos
                        Region.isRegion(region, Region.HK) -> hkVideos
                        else -> {
                            // Duplicate tags, or a TW and a JP label with the same number, give
                            // repeated priorities that pickVideos keeps; for example, tw_music and
                            // jp_music both become 1.
                            val videoIds = labels.mapNotNull {label -> categoryByTag[label.labelID]?.priority
                            }

                            /*If region belongs Japan, changing label recourse*/
                            pickVideos(
                                videoIds,
                                when {
                                    // Here the same numbers select Japan entries, so priority 1
                                    // yields the JP_MUSIC videos.
                                    Region.isRegion(region, Region.JP) -> jpResources
                                    else -> defaultResources
                                }
                            )
                        }
            }
        /* ############################################### */
    }

    // Picks the videos for the selected category priorities
    private fun pickVideos(
        selectedCategoryIndexes: List<Int>,
        intros: Map<Int, IntroResource>
    ): List<Pair<Int, String>> {
        val videos = mutableListOf<Pair<Int, String>>()

        // The branch depends on how many priorities were passed, not on how many of them have
        // entries in intros, so missing keys leave the list shorter than the branch aims for.
        when (selectedCategoryIndexes.size) {
            // 沒有選擇標籤時，由下方的預設影片補上
            0 -> Unit

            1 -> {
                // Sorting puts the lowest number first, and the lowest number is the highest
                // priority.
                val r = selectedCategoryIndexes.sorted()

                // 當使用者選擇一個標籤時，播放該分類的兩部影片
                intros[r[0]]?.let {
                    videos.add(it.toPair(true))
                    videos.add(it.toPair(false))
                }
            }

            // Example: [3, 1] sorts to [1, 3], giving both videos of 1 and the first of 3; with
            // [2, 2], all three videos come from category 2.
            2 -> {
                val r = selectedCategoryIndexes.sorted()

                // 當使用者選擇兩個標籤時，播放第一個分類的兩部影片與第二個分類的一部影片
                intros[r[0]]?.let { videos.add(it.toPair(true)) }
                intros[r[0]]?.let { videos.add(it.toPair(false)) }
                intros[r[1]]?.let { videos.add(it.toPair(true)) }
            }

            else -> {
                // Only the three lowest numbers are used; [5, 4, 2, 1] gives the first videos of
                // 1, 2 and 4.
                val r = selectedCategoryIndexes.sorted()

                // 當使用者選擇三個或更多標籤時，播放前三順位分類的第一部影片
                intros[r[0]]?.let { videos.add(it.toPair(true)) }
                intros[r[1]]?.let { videos.add(it.toPair(true)) }
                intros[r[2]]?.let { videos.add(it.toPair(true)) }
            }
        }

        // If user does not select label, intro the best videos.
        if (videos.isEmpty()) {
            // The fallback uses keys 1, 2 and 3 of the given table, which in jpResources are
            // JP_MUSIC, JP_GAME and VLIVER.
            intros[Category.TW_MUSIC.priority]?.let { videos.add(it.toPair(true)) }
            intros[Category.TW_FASHION.priority]?.let { videos.add(it.toPair(true)) }
            intros[Category.CHAT.priority]?.let { videos.add(it.toPair(true)) }
        } else if (videos.size == 2) {
            // Reached when one label gave both of its videos, or when a lookup in another branch
            // found nothing; r is non-empty here because every video so far came from it.
            val r = selectedCategoryIndexes.sorted()

            // 只有兩部影片時，補上第一或第二順位分類的影片
            intros[if (r[0] != Category.TW_MUSIC.priority) Category.TW_MUSIC.priority else Category.TW_FASHION.priority]?.let {
                videos.add(
                    it.toPair(true)
                )
            }
        }

        return videos
    }

}
