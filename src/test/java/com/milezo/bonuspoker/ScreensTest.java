/*
 * Drives the game's secondary screens through Robolectric: the pay table opened from the game, the
 * pay table shown inline in landscape, the help screen and both sound switches. Each test first
 * writes preferences or a saved game through Play. It then launches with StartGame.launch, so the
 * activity reads those values as it starts. Results are checked through view text, text colour,
 * drawable resource ids and the shadowed SoundPool.
 */
package com.milezo.bonuspoker;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.milezo.bonuspoker.Play.image;
import static com.milezo.bonuspoker.Play.prefs;
import static com.milezo.bonuspoker.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay tables, help and the sound switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
    /**
     * Text colours of the pay table: green marks the row of the current hand, white every other
     * row.
     */
    private static final int GREEN = 0xFF00E676;
    private static final int WHITE = 0xFFFFFFFF;

    private int color(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private ActivityController<PayTableActivity> openPayTable() throws Exception
    {
        // Launches the game, clicks its pay table button and checks that the started intent names
        // PayTableActivity. It then builds that activity from the same intent, so whatever the
        // game put in the intent reaches it.
        BonusGameActivity game = StartGame.launch().get();
        game.findViewById(R.id.payTableButton).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayTableActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayTableActivity.class, intent).setup();
    }

    @Test
    public void thePayTableShowsTheSavedBetAndHandAndCloses() throws Exception
    {
        // Bet 3 and result code 6 are stored under the keys the game reads. The table is expected
        // to turn row 6 green for that code.
        prefs().edit().putInt("PlayerBet", 3).putInt("CurrentHandResult", 6).commit();
        ActivityController<PayTableActivity> controller = openPayTable();
        PayTableActivity table = controller.get();

        // Row 1 shows 500 per coin, so 3 coins give 1500. Row 11 pays 1 per coin, giving 3.
        assertEquals("1500", text(table, R.id.payAmount1));
        assertEquals("18", text(table, R.id.payAmount6));
        assertEquals("3", text(table, R.id.payAmount11));
        assertEquals(GREEN, color(table, R.id.payType6));
        assertEquals(GREEN, color(table, R.id.payAmount6));
        assertEquals(WHITE, color(table, R.id.payAmount5));

        table.findViewById(R.id.backButton).performClick();
        assertTrue(table.isFinishing());
        // A second table is opened and only paused, to show that leaving it also finishes it.
        assertTrue(openPayTable().pause().get().isFinishing());
    }

    @Test
    public void thePayTableWithNothingSavedShowsBetOneAndNoGreenRow() throws Exception
    {
        // With the preferences cleared, the bet falls back to 1 (row 1 shows 500) and no row is
        // highlighted.
        prefs().edit().clear().commit();
        // The table is built directly rather than from the game, so it gets no intent data from
        // the game.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayTableActivity.class);
        PayTableActivity table = Robolectric.buildActivity(PayTableActivity.class, intent).setup().get();

        assertEquals("500", text(table, R.id.payAmount1));

        for (int row = 1; row <= 11; row++)
        {
            // Looks up the ids payAmount1 to payAmount11 by name.
            assertEquals(WHITE, color(table, table.getResources().getIdentifier("payAmount" + row, "id", table.getPackageName())));
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void theInlinePayTableFollowsTheBetAndTheHand() throws Exception
    {
        // A finished game is saved with a pair of jacks. Result code 1 is expected to light row 11
        // while the bet is 1.
        Play.save(GameState.GAME_OVER, "JH JD 2S 5C 9D", 0, "2C");
        prefs().edit().putInt("CurrentHandResult", 1).commit();
        BonusGameActivity game = StartGame.launch().get();

        assertEquals("500", text(game, R.id.payAmount1));
        assertEquals(GREEN, color(game, R.id.payAmount11));
        assertEquals(WHITE, color(game, R.id.payAmount1));
        // Bet One raises the bet to 2, doubling row 1 to 1000. Bet Max then takes 5, where row 1
        // jumps to 4000.
        game.findViewById(R.id.betOneButton).performClick();
        assertEquals("1000", text(game, R.id.payAmount1));
        game.findViewById(R.id.betMaxButton).performClick();
        assertEquals("4000", text(game, R.id.payAmount1));

        // The jacks are held and JS is the next card in the deck. Dealing draws it and makes three
        // jacks, so row 9 turns green and row 11 goes white.
        Play.save(GameState.GAME_DRAW, "JH* JD* 2S 5C 9D", 0, "JS 3C 7D");
        // A fresh launch is needed to pick up the newly saved game.
        game = StartGame.launch().get();
        game.findViewById(R.id.dealButton).performClick();
        assertEquals(GREEN, color(game, R.id.payType9));
        assertEquals(WHITE, color(game, R.id.payType11));
    }

    @Test
    public void helpShowsTheRules() throws Exception
    {
        BonusGameActivity game = StartGame.launch().get();
        game.findViewById(R.id.helpButton).performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        GameHelpActivity help = Robolectric.buildActivity(GameHelpActivity.class, intent).setup().get();

        assertTrue(text(help, R.id.helpText).contains("Royal Flush"));
    }

    @Test
    public void theVolumeButtonSwitchesTheSoundAndIsSaved() throws Exception
    {
        Play.save(GameState.GAME_DRAW, "JH JD 2S 5C 9D", 0, "2C");
        // SoundOff is saved as true, so the game should start muted: it shows the off icon, and
        // holding a card plays no sound.
        prefs().edit().putBoolean("SoundOff", true).commit();
        BonusGameActivity game = StartGame.launch().get();
        assertEquals(R.drawable.volume_off_button, image(game, R.id.volumeButton));

        game.findViewById(R.id.card1).performClick();
        // soundPool is read straight from the activity's field. Its shadow tells whether the hold
        // sound was played.
        assertFalse(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hold));
        game.findViewById(R.id.volumeButton).performClick();
        assertEquals(R.drawable.volume_on_button, image(game, R.id.volumeButton));
        // The default of true means this passes only if false was actually written.
        assertFalse(prefs().getBoolean("SoundOff", true));
        game.findViewById(R.id.card1).performClick();
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hold));
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeSoundButtonSaysItsStateAcrossARestart() throws Exception
    {
        // The landscape layout has a text sound button. The activity is destroyed and launched
        // again to show that the setting is saved to preferences, not just kept in the view.
        ActivityController<BonusGameActivity> controller = StartGame.launch();
        assertEquals("Sound is ON", text(controller.get(), R.id.volumeButtonNew));
        controller.get().findViewById(R.id.volumeButtonNew).performClick();
        assertEquals("Sound is OFF", text(controller.get(), R.id.volumeButtonNew));
        controller.pause().stop().destroy();

        assertEquals("Sound is OFF", text(StartGame.launch().get(), R.id.volumeButtonNew));
    }
}
