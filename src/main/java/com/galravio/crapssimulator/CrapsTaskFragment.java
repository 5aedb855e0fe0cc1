package com.galravio.crapssimulator;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**********
 * A retained fragment that runs the simulation in an AsyncTask and reports back
 * to the attached activity through TaskCallbacks.
 */ 
public class CrapsTaskFragment extends Fragment {
	private DummyTask mTask;
	private boolean mRunning;

	int numSim;
	boolean pass;
	int lay;
	int bankRoll;
	int goal;
	int flat;

	
	// callbacks (onAttach is passed the activity that implements this)
    static interface TaskCallbacks {
		void onPreExecute();
		void onProgressUpdate(int progress);
		void onCancelled();
		void onPostExecute(Simulation firstSim);
		int numSim();
		boolean pass();
		int lay();
		int bankRoll();
		int goal();
		int flat();
	}
	
	private TaskCallbacks mCallbacks;
	// The Activity is attached (onAttach is passed the activity calling this)
	@Override
	public void onAttach(Activity activity) {

        super.onAttach(activity);
        if(activity instanceof TaskCallbacks){
        	mCallbacks = (TaskCallbacks) activity;
        }else{
        	   // Failing fast here keeps every later mCallbacks call non-null.
        	   throw new IllegalStateException("Activity must implement the TaskCallbacks interface.");
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes
        setRetainInstance(true);
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(false) lets doInBackground finish its current step; the simulation must poll
        // checkIfCancelled to stop early.
        cancel();
    }
	
	//two kinds of outbound commands start and cancel
    public void start() {
        // Only one task may run at a time; a second start while running is ignored.
        if(!mRunning) {
            mTask = new DummyTask();
            mTask.execute();
            mRunning = true;
        }
    }
    
	public void cancel() {
        if(mRunning) {
            mTask.cancel(false);
            // Dropping the reference means onCancelled may still fire later and reset mRunning
            // again, which is harmless.
            mTask = null;
            mRunning = false;
        }
    }
	
	/**********
	 * Need to query this to see if the thread is running before starting another thread
	 */
	public boolean isRunning() {
        return mRunning;
    }

	/******
	 * Extends AsyncTask<paramType, progressType, resultType> 
	 * -paramType: value sent to task upon execution
	 * -progressType: the progress reported to the activity, the number of simulations finished
	 * -resultType: what is returned as the final product of the computation
	 * Type Void indicates the AsyncTask does not use that kind of value
	 */
	public class DummyTask extends AsyncTask<Void, Integer, Void> {

		Simulation firstSim;
	
		//onPreExecute() is run in UI thread
		//use onPreExecute() to retrieve the data needed for the heavylifting in the doInBackground method from the UI
		@Override
		protected void onPreExecute() {
			//makes the UI aware it's starting
			mCallbacks.onPreExecute();
			// Inputs are read on the UI thread before doInBackground starts, so the background
			// work never touches the activity.
			mRunning = true;
			//gets the  information from the UI
			numSim = mCallbacks.numSim();
			pass = mCallbacks.pass();
			lay = mCallbacks.lay();
			bankRoll = mCallbacks.bankRoll();
			goal = mCallbacks.goal();
			flat = mCallbacks.flat();
		}
		/***********
		 * The simulation holds a reference to this task and calls this to report
		 * progress, which is then passed to the UI.
		 */
		public void doProgress(int progress) {
            publishProgress(progress);
        }
		public boolean checkIfCancelled(){
			return isCancelled();
		}
		@Override
		protected Void doInBackground(Void... ignore) {
			//called in background thread (non-UI) to perform the work
			//Simulation does the work
			firstSim = new Simulation(numSim, pass, flat, lay, bankRoll, goal, this);
			firstSim.runSim();
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
			//called in the UI thread as a notice of any progress towards a goal (like a percentage)
			mCallbacks.onProgressUpdate(progress[0]);
		}
		@Override
		protected void onCancelled() {
			//called in the UI thread in case the task gets cancelled
            mCallbacks.onCancelled();
            mRunning = false;
		}
		@Override
		protected void onPostExecute(Void ignore) {
			//called in the UI thread to inform it of the results of the task
			mCallbacks.onPostExecute(firstSim);
			mRunning = false;
		}
	}	
}
