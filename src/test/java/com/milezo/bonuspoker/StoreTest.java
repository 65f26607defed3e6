package com.milezo.bonuspoker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.milezo.bonuspoker.billing.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.milezo.bonuspoker.Play.idle;
import static com.milezo.bonuspoker.Play.prefs;
import static com.milezo.bonuspoker.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Magic Card store, through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
    @After
    public void closeTheStore()
    {
        IabHelper.setStoreReachable(true);
        IabHelper.setPaid(BonusGameActivity.SKU_HAND, false);
        IabHelper.setPaid(BonusGameActivity.SKU_DECK, false);
    }

    private AlertDialog openStore(BonusGameActivity game)
    {
        // Lets the game's billing setup answer before the button is pressed.
        idle(100);
        game.findViewById(R.id.storeButton).performClick();
        // This is the dialog the store button just opened, as it is the most recently shown one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String latestTitle()
    {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private void buy(String sku, String payload)
    {
        new IabHelper(RuntimeEnvironment.getApplication(), GooglePlayKey.getGooglePlayKey())
                .launchPurchaseFlow(null, sku, 1, (result, purchase) -> { }, payload);
        idle(100);
    }

    @Test
    public void theStoreShowsPricesOnceQueriedAndCloses() throws Exception
    {
        AlertDialog store = openStore(StartGame.launch().get());
        assertEquals("Magic Card Store", latestTitle());
        // The buy buttons stay disabled until the price query answers, and that answer needs the
        // looper to run.
        assertFalse(store.findViewById(R.id.buyHandButton).isEnabled());

        idle(100);
        assertTrue(store.findViewById(R.id.buyHandButton).isEnabled());
        assertTrue(store.findViewById(R.id.buyHalfDeckButton).isEnabled());
        assertTrue(store.findViewById(R.id.buyDeckButton).isEnabled());
        assertEquals("-.--", ((TextView) store.findViewById(R.id.deckPriceLabel)).getText().toString());

        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(store.isShowing());
    }

    @Test
    public void anUnpaidPackAddsNothingAndAPaidOneAddsItsCards() throws Exception
    {
        BonusGameActivity game = StartGame.launch().get();
        AlertDialog store = openStore(game);
        idle(100);
        // SKU_HAND is unpaid, so the purchase is declined and the count stays at 0.
        store.findViewById(R.id.buyHandButton).performClick();
        idle(100);
        assertEquals("0", text(game, R.id.magicCardButton));

        IabHelper.setPaid(BonusGameActivity.SKU_DECK, true);
        store = openStore(game);
        idle(100);
        store.findViewById(R.id.buyDeckButton).performClick();
        idle(100);
        assertEquals("53", text(game, R.id.magicCardButton));
        assertEquals(53, prefs().getInt("MagicCards", 0));
        assertEquals("Purchase Complete!", latestTitle());
    }

    @Test
    public void aPaidPurchaseLeftUnconsumedIsAddedOnceAtTheNextStart() throws Exception
    {
        IabHelper.setPaid(BonusGameActivity.SKU_HAND, true);
        // Buys with the SKU name as the payload; the forged case below shows that a different
        // payload is not consumed.
        buy(BonusGameActivity.SKU_HAND, BonusGameActivity.SKU_HAND);

        // The first launch, followed by idle, lets the game find and consume the owned purchase.
        // The second launch then shows 5 only once, not doubled.
        StartGame.launch();
        idle(100);
        BonusGameActivity game = StartGame.launch().get();
        idle(100);
        assertEquals("5", text(game, R.id.magicCardButton));

        // a purchase whose payload is not the one the game gave is not consumed
        IabHelper.setPaid(BonusGameActivity.SKU_DECK, true);
        buy(BonusGameActivity.SKU_DECK, "forged");
        game = StartGame.launch().get();
        idle(100);
        // The forged purchase stays owned and unconsumed, so the count stays at 5.
        assertEquals("5", text(game, R.id.magicCardButton));
    }

    @Test
    public void anUnreachableStoreSaysSoAndTheGameGoesOn() throws Exception
    {
        IabHelper.setStoreReachable(false);
        BonusGameActivity game = StartGame.launch().get();
        openStore(game);
        idle(100);
        assertEquals("Store Not Available", latestTitle());

        game.findViewById(R.id.dealButton).performClick();
        // The deal still takes the bet and the credit reads 99, showing that play goes on without
        // the store.
        assertEquals("Credit: 99", text(game, R.id.creditLabel));
    }
}
