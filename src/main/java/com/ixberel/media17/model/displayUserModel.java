package com.ixberel.media17.model;

/**
 * The user shown with a wager; wagerListModel only holds it.
 */
public class displayUserModel {
}
