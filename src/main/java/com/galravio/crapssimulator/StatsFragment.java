/*
 * Shows the results of a batch of simulations. onAttach stores the host activity as the callback,
 * onCreate copies the betting inputs and the result statistics out of the arguments bundle into
 * fields, and onCreateView inflates the stats layout and writes those fields into its text views.
 * The close button hands this fragment back to the host through FragCallback.removeFragment.
 * onCreateView relies on onCreate having already filled the fields from the bundle.
 */
package com.galravio.crapssimulator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

public class StatsFragment extends Fragment
{
	private TextView winPerTV, losePerTV, diceRollWinTV, diceRollLoseTV, statsTextView;
	private TextView pointsHitWinTV, pointsHitLoseTV;
	private TextView sevenOutWinTV, sevenOutLoseTV;
	private Button removeFragmentButton;
	
	// Input info
	private int bankRoll, flat, lay, goal;
	private boolean pass;
	
	// Output info
	private double winPer;
	private double losePer;
	private double diceWin;
	private double diceLose;
	private double pointsHitWin;
	private double pointsHitLose;
	private double sevenOutWin;
	private double sevenOutLose;
	private FragCallback mCallback;
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// If activity didn't implement callback, the cast fails and is only logged
	    try 
	    {
	        // If the activity does not implement FragCallback, the exception is only printed and
	        // mCallback stays null.
	        mCallback = (FragCallback) activity;
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }  
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    // Each value is read by a fixed string key, so the code that builds this bundle must use
	    // exactly these keys; a missing int or double key reads as 0 and a missing boolean as
	    // false.
	    Bundle bundle = this.getArguments();
	    // read the inputs and results from the bundle
	    bankRoll = bundle.getInt("BANK_ROLL");
	    pass = bundle.getBoolean("PASS");
	    goal = bundle.getInt("GOAL");
	    flat = bundle.getInt("FLAT");
	    lay = bundle.getInt("LAY");
	    
	    winPer = bundle.getDouble("WIN_PER");
		losePer = bundle.getDouble("LOSE_PER");
		diceWin = bundle.getDouble("DICE_WIN");
		diceLose = bundle.getDouble("DICE_LOSE");
		pointsHitWin = bundle.getDouble("POINTS_HIT_WIN");
		pointsHitLose = bundle.getDouble("POINTS_HIT_LOSE");
		sevenOutWin = bundle.getDouble("SEVEN_OUT_WIN");
		sevenOutLose = bundle.getDouble("SEVEN_OUT_LOSE");
	}
	
	@Override // instantiate the layout
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View theView = inflater.inflate(R.layout.stats, container, false);
		
		winPerTV = (TextView) theView.findViewById(R.id.winPerTextView);
		losePerTV = (TextView) theView.findViewById(R.id.losePerTextView);
		diceRollWinTV = (TextView) theView.findViewById(R.id.diceRollWinTextView);
		diceRollLoseTV = (TextView) theView.findViewById(R.id.diceRollLoseTextView);
		
		pointsHitWinTV = (TextView) theView.findViewById(R.id.pointsHitWinTextView);
		pointsHitLoseTV = (TextView) theView.findViewById(R.id.pointsHitLoseTextView);
		sevenOutWinTV = (TextView) theView.findViewById(R.id.sevenOutWinTextView);
		sevenOutLoseTV = (TextView) theView.findViewById(R.id.sevenOutLoseTextView);
		
		statsTextView = (TextView) theView.findViewById(R.id.statsTextView);
		
        removeFragmentButton = (Button) theView.findViewById(R.id.removeFragmentButton);
        // The fragment is captured in a final local because inside the anonymous listener "this"
        // refers to the listener, not the fragment.
        final Fragment fragment = this;
        removeFragmentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	mCallback.removeFragment(fragment);
            }
        });
        
        // "#.##" keeps at most two decimals and drops trailing zeros, so a winPer of 0.4567 shows
        // as "45.67%" and 0.5 as "50%".
        DecimalFormat df = new DecimalFormat("#.##");
        
        String passString;
        if(pass){passString = "Pass";}
        else{passString = "Don't";}
        
        // The goal value is labelled as the profit target, and lay is shown as the odds multiple,
        // e.g. lay 3 reads "Odds: 3x".
        statsTextView.setText("Bankroll: $" + bankRoll + "; Profit: $" + (goal) + "; " + passString + "; Flat: $"
        		+ flat + "; Odds: " + lay + "x");
        winPerTV.setText(df.format(winPer*100) + "%");
        losePerTV.setText(df.format(losePer*100) + "%");
        // These two values are not passed through df, so they print with Java's default double
        // text, e.g. 12.0 shows as "12.0".
        diceRollWinTV.setText(diceWin + "");
        diceRollLoseTV.setText(diceLose + "");

        pointsHitWinTV.setText(df.format(pointsHitWin) + "");
        pointsHitLoseTV.setText(df.format(pointsHitLose) + "");
        sevenOutWinTV.setText(df.format(sevenOutWin) + "");
        sevenOutLoseTV.setText(df.format(sevenOutLose) + "");

		return theView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
