/*
 * Holds one card as a value and a suit, turns it into a single int and back for saving in the
 * preferences, and finds the drawable of its face by building a resource name from its rank letter
 * and suit letter.
 */
package com.milezo.bonuspoker;

import android.content.Context;

/**
 * One card: value 1 to 13 (ace 1, jack 11, queen 12, king 13), or 99 for the Magic Card.
 */
public class Card
{
    private static final String RANKS = "a23456789tjqk";

    private int value;
    private Suit suit;

    public Card(int value, Suit suit)
    {
        this.value = value;
        this.suit = suit;
    }

    public int getValue()
    {
        return value;
    }

    public Suit getSuit()
    {
        return suit;
    }

    /**
     * The int a card is stored under: suit * 100 + value, so 0 never stands for a card.
     */
    public int toInt()
    {
        // The hundreds give the suit and the rest the value: the ten of hearts is 2 * 100 + 10 =
        // 210, and the Magic Card is 4 * 100 + 99 = 499.
        return suit.ordinal() * 100 + value;
    }

    /**
     * Gives back the card stored by toInt, or null for 0 (no card).
     */
    public static Card fromInt(int stored)
    {
        if (stored <= 0)
        {
            return null;
        }

        // Splits 210 back into suit 210 / 100 = 2, HEARTS, and value 210 % 100 = 10.
        return new Card(stored % 100, Suit.values()[stored / 100]);
    }

    /**
     * The drawable of the card's face: card_magic, or card_ plus rank and suit letter, as card_th
     * for the ten of hearts.
     */
    public int getImageResource(Context context)
    {
        String name = "card_magic";

        if (suit != Suit.MAGIC_CARD)
        {
            // Value 10 picks index 9 of RANKS, which is 't'.
            name = "card_" + RANKS.charAt(value - 1) + suit.name().toLowerCase().charAt(0);
        }

        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
