/*
 * Declares the event list callbacks: a view that receives an untyped event list and a
 * load-finished signal, plus an empty presenter interface.
 */
package com.ixberel.media17.modules.event.interfaces;

import java.util.ArrayList;

public interface EventListContract {

    interface EventListPresentor{

    }

    interface UpdateEventListView{
        void updateEventList(ArrayList eventList);
        void onLoadFinished();
    }

}
