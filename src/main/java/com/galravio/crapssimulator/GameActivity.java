/*
 * Runs an interactive craps table. Spinners choose pass or don't pass, a flat bet and an odds
 * multiple, and each tap of the roll button plays a come-out roll or, once a point is set, a point
 * roll. Wins and losses change bankRoll. setResultsText then shows it, resets it to 100 once it
 * reaches 300, and stores it with the currency name in a private properties file that
 * loadProperties reads at start. Odds and bet sizes come from static Simulation helpers. A
 * rewarded video adds money, and a banner ad follows the activity lifecycle.
 */
package com.galravio.crapssimulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.io.OutputStream;
import java.util.Properties;

public class GameActivity extends Activity implements
		AdapterView.OnItemSelectedListener, AdColonyAdListener, AdColonyV4VCListener, AdColonyAdAvailabilityListener {
	
	/**
	 * Both are passed to AdColony.configure, and ZONE_ID also selects the zone for the rewarded
	 * video.
	 */
	static final String APP_ID	= "YOUR_ADCOLONY_APP_ID";
	static final String ZONE_ID	= "YOUR_ADCOLONY_ZONE_ID";

	AdColonyV4VCAd v4vc_ad;
	Properties properties;
	private AdView adView;
	private ImageView dice1;
	private ImageView dice2;
	private ImageView pointDice1;
	private ImageView pointDice2;
	private Button getCreditsButton;
	private TextView bankRollTextView;
	private TextView betTextView;
	/**
	 * The flat bet in dollars and the odds multiple both stay 0 until a spinner item past position
	 * 0 is chosen.
	 */
	private int flat = 0;
	private int lay = 0;
	private int goal = 0;
	/**
	 * Set by loadProperties from the stored file, or 100 when the file can't be read.
	 */
	private int bankRoll;
	private boolean pass = true;
	private int numSim = 0;
	private int numSimPos = 0;
	private int passPos = 0;
	private int flatPos = 0;
	private int layPos = 0;
	
	private Spinner passSpinner;
	private Spinner flatSpinner;
	private Spinner laySpinner;
	Button runDiceButton;
	
	/**
	 * True from a come-out roll that sets a point until the point roll that resolves it; the roll
	 * button branches on it.
	 */
	private boolean pointSet = false;
	// The side and flat bet at risk while a point is set, as chosen at the come-out roll.
	private boolean pointPass;
	private int pointFlat;
	/**
	 * The come-out sum that set the point; pointRoll receives it as the number to match.
	 */
	int comeOutDice;
	/**
	 * Both are fixed when a point is set and are used to pay or charge the odds bet when it
	 * resolves.
	 */
	double trueOdds = 0;
	double bet = 0;
	String vc_name = "Dollars";
	
	
	Handler button_text_handler;
	Runnable button_text_runnable;
	Runnable button_text_runnable_no_connection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setResultsText, which writes into properties and displays bankRoll.
		loadProperties();
		
		AdColony.configure( this, "version:1.0,store:google", APP_ID, ZONE_ID);
		AdColony.addV4VCListener(this);
		AdColony.addAdAvailabilityListener( this );
	
			// The layout must be set before any findViewById call, including the one inside
			// setResultsText.
			setContentView(R.layout.game_activity);
			AppLovinSdk.initializeSdk(this);
			adView = (AdView) findViewById(R.id.gameBannerAd);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		
		
		// Shows and re-saves the loaded bankroll. It looks up its own text view, so it can run
		// before bankRollTextView is assigned.
		setResultsText();
		bankRollTextView = (TextView) findViewById(R.id.bankRollTextView);
		betTextView = (TextView) findViewById(R.id.betTextView);

		dice1 = (ImageView) findViewById(R.id.dice1);
		dice2 = (ImageView) findViewById(R.id.dice2);
		pointDice1 = (ImageView) findViewById(R.id.pointDice1);
		pointDice2 = (ImageView) findViewById(R.id.pointDice2);
		
		
		passSpinner = (Spinner) findViewById(R.id.passSpinner);
		flatSpinner = (Spinner) findViewById(R.id.flatSpinner);
		laySpinner = (Spinner) findViewById(R.id.laySpinner);
		getCreditsButton = (Button) findViewById(R.id.getCreditsButton);
		
		getCreditsButton.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			// The ad is requested whatever the connection state; the dialog below only adds a
			// message when offline.
			v4vc_ad = new AdColonyV4VCAd( ZONE_ID ).withListener( GameActivity.this ).withConfirmationDialog().withResultsDialog();
			v4vc_ad.show();
            if(!isNetworkConnected()){
             	AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
        		builder.setTitle("No connection...");
        		builder.setPositiveButton(R.string.ok, null);
        		builder.setMessage("You must be connected to the internet to get more money.");
        		AlertDialog theAlertDialog = builder.create();
        		theAlertDialog.show();
            }
		}
		});
		
		
		passSpinner.setPrompt("Pass or Don't Pass?");
		flatSpinner.setPrompt("How much to flat bet?");
		laySpinner.setPrompt("How many x odds would you like to place/lay");

		passSpinner.setOnItemSelectedListener(this);
		flatSpinner.setOnItemSelectedListener(this);
		laySpinner.setOnItemSelectedListener(this);
		

		runDiceButton = (Button) findViewById(R.id.runDiceButton);
		
		runDiceButton.setOnClickListener(diceListener);
		
		// Defaults are applied only on a fresh start. onItemSelected ignores position 0, so each
		// default index is 1 or more, and through that listener these picks fill in pass, flat and
		// lay.
		if(savedInstanceState == null){
			passSpinner.setSelection(1);
			flatSpinner.setSelection(1);
			laySpinner.setSelection(3);
			pointDice1.setImageDrawable(null);
			pointDice2.setImageDrawable(null);
		}

	}

	/********
	 * Rolls the dice, either comeOut or point roll
	 */
	private View.OnClickListener diceListener = new View.OnClickListener() {
		// With no point set, a come-out roll is played only if bankRoll covers the flat bet. With
		// a point set, the stored come-out sum is the point to roll for.
		public void onClick(View v) {

			if(!pointSet){
				if(!checkBankRollUnderFlat()){
					comeOutDice = comeOutRoll();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
					builder.setTitle("Out of Money!");
					builder.setPositiveButton(R.string.ok, null);
					builder.setMessage("Hit the get money button to get more money!");
					AlertDialog theAlertDialog = builder.create();
					theAlertDialog.show();

				}
			}else{
				pointRoll(comeOutDice);
			}
		}
	};
	
	/**
	 * True only when bankRoll is strictly below flat, so a bankroll equal to the bet can still
	 * play; bankRoll 10 and flat 10 return false.
	 */
	private boolean checkBankRollUnderFlat(){
		if(bankRoll < flat)
			return true;
		else 
			return false;
	}
	
	/**
	 * Example: a win that takes the bankroll from 295 to 305 leaves 100 and opens the dialog.
	 */
	private void checkIfBankRollOver300(){
		//check if a goal has been reached
		
		if(bankRoll >= 300){
			bankRoll = 100;
			congratulationsDialog();
		}
	}
	
	private boolean isNetworkConnected() {
	  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	  NetworkInfo ni = cm.getActiveNetworkInfo();
	  // No active network counts as disconnected.
	  if (ni == null) {
	   // There are no active networks.
	   return false;
	  } else
	   return ni.isConnected();
	 }
	
	private void congratulationsDialog(){
	 	AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
		builder.setTitle("Congratulations!!!");
		
		
		// Uses the market link when the package checked below is installed, otherwise the web
		// link, and opens it with ACTION_VIEW.
		builder.setPositiveButton(R.string.rate_app, new DialogInterface.OnClickListener() {
  	       public void onClick(DialogInterface dialog, int which) {
  	    	   String url;
 	    	    try {
 	    	        getPackageManager().getPackageInfo("com.android.vending", 0);
 	    	        url = getResources().getString(R.string.rate_app_market);
 	    	    } catch(PackageManager.NameNotFoundException e) {
 	    	    	url = getResources().getString(R.string.rate_app_web);
 	    	    }
 	    	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  	       }
  	   });

		builder.setNegativeButton(R.string.maybe_later, null);
		builder.setMessage("Congratulations!!!\nYou reached $300! Can you do it again?\nIf you are enjoying the app, please rate it!");
		AlertDialog theAlertDialog = builder.create();
		theAlertDialog.show();

	}
	/**
	 * Any failure, such as a missing file or a bankRoll entry that isn't an integer, falls back to
	 * Dollars and 100. properties stays a fresh object, so setResultsText can still write into it.
	 */
	void loadProperties() {
		properties = new Properties();
		try {
			properties.load(openFileInput("vc_info.properties"));
			vc_name = properties.getProperty("vc_name", "Dollars");
			bankRoll = Integer.parseInt(properties.getProperty("bankRoll", "100"));
		}
		catch( Exception e) {
			vc_name = "Dollars";
			bankRoll = 100;
		}
	}
	
	/**
	 * The 300 check runs first, so the value shown and saved is already reset. The text written
	 * here, $ followed by the number, is what the roll methods later parse back.
	 */
	public void setResultsText(){
		//display the results
		checkIfBankRollOver300();
		
		TextView results = (TextView) findViewById(R.id.bankRollTextView);
		results.setText("$" + bankRoll );
		//save the bank roll
        properties.setProperty("vc_name", vc_name);
        properties.setProperty("bankRoll", ""+bankRoll);
        
        try {
            // Mode 0 is private and replaces the whole file. A failed save is ignored, and the
            // in-memory bankroll is kept.
            OutputStream outfile = openFileOutput("vc_info.properties", 0);
            properties.store( outfile, "vc info");
            outfile.close();
        } catch (Exception e) {
        }
	}
	@Override
	protected void onPause() {
		super.onPause();
		if( adView != null ) adView.pause();
		AdColony.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( adView != null ) adView.resume();
		AdColony.resume(this);
	}
	//THIS IS THE COME-OUT ROLL
	private int comeOutRoll(){
		
		// Math.random() is below 1, so each die is an integer from 1 to 6; the values select
		// drawables named die1 to die6.
		int X = (int) (Math.random() * 6 + 1);
		int Y = (int) (Math.random() * 6 + 1);
		String roll1 = "die" + X;
		String roll2 = "die" + Y;
		
		int imageId1 = getResources().getIdentifier(roll1, "drawable", getPackageName());
		int imageId2 = getResources().getIdentifier(roll2, "drawable", getPackageName());
		dice1.setImageResource(imageId1);
		dice2.setImageResource(imageId2);

		// The displayed text is the bankroll before this roll; its difference from the new
		// bankRoll gives the amount in the toast.
		StringBuilder currentBankRollString = new StringBuilder();
		currentBankRollString.append(bankRollTextView.getText().toString());
		//remove the dollar sign
		currentBankRollString.deleteCharAt(0);

		int currentBankRoll = Integer.parseInt(currentBankRollString.toString());
		
		
		int diceRoll = X + Y;
		
		// Come-out outcomes: 2 or 3 lose for pass and win for don't; 7 or 11 do the reverse; 12
		// loses for pass and is a push for don't; any other sum becomes the point.
		if(diceRoll == 2 || diceRoll == 3){
			if(pass){
				bankRoll = bankRoll - flat;
				setResultsText();
		    	Toast.makeText(this, diceRoll + " Craps! You lose $" + (currentBankRoll - bankRoll) , Toast.LENGTH_SHORT).show();
			}else{
				bankRoll = bankRoll + flat;
		    	// On a win the toast is built before setResultsText, because a total of 300 or
		    	// more is reset to 100 there and would change the difference. Example: $295 plus a
		    	// $10 win shows Win $10, then the bankroll becomes 100.
		    	Toast.makeText(this, diceRoll + " Craps! You Win $" + (bankRoll - currentBankRoll) , Toast.LENGTH_SHORT).show();
				setResultsText();
			}
			pointSet= false;
		//WIN
		}else if(diceRoll == 7 || diceRoll == 11){
			if(pass){
				bankRoll = bankRoll + flat;
		    	Toast.makeText(this, diceRoll + " Winner! You Win $" + (bankRoll - currentBankRoll) , Toast.LENGTH_SHORT).show();
				setResultsText();
			}else{
				bankRoll = bankRoll - flat;
				setResultsText();
		    	Toast.makeText(this, diceRoll + " Winner! You lose $" + (currentBankRoll - bankRoll) , Toast.LENGTH_SHORT).show();
			}
			pointSet = false;
		// CRAPS
		}else if(diceRoll == 12){
			//determine if this is a bar 12
			if(pass){
				bankRoll = bankRoll - flat;
				setResultsText();
		    	Toast.makeText(this, diceRoll + " Craps! You lose $" + (currentBankRoll - bankRoll) , Toast.LENGTH_SHORT).show();
			}else{
				// Bar 12: the don't pass bet neither wins nor loses.
				bankRoll = bankRoll;
		    	Toast.makeText(this, "Bar 12" , Toast.LENGTH_SHORT).show();
			}
			pointSet = false;
		//POINT ROLL
		}else{
		//a point is set; place or lay the odds bet
			pointDice1.setImageResource(imageId1);
			pointDice2.setImageResource(imageId2);
			bankRoll = bankRoll;
			pointSet = true;	
			pointPass = pass;
			pointFlat = flat;
			if(pass){
				// Nothing is deducted yet; the flat and odds amounts are settled only in
				// pointRoll. The don't side uses the reciprocal of the ratio from
				// Simulation.getTrueOdds.
				trueOdds = Simulation.getTrueOdds(diceRoll);
				bet = Simulation.getPlaceBet(diceRoll, bankRoll, flat, lay,0);
				// The flat bet plus the odds bet are the amounts the next deciding roll settles.
				betTextView.setText("At Risk: $" + flat + " + $" + bet);
			}else{
				trueOdds = 1.0/Simulation.getTrueOdds(diceRoll); //this is the lay bet
				bet = Simulation.getLayBet(diceRoll, bankRoll, flat, lay,0);
				betTextView.setText("At Risk: $" + flat + " + $" + bet);
			}
		}
		return diceRoll;

	
	}

	
	private void pointRoll(int diceRoll){
		
		//update the bank roll when the point comes again
		StringBuilder currentBankRollString = new StringBuilder();
		currentBankRollString.append(bankRollTextView.getText().toString());
		//remove the dollar sign
		currentBankRollString.deleteCharAt(0);
		int currentBankRoll = Integer.parseInt(currentBankRollString.toString());
		
		// diceRoll arrives as the point and is then reused for the new sum.
		int point = diceRoll;
		//roll the dice again
		int X2 = (int) (Math.random() * 6 + 1);
		int Y2 = (int) (Math.random() * 6 + 1);
		
		diceRoll = X2 + Y2;
		//update all the images
		String roll1 = "die" + X2;
		String roll2 = "die" + Y2;
		int imageId1 = getResources().getIdentifier(roll1, "drawable", getPackageName());
		int imageId2 = getResources().getIdentifier(roll2, "drawable", getPackageName());
		
		dice1.setImageResource(imageId1);
		dice2.setImageResource(imageId2);
		
		
		// Making the point pays the pass side the flat bet plus bet times trueOdds, and costs the
		// don't side both stakes; a seven does the reverse. The int cast truncates the total:
		// bankRoll 100, bet 15, trueOdds 1.5 and flat 10 give 132.5, stored as 132.
		if(diceRoll == point){
			if(pointPass){
				bankRoll = (int) (bankRoll + bet*trueOdds + pointFlat);
		    	Toast.makeText(this, "Point hit on " + diceRoll + "! You WIN $" + (bankRoll - currentBankRoll) , Toast.LENGTH_SHORT).show();
				setResultsText();
			}else{
				bankRoll = (int) (bankRoll - bet - pointFlat);
				setResultsText();
		    	Toast.makeText(this, "Point hit on " + diceRoll + "! You lose $" + (currentBankRoll - bankRoll) , Toast.LENGTH_SHORT).show();
			}
			pointDice1.setImageDrawable(null);
			pointDice2.setImageDrawable(null);
			pointSet = false;
			// The text returns to the current flat, which can differ from pointFlat if the spinner
			// changed while the point was open.
			betTextView.setText("At Risk: $" + flat);

		}else if(diceRoll == 7){
			if(pointPass){
				bankRoll = (int) (bankRoll - bet - pointFlat);
				setResultsText();
		    	Toast.makeText(this, "Seven out! You lose $" + (currentBankRoll - bankRoll) , Toast.LENGTH_SHORT).show();
			}else{
				bankRoll = (int) (bankRoll + bet*trueOdds + pointFlat);
		    	Toast.makeText(this, "Seven out! You WIN $" + (bankRoll - currentBankRoll) , Toast.LENGTH_SHORT).show();
				setResultsText();
			}
			pointDice1.setImageDrawable(null);
			pointDice2.setImageDrawable(null);
			pointSet = false;
			betTextView.setText("At Risk: $" + flat);
		}else{
			// Any other sum keeps the point and the bankroll, so the next tap rolls again for the
			// same point.
			bankRoll = bankRoll;
			pointSet = true;
		}
		
	}



	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		//find out which spinner is the source of the selections
		switch(parent.getId()){
		case(R.id.passSpinner):
			if(pos > 0){
				String passString = String.valueOf(parent.getSelectedItem());
				// Any item other than exactly Pass selects don't pass.
				pass = passString.equals("Pass") ? true: false;
				passPos = pos;
			}else{
				passPos = 0;
			}
			break;
		case(R.id.flatSpinner):
			if(pos > 0){
				// Flat items must be plain integers, or parseInt throws.
				flat = Integer.parseInt(parent.getItemAtPosition(pos).toString());
				// While a point is set the text keeps the bet at risk; the new flat shows once it resolves.
				if(!pointSet) betTextView.setText("At Risk: $" + flat);
				flatPos = pos;
			}else{
				flatPos = 0;
			}
			break;
			
		case(R.id.laySpinner):
			if(pos > 0){
				String odds = parent.getItemAtPosition(pos).toString();
				String oddsNumOnly = odds.substring(0, odds.length()-1); //removes the x character at the end
				// Example: an item 3x gives lay 3.
				lay = Integer.parseInt(oddsNumOnly);
				layPos = pos;
			}else{
				layPos = 0;
			}
			break;
		}	
	}	


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	 public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) {
	   // Only a successful reward changes state. It adds the amount, takes the reward's currency
	   // name and saves through setResultsText, which can also apply the 300 reset.
	   if( reward.success() ){   
	     vc_name = reward.name();
	     bankRoll += reward.amount();
	     setResultsText();
	   }
	 }

	 @Override
	 public void onAdColonyAdStarted( AdColonyAd ad ) {
	   Log.d("AdColony", "onAdColonyAdStarted");
	 }

	 public void onAdColonyAdAvailabilityChange( boolean available, String zone_id ) {}

	 @Override
	 public void onAdColonyAdAttemptFinished( AdColonyAd ad ) {
		 Log.d("AdColony", "onAdColonyAdAttemptFinished");
		 // Refreshes and re-saves the displayed bankroll after each ad attempt.
		 setResultsText();
	 } 

}
