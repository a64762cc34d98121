package com.ixberel.media17.model.werewolves;

/**
 * One announcement of a werewolf game; WolfGameModel only holds a list of these.
 */
public class AnnouncementsModel {
}
