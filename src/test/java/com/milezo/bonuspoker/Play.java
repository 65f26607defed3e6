/*
 * Gives the Robolectric game tests their shared steps. They read the game's SharedPreferences
 * file, advance the main looper's clock, read a view's text or the resource behind an ImageView's
 * drawable, and turn a written hand into Card objects. save uses cards and prefs to write a whole
 * game into the preferences, so an activity launched after it resumes from that game. The parsing
 * rules of cards therefore also bind the hand and deck strings given to save.
 */
package com.milezo.bonuspoker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the game tests: pass time, read the screen, save a game to start from.
 */
final class Play
{
    static SharedPreferences prefs()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PlayerSettings.kGamePreferences, Context.MODE_PRIVATE);
    }

    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The drawable an ImageView shows.
     */
    static int image(Activity activity, int id)
    {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the result
        // can be compared with R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Cards written as rank and suit: "TH QS AD".
     */
    static Card[] cards(String hand)
    {
        String[] names = hand.split(" ");
        Card[] cards = new Card[names.length];

        for (int i = 0; i < names.length; i++)
        {
            // The rank is the position in the rank string plus one, so A is 1, T is 10 and K is
            // 13. The suit is the Suit constant at index 0 to 3 in C, D, H, S order: "TH" gives
            // rank 10 and Suit.values()[2]. A character not in either string gives indexOf -1,
            // which makes rank 0 or throws ArrayIndexOutOfBoundsException.
            cards[i] = new Card("A23456789TJQK".indexOf(names[i].charAt(0)) + 1, Suit.values()["CDHS".indexOf(names[i].charAt(1))]);
        }

        return cards;
    }

    /**
     * Saves a game in the given state: five cards, a '*' after a card holding it, the credits won
     * and the cards the deck gives next, in the order they are dealt.
     */
    static void save(GameState state, String hand, int won, String deck)
    {
        PlayerSettings settings = new PlayerSettings();
        settings.gameState = state;
        SharedPreferences.Editor editor = prefs().edit();
        // The state goes through PlayerSettings' own conversion, so the stored int is the one
        // setGameStateFromInt reads back.
        editor.putInt(PlayerSettings.kPrefGameState, settings.getGameStateInt());
        editor.putInt(PlayerSettings.kPrefCurrentCreditsWon, won);
        // Stars are stripped before parsing, while names keeps them so each card's hold flag can
        // be read. The hand must hold at least five cards or the loop throws.
        Card[] cards = cards(hand.replace("*", ""));
        String[] names = hand.split(" ");
        String[] cardKeys = { "Card1", "Card2", "Card3", "Card4", "Card5" };

        for (int i = 0; i < 5; i++)
        {
            editor.putInt(cardKeys[i], cards[i].toInt());
            editor.putBoolean(cardKeys[i] + "Hold", names[i].endsWith("*"));
        }

        String saved = "";

        for (Card card : cards(deck))
        {
            // Prepending reverses the order: deck "2C 3C" becomes 3C's int, a comma, 2C's int and
            // a trailing comma. The dealing order named above thus rests on the game reading this
            // list from its end.
            saved = card.toInt() + "," + saved;
        }

        // commit writes synchronously, so the values are in place before the test launches the
        // activity.
        editor.putString(PlayerSettings.kPrefDeckBase, saved).commit();
    }
}
