/*
 * Names the six game phases that PlayerSettings stores as the integers 0 to 5.
 */
package com.milezo.bonuspoker;

public enum GameState
{
    GAME_OVER,
    GAME_DRAW,
    GAME_DOUBLE_START,
    GAME_DOUBLE,
    GAME_DOUBLE_CARD_PICKED,
    GAME_DOUBLE_OVER
}
