/*
 * Shows the pay table for the player's current bet and marks the hand just scored. onCreate reads
 * the bet and the stored hand result from the game's shared preferences. updatePayTable then fills
 * eleven amount fields, highest hand first, using PayTable.getWinAmount, and turns the row of the
 * current result green. The screen finishes itself when paused or when its back action runs, so
 * each opening builds a new instance that reads the preferences again.
 */
package com.milezo.bonuspoker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PayTableActivity extends Activity
{
    /**
     * The bet whose payouts are shown; it is 1 if no bet has been saved.
     */
    private int playerBet;
    /**
     * The hand result to highlight. NO_WIN matches no row, so in that case nothing turns green.
     */
    private HandResult currentWin;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Be sure to call the super class.
        super.onCreate(savedInstanceState);
        // Render the pay table view
        
        setContentView(R.layout.paytable);
        
        // Opens the same private store and uses the same key names as PlayerSettings, so this
        // screen reads the values the game last saved.
        SharedPreferences gameSettings = getSharedPreferences(PlayerSettings.kGamePreferences, MODE_PRIVATE); 
        PayTable pay = new PayTable();
        
        playerBet = gameSettings.getInt(PlayerSettings.kPrefPlayerBet, 1);
        // The result is saved as an integer and decoded with getHandResultFromInt; if nothing was
        // saved, the default 0 gives NO_WIN.
        currentWin = pay.getHandResultFromInt(gameSettings.getInt(PlayerSettings.kPrefCurrentHandResult,0));
        
        // Must run after setContentView, because updatePayTable looks up views that exist only
        // once the layout has been set.
        updatePayTable();

    }
    
    @Override
    public void onPause()
    {
        // delegate to the super. This will call when app is paused / in background.
        super.onPause();

        // Closing on pause means the next opening builds a fresh screen from the saved
        // preferences.
        finish();
    }
    
    /**
     * Layout row n (payAmountN and payTypeN) runs from ROYAL_FLUSH at 1 down to PAIR at 11; NO_WIN
     * has no row. Colours are set here but never reset, which is enough because this private
     * method runs only once, from onCreate, per new instance.
     */
    private void updatePayTable()
    {
        PayTable pay = new PayTable();
        
        TextView pay1 = (TextView) findViewById(R.id.payAmount1);
        TextView pay2 = (TextView) findViewById(R.id.payAmount2);
        TextView pay3 = (TextView) findViewById(R.id.payAmount3);
        TextView pay4 = (TextView) findViewById(R.id.payAmount4);
        TextView pay5 = (TextView) findViewById(R.id.payAmount5);
        TextView pay6 = (TextView) findViewById(R.id.payAmount6);
        TextView pay7 = (TextView) findViewById(R.id.payAmount7);
        TextView pay8 = (TextView) findViewById(R.id.payAmount8);
        TextView pay9 = (TextView) findViewById(R.id.payAmount9);
        TextView pay10 = (TextView) findViewById(R.id.payAmount10);
        TextView pay11 = (TextView) findViewById(R.id.payAmount11);
        
        // With a bet of 5 this row shows 4000, and with a bet of 2 it shows 1000, because only the
        // full bet gets the royal flush bonus.
        pay1.setText("" + pay.getWinAmount(HandResult.ROYAL_FLUSH, playerBet));
        pay2.setText("" + pay.getWinAmount(HandResult.STRAIGHT_FLUSH, playerBet));
        pay3.setText("" + pay.getWinAmount(HandResult.FOUR_ACES, playerBet));
        pay4.setText("" + pay.getWinAmount(HandResult.FOUR_JQK, playerBet));
        pay5.setText("" + pay.getWinAmount(HandResult.FOUR_OF_A_KIND, playerBet));
        pay6.setText("" + pay.getWinAmount(HandResult.FULL_HOUSE, playerBet));
        pay7.setText("" + pay.getWinAmount(HandResult.FLUSH, playerBet));
        pay8.setText("" + pay.getWinAmount(HandResult.STRAIGHT, playerBet));
        pay9.setText("" + pay.getWinAmount(HandResult.THREE_OF_A_KIND, playerBet));
        pay10.setText("" + pay.getWinAmount(HandResult.TWO_PAIRS, playerBet));
        pay11.setText("" + pay.getWinAmount(HandResult.PAIR, playerBet));

        // Colours the label and the amount of the single matching row; NO_WIN has no case and
        // changes nothing.
        switch(currentWin)
        {
            case ROYAL_FLUSH:
            {
                TextView payLabel1 = (TextView) findViewById(R.id.payType1);
                payLabel1.setTextColor(getResources().getColor(R.color.green_color));
                
                pay1.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case STRAIGHT_FLUSH:
            {
                TextView payLabel2 = (TextView) findViewById(R.id.payType2);
                payLabel2.setTextColor(getResources().getColor(R.color.green_color));
                
                pay2.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case FOUR_ACES:
            {
                TextView payLabel3 = (TextView) findViewById(R.id.payType3);
                payLabel3.setTextColor(getResources().getColor(R.color.green_color));
                
                pay3.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case FOUR_JQK:
            {
                TextView payLabel4 = (TextView) findViewById(R.id.payType4);
                payLabel4.setTextColor(getResources().getColor(R.color.green_color));
                
                pay4.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case FOUR_OF_A_KIND:
            {
                TextView payLabel5 = (TextView) findViewById(R.id.payType5);
                payLabel5.setTextColor(getResources().getColor(R.color.green_color));
                
                pay5.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case FULL_HOUSE:
            {
                TextView payLabel6 = (TextView) findViewById(R.id.payType6);
                payLabel6.setTextColor(getResources().getColor(R.color.green_color));
                
                pay6.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case FLUSH:
            {
                TextView payLabel7 = (TextView) findViewById(R.id.payType7);
                payLabel7.setTextColor(getResources().getColor(R.color.green_color));
                
                pay7.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case STRAIGHT:
            {
                TextView payLabel8 = (TextView) findViewById(R.id.payType8);
                payLabel8.setTextColor(getResources().getColor(R.color.green_color));
                
                pay8.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case THREE_OF_A_KIND:
            {
                TextView payLabel9 = (TextView) findViewById(R.id.payType9);
                payLabel9.setTextColor(getResources().getColor(R.color.green_color));
                
                pay9.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case TWO_PAIRS:
            {
                TextView payLabel10 = (TextView) findViewById(R.id.payType10);
                payLabel10.setTextColor(getResources().getColor(R.color.green_color));
                
                pay10.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            case PAIR:
            {
                TextView payLabel11 = (TextView) findViewById(R.id.payType11);
                payLabel11.setTextColor(getResources().getColor(R.color.green_color));
                
                pay11.setTextColor(getResources().getColor(R.color.green_color));
            }
            break;
            
        }

    }
    
    /**
     * Public with a single View parameter, the form a layout onClick handler needs. It closes this
     * screen and returns to the activity beneath it.
     */
    public void backButtonAction(View target)
    {
        finish();
    }
}
