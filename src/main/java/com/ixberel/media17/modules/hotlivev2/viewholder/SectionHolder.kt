/*
 * Base type for the hot-tab section view holders: each subclass fills its views from one
 * SectionModel in bind, given the presenter, an optional state reporter, the item's adapter
 * position and the section list size.
 */
package com.ixberel.media17.modules.hotlivev2.viewholder

import android.view.View
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.modules.hotlivev2.interfaces.SectionItemContract
import com.ixberel.media17.modules.hotlivev2.model.SectionModel
import com.ixberel.media17.utils.view.RecyclerViewStateReporter

abstract class SectionHolder(view: View) : AbstractViewHolder(view)  {

    abstract fun bind(model: SectionModel,
                      sectionItemPresenter: SectionItemContract.SectionItemPresenter,
                      recyclerViewStateReporter: RecyclerViewStateReporter?,
                      adapterPosition:Int,
                      sectionsListSize:Int)
}
