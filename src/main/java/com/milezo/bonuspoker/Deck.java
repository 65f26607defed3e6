/*
 * Keeps the 52 playing cards of one deal in a list, rebuilds and shuffles them on each shuffle
 * call, and hands them out from the end of the list. The cards left can be written as a
 * comma-separated string and read back, so a hand in progress survives a restart.
 */
package com.milezo.bonuspoker;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The 52 cards of one deal, shuffled, dealt from the top one by one.
 */
public class Deck
{
    private ArrayList<Card> cards = new ArrayList<Card>();

    public Deck()
    {
        shuffle();
    }

    /**
     * Gathers all 52 cards back and puts them in a random order.
     */
    public void shuffle()
    {
        cards.clear();

        for (Suit suit : Suit.values())
        {
            // The MAGIC_CARD test ends the inner loop at once, so that suit adds nothing and the
            // deck holds 4 * 13 = 52 cards.
            for (int value = 1; value < 14 && suit != Suit.MAGIC_CARD; value++)
            {
                cards.add(new Card(value, suit));
            }
        }

        Collections.shuffle(cards);
    }

    public Card dealCard()
    {
        // Takes the last card in the list, which is why getSaveString lists the top card last.
        return cards.remove(cards.size() - 1);
    }

    /**
     * The cards still in the deck, as their stored ints joined by commas, top card last.
     */
    public String getSaveString()
    {
        StringBuilder saved = new StringBuilder();

        for (Card card : cards)
        {
            saved.append(card.toInt()).append(',');
        }

        return saved.toString();
    }

    /**
     * Puts back the cards saved by getSaveString; nothing saved keeps the deck as it is.
     */
    public void restore(String saved)
    {
        if (saved == null || saved.length() == 0)
        {
            return;
        }

        cards.clear();

        // The final comma leaves no empty piece, because split drops trailing empty strings.
        for (String card : saved.split(","))
        {
            cards.add(Card.fromInt(Integer.parseInt(card)));
        }
    }
}
