package com.ixberel.media17.model.pubnub;

/**
 * The official account's info a chat message carries; parsing fills it when the key is present.
 */
public class OfficialInfo {
}
