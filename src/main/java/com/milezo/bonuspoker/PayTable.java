/*
 * Scores a five-card hand and prices the result. checkHand reads each card's suit and value (1 for
 * Ace up to 13) into flags for flush, straight, sets and pairs, then reduces them to one
 * HandResult. getWinAmount multiplies the bet by that result's rate, and holdWinningCards marks
 * which of the five positions make up the win. getHandResultInteger and getHandResultFromInt
 * convert a result to and from 0 to 11 so it can be stored as a number. The class has no fields,
 * so a new instance can be made for each use.
 */
package com.milezo.bonuspoker;

public class PayTable
{
    /**
     * Expects exactly five cards at indexes 0 to 4; a shorter array throws
     * ArrayIndexOutOfBoundsException at the flush test. Each flag is found on its own first, and
     * then a fixed chain of assignments picks the result.
     */
    public HandResult checkHand(Card[] hand)
    {
        int matchCount = 0;
        // Both bounds start outside the 1 to 13 range, so the first card read sets both the
        // minimum and the maximum.
        int lowValue = 14;
        int highValue = 0;
        int pairCount = 0;
        
        HandResult tempResult = HandResult.NO_WIN;
        
        boolean isFlush = false;
        boolean isStraight = false;
        boolean isThree = false;
        boolean isFour = false;
        boolean isJacksOrBetter = false;
        boolean isAceHighStraight = false;
        boolean isAceFour = false;
        boolean isJQKFour = false;
        
        // It is a flush when every card has the same suit as the first card.
        if(hand[0].getSuit() == hand[1].getSuit() && hand[0].getSuit() == hand[2].getSuit() && hand[0].getSuit() == hand[3].getSuit() && hand[0].getSuit() == hand[4].getSuit())
        {
            isFlush = true;
        }
        
        // Counts each face value from 1 to 13 across the five cards. A count of 3 or 4 sets the
        // set flags, and each count of 2 adds one pair, so K,K,7,7,2 gives pairCount 2.
        for (int faceValue=1; faceValue<14; faceValue++)
        {
            matchCount = 0;
         
            for (int i=0; i<5; i++)
            {
                if(hand[i].getValue() == faceValue)
                {
                    matchCount++;
                }
            }
            
            if(matchCount == 3)
            {
                isThree = true;
            }
            
            if(matchCount == 4)
            {
               isFour = true; 
               // An Ace (1) or a value from 11 to 13 selects one of the two higher-paying
               // four-of-a-kind results.
               if(faceValue == 1)
               {
                   isAceFour = true;
               }
               if(faceValue > 10)
               {
                   isJQKFour = true;
               }
            }
            
            if(matchCount == 2)
            {
                pairCount++;
                // Only a pair of Aces or of 11 to 13 can later pay as PAIR; a single lower pair
                // leaves the result at NO_WIN.
                if(faceValue == 1 || faceValue > 10)
                {
                    isJacksOrBetter = true;
                }
            }
         }
        
        // Check straight, first low Ace version
        for(int i=0; i<5; i++)
        {
            // Finds the lowest and highest values. With the Ace counted as 1, only the low
            // straight A-2-3-4-5 can pass the test that follows.
            if (hand[i].getValue() < lowValue)
            {
                lowValue = hand[i].getValue();
            }
            
            if (hand[i].getValue() > highValue)
            {
                highValue = hand[i].getValue();
            }
        }
        
        // Five distinct values that span exactly 4 must be consecutive, e.g. 9 - 5 = 4 for
        // 5,6,7,8,9. The repeat checks are needed because 5,5,6,7,9 also spans 4.
        if ((highValue-lowValue) == 4 && isThree == false && isFour == false && pairCount == 0)
        {
            isStraight = true;
        }
        
        // check straight, high Ace (needed for check royal flush)
        if((highValue-lowValue) == 12)
        {
            // A span of 12 means both an Ace (1) and a 13 are present. The low end is found again
            // while skipping the Ace, so 10, 11, 12, 13 plus the Ace spans 13 - 10 = 3.
            int straightLow = 14;
            int straightHigh = 0;
            
            for(int j=0; j<5; j++)
            {
                if (hand[j].getValue() < straightLow && hand[j].getValue() > 1)
                {
                    straightLow = hand[j].getValue();
                }
                
                if (hand[j].getValue() > straightHigh)
                {
                    straightHigh = hand[j].getValue();
                }
            }
            
            if ((straightHigh-straightLow) == 3 && isThree == false && isFour == false && pairCount == 0)
            {
                isStraight = true;
                // Only this Ace-high straight turns a straight flush into ROYAL_FLUSH below.
                isAceHighStraight = true;                
            }
        }
        
        
        // Each check below overwrites the one before, so later checks win. Straight flush and
        // royal flush replace flush and straight, and full house, checked last, replaces any PAIR
        // or THREE_OF_A_KIND set earlier.
        if(isFlush == true)
        {
            tempResult = HandResult.FLUSH;
        }
        
        if(isStraight == true)
        {
            tempResult = HandResult.STRAIGHT;
        }
            
        if(isThree == true)
        {
            tempResult = HandResult.THREE_OF_A_KIND;
        }
        
        if(isFour == true)
        {
            if(isAceFour)
            {
                tempResult = HandResult.FOUR_ACES;
            }
            else if(isJQKFour)
            {
                tempResult = HandResult.FOUR_JQK;
            }
            else
            {
                tempResult = HandResult.FOUR_OF_A_KIND;
            }
        }
        
        // single pair must be of jacks+ to pay out
        if(pairCount == 1 && isJacksOrBetter)
        {
            tempResult = HandResult.PAIR;
        }
        
        // Any two pairs pay, whatever their values, e.g. 2,2,3,3,9.
        if(pairCount == 2)
        {
            tempResult = HandResult.TWO_PAIRS;
        }
        
        if(isFlush == true && isStraight == true)
        {
            if(isAceHighStraight)
            {
                tempResult = HandResult.ROYAL_FLUSH;
            }
            else
            {
                tempResult = HandResult.STRAIGHT_FLUSH;
            }
        }
        
        // Trace K,K,K,11,11: the three 13s set THREE_OF_A_KIND, the pair of 11s then sets PAIR,
        // and this check ends the chain at FULL_HOUSE.
        if(isThree == true && pairCount == 1)
        {
            tempResult = HandResult.FULL_HOUSE;
        }    
        

        return tempResult;
    }
    
    /**
     * Pays the bet times a fixed rate, from 1 for PAIR up to 80 for FOUR_ACES, so a bet of 3 on a
     * STRAIGHT returns 12 and NO_WIN pays 0. The rates do not follow enum order: STRAIGHT_FLUSH
     * pays 50 while FOUR_ACES pays 80.
     */
    public int getWinAmount(HandResult result, int betAmount)
    {
        int amount = 0;
        
        switch (result)
        {
            case NO_WIN:
            {
                amount = 0;
            }
            break;
            
            case PAIR:
            {
                amount = betAmount*1;
            }
            break;
            
            case TWO_PAIRS:
            {
                amount = betAmount*2;
            }
            break;
            
            case THREE_OF_A_KIND:
            {
                amount = betAmount*3;
            }
            break;
            
            case STRAIGHT:
            {
                amount = betAmount*4;
            }
            break;
            
            case FLUSH:
            {
                amount =  betAmount*5;
            }
            break;
            
            case FULL_HOUSE:
            {
                amount =  betAmount*6;
            }
            break;
            
            case FOUR_OF_A_KIND:
            {
                amount = betAmount*20;
            }
            break;
            case FOUR_JQK:
            {
                amount = betAmount*40;
            }
            break;
            case FOUR_ACES:
            {
                amount = betAmount*80;
            }
            break;
            case STRAIGHT_FLUSH:
            {
                amount = betAmount*50;
            }
            break;
            case ROYAL_FLUSH:
            {
                
                // A full bet of 5 on a royal flush pays 4000 instead of 5 * 500 = 2500. Bets of 1
                // to 4 pay 500 each, e.g. a bet of 4 gives 2000.
                if(betAmount == 5)
                {
                    amount = 4000;
                }
                else
                {
                    amount = betAmount*500;
                }
            }
            
            default:
            break;
                
        }
        
        return amount;
    }
    
    /**
     * Returns one flag per hand position, true for each card that forms the win. Five-card hands
     * hold every card and NO_WIN holds none. For every other result, each card that shares its
     * value with another card is held, so a four of a kind leaves its fifth card unheld.
     */
    public boolean[] holdWinningCards(HandResult result, Card[] hand)
    {
        boolean[] tempHold = new boolean[5];
        
        if(result == HandResult.ROYAL_FLUSH || result == HandResult.FULL_HOUSE || result == HandResult.FLUSH || result == HandResult.STRAIGHT || result == HandResult.STRAIGHT_FLUSH)
        {
            for (int i=0; i<5; i++)
            {
                tempHold[i] = true;
            }
            
            return tempHold;
        }
        else if(result == HandResult.NO_WIN)
        {
            return tempHold;
        }
        else
        {
            // Compares every pair of positions once, ten pairs in all. For three 7s at positions 0
            // to 2, the pairs (0,1), (0,2) and (1,2) mark all three.
            for(int i = 0; i<4; i++)
            {
                for(int j = i+1; j<5; j++)
                {
                    if(hand[i].getValue() == hand[j].getValue())
                    {
                        // For PAIR, only a match of Aces or of 11 to 13 is held, which is the same
                        // rule checkHand uses to pay a single pair.
                        if(result == HandResult.PAIR && (hand[i].getValue() > 10 || hand[i].getValue() == 1))
                        {
                            tempHold[i] = true;
                            tempHold[j] = true;
                        }
                        else if (result != HandResult.PAIR)
                        {
                            tempHold[i] = true;
                            tempHold[j] = true;
                        }
                    }
                }
            }
        }
        
        return tempHold;
    }
    
    /**
     * Encodes a result as its position in HandResult's declaration order, 0 to 11.
     * getHandResultFromInt is the inverse, so the two must change together whenever the enum
     * changes.
     */
    public int getHandResultInteger(HandResult result)
    {
        int value = 0;
        
        switch(result)
        {
            case NO_WIN:
                value = 0;
                break;
            case PAIR:
                value = 1;
                break;
            case TWO_PAIRS:
                value = 2;
                break;
            case THREE_OF_A_KIND:
                value = 3;
                break;
            case STRAIGHT:
                value = 4;
                break;
            case FLUSH:
                value = 5;
                break;
            case FULL_HOUSE:
                value = 6;
                break;
            case FOUR_OF_A_KIND:
                value = 7;
                break;
            case FOUR_JQK:
                value = 8;
                break;
            case FOUR_ACES:
                value = 9;
                break;
            case STRAIGHT_FLUSH:
                value = 10;
                break;
            case ROYAL_FLUSH:
                value = 11;
                break;
            default:
                value = 99;
        }
        
        return value;
    }
    
    /**
     * Decodes 0 to 11 back to a HandResult; any other number gives NO_WIN.
     */
    public HandResult getHandResultFromInt(int value)
    {
        HandResult result;
        
        switch (value)
        {
            case 0:
                result = HandResult.NO_WIN;
                break;
            case 1:
                result = HandResult.PAIR;
                break;
            case 2:
                result = HandResult.TWO_PAIRS;
                break;
            case 3:
                result = HandResult.THREE_OF_A_KIND;
                break;
            case 4:
                result = HandResult.STRAIGHT;
                break;
            case 5:
                result = HandResult.FLUSH;
                break;
            case 6:
                result = HandResult.FULL_HOUSE;
                break;
            case 7:
                result = HandResult.FOUR_OF_A_KIND;
                break;
            case 8:
                result = HandResult.FOUR_JQK;
                break;
            case 9:
                result = HandResult.FOUR_ACES;
                break;
            case 10:
                result = HandResult.STRAIGHT_FLUSH;
                break;
            case 11:
                result = HandResult.ROYAL_FLUSH;
                break;
            default:
                result = HandResult.NO_WIN;
        }
        
        return result;
        
    }
}
