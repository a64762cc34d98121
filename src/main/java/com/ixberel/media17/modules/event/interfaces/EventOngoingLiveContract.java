/*
 * Declares the ongoing-live callbacks: a view that receives a list of stream objects and a
 * load-finished signal, plus an empty presenter interface.
 */
package com.ixberel.media17.modules.event.interfaces;

import java.util.ArrayList;

public interface EventOngoingLiveContract {

    interface OnGoingLivePresentor{

    }

    interface UpdateStreamView{
        void updateStreamList(ArrayList<Object> streamList);
        void onLoadFinished();
    }
}
