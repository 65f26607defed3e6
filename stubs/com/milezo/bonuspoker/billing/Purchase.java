// Part of the in-app billing stand-in (see IabHelper): one bought SKU with the payload it was bought with.
package com.milezo.bonuspoker.billing;

public class Purchase
{
    private final String sku;
    private final String developerPayload;

    /**
     * Built from the SKU and payload alone, unlike the helper's Purchase, which parses them from
     * Google Play's signed purchase JSON.
     */
    Purchase(String sku, String developerPayload)
    {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku()
    {
        return sku;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }
}
