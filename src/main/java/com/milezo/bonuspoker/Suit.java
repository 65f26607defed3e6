/*
 * Suit constants whose ordinals give the hundreds of a card's stored int.
 */
package com.milezo.bonuspoker;

/**
 * The four suits of the deck, and the suit of the Magic Card, which is never in the deck.
 */
public enum Suit
{
    CLUBS,
    DIAMONDS,
    HEARTS,
    SPADES,
    MAGIC_CARD
}
