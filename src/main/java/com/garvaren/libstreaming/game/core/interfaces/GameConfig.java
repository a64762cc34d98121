/*
 * Settings passed to initGame; it declares no members.
 */
package com.garvaren.libstreaming.game.core.interfaces;

public interface GameConfig {
}
