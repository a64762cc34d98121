/*
 * Gives implementers ImageView click bindings for the search bar. The back button logs a back
 * event, tagged by whether the current page is the landing page, and then clears the view-model
 * input. The clear button only asks the view model to focus the input.
 */
package com.ixberel.media17.modules.search.ui

import android.widget.ImageView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.modules.generic.extensions.logGenericEvent
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.search.viewmodel.SearchViewModel

interface SearchBarInterface {

    fun ImageView.bindBackButton(viewModel: SearchViewModel) {
        clicks {
            // SearchActivity sets "Search.Entry" when the landing fragment is shown; any other
            // page name logs the results-back tag.
            if (GenericLogEventUtils.getPageName() == "Search.Entry") {
                logGenericEvent(GenericLogEventTag.TagBuilder("search_entry_back")
                        .prefix("Search.Entry").build())
            } else {
                logGenericEvent(GenericLogEventTag.TagBuilder("search_result_back")
                        .prefix("Search.Results").build())
            }
            viewModel.clearInput()
        }
    }

    fun ImageView.bindClearButton(viewModel: SearchViewModel) {
        clicks {
            viewModel.focusInput()
        }
    }

}
