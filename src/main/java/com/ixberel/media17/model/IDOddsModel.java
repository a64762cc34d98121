package com.ixberel.media17.model;

/**
 * Odds of one game order; GameInfoModel only holds an array of these.
 */
public class IDOddsModel {
}
