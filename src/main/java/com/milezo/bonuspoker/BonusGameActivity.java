/*
 * Runs the bonus poker play screen on top of GamePlayActivity and adds a banner ad, an Airpush
 * wall ad, Flurry sessions, two sound toggles, a pay table that highlights the current hand, and a
 * store selling consumable packs of magic cards. Billing starts in onCreate: setup success
 * triggers an owned-items query whose listener consumes any leftover purchases. Opening the store
 * dialog disables its buttons and asks for prices, and the price listener enables them. A buy
 * button launches the purchase flow, a successful purchase is consumed, and the consume listener
 * credits cards, saves and confirms. The storeView field links these callbacks: it holds the store
 * layout only while that dialog is open.
 */
package com.milezo.bonuspoker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.iziiw.foyjs146919.Airpush;
import com.milezo.bonuspoker.billing.IabHelper;
import com.milezo.bonuspoker.billing.IabResult;
import com.milezo.bonuspoker.billing.Inventory;
import com.milezo.bonuspoker.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Player state lives in the inherited playerSettings and is saved through savePlayerSettings; the
 * parent also supplies playSound, setUpSound, buttonsOff and checkDouble, which are used here
 * without being shown.
 */
public class BonusGameActivity extends GamePlayActivity {

    /**
     * Dialog ids shared by showDialog, removeDialog and the switch in onCreateDialog; they must
     * stay distinct or the wrong dialog is built.
     */
    protected static final int DIALOG_STORE = 1;
    protected static final int DIALOG_PURCHASE_DONE = 2;
    protected static final int DIALOG_NO_STORE = 3;

    /**
     * Set in onCreateDialog when the store is built and set back to null whenever the store
     * closes. Callbacks test it first, so a price result arriving after the store is gone changes
     * nothing.
     */
    private View storeView;

    private AdView adView;
    private static final String MY_BANNER_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID";
    private Airpush airpush;

    /**
     * Fixed once in onCreate by whether the layout has payType1; when false, updatePayTable
     * returns without touching any view.
     */
    private boolean payTableVisible;

    // Debug tag, for logging
    static final String TAG = "VPD";

    // SKUs for our products: consumable packs of Magic Cards
    static final String SKU_HAND = "bonuspoker.magic_hand";
    /**
     * Each SKU also serves as its own developer payload: purchaseButtonAction passes it as the
     * payload and getPayloadString returns it for the check.
     */
    static final String SKU_HALF_DECK = "bonuspoker.half_deck";
    static final String SKU_DECK = "bonuspoker.deck";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST_HAND = 10001;
    /**
     * Each request code goes to launchPurchaseFlow; onActivityResult hands results back to
     * mHelper, which picks out the ones from its own flow.
     */
    static final int RC_REQUEST_HALF_DECK = 10002;
    static final int RC_REQUEST_DECK = 10003;

    // The helper object
    IabHelper mHelper;

    /**
     * Written only from setup callbacks and true only after a successful setup; while it is false,
     * opening the store starts setup again.
     */
    private boolean purchaseSetUp;

    // Listener that's called when we finish querying the store prices
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        // Answers the price query started by updateInAppPrices, which asked for SKU details on all
        // three packs.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Did the query fail? if so, close the store and tell the player
            if (result.isFailure()) {
                // handle error here
                Log.d(TAG, "Failed to query inventory: " + result);
                // storeView is cleared before the store is removed, so the DIALOG_NO_STORE case in
                // onCreateDialog finds nothing left to close and just shows the message.
                storeView = null;
                removeDialog(DIALOG_STORE);
                showDialog(DIALOG_NO_STORE);
            } else {
                // update the UI
                // enable all the store buttons and show the prices
                if (storeView != null) {
                    // This is the only place the buy buttons become usable, and only after the
                    // price query has succeeded. All three send their clicks to
                    // purchaseButtonAction, which chooses the pack from the view id.
                    ImageButton button = (ImageButton) storeView.findViewById(R.id.buyHandButton);
                    if (button != null) {
                        button.setEnabled(true);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                purchaseButtonAction(v);
                            }

                        });
                    }
                    button = (ImageButton) storeView.findViewById(R.id.buyHalfDeckButton);
                    if (button != null) {
                        button.setEnabled(true);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                purchaseButtonAction(v);
                            }

                        });
                    }
                    button = (ImageButton) storeView.findViewById(R.id.buyDeckButton);
                    if (button != null) {
                        button.setEnabled(true);
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                purchaseButtonAction(v);
                            }

                        });
                    }
                    // Prices are the strings from the store's SKU details, shown exactly as they
                    // come, so currency and formatting follow the store rather than this code.
                    TextView text = (TextView) storeView.findViewById(R.id.handPriceLabel);
                    if (text != null) {
                        text.setText(inventory.getSkuDetails(SKU_HAND).getPrice());
                    }
                    text = (TextView) storeView.findViewById(R.id.halfDeckPriceLabel);
                    if (text != null) {
                        text.setText(inventory.getSkuDetails(SKU_HALF_DECK).getPrice());
                    }
                    text = (TextView) storeView.findViewById(R.id.deckPriceLabel);
                    if (text != null) {
                        text.setText(inventory.getSkuDetails(SKU_DECK).getPrice());
                    }
                }
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // A failed or cancelled purchase credits nothing and consumes nothing. An item still
            // owned but not consumed is found again by mGotInventoryListener after a later setup.
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result);
                return;
            }
            // Cards are not credited here. Crediting waits for the consume callback, so each
            // consumed purchase adds cards once and the pack can then be bought again.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }

    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // A failed consume adds nothing and shows nothing, and the purchase stays owned. Pack
        // sizes are 5, 26 and 53; a player with 3 cards who buys the half deck ends with 29.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // if result is success, then we will add Magic Cards to the player's total
            if (result.isSuccess()) {
                // here will increase the users magic set by 5 cards when they purchase the
                // magic hand
                if (purchase.getSku().equals(SKU_HAND)) {
                    playerSettings.magicCards += 5;
                    // here will increase the users magic set by 26 cards when they purchase
                    // the half-deck of cards
                } else if (purchase.getSku().equals(SKU_HALF_DECK)) {
                    playerSettings.magicCards += 26;
                } else if (purchase.getSku().equals(SKU_DECK)) {
                    // this sets the users magic card total by 53 cards when they purchase
                    // the full deck of magic cards
                    playerSettings.magicCards += 53;
                }

                // and finally we will update the number of magic cards available to show on
                // the magic cards button
                Button button = (Button) findViewById(R.id.magicCardButton);
                // Adding an empty string turns the int count into the button's text. An unknown
                // SKU still reaches this line, so the count is redrawn, saved and confirmed
                // without changing.
                button.setText(playerSettings.magicCards + "");

                // we will save the new settings for the user
                savePlayerSettings();

                // here we'll show a message about the purchase being completed
                // and that they can now use their Magic Cards
                showDialog(DIALOG_PURCHASE_DONE);
            }
        }
    };

    // Listener that's called when we finish querying the items we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Runs after every successful setup, either in onCreate or when the store retries
            // setup, and clears out purchases that were paid for but never consumed.
            Log.d(TAG, "Query inventory finished.");
            // Is it a failure?
            if (result.isFailure()) {
                // handle error
                Log.d(TAG, "Failed to query inventory: " + result);
            } else {
                Log.d(TAG, "Query inventory was successful.");

                // consume any owned purchases that were not consumed yet
                Purchase magicHand = inventory.getPurchase(SKU_HAND);
                // A purchase is consumed only if its payload equals its SKU. One that fails that
                // check stays owned and is never credited here. Up to three consumes can be
                // started in a row, and each result goes through mConsumeFinishedListener, which
                // credits that purchase's SKU.
                if (magicHand != null && verifyDeveloperPayload(magicHand)) {
                    mHelper.consumeAsync(inventory.getPurchase(SKU_HAND), mConsumeFinishedListener);
                }

                Purchase magicHalfDeck = inventory.getPurchase(SKU_HALF_DECK);
                if (magicHalfDeck != null && verifyDeveloperPayload(magicHalfDeck)) {
                    mHelper.consumeAsync(inventory.getPurchase(SKU_HALF_DECK), mConsumeFinishedListener);
                }

                Purchase magicDeck = inventory.getPurchase(SKU_DECK);
                if (magicDeck != null && verifyDeveloperPayload(magicDeck)) {
                    mHelper.consumeAsync(inventory.getPurchase(SKU_DECK), mConsumeFinishedListener);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views looked up below must already exist once super.onCreate returns, so the content
        // view has to be set by the parent there.
        super.onCreate(savedInstanceState);

        // Create the adView
        LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
        // A smart banner is sized by the ad library to the screen width; it is added to the
        // adLayout container and loaded right away with a plain request.
        adView = new AdView(this, AdSize.SMART_BANNER, MY_BANNER_UNIT_ID);

        // Add the adView to our linearlayout
        layout.addView(adView);

        // Initiate a generic request to load it with an ad
        AdRequest request = new AdRequest();
        adView.loadAd(request);

        // Initiate the Airpush pop-up tile
        if (airpush == null) {
            // airpush is only assigned here, so a new activity always creates it before showing
            // the wall ad.
            airpush = new Airpush(getApplicationContext(), null);
        }

        // Show the pop-up tile
        airpush.startSmartWallAd();

        // The key comes from GooglePlayKey and goes straight into the billing helper, which needs
        // it before any setup or purchase call.
        String base64EncodedPublicKey = GooglePlayKey.getGooglePlayKey();

        // mHelper is created here and used unchecked by the listeners, onActivityResult and the
        // store, so they all depend on onCreate having run.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    purchaseSetUp = false;
                    return;
                }

                // Hooray, IAB is fully set up! Now, let's get an inventory of stuff we own.
                purchaseSetUp = true;
                // This query asks only for owned items, not for prices; prices are fetched
                // separately when the store opens.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        // turn off the fireworks graphic since we don't need it at the start
        ImageView imageView = (ImageView) findViewById(R.id.fireworksImageView);
        // A fade_out with zero duration takes the fireworks image to its faded state at once;
        // magicCardButtonAction later fades it in for the magic card effect.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim.setDuration(0);
        imageView.startAnimation(anim);

        // set the Magic Card button to represent how many magic cards the player has
        Button button = (Button) findViewById(R.id.magicCardButton);
        // The button shows the saved magic card count from the start, so it agrees with the value
        // spent and credited later.
        button.setText(playerSettings.magicCards + "");

        // set up the sound section of the menu
        ImageButton volumeButton = (ImageButton) findViewById(R.id.volumeButton);
        Button volumeNew = (Button) findViewById(R.id.volumeButtonNew);
        // The layout may contain the image volume button, the text one, or both, so each is
        // null-checked and set to match the saved soundOff flag.
        if (playerSettings.soundOff) {
            if (volumeButton != null) {
                volumeButton.setImageResource(R.drawable.volume_off_button);
            }
            if (volumeNew != null) {
                volumeNew.setText("Sound is OFF");
            }
        } else {
            if (volumeButton != null) {
                volumeButton.setImageResource(R.drawable.volume_on_button);
            }
            if (volumeNew != null) {
                volumeNew.setText("Sound is ON");
            }
        }

        // the pay table is only shown if the layout has one
        TextView payType1 = (TextView) findViewById(R.id.payType1);
        // payType1 serves as a marker: if the layout has no pay table rows, the table is skipped
        // for the life of the activity.
        if (payType1 == null) {
            payTableVisible = false;
        } else {
            payTableVisible = true;
        }
        // Called once at the end of setup so the table matches the current bet and hand result
        // before play begins.
        updatePayTable();
    }

    @Override
    public void onBackPressed() { // show the Airpush SmartWall when leaving
        // A null check covers the case where onCreate never reached the Airpush setup; the wall ad
        // is started before the parent handles the back press.
        if (airpush != null) {
            airpush.startSmartWallAd();
        }
        super.onBackPressed();
    }

    // Stop the AdView from loading
    @Override
    public void onDestroy() {
        // adView is set in onCreate, so loading is stopped before the parent tears the activity
        // down.
        adView.stopLoading();
        super.onDestroy();
    }

    // Flurry session tracking
    @Override
    public void onStart() {
        super.onStart();
        // The session opened here is closed in onStop, so every visible period is tracked as one
        // session.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ending the session after super.onStop keeps it paired with the onStartSession call in
        // onStart.
        FlurryAgent.onEndSession(this);
    }

    /**
     * Click handler for the text volume button; it is not null-checked, so only layouts that
     * contain volumeButtonNew may call it. The flag is flipped and then setUpSound applies the new
     * setting; the click sound plays before the flip.
     */
    public void volumeButtonNewAction(View target) {
        playSound(GameSound.SOUND_HOLD);
        Button button = (Button) findViewById(R.id.volumeButtonNew);
        if (playerSettings.soundOff) {
            playerSettings.soundOff = false;
            button.setText("Sound is ON");
        } else {
            playerSettings.soundOff = true;
            button.setText("Sound is OFF");
        }
        setUpSound();
    }

    // Pass on the activity result to the helper for handling
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // results the helper doesn't handle go to the default handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Results that mHelper did not claim still go to the default handling so other
            // activity results are not lost.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Image-button form of the same toggle: it flips soundOff, swaps the icon and then calls
     * setUpSound.
     */
    public void volumeButtonAction(View target) {
        playSound(GameSound.SOUND_HOLD);
        ImageButton volume = (ImageButton) findViewById(R.id.volumeButton);
        if (playerSettings.soundOff) {
            playerSettings.soundOff = false;
            volume.setImageResource(R.drawable.volume_on_button);
        } else {
            playerSettings.soundOff = true;
            volume.setImageResource(R.drawable.volume_off_button);
        }
        setUpSound();
    }

    public void helpButtonAction(View target) {
        playSound(GameSound.SOUND_HOLD);
        // Opens the help screen as a separate activity on top of this one; the game state here
        // stays as it is.
        Intent myIntent = new Intent(this, GameHelpActivity.class);
        startActivity(myIntent);
    }

    public void storeButtonAction(View target) {
        playSound(GameSound.SOUND_HOLD);
        // The store dialog is built by onCreateDialog and removed on every exit path, so each
        // opening builds a fresh layout and asks for prices again.
        showDialog(DIALOG_STORE);
    }

    public void magicCardButtonAction(View target) {
        // With zero cards the click does nothing. Otherwise the card is taken off the count and
        // saved before the animation starts, so it is spent even if the screen goes away
        // mid-effect.
        if (playerSettings.magicCards > 0) {
            // Input stays off during the effect so no other action runs before finishMagicCard
            // reveals the card.
            buttonsOff(); // prevent any user actions while animating the magic card actions
            playerSettings.magicCards--;
            Button button = (Button) findViewById(R.id.magicCardButton);
            button.setText(playerSettings.magicCards + "");
            savePlayerSettings();
            // The second card is marked held and replaced by the magic card before the reveal, so
            // checkDouble receives the new card.
            playerSettings.card2Hold = true;
            playerSettings.card2 = new Card(99, Suit.MAGIC_CARD);
            playSound(GameSound.SOUND_MAGIC);
            ImageView imageView = (ImageView) findViewById(R.id.fireworksImageView);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            // A one second fade-in shows the fireworks; its end callback drives the rest of the
            // magic card sequence.
            anim.setDuration(1000);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The reveal waits for the fade-in to finish, so the card appears only after
                    // the fireworks are fully shown.
                    finishMagicCard();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // don't need
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // don't need
                }
            });
            imageView.startAnimation(anim); // this will trigger the listener above
        }
    }

    /**
     * Ends the magic card sequence: it fades the fireworks out over 125 ms and passes the magic
     * second card and its view to checkDouble.
     */
    private void finishMagicCard() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        anim.setDuration(125);
        ImageView imageView = (ImageView) findViewById(R.id.fireworksImageView);
        ImageView card2View = (ImageView) findViewById(R.id.card2);
        imageView.startAnimation(anim); // this turns off the fireworks
        checkDouble(playerSettings.card2, card2View);
        // this shows the magic card now
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // dialog stays null for any id not handled below, and that null is what onCreateDialog
        // returns.
        AlertDialog dialog = null;
        AlertDialog.Builder builder;

        switch (id) {
            case DIALOG_STORE:

                // A setup that failed earlier is retried each time the store is built. If it
                // succeeds, owned items are checked again through mGotInventoryListener.
                if (!purchaseSetUp) {
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                        @Override
                        public void onIabSetupFinished(IabResult result) {
                            if (!result.isSuccess()) {
                                Log.d(TAG, "Problem setting up In-app Billing: " + result);
                                purchaseSetUp = false;
                            } else {
                                // Hooray, IAB is fully set up! Now, let's get an inventory of stuff we
                                // own.
                                purchaseSetUp = true;
                                mHelper.queryInventoryAsync(mGotInventoryListener);
                            }
                        }
                    });
                }

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The store layout is inflated fresh each time the dialog is built, so storeView
                // always refers to the layout of the dialog now on screen.
                View layout = inflater.inflate(R.layout.store, (ViewGroup) findViewById(R.id.root));
                // here is where we build the store and pass the inflated layout
                // along to the Alert box
                builder = new AlertDialog.Builder(this);
                builder.setView(layout);
                builder.setTitle("Magic Card Store");
                // Leaving clears storeView and removes the dialog instead of only dismissing it;
                // removeDialog drops the cached dialog, so the next showDialog rebuilds it and
                // refreshes the prices.
                builder.setPositiveButton("Leave Store", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        storeView = null;
                        removeDialog(DIALOG_STORE);
                    }
                });
                dialog = builder.create();
                // storeView must be set before the two calls below, since both reach the buttons
                // through it. The buttons start disabled and only the price listener enables them.
                storeView = layout;
                disablePurchaseButtons();
                updateInAppPrices();
                break;
            // Shown by the consume listener after cards are credited and saved; removing it on OK
            // lets it be built again for the next purchase.
            case DIALOG_PURCHASE_DONE:
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Purchase Complete!");
                builder.setMessage("Your purchase is complete and your Magic Cards are available for use. Thank "
                        + "you for your purchase!");
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(DIALOG_PURCHASE_DONE);
                    }
                });
                dialog = builder.create();
                break;
            case DIALOG_NO_STORE:
                // Closes the store if it is still open, so the failure message is not left over an
                // unusable store.
                if (storeView != null) {
                    storeView = null;
                    removeDialog(DIALOG_STORE);
                }
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Store Not Available");
                builder.setMessage("There is a problem accessing the Store.  Check your internet connection "
                        + "and try again later.");
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(DIALOG_NO_STORE);
                    }
                });
                dialog = builder.create();
                break;
        }

        // Each case builds a new dialog with a single button that removes it, so none of these
        // dialogs is reused once closed.
        return dialog;
    }

    /**
     * Needs storeView to be set; onCreateDialog assigns it right before calling this. Buttons
     * missing from the layout are skipped.
     */
    private void disablePurchaseButtons() {
        // here we will disable the purchase buttons so that no purchase happens
        // until we've determined that the Google Store is accessible
        ImageButton button = (ImageButton) storeView.findViewById(R.id.buyHandButton);
        if (button != null) {
            button.setEnabled(false);
        }
        button = (ImageButton) storeView.findViewById(R.id.buyHalfDeckButton);
        if (button != null) {
            button.setEnabled(false);
        }
        button = (ImageButton) storeView.findViewById(R.id.buyDeckButton);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    private void updateInAppPrices() {
        // here we will query the Google Store to show current prices for each item
        // the prices will be set once the query is finished in the Query Finished Listener
        List<String> additionalSkuList = new ArrayList<String>();
        additionalSkuList.add(SKU_HAND);
        additionalSkuList.add(SKU_HALF_DECK);
        additionalSkuList.add(SKU_DECK);
        // The true flag asks for SKU details on the listed packs along with the owned items, and
        // mQueryFinishedListener uses those details for the prices.
        mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        // A payload equal to the purchase's SKU passes. Purchases made through
        // purchaseButtonAction carry their SKU as payload, so they always pass.
        String payload = p.getDeveloperPayload();

        // here we'll return true if the payload matches the developer payload
        // string we set for this purchase
        return payload.equals(getPayloadString(p));
    }

    /**
     * The expected payload is just the SKU, the same value purchaseButtonAction sends when it
     * starts a purchase.
     */
    private String getPayloadString(Purchase purchase) {
        return purchase.getSku();
    }

    /**
     * The store is closed and storeView cleared before the purchase flow starts, so a late price
     * result cannot touch the old buttons. An id not listed below closes the store and buys
     * nothing.
     */
    public void purchaseButtonAction(View target) {
        removeDialog(DIALOG_STORE);
        storeView = null;
        switch (target.getId()) {
            case R.id.buyHandButton:
                // The SKU, its request code and the payload are passed together; the purchase
                // listener consumes it and the consume listener credits 5, 26 or 53 cards by SKU.
                mHelper.launchPurchaseFlow(this, SKU_HAND, RC_REQUEST_HAND, mPurchaseFinishedListener, SKU_HAND);
                break;
            case R.id.buyHalfDeckButton:
                mHelper.launchPurchaseFlow(this, SKU_HALF_DECK, RC_REQUEST_HALF_DECK, mPurchaseFinishedListener, SKU_HALF_DECK);
                break;
            case R.id.buyDeckButton:
                mHelper.launchPurchaseFlow(this, SKU_DECK, RC_REQUEST_DECK, mPurchaseFinishedListener, SKU_DECK);
                break;
        }
    }

    /**
     * Redraws the pay table for the current bet and highlights the row for the current hand
     * result. Every call builds a new PayTable and looks up all twenty-two views again, so it can
     * run after any change to the bet or the result.
     */
    protected void updatePayTable() {
        if (payTableVisible) {
            PayTable payTable = new PayTable();
            TextView payAmount1 = (TextView) findViewById(R.id.payAmount1);
            TextView payAmount2 = (TextView) findViewById(R.id.payAmount2);
            TextView payAmount3 = (TextView) findViewById(R.id.payAmount3);
            TextView payAmount4 = (TextView) findViewById(R.id.payAmount4);
            TextView payAmount5 = (TextView) findViewById(R.id.payAmount5);
            TextView payAmount6 = (TextView) findViewById(R.id.payAmount6);
            TextView payAmount7 = (TextView) findViewById(R.id.payAmount7);
            TextView payAmount8 = (TextView) findViewById(R.id.payAmount8);
            TextView payAmount9 = (TextView) findViewById(R.id.payAmount9);
            TextView payAmount10 = (TextView) findViewById(R.id.payAmount10);
            TextView payAmount11 = (TextView) findViewById(R.id.payAmount11);
            TextView payHand1 = (TextView) findViewById(R.id.payType1);
            TextView payHand2 = (TextView) findViewById(R.id.payType2);
            TextView payHand3 = (TextView) findViewById(R.id.payType3);
            TextView payHand4 = (TextView) findViewById(R.id.payType4);
            TextView payHand5 = (TextView) findViewById(R.id.payType5);
            TextView payHand6 = (TextView) findViewById(R.id.payType6);
            TextView payHand7 = (TextView) findViewById(R.id.payType7);
            TextView payHand8 = (TextView) findViewById(R.id.payType8);
            TextView payHand9 = (TextView) findViewById(R.id.payType9);
            TextView payHand10 = (TextView) findViewById(R.id.payType10);
            TextView payHand11 = (TextView) findViewById(R.id.payType11);
            // Row n shows the payout for the nth hand, from royal flush down to a pair, at
            // playerSettings.playerBet; the row order must match the switch below.
            payAmount1.setText(payTable.getWinAmount(HandResult.ROYAL_FLUSH, playerSettings.playerBet) + "");
            payAmount2.setText(payTable.getWinAmount(HandResult.STRAIGHT_FLUSH, playerSettings.playerBet) + "");
            payAmount3.setText(payTable.getWinAmount(HandResult.FOUR_ACES, playerSettings.playerBet) + "");
            payAmount4.setText(payTable.getWinAmount(HandResult.FOUR_JQK, playerSettings.playerBet) + "");
            payAmount5.setText(payTable.getWinAmount(HandResult.FOUR_OF_A_KIND, playerSettings.playerBet) + "");
            payAmount6.setText(payTable.getWinAmount(HandResult.FULL_HOUSE, playerSettings.playerBet) + "");
            payAmount7.setText(payTable.getWinAmount(HandResult.FLUSH, playerSettings.playerBet) + "");
            payAmount8.setText(payTable.getWinAmount(HandResult.STRAIGHT, playerSettings.playerBet) + "");
            payAmount9.setText(payTable.getWinAmount(HandResult.THREE_OF_A_KIND, playerSettings.playerBet) + "");
            payAmount10.setText(payTable.getWinAmount(HandResult.TWO_PAIRS, playerSettings.playerBet) + "");
            payAmount11.setText(payTable.getWinAmount(HandResult.PAIR, playerSettings.playerBet) + "");
            // Every row is first reset to white, so a highlight left from an earlier hand is
            // cleared before the new one is applied.
            payAmount1.setTextColor(getResources().getColor(R.color.white_color));
            payHand1.setTextColor(getResources().getColor(R.color.white_color));
            payAmount2.setTextColor(getResources().getColor(R.color.white_color));
            payHand2.setTextColor(getResources().getColor(R.color.white_color));
            payAmount3.setTextColor(getResources().getColor(R.color.white_color));
            payHand3.setTextColor(getResources().getColor(R.color.white_color));
            payAmount4.setTextColor(getResources().getColor(R.color.white_color));
            payHand4.setTextColor(getResources().getColor(R.color.white_color));
            payAmount5.setTextColor(getResources().getColor(R.color.white_color));
            payHand5.setTextColor(getResources().getColor(R.color.white_color));
            payAmount6.setTextColor(getResources().getColor(R.color.white_color));
            payHand6.setTextColor(getResources().getColor(R.color.white_color));
            payAmount7.setTextColor(getResources().getColor(R.color.white_color));
            payHand7.setTextColor(getResources().getColor(R.color.white_color));
            payAmount8.setTextColor(getResources().getColor(R.color.white_color));
            payHand8.setTextColor(getResources().getColor(R.color.white_color));
            payAmount9.setTextColor(getResources().getColor(R.color.white_color));
            payHand9.setTextColor(getResources().getColor(R.color.white_color));
            payAmount10.setTextColor(getResources().getColor(R.color.white_color));
            payHand10.setTextColor(getResources().getColor(R.color.white_color));
            payAmount11.setTextColor(getResources().getColor(R.color.white_color));
            payHand11.setTextColor(getResources().getColor(R.color.white_color));
            // Only the row for the current result turns green. A result not listed here leaves all
            // rows white.
            switch (playerSettings.currentHandResult) {
                case ROYAL_FLUSH:
                    payHand1.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount1.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case STRAIGHT_FLUSH:
                    payHand2.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount2.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case FOUR_ACES:
                    payHand3.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount3.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case FOUR_JQK:
                    payHand4.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount4.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case FOUR_OF_A_KIND:
                    payHand5.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount5.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case FULL_HOUSE:
                    payHand6.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount6.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case FLUSH:
                    payHand7.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount7.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case STRAIGHT:
                    payHand8.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount8.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case THREE_OF_A_KIND:
                    payHand9.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount9.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case TWO_PAIRS:
                    payHand10.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount10.setTextColor(getResources().getColor(R.color.green_color));
                    break;
                case PAIR:
                    payHand11.setTextColor(getResources().getColor(R.color.green_color));
                    payAmount11.setTextColor(getResources().getColor(R.color.green_color));
                    break;
            }
        }
    }
}
