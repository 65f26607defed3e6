/*
 * Builds one key string by joining four parts in a fixed order: the results of string1, string2
 * and string3, then a final literal.
 */
package com.milezo.bonuspoker;

public class GooglePlayKey
{
    static final String getGooglePlayKey()
    {
        return string1() + string2() + string3() + "YOUR_GOOGLE_PLAY_KEY_PART_4";
    }
    
    static final String string1()
    {
        return "YOUR_GOOGLE_PLAY_KEY_PART_1";
    }
    
    static final String string2()
    {
        return "YOUR_GOOGLE_PLAY_KEY_PART_2";
    }
    
    static final String string3()
    {
        return "YOUR_GOOGLE_PLAY_KEY_PART_3";
    }
    
}
