/*
 * Names the phases a game screen can be in, from setup to level end.
 */
package com.valsarex.hexjewels.screen;

public enum GameState {
    Initialing, Processing, Playing, GameOver, NoMoves, LevelFinish
}
