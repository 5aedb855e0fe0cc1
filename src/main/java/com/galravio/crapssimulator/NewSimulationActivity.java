package com.galravio.crapssimulator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewSimulationActivity extends FragmentActivity  implements AdapterView.OnItemSelectedListener, CrapsTaskFragment.TaskCallbacks, FragCallback {

	// Craps Run task fragment
	private CrapsTaskFragment mTaskFragment;
	
	// Progress Bar and the two progress TextViews
	private ProgressBar mProgressBar;
	private TextView progressTextView;
	private TextView percentTextView;
	
	private ScrollView scrollView;
	
	// Have this button change to cancel button during running of simulation
	Button runSimulationButton;
	
	// EditTexts for the bank roll and the profit goal
	EditText bankRollET;
	EditText profitGoalET;
	
	// Spinners for the possible values for the various settings
	Spinner numSimSpinner;
	Spinner passSpinner;
	Spinner flatSpinner;
	Spinner laySpinner;
	
	Handler button_text_handler;
	Runnable button_text_runnable;
	
	DecimalFormat df = new DecimalFormat("#.##");
	
	// Default values for how much bet to the flat & how many times to lay or place
	private int flat = 0;
	private int lay = 0;
	
	// Profit goal
	private int goal = 0;
	
	// True just as default
	private boolean pass = true;
	
	// How many simulations to run
	private int numSim = 0;
	
	// Starting bank roll
	private int bankRoll = 500;
	
	// Variables for determining if a spinner value has been selected or not
	int numSimPos = 0;
	int passPos = 0;
	int flatPos = 0;
	int layPos = 0;
	
	//Banner ad view
	private AdView adView;
	
	//Interstitial ad shown when a simulation is started
	private InterstitialAd interstitial;
	private SharedPreferences noAdsInitialPreferences;

	private int freebieNum;
	
	// Counter used to show an ad from applovin every 3 large simulation runs once the "freebies" have been used
	private int numForAd = 1;
	
	
	// Keys for saving instance state and for the fragment arguments
	public static final String GOAL = "GOAL";
	public static final String FLAT = "FLAT";
	public static final String LAY = "LAY";
	public static final String PASS = "PASS";
	public static final String NUM_SIM = "NUM_SIM";
	public static final String BANK_ROLL = "BANK_ROLL";
	
	private static final String KEY_PROGRESS_TEXT = "percent_progress";
	private static final String KEY_CURRENT_PROGRESS = "current_progress";
	private static final String KEY_PERCENT_TEXT = "percent_text";
	private static final String TAG_TASK_FRAGMENT = "task_fragment";
	
	// Keys for sending info to the fragment which shows the results of all the simulations
	public static final String WIN_PER = "WIN_PER";
	public static final String LOSE_PER = "LOSE_PER";
	public static final String DICE_WIN = "DICE_WIN";
	public static final String DICE_LOSE = "DICE_LOSE";
	public static final String POINTS_HIT_WIN = "POINTS_HIT_WIN";
	public static final String POINTS_HIT_LOSE = "POINTS_HIT_LOSE";
	public static final String SEVEN_OUT_WIN = "SEVEN_OUT_WIN";
	public static final String SEVEN_OUT_LOSE = "SEVEN_OUT_LOSE";
	
	// Keys for sending info to the fragment when there is only one simulation
	public static final String ROLL_NUM = "ROLL_NUM";
	public static final String BANK_ROLL_ARRAY = "BANK_ROLL_ARRAY";
	public static final String GAME_DIALOG = "GAME_DIALOG";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Initialize the SDK
		AppLovinSdk.initializeSdk(this);
		
		
		setContentView(R.layout.activity_new_simulation);
		
		// Get the ad view and post a request to Google so that an advertisement will be displayed on this activity
		adView = (AdView) findViewById(R.id.simulationBannerAd);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		//Create ad request
		AdRequest adRequest2 = new AdRequest.Builder().build();
		
		//Begin loading ad request
		interstitial.loadAd(adRequest2);
		
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				
				//Create ad request
				AdRequest adRequest = new AdRequest.Builder().build();
				
				//Begin loading ad request
				interstitial.loadAd(adRequest);
			}
		});
		
		//Get the initial preferences in order to determine how many advertisments to show
		noAdsInitialPreferences = getSharedPreferences("noAds", MODE_PRIVATE);
		
		//Find how many simulations have been started so far
		freebieNum = noAdsInitialPreferences.getInt("freebieNum", 0);
		
		// Find the craps task fragment (if it is being created then it does not yet exist and will be null)
		FragmentManager fm = getSupportFragmentManager();
		mTaskFragment = (CrapsTaskFragment)fm.findFragmentByTag(TAG_TASK_FRAGMENT);

		// If the Fragment is non-null, then it is currently being
		// retained across a configuration change.
		if (mTaskFragment == null) {
			// The task fragment is added without a view under a fixed tag so the lookup above can
			// find it again after a configuration change and a running task keeps its callbacks.
			mTaskFragment = new CrapsTaskFragment();
			fm.beginTransaction().add(mTaskFragment, TAG_TASK_FRAGMENT).commit();
		}
		
		// Reference to the progress bar and textview
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressTextView = (TextView) findViewById(R.id.progressTextView);
		percentTextView = (TextView) findViewById(R.id.percentTextView);
		
		//The scroll view needed for autoscrolling to the end when new fragments get added
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// Initialize the run simulation button and bind an onClickListener to it
		runSimulationButton = (Button)findViewById(R.id.runSimulationButton);
		runSimulationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the task is running then cancel it, otherwise run the simulation
				if (mTaskFragment.isRunning()) {
					mTaskFragment.cancel();
				} else {
					// runSimulation may show a dialog and not start the task, but the run counter
					// and ads below still advance on every click.
					runSimulation();
					
					//Increment how many simulations have been started - after 5 times, begin showing ads
					if (freebieNum < 5)
					{
						freebieNum++;

						SharedPreferences.Editor preferencesEditor = noAdsInitialPreferences.edit();

						preferencesEditor.putInt("freebieNum", freebieNum);

						preferencesEditor.apply();

					}

					if (freebieNum >= 5)
					{
						//For 1000 or 10000 simulations show the applovin ad every 3 runs, otherwise show the admob interstitial
						if (numSim == 1000 || numSim == 10000)
						{
							numForAd++;
							
							if (numForAd % 3 == 0)
								AppLovinInterstitialAd.show(NewSimulationActivity.this);
							else
								displayInterstitial();
						}
						else
							displayInterstitial();
					}
				}
			}
		});
		
		// Initialize the two EditTexts
		bankRollET = (EditText)findViewById(R.id.bankRollEditText);
		profitGoalET = (EditText)findViewById(R.id.profitGoalEditText);
		
		// Initialize the spinners
		numSimSpinner = (Spinner)findViewById(R.id.numSimSpinner);
		passSpinner = (Spinner)findViewById(R.id.passSpinner);
		flatSpinner = (Spinner)findViewById(R.id.flatSpinner);
		laySpinner = (Spinner)findViewById(R.id.laySpinner);
		
		// Set the prompt title of each spinner so that the user understands what is being selected
		numSimSpinner.setPrompt("How Many Simulations?");
		passSpinner.setPrompt("Pass or Don't Pass?");
		flatSpinner.setPrompt("How much to flat bet?");
		laySpinner.setPrompt("How many x odds would you like to place/lay");
		
		// Set the onItemSelectedListener
		numSimSpinner.setOnItemSelectedListener(this);
		passSpinner.setOnItemSelectedListener(this);
		flatSpinner.setOnItemSelectedListener(this);
		laySpinner.setOnItemSelectedListener(this);
		
		// Set the defaults 
		if (savedInstanceState == null) {
			numSimSpinner.setSelection(4);
			passSpinner.setSelection(1);
			flatSpinner.setSelection(1);
			laySpinner.setSelection(4);
			bankRollET.setText("200");
			profitGoalET.setText("100");
		} else {
			// Restore the saved values
			bankRoll = savedInstanceState.getInt(BANK_ROLL);
			goal = savedInstanceState.getInt(GOAL);
			numSim = savedInstanceState.getInt(NUM_SIM);
			
			// Restore progress state
			mProgressBar.setProgress(savedInstanceState.getInt(KEY_CURRENT_PROGRESS));
			progressTextView.setText(savedInstanceState.getString(KEY_PROGRESS_TEXT));
			percentTextView.setText(savedInstanceState.getString(KEY_PERCENT_TEXT));
		}
		
		// Reflect current state of task fragment in button text
		if (mTaskFragment.isRunning()) {
			runSimulationButton.setText(getString(R.string.cancel));
		} else {
			runSimulationButton.setText(getString(R.string.run_sim));
		}
	}
	
	public void displayInterstitial()
	{
		//Only display interstitial if it is ready
		if (interstitial.isLoaded())
			interstitial.show();
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BANK_ROLL, bankRoll);
		outState.putInt(GOAL, goal);
		outState.putInt(NUM_SIM, numSim);
		outState.putInt(KEY_CURRENT_PROGRESS, mProgressBar.getProgress());
		outState.putString(KEY_PROGRESS_TEXT, progressTextView.getText().toString());
		outState.putString(KEY_PERCENT_TEXT, percentTextView.getText().toString());
	}
	
	public void runSimulation() {
		
			// Make sure all values are selected from the dropdown menus
			if (numSimPos == 0 || passPos == 0 || flatPos == 0 || layPos == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NewSimulationActivity.this);
		 	 	builder.setTitle(R.string.invalid_entry);
		 	 	builder.setPositiveButton(R.string.ok, null);
		 	 	builder.setMessage(R.string.no_value);
		 	 	AlertDialog theAlertDialog = builder.create();
		 	 	theAlertDialog.show();
				
			} else {
				
				try {
				
					// Get the data from the EditTexts
					bankRoll = Integer.parseInt(bankRollET.getText().toString());
					goal = Integer.parseInt(profitGoalET.getText().toString());
					
					// Hide the keyboard once this button is clicked
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(bankRollET.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(profitGoalET.getWindowToken(), 0);

					// Start the craps run task fragment
					mTaskFragment.start();
					
				} catch (NumberFormatException e) {
					e.printStackTrace();
					AlertDialog.Builder builder = new AlertDialog.Builder(NewSimulationActivity.this);
			 	 	builder.setTitle(R.string.invalid_entry);
			 	 	builder.setPositiveButton(R.string.ok, null);
			 	 	builder.setMessage(R.string.not_number);
			 	 	AlertDialog theAlertDialog = builder.create();
			 	 	theAlertDialog.show();
				}
			}	
	}
	
	public void markAsDone() {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_simulation, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        NavUtils.navigateUpFromSameTask(this);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		
		switch (parent.getId()) {
			case R.id.numSimSpinner:
				//Run numSimSpinner
				if (pos > 0) {
					// Position 0 of every spinner is a placeholder; the position fields stay 0 until a
					// real entry is chosen, and runSimulation refuses to start while any of them
					// is 0.
					numSim = Integer.parseInt(parent.getItemAtPosition(pos).toString());
					numSimPos = pos;
				} else {
					numSimPos = 0;
				}
				break;
			case R.id.passSpinner:
				// Run passOrDontPassSpinner
				if (pos > 0) {
					String passString = String.valueOf(parent.getSelectedItem());
					// Any entry other than the exact text "Pass" counts as don't pass.
					pass = passString.equals("Pass") ? true : false;
					passPos = pos;
				} else {
					passPos = 0;
				}
				break;
			case R.id.flatSpinner:
				if (pos > 0) {
					flat = Integer.parseInt(parent.getItemAtPosition(pos).toString());
					flatPos = pos;
				} else {
					flatPos = 0;
				}
				break;
			case R.id.laySpinner:
				if (pos > 0) {
					// Drop the trailing "x" from the odds text
					String odds = parent.getItemAtPosition(pos).toString();
					// The lay spinner entries end in one character, such as "3x", and only the
					// part before it is parsed, so "3x" becomes 3. An entry without that suffix
					// would lose its last digit.
					String oddsNumOnly = odds.substring(0, odds.length() - 1);
					lay = Integer.parseInt(oddsNumOnly);
					layPos = pos;
				} else {
					layPos = 0;
				}
				break;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	public void onPreExecute() {
		runSimulationButton.setText(getString(R.string.cancel));
	}
	
	@Override
	public void onProgressUpdate(int progress) {
		// Progress bar position scales the finished count into the bar's range; with the task's
		// numSim 1000, max 100 and 250 done, the bar is at 25. Multiplying before dividing keeps
		// integer division from truncating to zero; numSim must be non-zero here.
		mProgressBar.setProgress(mProgressBar.getMax() * progress / mTaskFragment.numSim);
		progressTextView.setText(Integer.toString(progress) + "/" + Integer.toString(mTaskFragment.numSim));
		
		// Whole-number percent from integer division: 333 of 1000 shows "33%".
		percentTextView.setText(progress * 100 / mTaskFragment.numSim + "" + "%");
	}
	
	@Override
	public void onCancelled() {
		runSimulationButton.setText(getString(R.string.run_sim));
		mProgressBar.setProgress(0);
		progressTextView.setText("");
		percentTextView.setText("");
		Toast.makeText(this, "Simulation Cancelled", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onPostExecute(Simulation simulation) {
		
		//Declare variables
		int rollNum;
		ArrayList<Integer> bankRollArray;
		CrapsSingleRun graphFragment;
		double winPer;
		double losePer;
		double diceWin;
		double diceLose;
		double pointsHitWin;
		double pointsHitLose;
		double sevenOutWin;
		double sevenOutLose;
		
		//Change text
		runSimulationButton.setText(getString(R.string.run_sim));
		mProgressBar.setProgress(mProgressBar.getMax());
		progressTextView.setText(Integer.toString(mTaskFragment.numSim) + "/" + Integer.toString(mTaskFragment.numSim));
		percentTextView.setText("100%");
		Toast.makeText(this, "Simulation Completed", Toast.LENGTH_SHORT).show();
		
		// One simulation of the task, or numSim still 0, takes the single-run graph path; larger
		// counts go to the aggregate stats path.
		if (mTaskFragment.numSim <= 1) {
			
			// Load the number of rolls and the bank roll history from the simulation object....this will be needed whenever data for
			// a sinlge simulation is going to be passed into the fragment which graphs it
			rollNum = simulation.getNumberOfRolls();
			bankRollArray = simulation.getBankRollHistory();
			
			graphFragment = new CrapsSingleRun();
			
			// Need to convert arraylist into an array before sending it
			int[] bankRoll = new int[bankRollArray.size()];
			
			for (int i = 0; i < bankRoll.length; i++)
				bankRoll[i] = bankRollArray.get(i);
			
			Bundle bundle = new Bundle();
			bundle.putInt(GOAL, goal);
			bundle.putInt(FLAT, mTaskFragment.flat);
			bundle.putInt(LAY, mTaskFragment.lay);
			bundle.putBoolean(PASS, mTaskFragment.pass);
			bundle.putInt(ROLL_NUM, rollNum);
			bundle.putIntArray(BANK_ROLL_ARRAY, bankRoll);
			bundle.putStringArrayList(GAME_DIALOG, simulation.getGameDialog());
			graphFragment.setArguments(bundle);		
			
			FragmentManager fragManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();
		    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		    transaction.add(R.id.linearLayout, graphFragment);
		    transaction.commitAllowingStateLoss();
		    
		    sendScroll();
		    
		}  else {
			
			// Load all the data needed from the simulation object....this is needed whenever information from all of the simulations is
			// going to be passed into the fragment which will disply the results of all of these simulations
			winPer = simulation.getWinPer();
			losePer = simulation.getLosePer();
			diceWin = simulation.getDiceWin();
			diceLose = simulation.getDiceLose();
			pointsHitWin = simulation.getPointsHitWin();
			pointsHitLose = simulation.getPointsHitLose();
			sevenOutWin = simulation.getSevenOutWin();
			sevenOutLose = simulation.getSevenOutLose();
			
			// Create new fragment to display all of this data
			StatsFragment newFragment = new StatsFragment();
			Bundle bundle = new Bundle();
			
			bundle.putInt(BANK_ROLL, bankRoll);
			bundle.putInt(GOAL, goal);
			bundle.putInt(FLAT, mTaskFragment.flat);
			bundle.putInt(LAY, mTaskFragment.lay);
			bundle.putBoolean(PASS, mTaskFragment.pass);
			bundle.putDouble(WIN_PER, winPer);
			bundle.putDouble(LOSE_PER, losePer);
			bundle.putDouble(DICE_WIN, diceWin);
			bundle.putDouble(DICE_LOSE, diceLose);
			bundle.putDouble(POINTS_HIT_WIN, pointsHitWin);
			bundle.putDouble(POINTS_HIT_LOSE, pointsHitLose);
			bundle.putDouble(SEVEN_OUT_WIN, sevenOutWin);
			bundle.putDouble(SEVEN_OUT_LOSE, sevenOutLose);
			newFragment.setArguments(bundle);

			FragmentManager fragManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragManager.beginTransaction();
		    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		    transaction.add(R.id.linearLayout, newFragment);
		    // This commit allows state loss, like the single-run branch, so the result is still
		    // added if the task finishes after the activity state has been saved.
		    transaction.commitAllowingStateLoss();
		    
		    sendScroll();
		    
		}
	}

	//The callbacks implemented below return all of the user specified options for the simulation
	//to the CrapsTaskFragment
	
	@Override
	public int numSim() {
		return numSim;
	}

	@Override
	public boolean pass() {
		return pass;
	}

	@Override
	public int flat() {
		// A flat bet of 0 means no flat value was parsed yet, so the task receives 5 instead.
		return (flat == 0) ? 5 : flat;
	}

	@Override
	public int lay() {
		return lay;
	}

	@Override
	public int bankRoll() {
		return bankRoll;
	}

	@Override
	public int goal() {
		return goal;
	}

	@Override
	public void removeFragment(Fragment fragment) {
		// Used by result fragments to remove themselves from the layout.
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
	}
	
	private void sendScroll() {
		
		final Handler handler = new Handler();
		
		new Thread(new Runnable()
		{
			public void run ()
			{
				try
				{
					// The short delay lets the just-committed fragment be laid out before
					// scrolling, otherwise the scroll stops above the new content. The Handler
					// belongs to the main thread, so the scroll itself runs on the UI thread.
					Thread.sleep(100);
				} 
				catch (InterruptedException e) 
				{
				}
				handler.post(new Runnable()
				{
					@Override
					public void run() 
					{
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		}).start();
		
	}

	@Override
	public void showGameDialog(ArrayList<String> gameDialog) {
		GameLogDialog dialog = GameLogDialog.newInstance(gameDialog);
		dialog.show(getSupportFragmentManager(), null);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		//Pause the banner ad if it exists
		if (adView != null)
			adView.pause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//Resume the banner ad if it exists
		if (adView != null)
			adView.resume();
	}
	
}
