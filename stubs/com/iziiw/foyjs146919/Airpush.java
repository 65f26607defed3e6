// Stand-in for the Airpush ad-wall SDK: shows no ad wall.
package com.iziiw.foyjs146919;

import android.content.Context;

public class Airpush
{
    public Airpush(Context context, Object listener)
    {
    }

    public void startSmartWallAd()
    {
    }
}
