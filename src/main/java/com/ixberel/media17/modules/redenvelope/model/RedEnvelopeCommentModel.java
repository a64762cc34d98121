/*
 * Holds an event ID, a translatable token and a theme number. There are no setters, so the fields
 * keep their constructed values, and equality covers all three.
 */
package com.ixberel.media17.modules.redenvelope.model;

import com.ixberel.media17.model.I18TokenModel;

import java.util.Objects;

public class RedEnvelopeCommentModel {

    private final int eventID;
    private I18TokenModel token;
    private int theme;

    public RedEnvelopeCommentModel(int eventID, I18TokenModel token) {
        // Without an explicit theme the model gets theme 1.
        this(eventID, token, 1);
    }

    public RedEnvelopeCommentModel(int eventID, I18TokenModel token, int theme) {
        this.eventID = eventID;
        this.token = token;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // base instance; Objects.equals lets two null tokens match.
        if (o == null || getClass() != o.getClass()) return false;
        RedEnvelopeCommentModel that = (RedEnvelopeCommentModel) o;
        return eventID == that.eventID &&
                theme == that.theme &&
                Objects.equals(token, that.token);
    }

    public int getEventID() {
        return eventID;
    }

    public int getTheme() {
        return theme;
    }

    public I18TokenModel getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        return Objects.hash(eventID, token, theme);
    }
}
