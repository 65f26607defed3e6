/*
 * Lists the game's sounds with their raw resource ids; GamePlayActivity loads each one and plays
 * it by ordinal.
 */
package com.milezo.bonuspoker;

/**
 * The sounds the game plays, each with its file in res/raw.
 */
public enum GameSound
{
    SOUND_DEAL(R.raw.deal),
    SOUND_HOLD(R.raw.hold),
    SOUND_WIN(R.raw.win),
    SOUND_MAGIC(R.raw.magic);

    final int resource;

    GameSound(int resource)
    {
        this.resource = resource;
    }
}
