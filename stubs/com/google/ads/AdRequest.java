// Stand-in for the ad SDK's ad request: carries nothing, as no ad is ever fetched.
package com.google.ads;

public class AdRequest
{
}
