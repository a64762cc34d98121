package com.ixberel.media17;

import com.fenvolor.core.api.utils.IApiResultManager;
import com.ixberel.media17.model.PollInfoModel;

import kotlin.Lazy;

/**
 * Each endpoint builds a JSON body, sends it through this singleton and reports back through a
 * callback interface. Results are delivered by posting HandleUIThread tasks.
 */
@Deprecated
public class ApiManager {
    private static final Lazy<IApiResultManager> apiResultManager;

    public interface CreateVoteCallback extends APIManagerCallback {
        void onVoteCreated(boolean result, PollInfoModel model);
    }

}
