// Stand-in for the Google Play in-app billing helper. No store is reached: it answers unpaid.
// Setup succeeds, each SKU asked for gets a placeholder price, nothing is owned and a purchase
// fails as not paid. Only a test's own call to setPaid marks a SKU paid (its purchase then
// succeeds and stays owned until consumed) or to setStoreReachable(false) makes setup, queries
// and purchases fail. Listeners are answered on the main looper after the call returns.
package com.milezo.bonuspoker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class IabHelper
{
    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final IabResult UNREACHABLE = new IabResult(3, "Billing service unavailable");

    private static boolean storeReachable = true;
    private static final HashSet<String> paidSkus = new HashSet<String>();
    /**
     * These maps are static, so a purchase made through one helper stays owned for every later
     * helper until it is consumed; Google Play keeps ownership on its servers instead.
     */
    private static final HashMap<String, Purchase> owned = new HashMap<String, Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both arguments are ignored, whereas the real helper keeps the context to bind the billing
     * service and uses the key to verify purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey)
    {
    }

    public static void setStoreReachable(boolean reachable)
    {
        storeReachable = reachable;
    }

    public static void setPaid(String sku, boolean paid)
    {
        if (paid)
        {
            paidSkus.add(sku);
        }
        else
        {
            paidSkus.remove(sku);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        final IabResult result = storeReachable ? new IabResult(0, "Setup successful") : UNREACHABLE;
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
    {
        final IabResult result = storeReachable ? new IabResult(0, "Inventory refresh successful") : UNREACHABLE;
        final Inventory inventory = new Inventory(new HashMap<String, Purchase>(owned));

        if (querySkuDetails && moreSkus != null)
        {
            for (String sku : moreSkus)
            {
                inventory.addSkuDetails(new SkuDetails(sku, "-.--"));
            }
        }

        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    /**
     * The activity and request code are ignored and no purchase screen starts, whereas the real
     * helper starts Google Play's purchase screen for a result and answers in
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData)
    {
        IabResult result = new IabResult(6, "Payment declined: not paid");
        Purchase purchase = null;

        if (!storeReachable)
        {
            result = UNREACHABLE;
        }
        else if (paidSkus.contains(sku))
        {
            purchase = new Purchase(sku, extraData);
            owned.put(sku, purchase);
            result = new IabResult(0, "Success");
        }

        final IabResult answer = result;
        final Purchase bought = purchase;
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onIabPurchaseFinished(answer, bought);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        // Consumes by SKU, whatever Purchase object is passed, whereas the real helper consumes by
        // the purchase's token.
        boolean consumed = storeReachable && owned.remove(purchase.getSku()) != null;
        final IabResult result = consumed ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku());
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * No purchase screen is ever started, so no activity result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        return false;
    }
}
