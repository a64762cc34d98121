/*
 * Pairs a localized message token with collection info. With no setters or value constructors,
 * both fields stay null unless something writes the private fields directly.
 */
package com.ixberel.media17.modules.celebratenewyear.model;

import com.ixberel.media17.model.I18TokenModel;

public class CelebrateCollectionResponseModel {

    private I18TokenModel message;
    private CelebrateCollectionInfoModel celebrateCollectionInfo;

    public CelebrateCollectionInfoModel getCelebrateCollectionInfo() {
        return celebrateCollectionInfo;
    }

    public I18TokenModel getMessage(){
        return message;
    }

}
