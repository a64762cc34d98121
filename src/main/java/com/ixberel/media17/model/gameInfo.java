package com.ixberel.media17.model;

/**
 * Game state carried by a game message; gameMsgModel only holds it.
 */
public class gameInfo {
}
