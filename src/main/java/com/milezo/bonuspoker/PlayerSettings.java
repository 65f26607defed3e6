/*
 * Holds the preference key names the game uses, together with an in-memory copy of the player's
 * state. That state covers credit, bet, speed, sound, game phase, the last scored hand, five cards
 * with hold flags, and a Deck created in the constructor. The methods keep the bet and speed
 * within their ranges, take the bet from the credit, and convert the game phase to and from 0 to 5
 * for storage. The fields are public, and nothing in this class loads or saves them.
 */
package com.milezo.bonuspoker;

public class PlayerSettings
{
    /**
     * Name of the shared preferences file; PayTableActivity opens it and reads values using the
     * key constants below.
     */
    static final public String kGamePreferences = "gamePrefs";

    static final public String kPrefPlayerCredit = "PlayerCredit";
    static final public String kPrefPlayerBet = "PlayerBet";
    static final public String kPrefPlayerSpeed = "PlayerSpeed";
    static final public String kPrefLastBet = "LastBet";

    static final public String kPrefSoundOff = "SoundOff";

    static final public String kPrefGameState = "GameState";
    static final public String kPrefCurrentHandResult = "CurrentHandResult";

    static final public String kPrefCurrentCreditsWon = "CurrentCreditsWon";

    static final public String kPrefMagicCard = "MagicCards";

    static final public String kPrefDeckBase = "Deck";

    static final public String kPrefCard1 = "Card1";
    static final public String kPrefCard2 = "Card2";
    static final public String kPrefCard3 = "Card3";
    static final public String kPrefCard4 = "Card4";
    static final public String kPrefCard5 = "Card5";

    static final public String kPrefCard1Hold = "Card1Hold";
    static final public String kPrefCard2Hold = "Card2Hold";
    static final public String kPrefCard3Hold = "Card3Hold";
    static final public String kPrefCard4Hold = "Card4Hold";
    static final public String kPrefCard5Hold = "Card5Hold";

    static final public int kGameStartCredits = 100;

    public Deck deck;

    public int playerCredit;
    public int playerBet;
    public int playerSpeed;
    public int lastBet;

    public boolean soundOff;

    public GameState gameState;
    public HandResult currentHandResult;
    public int currentCreditsWon;
    public int magicCards;

    public Card card1;
    public boolean card1Hold;
    public Card card2;
    public boolean card2Hold;
    public Card card3;
    public boolean card3Hold;
    public Card card4;
    public boolean card4Hold;
    public Card card5;
    public boolean card5Hold;

    public PlayerSettings()
    {
        this.deck = new Deck();
    }

    /**
     * Cycles the speed through 1, 2, 3 and back to 1; starting from the default 0, the first call
     * gives 1.
     */
    public void increaseSpeed()
    {
        playerSpeed++;

        if (playerSpeed == 4)
        {
            playerSpeed = 1;
        }
    }

    /**
     * Raises the bet by one, wrapping to 1 after 5 or when it would exceed the credit. For
     * example, with credit 3 and bet 3 the bet becomes 4 and then wraps to 1. Does nothing when
     * there is no credit.
     */
    public void increaseBet()
    {
        if (playerCredit > 0)
        {
            playerBet++;

            if (playerBet == 6 || playerBet > playerCredit)
            {
                playerBet = 1;
            }
        }
    }

    /**
     * Sets the bet to 5, or to the whole credit when that is less than 5, so a credit of 0 gives a
     * bet of 0.
     */
    public void betMax()
    {
        if (playerCredit < 5)
        {
            playerBet = playerCredit;
        }
        else
        {
            playerBet = 5;
        }
    }

    /**
     * Takes the bet from the credit and records it as lastBet. A bet of 0 reuses lastBet, and a
     * bet above the credit is cut down to the credit. For example, credit 3, bet 0 and lastBet 5
     * leave bet 3, credit 0 and lastBet 3. With no credit the bet becomes 0 and nothing is taken.
     */
    public void placeBet()
    {
        if (playerCredit > 0)
        {
            if (playerBet == 0)
            {
                // no bet chosen, reuse the last bet
                playerBet = lastBet;
            }

            if (playerCredit < playerBet)
            {
                playerBet = playerCredit;
            }

            playerCredit = playerCredit - playerBet;
            lastBet = playerBet;
        }
        else
        {
            playerBet = 0;
        }
    }

    /**
     * Encodes gameState as 0 to 5, in the same order that setGameStateFromInt reads them;
     * GAME_OVER has no case and keeps the starting 0. gameState must be set before this call,
     * because a switch on a null enum throws NullPointerException.
     */
    public int getGameStateInt()
    {
        int state = 0;

        switch (gameState)
        {
            case GAME_DRAW:
            {
                state = 1;
            }
            break;

            case GAME_DOUBLE_START:
            {
                state = 2;
            }
            break;

            case GAME_DOUBLE:
            {
                state = 3;
            }
            break;

            case GAME_DOUBLE_CARD_PICKED:
            {
                state = 4;
            }
            break;

            case GAME_DOUBLE_OVER:
            {
                state = 5;
            }
            break;

        }

        return state;
    }

    /**
     * The inverse of getGameStateInt; any number outside 0 to 5 falls back to GAME_OVER.
     */
    public void setGameStateFromInt(int state)
    {
        switch (state)
        {
            case 0:
            {
                gameState = GameState.GAME_OVER;
            }
            break;

            case 1:
            {
                gameState = GameState.GAME_DRAW;
            }
            break;

            case 2:
            {
                gameState = GameState.GAME_DOUBLE_START;
            }
            break;

            case 3:
            {
                gameState = GameState.GAME_DOUBLE;
            }
            break;

            case 4:
            {
                gameState = GameState.GAME_DOUBLE_CARD_PICKED;
            }
            break;

            case 5:
            {
                gameState = GameState.GAME_DOUBLE_OVER;
            }
            break;

            default:
            {
                gameState = GameState.GAME_OVER;
            }
            break;
        }
    }
}
