/*
 * There are three modes; ResultScreen shows TEN_LITERS scores in seconds and the other modes in
 * liters.
 */
package com.zendelin.milkomaniac.game;

public enum GameMode {
    FREE_PLAY,
    TEN_LITERS,
    TIMED
}
