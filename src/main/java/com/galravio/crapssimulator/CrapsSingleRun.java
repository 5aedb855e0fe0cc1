/*
 * Shows one finished simulation as a graph of bankroll against roll number, with a one-line
 * summary and two buttons. onCreate reads the run from the fragment arguments and builds matching
 * x and y arrays. onCreateView hands those arrays to the graph view and wires the buttons to the
 * host activity through FragCallback: one removes this fragment and one opens its game log.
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

import java.util.ArrayList;

/******
 * Single simulation stats via a line graph.  Contains text stats.
 *
 */
public class CrapsSingleRun extends Fragment{
	
	private float[] rollNum;
	private float[] bankRollFloat;	
	private int[] bankRoll;	
	private ArrayList<String> gameDialog; 
	private int maxRoll;
	private boolean pass;
	private int goal;
	private int flat;
	private int lay;
	private CrapsGraphCanvas canvas;
	private FragCallback mCallback;
	private TextView statsTextView;
	private Button gameLogButton;
	private Button removeSimulationButton;
	
	  @Override
	  public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	 	  // The button listeners call through mCallback, which is set only when the host activity
	 	  // implements FragCallback; a failed cast is printed and not rethrown.
	 	  mCallback = (FragCallback) activity;
	      

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	  }


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		//get the information for this simulation
		Bundle bundle = this.getArguments();		
		maxRoll = bundle.getInt("ROLL_NUM"); 
		bankRoll = bundle.getIntArray("BANK_ROLL_ARRAY"); 
		gameDialog = bundle.getStringArrayList("GAME_DIALOG");
		pass = bundle.getBoolean("PASS"); 
		goal = bundle.getInt("GOAL"); 
		flat = bundle.getInt("FLAT");
		lay = bundle.getInt("LAY"); 
		
		// There is one point per roll plus the starting value, so BANK_ROLL_ARRAY needs at least
		// ROLL_NUM + 1 entries. Example: ROLL_NUM 3 gives x values 0, 1, 2, 3, paired with
		// bankRoll[0] to bankRoll[3] as floats.
		rollNum = new float[maxRoll+1];
		bankRollFloat = new float[maxRoll+1];
		for(int i=0; i<rollNum.length;i++){
			rollNum[i] = i;
			bankRollFloat[i] = bankRoll[i];
		}

		
	}
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.graph,container,false);
		 
		//initialize the graphCanvas
		canvas = (CrapsGraphCanvas) view.findViewById(R.id.crapsCanvas);
		
		gameLogButton = (Button) view.findViewById(R.id.gameLogButton);
		removeSimulationButton = (Button) view.findViewById(R.id.removeSimulationButton);
		statsTextView = (TextView) view.findViewById(R.id.statsTextView);
		
		String passString;
		if(pass){
			passString = "Pass";
		}else{
			passString = "Don't";
		}
		
		// bankRoll[0] is the bankroll before the first roll.
		statsTextView.setText("Single Simulation: Bankroll: $" + bankRoll[0] + "; Profit: $" + goal + "; " + passString + "; Flat: $" + flat + "; Odds: " + lay + "x");
		// Inside the anonymous listener, this would mean the listener, so the fragment is captured
		// here for removeFragment.
		final CrapsSingleRun run = this;
			
		removeSimulationButton.setOnClickListener(new View.OnClickListener(){
		
			public void onClick(View v){
				mCallback.removeFragment(run);
			}
		});
		
		gameLogButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				mCallback.showGameDialog(gameDialog);
			}

		});

		
		// Both series are set before update is called, and they always have equal length.
		canvas.setXvalues(rollNum);
		canvas.setYvalues(bankRollFloat);
		
		canvas.update();
		
        return view;
	 }
		
	 
	 

	/**
	 * Nothing extra is saved, because onCreate rebuilds all state from the fragment arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}

	
	
}
