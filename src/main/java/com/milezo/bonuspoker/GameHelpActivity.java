/*
 * Opens a screen that only shows the help layout; it keeps no state and starts nothing else.
 */
package com.milezo.bonuspoker;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the rules of the game.
 */
public class GameHelpActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);
    }
}
