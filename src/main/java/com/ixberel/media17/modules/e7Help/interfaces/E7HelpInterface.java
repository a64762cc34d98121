/*
 * Groups the help screen's contracts: an empty presenter interface and a view callback that
 * receives the loaded message models.
 */
package com.ixberel.media17.modules.e7Help.interfaces;

import com.ixberel.media17.modules.e7Help.model.E7HelpModel;

import java.util.ArrayList;

public class E7HelpInterface {

    public interface E7HelpPresentor {

    }

    public interface E7HelpViewUpdate {

        void onModelsLoaded(ArrayList<E7HelpModel> modelList);
    }
}
