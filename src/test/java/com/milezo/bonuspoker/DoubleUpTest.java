/*
 * Checks the double-up round through BonusGameActivity. Each test stores a game with Play.save,
 * launches it with StartGame, taps views, and then reads playerSettings, card images, labels and
 * preferences. The stored win is 6 in every case, so 12, 6 and 0 show a doubled, kept and lost
 * win.
 */
package com.milezo.bonuspoker;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.milezo.bonuspoker.Play.idle;
import static com.milezo.bonuspoker.Play.image;
import static com.milezo.bonuspoker.Play.prefs;
import static com.milezo.bonuspoker.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Double-up after a win, and the Magic Card.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleUpTest
{
    @Test
    public void doubleDealsTheDealersCardUpAndFourDown() throws Exception
    {
        // The game is stored at the double-or-collect choice, where the Magic Card button is still
        // off.
        Play.save(GameState.GAME_DOUBLE_START, "JH JD JS 5C 9D", 6, "2C");
        BonusGameActivity game = StartGame.launch().get();
        assertFalse(game.findViewById(R.id.magicCardButton).isEnabled());

        // Doubling deals a new hand: only the dealer's card is face up, the Magic Card turns on,
        // and collect stays off until a card is picked.
        game.findViewById(R.id.doubleButton).performClick();
        assertEquals(GameState.GAME_DOUBLE, game.playerSettings.gameState);
        assertEquals(game.playerSettings.card1.getImageResource(game), image(game, R.id.card1));
        assertEquals(R.drawable.card_back, image(game, R.id.card2));
        assertEquals(R.drawable.card_back, image(game, R.id.card5));
        assertTrue(game.findViewById(R.id.magicCardButton).isEnabled());
        assertFalse(game.findViewById(R.id.collectButton).isEnabled());
    }

    @Test
    public void aHigherPickDoublesAnEqualOneKeepsALowerOneLoses() throws Exception
    {
        // Dealer card 7H against picks 9S, 7C and 2D, one higher, one equal and one lower.
        Play.save(GameState.GAME_DOUBLE, "7H 9S 7C 2D KD", 6, "2C");
        BonusGameActivity game = StartGame.launch().get();

        // 9 beats 7, so 6 doubles to 12; the picked card shows face up with its held mark while
        // the others stay down.
        game.findViewById(R.id.card2).performClick();
        assertEquals(R.drawable.card_9s, image(game, R.id.card2));
        assertEquals(View.VISIBLE, game.findViewById(R.id.held2).getVisibility());
        assertEquals(R.drawable.card_back, image(game, R.id.card3));
        assertEquals("Won: 12", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_DOUBLE_CARD_PICKED, game.playerSettings.gameState);
        assertTrue(game.findViewById(R.id.doubleButton).isEnabled());
        assertTrue(game.findViewById(R.id.collectButton).isEnabled());

        // A fresh save for each pick, since a pick changes the state.
        Play.save(GameState.GAME_DOUBLE, "7H 9S 7C 2D KD", 6, "2C");
        game = StartGame.launch().get();
        // 7 ties 7, so the win stays 6.
        game.findViewById(R.id.card3).performClick();
        assertEquals("Won: 6", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_DOUBLE_CARD_PICKED, game.playerSettings.gameState);

        Play.save(GameState.GAME_DOUBLE, "7H 9S 7C 2D KD", 6, "2C");
        game = StartGame.launch().get();
        // 2 loses to 7: the win is gone, and GAME_DOUBLE_OVER allows a new deal but not a collect.
        game.findViewById(R.id.card4).performClick();
        assertEquals("Won: 0", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_DOUBLE_OVER, game.playerSettings.gameState);
        assertFalse(game.findViewById(R.id.collectButton).isEnabled());

        // A new deal from GAME_DOUBLE_OVER reaches GAME_DRAW once the reveal has run.
        game.findViewById(R.id.dealButton).performClick();
        idle(3000);
        assertEquals(GameState.GAME_DRAW, game.playerSettings.gameState);
    }

    @Test
    public void theMagicCardWinsTheDoubleAndIsUsedUp() throws Exception
    {
        // The dealer's king is the highest card a pick can have, so only the Magic Card's value 99
        // can beat it.
        Play.save(GameState.GAME_DOUBLE, "KH 2S 3C 4D 5D", 6, "2C");
        prefs().edit().putInt("MagicCards", 1).commit();
        BonusGameActivity game = StartGame.launch().get();

        // Using the Magic Card takes one from the count at once, in the button label and in the
        // preferences, and turns the cards off while the fireworks animation runs.
        game.findViewById(R.id.magicCardButton).performClick();
        assertEquals("0", text(game, R.id.magicCardButton));
        assertEquals(0, prefs().getInt("MagicCards", -1));
        assertFalse(game.findViewById(R.id.card3).isEnabled());
        assertFalse(game.findViewById(R.id.fireworksImageView).getAnimation().hasEnded());
        // After the animation the Magic Card sits in slot 2 and beats the king, doubling 6 to 12.
        idle(1200);
        assertEquals(R.drawable.card_magic, image(game, R.id.card2));
        assertEquals("Won: 12", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_DOUBLE_CARD_PICKED, game.playerSettings.gameState);

        // With no Magic Card left, the tap leaves the double waiting and slot 2 face down.
        Play.save(GameState.GAME_DOUBLE, "KH 2S 3C 4D 5D", 6, "2C");
        game = StartGame.launch().get();
        game.findViewById(R.id.magicCardButton).performClick();
        idle(1200);
        assertEquals(GameState.GAME_DOUBLE, game.playerSettings.gameState);
        assertEquals(R.drawable.card_back, image(game, R.id.card2));
    }

    @Test
    public void thePickedDoubleComesBackAfterARestart() throws Exception
    {
        Play.save(GameState.GAME_DOUBLE, "7H 9S 7C 2D KD", 6, "2C");
        ActivityController<BonusGameActivity> controller = StartGame.launch();
        // Picking KD, 13, over 7H, 7, doubles 6 to 12; closing the activity then saves the game
        // through onPause.
        controller.get().findViewById(R.id.card5).performClick();
        controller.pause().stop().destroy();

        // The reopened game shows the dealer's card and the picked card face up because the pick
        // was saved as a hold; the unpicked slot 2 stays down.
        BonusGameActivity game = StartGame.launch().get();
        assertEquals(GameState.GAME_DOUBLE_CARD_PICKED, game.playerSettings.gameState);
        assertEquals(R.drawable.card_7h, image(game, R.id.card1));
        assertEquals(R.drawable.card_kd, image(game, R.id.card5));
        assertEquals(R.drawable.card_back, image(game, R.id.card2));
        assertEquals("Won: 12", text(game, R.id.wonLabel));
    }
}
