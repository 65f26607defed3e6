// Part of the in-app billing stand-in (see IabHelper): a SKU with a placeholder price, as no store is asked.
package com.milezo.bonuspoker.billing;

public class SkuDetails
{
    private final String sku;
    private final String price;

    /**
     * The price is kept as given, unlike the helper's SkuDetails, which reads it from Google
     * Play's JSON.
     */
    SkuDetails(String sku, String price)
    {
        this.sku = sku;
        this.price = price;
    }

    String getSku()
    {
        return sku;
    }

    public String getPrice()
    {
        return price;
    }
}
