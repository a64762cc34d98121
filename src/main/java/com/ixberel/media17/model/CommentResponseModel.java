/*
 * Bundles the optional parts a comment response may carry: a barrage, a marquee, a stamp and a
 * SeverInformToSendFirebaseEventModel. Each is a plain reference, null until assigned.
 */
package com.ixberel.media17.model;

import com.ixberel.media17.modules.barrage.model.BarrageModel;
import com.ixberel.media17.modules.comment.model.Marquee;
import com.ixberel.media17.modules.commentsticker.model.Stamp;
import com.ixberel.media17.modules.common.model.SeverInformToSendFirebaseEventModel;

public class CommentResponseModel {

    private BarrageModel barrage;
    private Marquee marquee;
    private SeverInformToSendFirebaseEventModel sendToFirebase;
    private Stamp stamp;

    public BarrageModel getBarrage() {
        return barrage;
    }

    /**
     * This class offers no setter for marquee, so it can only be read here.
     */
    public Marquee getMarquee() {
        return marquee;
    }

    public SeverInformToSendFirebaseEventModel getSendToFirebase() {
        return sendToFirebase;
    }

    public Stamp getStamp() {
        return stamp;
    }

    public void setBarrage(BarrageModel barrage) {
        this.barrage = barrage;
    }

    public void setSendToFirebase(SeverInformToSendFirebaseEventModel sendToFirebase) {
        this.sendToFirebase = sendToFirebase;
    }

    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }
}
