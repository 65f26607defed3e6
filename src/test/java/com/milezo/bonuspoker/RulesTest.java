/*
 * Checks the game's rules with no activity running: PayTable's hand classification, payouts and
 * automatic holds, and PlayerSettings' bet, speed and state conversions. Hands are written as in
 * Play.cards. Each test pins down an edge case: straights that run to the ace at either end, the
 * three separate four-of-a-kind results, bets capped by credit, and out-of-range codes falling
 * back to a default.
 */
package com.milezo.bonuspoker;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules in PayTable and PlayerSettings.
 */
public class RulesTest
{
    /**
     * JUnit creates a new RulesTest for each test method, so every test gets a fresh PayTable.
     */
    private final PayTable pay = new PayTable();

    private HandResult check(String hand)
    {
        return pay.checkHand(Play.cards(hand));
    }

    @Test
    public void checkHandFindsEachCategory()
    {
        // A pair of twos does not pay, while the pairs of jacks and aces below do.
        assertEquals(HandResult.NO_WIN, check("2H 2D 5S 8C JD"));
        // The run J Q K A 2 is not a straight: the ace does not wrap from K round to 2.
        assertEquals(HandResult.NO_WIN, check("JH QD KS AC 2D"));
        assertEquals(HandResult.PAIR, check("JH 4D JS 9C 2D"));
        assertEquals(HandResult.PAIR, check("AH 4D AS 9C 2D"));
        assertEquals(HandResult.TWO_PAIRS, check("KH KD 4S 9C 4D"));
        assertEquals(HandResult.THREE_OF_A_KIND, check("8H 8D 2S 8C KD"));
        // The ace counts low here and high in the next hand; both are straights.
        assertEquals(HandResult.STRAIGHT, check("AH 2D 3S 4C 5D"));
        assertEquals(HandResult.STRAIGHT, check("TH JD QS KC AD"));
        assertEquals(HandResult.FLUSH, check("2H 7H 9H JH KH"));
        assertEquals(HandResult.FULL_HOUSE, check("8H 8D 5S 8C 5D"));
        assertEquals(HandResult.FOUR_OF_A_KIND, check("5H 5D 5S 5C KD"));
        // Four queens give FOUR_JQK and four aces FOUR_ACES, while four fives stay plain
        // FOUR_OF_A_KIND.
        assertEquals(HandResult.FOUR_JQK, check("QH QD QS QC 2D"));
        assertEquals(HandResult.FOUR_ACES, check("AH AD AS AC 2D"));
        assertEquals(HandResult.STRAIGHT_FLUSH, check("5S 6S 7S 8S 9S"));
        assertEquals(HandResult.ROYAL_FLUSH, check("AC KC QC JC TC"));
    }

    @Test
    public void payoutsAreMultiplesOfTheBetButTheRoyalFlushAtFive()
    {
        // A full house pays 6 per coin, so 3 coins give 18. Four aces pay 80 per coin.
        assertEquals(18, pay.getWinAmount(HandResult.FULL_HOUSE, 3));
        assertEquals(80, pay.getWinAmount(HandResult.FOUR_ACES, 1));
        assertEquals(0, pay.getWinAmount(HandResult.NO_WIN, 5));
        // The royal flush pays 500 per coin up to four coins (4 give 2000), but at five coins it
        // pays 4000 rather than 2500.
        assertEquals(2000, pay.getWinAmount(HandResult.ROYAL_FLUSH, 4));
        assertEquals(4000, pay.getWinAmount(HandResult.ROYAL_FLUSH, 5));
    }

    @Test
    public void holdWinningCardsHoldsTheCardsThatPay()
    {
        String[] hands = { "JH 4D JS 9C 2D", "KH KD 4S 9C 4D", "8H 8D 2S 8C KD", "2H 7H 9H JH KH", "2H 3D 9S JC KD" };
        // Expected holds: only the paired jacks; both pairs with the 9 dropped; the three eights;
        // all five cards of the flush; and nothing for the losing hand.
        boolean[][] holds = {
            { true, false, true, false, false },
            { true, true, true, false, true },
            { true, true, false, true, false },
            { true, true, true, true, true },
            { false, false, false, false, false } };

        for (int i = 0; i < hands.length; i++)
        {
            Card[] hand = Play.cards(hands[i]);
            // The hand string is the assertion's message, so a failure names the hand.
            assertArrayEquals(hands[i], holds[i], pay.holdWinningCards(pay.checkHand(hand), hand));
        }
    }

    @Test
    public void betCyclesUpToFiveAndNeverAboveTheCredit()
    {
        PlayerSettings settings = new PlayerSettings();
        settings.playerCredit = 100;
        settings.playerBet = 4;
        // increaseBet steps up by one and wraps from 5 back to 1.
        settings.increaseBet();
        assertEquals(5, settings.playerBet);
        settings.increaseBet();
        assertEquals(1, settings.playerBet);

        settings.playerCredit = 3;
        settings.playerBet = 3;
        // With credit 3, stepping up from 3 would pass the credit, so the bet wraps to 1. betMax
        // then takes the largest bet allowed, which is the credit itself.
        settings.increaseBet();
        assertEquals(1, settings.playerBet);
        settings.betMax();
        assertEquals(3, settings.playerBet);

        settings.playerCredit = 0;
        // With no credit, increaseBet leaves the bet at 3, but betMax drops it to 0.
        settings.increaseBet();
        assertEquals(3, settings.playerBet);
        settings.betMax();
        assertEquals(0, settings.playerBet);

        settings.playerSpeed = 3;
        // Speed wraps from 3 back to 1.
        settings.increaseSpeed();
        assertEquals(1, settings.playerSpeed);
    }

    @Test
    public void placeBetTakesTheBetOrNothingWithNoCredit()
    {
        PlayerSettings settings = new PlayerSettings();
        settings.playerCredit = 3;
        settings.playerBet = 5;
        // A bet above the credit takes only what is left: a bet of 5 against 3 credits takes 3 and
        // records lastBet as 3.
        settings.placeBet();
        assertEquals(0, settings.playerCredit);
        assertEquals(3, settings.lastBet);

        settings.playerBet = 2;
        // With no credit, placing a bet takes nothing and sets the bet to 0.
        settings.placeBet();
        assertEquals(0, settings.playerBet);
        assertEquals(0, settings.playerCredit);

        settings.playerCredit = 10;
        // Once credit is back, placeBet restores the bet from lastBet (3) and takes it, leaving 10
        // − 3 = 7.
        settings.placeBet();
        assertEquals(3, settings.playerBet);
        assertEquals(7, settings.playerCredit);
    }

    @Test
    public void statesAndResultsConvertBothWays()
    {
        PlayerSettings settings = new PlayerSettings();

        for (GameState state : GameState.values())
        {
            settings.gameState = state;
            // Every state must survive the round trip through its stored int.
            settings.setGameStateFromInt(settings.getGameStateInt());
            assertEquals(state, settings.gameState);
        }

        // An unknown state code falls back to GAME_OVER.
        settings.setGameStateFromInt(9);
        assertEquals(GameState.GAME_OVER, settings.gameState);

        for (HandResult result : HandResult.values())
        {
            assertEquals(result, pay.getHandResultFromInt(pay.getHandResultInteger(result)));
        }

        // An unknown result code falls back to NO_WIN.
        assertEquals(HandResult.NO_WIN, pay.getHandResultFromInt(42));
    }
}
