// Part of the in-app billing stand-in (see IabHelper): the purchases owned and the SKU details asked for.
package com.milezo.bonuspoker.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
    private final Map<String, Purchase> purchases;
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    Inventory(Map<String, Purchase> purchases)
    {
        this.purchases = purchases;
    }

    void addSkuDetails(SkuDetails details)
    {
        skuDetails.put(details.getSku(), details);
    }

    public SkuDetails getSkuDetails(String sku)
    {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }
}
