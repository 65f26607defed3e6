/*
 * Runs one hand of five-card draw poker on the screen. The buttons call the public action methods,
 * which check the current GameState, change the fields of playerSettings, save them all with
 * savePlayerSettings and then redraw with updateScreen. The five cards and their holds sit in
 * separate playerSettings fields: getHand and getHolds copy them into new arrays and setHand
 * writes arrays back, so a change to an array only counts once setHand is called. Card reveals run
 * later on the main-thread handler, with the buttons off until the last card is shown, and
 * updatePayTable is left to the subclass.
 */
package com.milezo.bonuspoker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The game: deal, hold, draw, then double up or collect. The state lives in playerSettings and is
 * saved to the preferences after each change, so the game goes on where it was left.
 */
public abstract class GamePlayActivity extends Activity
{
    /**
     * Position i in these three arrays and in CARD_KEYS and HOLD_KEYS is the same slot, card1 to
     * card5; cardButtonAction finds a slot by searching CARD_VIEWS.
     */
    private static final int[] CARD_VIEWS = { R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5 };
    private static final int[] HELD_VIEWS = { R.id.held1, R.id.held2, R.id.held3, R.id.held4, R.id.held5 };
    /**
     * Every control that buttonsOff turns off; buttonsOn turns each one back on by its own rule.
     */
    private static final int[] GAME_BUTTONS = { R.id.dealButton, R.id.betOneButton, R.id.betMaxButton,
            R.id.speedButton, R.id.doubleButton, R.id.collectButton, R.id.magicCardButton };

    private static final String[] CARD_KEYS = { PlayerSettings.kPrefCard1, PlayerSettings.kPrefCard2,
            PlayerSettings.kPrefCard3, PlayerSettings.kPrefCard4, PlayerSettings.kPrefCard5 };
    private static final String[] HOLD_KEYS = { PlayerSettings.kPrefCard1Hold, PlayerSettings.kPrefCard2Hold,
            PlayerSettings.kPrefCard3Hold, PlayerSettings.kPrefCard4Hold, PlayerSettings.kPrefCard5Hold };

    protected PlayerSettings playerSettings;
    protected SoundPool soundPool;
    /**
     * Indexed by GameSound ordinal; setUpSound fills it and playSound reads it.
     */
    private int[] soundIds = new int[GameSound.values().length];

    private PayTable payTable = new PayTable();
    /**
     * Runs the delayed card reveals on the main thread, where the views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        SharedPreferences prefs = getSharedPreferences(PlayerSettings.kGamePreferences, MODE_PRIVATE);
        playerSettings = new PlayerSettings();
        // Each read gives the default a fresh install needs: the start credits, bet and speed 1,
        // and stored state and hand result 0.
        playerSettings.playerCredit = prefs.getInt(PlayerSettings.kPrefPlayerCredit, PlayerSettings.kGameStartCredits);
        playerSettings.playerBet = prefs.getInt(PlayerSettings.kPrefPlayerBet, 1);
        playerSettings.playerSpeed = prefs.getInt(PlayerSettings.kPrefPlayerSpeed, 1);
        playerSettings.lastBet = prefs.getInt(PlayerSettings.kPrefLastBet, 1);
        playerSettings.soundOff = prefs.getBoolean(PlayerSettings.kPrefSoundOff, false);
        playerSettings.setGameStateFromInt(prefs.getInt(PlayerSettings.kPrefGameState, 0));
        playerSettings.currentHandResult = payTable.getHandResultFromInt(prefs.getInt(PlayerSettings.kPrefCurrentHandResult, 0));
        playerSettings.currentCreditsWon = prefs.getInt(PlayerSettings.kPrefCurrentCreditsWon, 0);
        playerSettings.magicCards = prefs.getInt(PlayerSettings.kPrefMagicCard, 0);
        // Restoring the deck lets a draw after a restart take the same cards that were left when
        // the game was saved.
        playerSettings.deck.restore(prefs.getString(PlayerSettings.kPrefDeckBase, null));

        Card[] hand = new Card[5];
        boolean[] holds = new boolean[5];

        for (int i = 0; i < 5; i++)
        {
            // A stored 0 turns back into a null slot, which showCard draws as a card back.
            hand[i] = Card.fromInt(prefs.getInt(CARD_KEYS[i], 0));
            holds[i] = prefs.getBoolean(HOLD_KEYS[i], false);
        }

        // Reveals are not resumed: deal and draw save the new state before revealing, so a game
        // closed mid-reveal comes back with every card shown at once.
        setHand(hand, holds);
        // Sound is set up before updateScreen turns any button on, so playSound always finds
        // soundPool built.
        setUpSound();
        updateScreen();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Saving on every pause keeps the preferences current even if the process is ended
        // afterwards.
        savePlayerSettings();
    }

    @Override
    public void onDestroy()
    {
        soundPool.release();

        super.onDestroy();
    }

    /**
     * Writes every field of playerSettings to the preferences.
     */
    protected void savePlayerSettings()
    {
        SharedPreferences.Editor editor = getSharedPreferences(PlayerSettings.kGamePreferences, MODE_PRIVATE).edit();
        editor.putInt(PlayerSettings.kPrefPlayerCredit, playerSettings.playerCredit);
        editor.putInt(PlayerSettings.kPrefPlayerBet, playerSettings.playerBet);
        editor.putInt(PlayerSettings.kPrefPlayerSpeed, playerSettings.playerSpeed);
        editor.putInt(PlayerSettings.kPrefLastBet, playerSettings.lastBet);
        editor.putBoolean(PlayerSettings.kPrefSoundOff, playerSettings.soundOff);
        editor.putInt(PlayerSettings.kPrefGameState, playerSettings.getGameStateInt());
        editor.putInt(PlayerSettings.kPrefCurrentHandResult, payTable.getHandResultInteger(playerSettings.currentHandResult));
        editor.putInt(PlayerSettings.kPrefCurrentCreditsWon, playerSettings.currentCreditsWon);
        editor.putInt(PlayerSettings.kPrefMagicCard, playerSettings.magicCards);
        // Only the cards still in the deck are stored, so a draw after a restart deals from the
        // same remaining cards.
        editor.putString(PlayerSettings.kPrefDeckBase, playerSettings.deck.getSaveString());

        Card[] hand = getHand();
        boolean[] holds = getHolds();

        for (int i = 0; i < 5; i++)
        {
            // Null slots are stored as 0, which Card.fromInt reads back as null.
            editor.putInt(CARD_KEYS[i], hand[i] == null ? 0 : hand[i].toInt());
            editor.putBoolean(HOLD_KEYS[i], holds[i]);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it sees the new values.
        editor.apply();
    }

    /**
     * Loads the sounds once and saves the sound choice; playSound checks that choice.
     */
    protected void setUpSound()
    {
        // The null check keeps a second call from building a second pool and loading the sounds
        // again.
        if (soundPool == null)
        {
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();

            for (GameSound sound : GameSound.values())
            {
                soundIds[sound.ordinal()] = soundPool.load(this, sound.resource, 1);
            }
        }

        savePlayerSettings();
    }

    protected void playSound(GameSound sound)
    {
        if (!playerSettings.soundOff)
        {
            // Plays once, with loop 0, at full volume and normal rate.
            soundPool.play(soundIds[sound.ordinal()], 1, 1, 1, 0, 1);
        }
    }

    /**
     * Called whenever the bet or the hand result changes.
     */
    protected abstract void updatePayTable();

    public void betOneButtonAction(View target)
    {
        // Bet and speed change only between games, so a hand in play is paid on the bet it was
        // dealt with.
        if (isBetweenGames())
        {
            playerSettings.increaseBet();
            settingChanged();
        }
    }

    public void betMaxButtonAction(View target)
    {
        if (isBetweenGames())
        {
            playerSettings.betMax();
            settingChanged();
        }
    }

    public void speedButtonAction(View target)
    {
        if (isBetweenGames())
        {
            playerSettings.increaseSpeed();
            settingChanged();
        }
    }

    /**
     * Saves first, then lets the subclass redraw its pay table for the new bet before the labels
     * and buttons are redrawn.
     */
    private void settingChanged()
    {
        savePlayerSettings();
        updatePayTable();
        updateScreen();
    }

    /**
     * Deals between games and draws in GAME_DRAW.
     */
    public void dealButtonAction(View target)
    {
        // GAME_DRAW is checked first because the deal button doubles as the draw button;
        // updateLabels names it Draw in that state.
        if (playerSettings.gameState == GameState.GAME_DRAW)
        {
            draw();
        }
        else if (isBetweenGames())
        {
            deal();
        }
    }

    private void deal()
    {
        // The bet is placed before anything is dealt, and a bet still at 0 after placeBet is what
        // the check below reads as no credit.
        playerSettings.placeBet();

        if (playerSettings.playerBet == 0)
        {
            // out of credit: nothing is dealt and the player starts again
            playerSettings.playerCredit = PlayerSettings.kGameStartCredits;
            savePlayerSettings();
            updateScreen();
            return;
        }

        Card[] hand = dealNewHand();
        // The first five cards are checked at once so the winning ones can be held for the player;
        // nothing is paid until the draw.
        playerSettings.currentHandResult = payTable.checkHand(hand);
        // Cleared so the won label shows 0 for the new hand instead of the last game's win.
        playerSettings.currentCreditsWon = 0;
        setHand(hand, payTable.holdWinningCards(playerSettings.currentHandResult, hand));
        playerSettings.gameState = GameState.GAME_DRAW;
        savePlayerSettings();
        updatePayTable();
        // All five slots were newly dealt, so all five are revealed.
        revealCards(new boolean[] { true, true, true, true, true });
    }

    /**
     * Shuffles the whole deck and deals five cards from it.
     */
    private Card[] dealNewHand()
    {
        // Every new hand and every double starts from a full 52-card deck, so at most 5 + 5 = 10
        // cards leave it before the next shuffle.
        playerSettings.deck.shuffle();
        Card[] hand = new Card[5];

        for (int i = 0; i < 5; i++)
        {
            hand[i] = playerSettings.deck.dealCard();
        }

        return hand;
    }

    private void draw()
    {
        Card[] hand = getHand();
        boolean[] holds = getHolds();
        boolean[] replaced = new boolean[5];

        // Unheld slots take the next cards from the deck in slot order; with cards 1 and 2 held,
        // cards 3, 4 and 5 take three cards.
        for (int i = 0; i < 5; i++)
        {
            if (!holds[i])
            {
                hand[i] = playerSettings.deck.dealCard();
                replaced[i] = true;
            }
        }

        playerSettings.currentHandResult = payTable.checkHand(hand);
        // Uses the bet placed at deal time, since the bet buttons are off during GAME_DRAW; three
        // of a kind at bet 2 pays 6 in the tests.
        playerSettings.currentCreditsWon = payTable.getWinAmount(playerSettings.currentHandResult, playerSettings.playerBet);
        // Holds are cleared after the draw, so no held mark is shown over the final hand.
        setHand(hand, new boolean[5]);

        // Any win leads to the double-or-collect choice; the win reaches the credit only through
        // collectButtonAction.
        if (playerSettings.currentCreditsWon > 0)
        {
            playerSettings.gameState = GameState.GAME_DOUBLE_START;
            playSound(GameSound.SOUND_WIN);
        }
        else
        {
            playerSettings.gameState = GameState.GAME_OVER;
        }

        savePlayerSettings();
        updatePayTable();
        // Only the replaced slots go face down and are revealed again; held cards stay shown.
        revealCards(replaced);
    }

    /**
     * Turns the given cards face down and shows them one after another, shorter pauses at a higher
     * speed, with the buttons off until the last one is shown.
     */
    private void revealCards(boolean[] cards)
    {
        updateLabels();
        buttonsOff();
        int delay = 0;

        for (int i = 0; i < 5; i++)
        {
            // Every held mark is hidden while cards turn over; the closing updateScreen shows them
            // again from the holds.
            findViewById(HELD_VIEWS[i]).setVisibility(View.INVISIBLE);

            if (cards[i])
            {
                // A final copy of i, because the Runnable cannot read the changing loop variable.
                final int index = i;
                ((ImageView) findViewById(CARD_VIEWS[i])).setImageResource(R.drawable.card_back);
                // Each card waits (4 - speed) * 150 ms more than the one before: at speed 1 a deal
                // shows at 450, 900, 1350, 1800 and 2250 ms, at speed 3 every 150 ms up to 750 ms.
                delay += (4 - playerSettings.playerSpeed) * 150;
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showCard(index, true);
                        playSound(GameSound.SOUND_DEAL);
                    }
                }, delay);
            }
        }

        // Posted after the last card with the same delay, so it runs once that card is shown and
        // turns the buttons back on through updateScreen.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                updateScreen();
            }
        }, delay);
    }

    /**
     * In GAME_DRAW a tap holds or releases the card; in GAME_DOUBLE a tap on cards 2 to 5 picks it.
     */
    public void cardButtonAction(View target)
    {
        // Finds the slot of the tapped view by matching its id in CARD_VIEWS.
        int index = 0;

        while (CARD_VIEWS[index] != target.getId())
        {
            index++;
        }

        boolean[] holds = getHolds();

        if (playerSettings.gameState == GameState.GAME_DRAW)
        {
            // The hold flips in the copy from getHolds and only takes effect through setHand.
            holds[index] = !holds[index];
            setHand(getHand(), holds);
            playSound(GameSound.SOUND_HOLD);
            savePlayerSettings();
            updateScreen();
        }
        else if (playerSettings.gameState == GameState.GAME_DOUBLE && index > 0)
        {
            // While doubling, a set hold marks the picked card: updateScreen shows that slot face
            // up, and the saved hold brings the pick back after a restart.
            holds[index] = true;
            setHand(getHand(), holds);
            // The hand itself is unchanged by setHand; only the holds were written.
            checkDouble(getHand()[index], (ImageView) target);
        }
    }

    public void payTableButtonAction(View target)
    {
        startActivity(new Intent(this, PayTableActivity.class));
    }

    public void collectButtonAction(View target)
    {
        if (isDoubleOrCollect())
        {
            // Collect is the only place a win is added to the credit.
            playerSettings.playerCredit += playerSettings.currentCreditsWon;
            playerSettings.currentCreditsWon = 0;
            playerSettings.gameState = GameState.GAME_OVER;
            savePlayerSettings();
            updateScreen();
        }
    }

    /**
     * Deals the dealer's card face up as card 1 and four cards face down to pick from.
     */
    public void doubleButtonAction(View target)
    {
        if (isDoubleOrCollect())
        {
            // A fresh hand from a reshuffled deck with all holds clear, so updateScreen shows only
            // slot 0, the dealer's card, face up.
            setHand(dealNewHand(), new boolean[5]);
            playerSettings.gameState = GameState.GAME_DOUBLE;
            savePlayerSettings();
            updateScreen();
        }
    }

    /**
     * Shows the picked card: higher than the dealer's card doubles the win, equal keeps it, lower
     * loses it.
     */
    protected void checkDouble(Card card, ImageView view)
    {
        view.setImageResource(card.getImageResource(this));
        // Card 1 is the dealer's card dealt by doubleButtonAction.
        int dealerValue = playerSettings.card1.getValue();

        // With a dealer 7 and a win of 6: a picked 9 makes 12, a picked 7 keeps 6, a picked 2 sets
        // 0 and ends in GAME_DOUBLE_OVER. The Magic Card's value 99 beats any dealer card.
        if (card.getValue() > dealerValue)
        {
            playerSettings.currentCreditsWon *= 2;
            playSound(GameSound.SOUND_WIN);
        }

        // Equal and higher both go to GAME_DOUBLE_CARD_PICKED, where doubling again or collecting
        // is allowed.
        if (card.getValue() < dealerValue)
        {
            playerSettings.currentCreditsWon = 0;
            playerSettings.gameState = GameState.GAME_DOUBLE_OVER;
        }
        else
        {
            playerSettings.gameState = GameState.GAME_DOUBLE_CARD_PICKED;
        }

        savePlayerSettings();
        updateScreen();
    }

    protected void buttonsOff()
    {
        for (int id : GAME_BUTTONS)
        {
            findViewById(id).setEnabled(false);
        }

        // Card views go off too, so taps during a reveal cannot toggle a hold or pick a card.
        for (int id : CARD_VIEWS)
        {
            findViewById(id).setEnabled(false);
        }
    }

    /**
     * Turns on what the current state allows.
     */
    private void buttonsOn()
    {
        GameState state = playerSettings.gameState;
        // The deal button both deals between games and draws in GAME_DRAW.
        findViewById(R.id.dealButton).setEnabled(state == GameState.GAME_DRAW || isBetweenGames());
        findViewById(R.id.betOneButton).setEnabled(isBetweenGames());
        findViewById(R.id.betMaxButton).setEnabled(isBetweenGames());
        findViewById(R.id.speedButton).setEnabled(isBetweenGames());
        findViewById(R.id.doubleButton).setEnabled(isDoubleOrCollect());
        findViewById(R.id.collectButton).setEnabled(isDoubleOrCollect());
        // The Magic Card can only be used while a double waits for a pick.
        findViewById(R.id.magicCardButton).setEnabled(state == GameState.GAME_DOUBLE);

        for (int i = 0; i < 5; i++)
        {
            // In GAME_DOUBLE slot 0 stays off, since it holds the dealer's card.
            findViewById(CARD_VIEWS[i]).setEnabled(state == GameState.GAME_DRAW || (state == GameState.GAME_DOUBLE && i > 0));
        }
    }

    private boolean isBetweenGames()
    {
        // GAME_DOUBLE_OVER counts as between games, so a lost double lets the next deal start at
        // once.
        return playerSettings.gameState == GameState.GAME_OVER || playerSettings.gameState == GameState.GAME_DOUBLE_OVER;
    }

    private boolean isDoubleOrCollect()
    {
        // GAME_DOUBLE_CARD_PICKED is included so a won or tied double can be doubled again or
        // collected.
        return playerSettings.gameState == GameState.GAME_DOUBLE_START || playerSettings.gameState == GameState.GAME_DOUBLE_CARD_PICKED;
    }

    /**
     * Shows the cards as the state leaves them, with the labels and the buttons. While doubling,
     * only the dealer's card and the picked one are face up.
     */
    private void updateScreen()
    {
        GameState state = playerSettings.gameState;
        // GAME_DOUBLE_START is not in this set, so the drawn hand stays face up until
        // doubleButtonAction deals the double cards.
        boolean doubling = state == GameState.GAME_DOUBLE || state == GameState.GAME_DOUBLE_CARD_PICKED || state == GameState.GAME_DOUBLE_OVER;
        boolean[] holds = getHolds();

        for (int i = 0; i < 5; i++)
        {
            // Outside doubling every card is face up; while doubling, slot 0 and the picked slots
            // are.
            showCard(i, !doubling || i == 0 || holds[i]);
            findViewById(HELD_VIEWS[i]).setVisibility(holds[i] ? View.VISIBLE : View.INVISIBLE);
        }

        updateLabels();
        buttonsOn();
    }

    private void showCard(int index, boolean faceUp)
    {
        Card card = getHand()[index];
        ImageView view = (ImageView) findViewById(CARD_VIEWS[index]);
        // A null slot, as before the first deal, shows a card back.
        view.setImageResource(card != null && faceUp ? card.getImageResource(this) : R.drawable.card_back);
    }

    private void updateLabels()
    {
        // The hand result int and the state int index these string arrays, so each array needs one
        // entry per value, in the order of those ints.
        String result = getResources().getStringArray(R.array.hand_results)[payTable.getHandResultInteger(playerSettings.currentHandResult)];
        String message = getResources().getStringArray(R.array.state_messages)[playerSettings.getGameStateInt()];
        ((TextView) findViewById(R.id.messageLabel)).setText(String.format(message, result));
        ((TextView) findViewById(R.id.creditLabel)).setText(getString(R.string.credit_label, playerSettings.playerCredit));
        ((TextView) findViewById(R.id.betLabel)).setText(getString(R.string.bet_label, playerSettings.playerBet));
        ((TextView) findViewById(R.id.wonLabel)).setText(getString(R.string.won_label, playerSettings.currentCreditsWon));
        ((Button) findViewById(R.id.speedButton)).setText(getString(R.string.speed_label, playerSettings.playerSpeed));
        ((Button) findViewById(R.id.dealButton)).setText(playerSettings.gameState == GameState.GAME_DRAW ? R.string.draw : R.string.deal);
    }

    private Card[] getHand()
    {
        // Builds a new array on each call; changing it leaves playerSettings as it was until
        // setHand.
        return new Card[] { playerSettings.card1, playerSettings.card2, playerSettings.card3, playerSettings.card4, playerSettings.card5 };
    }

    private boolean[] getHolds()
    {
        return new boolean[] { playerSettings.card1Hold, playerSettings.card2Hold, playerSettings.card3Hold, playerSettings.card4Hold, playerSettings.card5Hold };
    }

    private void setHand(Card[] hand, boolean[] holds)
    {
        // Writes all five slots and all five holds at once; both arrays need at least five
        // entries.
        playerSettings.card1 = hand[0];
        playerSettings.card2 = hand[1];
        playerSettings.card3 = hand[2];
        playerSettings.card4 = hand[3];
        playerSettings.card5 = hand[4];
        playerSettings.card1Hold = holds[0];
        playerSettings.card2Hold = holds[1];
        playerSettings.card3Hold = holds[2];
        playerSettings.card4Hold = holds[3];
        playerSettings.card5Hold = holds[4];
    }
}
