// Stand-in for the AdMob banner view of the ad SDK: an empty view that loads and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
    /**
     * The size and ad unit id are ignored, whereas the SDK's view keeps them to size itself and to
     * request ads.
     */
    public AdView(Activity activity, AdSize size, String adUnitId)
    {
        super(activity);
    }

    /**
     * With no ad loaded the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest request)
    {
    }

    public void stopLoading()
    {
    }
}
