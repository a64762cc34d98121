/*
 * Shows the viewer's bottom menu as a horizontal RecyclerView. setMenuItem replaces the stored
 * models and rebuilds the displayed list. The rebuild keeps enabled items allowed in the current
 * orientation, sorts them by portraitPriority, and caps them at maxMenuItem, using a trailing MORE
 * entry when they don't fit. Both constructors call initView, so the adapter exists before
 * setMenuItem or setOnItemEventListener use it.
 */
package com.ixberel.media17.modules.live.component.menu

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.ui.view.recyclerview.BaseAdapter
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ViewerLiverstreamBottomMenuBinding
import com.ixberel.media17.modules.bottombar.interfaces.BottomBarContract
import com.ixberel.media17.modules.bottombar.model.BottomBarBtnViewModel
import java.util.Collections

class ViewerBottomMenuView: FrameLayout {

    lateinit var bottomMenuAdapter: BottomMenuAdapter
    val recyclerview: RecyclerView? by lazy { findViewById(R.id.recyclerview) }
    @VisibleForTesting (otherwise = VisibleForTesting.PRIVATE)
    val menuItems = mutableListOf<BottomBarBtnViewModel>()

    /**
     * Total icons shown, including the MORE entry. A change takes effect only on the next
     * setMenuItem call.
     */
    var maxMenuItem = 1//bottomMenu icon number

    /**
     * The enabled, orientation-filtered items sorted by priority, including those hidden behind
     * MORE.
     */
    var menuEnableItems: List<BottomBarBtnViewModel> = mutableListOf()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun updateMenuItem() {
        val resultListTemp = mutableListOf<BottomBarBtnViewModel>()
        val configuration = resources.configuration
        // Landscape drops displayMode 1 and portrait drops displayMode 2; other modes show in
        // both. filter returns a new list, so menuItems keeps its original order.
        val menuEnable = menuItems.filter {
            (if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                it.displayMode != 1
            else
                it.displayMode != 2) && it.isEnable
        }
        menuEnableItems = menuEnable

        // 就地排序，menuEnableItems 亦隨之排序
        Collections.sort(menuEnable) { o1, o2 ->
            o1.portraitPriority - o2.portraitPriority
        }

        // With maxMenuItem 4 and 6 enabled items, indices 0 to 2 are kept and MORE becomes the
        // fourth icon. With the default of 1, only MORE is shown. When the count equals
        // maxMenuItem, everything is shown without MORE.
        if (menuEnable.size > maxMenuItem) {
            //更多
            for (index in 0 until menuEnable.size) {
                if (index >= maxMenuItem - 1) break
                resultListTemp.add(menuEnable.get(index))
            }
            //最後一個圖示顯示為更多
            resultListTemp.add(
                BottomBarBtnViewModel(
                    BottomBarContract.BottomBarFeature.MORE
                )
            )
        } else {
            resultListTemp.addAll(menuEnable)
        }
        // Recomputes the displayed list from menuItems each time, so the result depends on the
        // orientation at call time.
        bottomMenuAdapter.submitList(resultListTemp)
    }

    fun initView() {
        ViewerLiverstreamBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)
        bottomMenuAdapter = BottomMenuAdapter()
        // recyclerview is looked up lazily after the inflate above has attached the layout to this
        // view.
        recyclerview?.apply {
            adapter = bottomMenuAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

    }

    fun setMenuItem(items: List<BottomBarBtnViewModel>) {
        menuItems.clear()
        menuItems.addAll(items)
        updateMenuItem()
    }

    /**
     * The listener receives BottomMenuClickEvent for each tapped item, including MORE.
     */
    fun setOnItemEventListener(listener: BaseAdapter.OnItemEventListener) {
        bottomMenuAdapter.setOnItemEventListener(listener)
    }
}
