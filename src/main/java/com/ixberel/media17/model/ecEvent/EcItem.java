package com.ixberel.media17.model.ecEvent;

/**
 * One trade item of an EC event; EcEventModel only holds a list of these.
 */
public class EcItem {
}
