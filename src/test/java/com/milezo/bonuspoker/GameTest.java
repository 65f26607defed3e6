/*
 * Plays whole hands on BonusGameActivity under Robolectric: a fresh launch, the bet and speed
 * buttons, a deal with its timed reveal, holds, the draw and its payout, running out of credit,
 * and a restart in the middle of a hand. Tests start either from the defaults or from a position
 * stored with Play.save, then tap views and check labels, images, playerSettings and the saved
 * preferences.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hand of poker through the launcher's activity, from bet to payout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    /**
     * Same slot order as CARD_VIEWS and HELD_VIEWS in GamePlayActivity.
     */
    private static final int[] CARDS = { R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5 };
    private static final int[] HELD = { R.id.held1, R.id.held2, R.id.held3, R.id.held4, R.id.held5 };

    private void click(BonusGameActivity game, int id)
    {
        game.findViewById(id).performClick();
    }

    @Test
    public void launcherShowsANewGame() throws Exception
    {
        // Nothing is stored, so the defaults apply: 100 credits, bet 1, an empty hand drawn as
        // backs, and a state between games, since Deal is on.
        BonusGameActivity game = StartGame.launch().get();

        assertEquals("Credit: 100", text(game, R.id.creditLabel));
        assertEquals("Bet: 1", text(game, R.id.betLabel));
        assertEquals("Deal", text(game, R.id.dealButton));
        assertEquals(R.drawable.card_back, image(game, R.id.card1));
        assertTrue(game.findViewById(R.id.dealButton).isEnabled());
        assertFalse(game.findViewById(R.id.doubleButton).isEnabled());
        assertFalse(game.findViewById(R.id.magicCardButton).isEnabled());
    }

    @Test
    public void betAndSpeedButtonsChangeAndSaveOnlyBetweenGames() throws Exception
    {
        BonusGameActivity game = StartGame.launch().get();

        // Bet One takes bet 1 to 2, Bet Max goes straight to 5, and two Speed taps take speed 1 to
        // 3; each change is saved at once.
        click(game, R.id.betOneButton);
        assertEquals("Bet: 2", text(game, R.id.betLabel));
        click(game, R.id.betMaxButton);
        assertEquals("Bet: 5", text(game, R.id.betLabel));
        click(game, R.id.speedButton);
        click(game, R.id.speedButton);
        assertEquals("Speed 3", text(game, R.id.speedButton));
        assertEquals(5, prefs().getInt("PlayerBet", 0));
        assertEquals(3, prefs().getInt("PlayerSpeed", 0));

        // at speed 3 the five cards are all shown after 5 x 150 ms
        click(game, R.id.dealButton);
        idle(750);
        // With the reveal over, the deal button is on again and reads Draw.
        assertTrue(game.findViewById(R.id.dealButton).isEnabled());
        assertEquals("Draw", text(game, R.id.dealButton));
        // In GAME_DRAW the bet and speed buttons are off and their actions check isBetweenGames,
        // so the taps below change nothing.
        assertFalse(game.findViewById(R.id.betOneButton).isEnabled());
        click(game, R.id.betOneButton);
        click(game, R.id.speedButton);
        assertEquals("Bet: 5", text(game, R.id.betLabel));
        assertEquals("Speed 3", text(game, R.id.speedButton));
    }

    @Test
    public void dealTakesTheBetShowsCardsOneByOneAndHoldsTheWinners() throws Exception
    {
        BonusGameActivity game = StartGame.launch().get();

        // Deal takes the bet of 1 from 100 credits and turns the buttons off for the reveal.
        click(game, R.id.dealButton);
        assertEquals("Credit: 99", text(game, R.id.creditLabel));
        assertFalse(game.findViewById(R.id.dealButton).isEnabled());
        assertEquals(R.drawable.card_back, image(game, R.id.card1));
        // At speed 1 each card waits (4 - 1) * 150 = 450 ms, so after 450 ms only card 1 is up.
        idle(450);
        assertNotEquals(R.drawable.card_back, image(game, R.id.card1));
        assertEquals(R.drawable.card_back, image(game, R.id.card2));
        // 450 + 1800 = 2250 ms, the time of the fifth card and of the closing updateScreen.
        idle(1800);

        PlayerSettings settings = game.playerSettings;
        Card[] hand = { settings.card1, settings.card2, settings.card3, settings.card4, settings.card5 };
        PayTable pay = new PayTable();
        // The expected holds are worked out again from the dealt hand with a new PayTable and must
        // match the held marks shown.
        HandResult result = pay.checkHand(hand);
        boolean[] shownHolds = new boolean[5];

        for (int i = 0; i < 5; i++)
        {
            assertEquals(hand[i].getImageResource(game), image(game, CARDS[i]));
            shownHolds[i] = game.findViewById(HELD[i]).getVisibility() == View.VISIBLE;
        }

        assertArrayEquals(pay.holdWinningCards(result, hand), shownHolds);
        assertEquals(GameState.GAME_DRAW, settings.gameState);
        // The message must begin with the name of the hand result.
        assertTrue(text(game, R.id.messageLabel).startsWith(game.getResources().getStringArray(R.array.hand_results)[pay.getHandResultInteger(result)]));
        assertTrue(game.findViewById(R.id.dealButton).isEnabled());
    }

    @Test
    public void dealWithNoCreditDealsNothingAndStartsTheCreditAgain() throws Exception
    {
        prefs().edit().putInt("PlayerCredit", 0).commit();
        BonusGameActivity game = StartGame.launch().get();

        // Deal with 0 credit resets the credit to 100 and deals no cards, so the state stays
        // GAME_OVER and card 1 stays a back.
        click(game, R.id.dealButton);
        idle(3000);
        assertEquals("Credit: 100", text(game, R.id.creditLabel));
        assertEquals(GameState.GAME_OVER, game.playerSettings.gameState);
        assertEquals(R.drawable.card_back, image(game, R.id.card1));
    }

    @Test
    public void tappingACardTogglesItsHoldWithTheHoldSound() throws Exception
    {
        // Cards 1 and 2 start held: tapping card 3 holds it, saves Card3Hold and plays the hold
        // sound, and tapping card 1 releases it.
        Play.save(GameState.GAME_DRAW, "JH* JD* 2S 5C 9D", 0, "JS 3C 7D");
        BonusGameActivity game = StartGame.launch().get();

        click(game, R.id.card3);
        assertEquals(View.VISIBLE, game.findViewById(R.id.held3).getVisibility());
        assertTrue(prefs().getBoolean("Card3Hold", false));
        // shadowOf gives Robolectric's record of what the SoundPool played.
        assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.hold));
        click(game, R.id.card1);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.held1).getVisibility());
        assertFalse(game.playerSettings.card1Hold);
    }

    @Test
    public void drawReplacesUnheldCardsAndPaysOrEndsTheGame() throws Exception
    {
        // Bet 2 with JH and JD held: the draw fills slots 3 to 5, JS lands in slot 3, and three
        // jacks pay 6 credits.
        Play.save(GameState.GAME_DRAW, "JH* JD* 2S 5C 9D", 0, "JS 3C 7D");
        prefs().edit().putInt("PlayerBet", 2).commit();
        BonusGameActivity game = StartGame.launch().get();

        click(game, R.id.dealButton);
        idle(3000);
        assertEquals(R.drawable.card_js, image(game, R.id.card3));
        assertEquals(R.drawable.card_7d, image(game, R.id.card5));
        assertEquals(HandResult.THREE_OF_A_KIND, game.playerSettings.currentHandResult);
        assertEquals("Won: 6", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_DOUBLE_START, game.playerSettings.gameState);
        assertTrue(game.findViewById(R.id.collectButton).isEnabled());
        assertTrue(game.findViewById(R.id.doubleButton).isEnabled());

        // Collecting adds the 6 to the 100 credits, giving 106, and ends the game.
        click(game, R.id.collectButton);
        assertEquals("Credit: 106", text(game, R.id.creditLabel));
        assertEquals("Won: 0", text(game, R.id.wonLabel));
        assertEquals(GameState.GAME_OVER, game.playerSettings.gameState);

        // With no win after the draw, the game goes straight to GAME_OVER and the double button
        // stays off.
        Play.save(GameState.GAME_DRAW, "JH 4D 2S 5C 9D", 0, "3C 6D 8H TC KS");
        game = StartGame.launch().get();
        click(game, R.id.dealButton);
        idle(3000);
        assertEquals(HandResult.NO_WIN, game.playerSettings.currentHandResult);
        assertEquals(GameState.GAME_OVER, game.playerSettings.gameState);
        assertFalse(game.findViewById(R.id.doubleButton).isEnabled());
    }

    @Test
    public void aHandInDrawComesBackAfterARestart() throws Exception
    {
        // The controller is kept so the activity can be paused, stopped and destroyed like a
        // closed app.
        ActivityController<BonusGameActivity> controller = StartGame.launch();
        BonusGameActivity game = controller.get();
        click(game, R.id.dealButton);
        idle(3000);
        click(game, R.id.card2);
        // The remaining deck, the hold on card 2 and the five card images are noted before
        // closing.
        String deck = game.playerSettings.deck.getSaveString();
        int[] shown = new int[5];

        for (int i = 0; i < 5; i++)
        {
            shown[i] = image(game, CARDS[i]);
        }

        boolean held = game.playerSettings.card2Hold;
        // pause runs onPause, which saves the game.
        controller.pause().stop().destroy();

        // A new activity reads it all back: same state, hold, deck string and face-up cards, with
        // no reveal to wait for.
        game = StartGame.launch().get();
        assertEquals(GameState.GAME_DRAW, game.playerSettings.gameState);
        assertEquals(held, game.playerSettings.card2Hold);
        assertEquals(deck, game.playerSettings.deck.getSaveString());

        for (int i = 0; i < 5; i++)
        {
            assertEquals(shown[i], image(game, CARDS[i]));
        }
    }
}
