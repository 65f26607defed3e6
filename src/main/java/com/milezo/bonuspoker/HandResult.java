/*
 * Hand outcomes from lowest to highest; PayTable maps each one to a payout and to an integer from
 * 0 to 11.
 */
package com.milezo.bonuspoker;

public enum HandResult
{
    NO_WIN,
    PAIR,
    TWO_PAIRS,
    THREE_OF_A_KIND,
    STRAIGHT,
    FLUSH,
    FULL_HOUSE,
    FOUR_OF_A_KIND,
    FOUR_JQK,
    FOUR_ACES,
    STRAIGHT_FLUSH,
    ROYAL_FLUSH
    
}
