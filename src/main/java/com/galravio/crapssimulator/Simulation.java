package com.galravio.crapssimulator;

import java.util.ArrayList;

/**
 * Runs one or more craps sessions of flat line bets plus odds, and keeps win/loss totals and
 * per-outcome averages; with one session it also records each bankroll step and a text log.
 */
public class Simulation
{
	private boolean isFinished = false;
	private int roll = 0;
	private int pointsHit = 0;
	private int sevenOut = 0;
	private int win = 0;
	private int loss = 0;
	private double winPer = 0;
	private double losePer = 0;
	
	private int diceWin = 0;
	private int diceLose = 0;
	
	private int pointsHitWin = 0;
	private int pointsHitLose = 0;
	
	private int sevenOutWin = 0;
	private int sevenOutLose = 0;
	
	private double diceWinAverage = 0;
	private double diceLoseAverage = 0;
	
	private double pointsHitWinAverage = 0;
	private double pointsHitLoseAverage = 0;
	
	private double sevenOutWinAverage = 0;
	private double sevenOutLoseAverage = 0;
	
	private CrapsTaskFragment.DummyTask asyncTask;
	
	// Values to pass in
	private int numSimu;
	private boolean pass;
	private int flat;
	private int lay;
	private int bankRollStart;
	private int goal;
	
	private int rollOneSimulation;
	private int bankRoll; 
	
	private ArrayList<Integer> bankRollArray;
	private ArrayList<String> dialog;
	
	public Simulation()
	{
		
	}
	
	public Simulation(int numSimu, boolean pass, int flat, int lay, int bankRollStart, int goal, CrapsTaskFragment.DummyTask asyncTask)
	{
		this.numSimu = numSimu;
		this.pass = pass;
		this.flat = flat;
		this.lay = lay;
		this.bankRollStart = bankRollStart;
		this.goal = goal;
		this.asyncTask = asyncTask;
	}
	
	// Used for simulation of multiple times
	// Creates the table statistics
	public void runSim()
	{
		// The history lists exist only when a single session is run, so the getters return null
		// for larger runs and every add below is guarded by the same check.
		if(numSimu == 1)
		{
			bankRollArray = new ArrayList<Integer>();
			dialog = new ArrayList<String>();
		}
		
		for(int i = 0; i < numSimu; i++) // for each simulation
		{
			// Set progress of the simulation
			asyncTask.doProgress(i);
			// Cancelling stops before this session starts, so the rates below still divide by the
			// full numSimu and come out lower than the sessions actually finished would give.
			if(asyncTask.checkIfCancelled())
				break;
			
			bankRoll = bankRollStart;
			
			if(numSimu == 1) // Simulation Only done Once
			{
				bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
			}
			
			// Play continues while at least one flat bet is covered and the bankroll has not
			// reached start plus goal.
			while(bankRoll >= flat && bankRoll < (goal + bankRollStart)) // while the user has not broken the bank or reached the goal
			{
				// Come-out roll
				int X = (int)((6) * Math.random() + 1); // Random Roll
				int Y = (int)((6) * Math.random() + 1); // Random Roll
				int diceRoll = X + Y;
				roll++;
				switch(diceRoll)
				{
				case 2:
				case 3:
					if(pass) // Pass Line Bet
					{
						bankRoll = bankRoll - (flat); // ...Make Flat Line Bet
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " Craps - Lose Flat!; Money: $" + bankRoll);
						}
					}
					else // Not a Pass Bet
					{
						bankRoll = bankRoll + (flat); // ...Make Flat Line Bet
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " Craps - Win Flat!; Money: $" + bankRoll);
						}
					}
					break;
				case 11:
				case 7:
					if(pass) // Pass Line Bet
					{
						bankRoll = bankRoll + (flat); // ... Place Flat Pass Line Bet
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " Winner! Win Flat; Money: $" + bankRoll);
						}
					}
					else // Not a Pass Line Bet Bet
					{
						bankRoll = bankRoll - (flat); // ...Make Flat Line Bet
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " Winner! Lose Flat; Money: $" + bankRoll);
						}
					}
					break;
				case 12:
					if(pass) // Pass Line Bet
					{
						bankRoll = bankRoll - (flat); // ... Place Flat Pass Line Bet
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " 12 Craps Lose Flat; Money: $" + bankRoll);
						}
					}
					else // Don't Pass Bet
					{
						// On don't pass a come-out 12 leaves the bankroll unchanged.
						bankRoll = bankRoll; // Bar 12, push
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add(diceRoll + " Bar 12; Money: $" + bankRoll);
						}
					}
					break;
				default:
					// Point has been made
					double placeBet;
					double trueOdds;
					if(pass) // Pass Line Bet
					{
						trueOdds = getTrueOdds(diceRoll);
						placeBet = getPlaceBet(diceRoll, bankRoll, flat, lay, roll);
						
						// Place Flat Pass Line Bet (no changes to bankroll) 
						// & Put on Odds
						bankRoll = bankRoll;
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add("Point Made on the " + diceRoll + "; Placing odds of $" + placeBet);
						}
					}
					else // Don't Pass Line Bet
					{
						// The lay side is paid the inverse of the pass odds, e.g. a point of 4
						// pays 1/2, so laying 10 wins 5.
						trueOdds = 1 / getTrueOdds(diceRoll);
						placeBet = getLayBet(diceRoll, bankRoll, flat, lay, roll);
						
						// Place Flat Pass Line Bet (no changes to bankroll)
						bankRoll = bankRoll;	
						if(numSimu == 1) // Simulation Only done Once
						{
							bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
							dialog.add("Point Made on the " + diceRoll + "; Laying odds of $" + placeBet);
						}
					}
					
					int point = diceRoll;						
					
					// The roll cap bounds this inner loop; roll is not reset until the session
					// ends, so it is checked against the session's total roll count.
					while(roll < 100000000) // while point has not hit
					{
						X = (int)((6) * Math.random() + 1); // Random Roll
						Y = (int)((6) * Math.random() + 1); // Random Roll
						roll++;
						diceRoll = X + Y;
						if(diceRoll == point) // Point hit
						{
							if(pass)
							{
								// The int cast drops fractions, e.g. placeBet 6 at 6:5 with flat 5
								// gives 7.2 + 5, adding 12, not 12.2.
								bankRoll = (int) (bankRoll + (placeBet * trueOdds) + flat); // Take Pass Odds + Flat
								if(numSimu == 1) // Simulation Only done Once
								{
									bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
									dialog.add("Point Hit on the " + diceRoll + "!; Money: $" + bankRoll);
								}
							}
							else // don't pass
							{
								bankRoll = (int) (bankRoll - placeBet - flat);
								if(numSimu == 1) // Simulation Only done Once
								{
									bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
									dialog.add("Point Hit on the " + diceRoll +"!; Money: $" + bankRoll);
								}
							}
							pointsHit++;
							break;
						}
						else if(diceRoll == 7) // Seven-Out
						{
							if(pass) // Pass Line Bet
							{
								bankRoll = (int) (bankRoll - placeBet - flat); // ...Seven Out; Take Odds Bet & Flat Pass Line
								if(numSimu == 1) // Simulation Only done Once
								{
									bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
									dialog.add("Seven out!; Money: $" + bankRoll);
								}
							}
							else // Don't Pass Line Bet
							{
								bankRoll = (int) (bankRoll + (placeBet * trueOdds) + flat); // Take Odds + Flat Line winnings
								if(numSimu == 1) // Simulation Only done Once
								{
									bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
									dialog.add("Seven out!; Money: $" + bankRoll);
								}
							}
							sevenOut++;
							break;
						}
						else // point still not hit and not a seven
						{
							bankRoll = bankRoll;
							if(numSimu == 1) // Simulation Only done Once
							{
								bankRollArray.add(bankRoll); // Only Used if the simulation is only run once
								dialog.add("Rolled a " + diceRoll);
							}
						}
					}
					break;
				}
			}
			
			// A session that ends with bankroll at or below flat and also at or above the goal
			// line is counted as a win only, because this branch is checked first.
			if(bankRoll >= (goal + bankRollStart)) // Reached the goal or More!
			{
				diceWin = diceWin + roll;
				pointsHitWin = pointsHitWin + pointsHit;
				sevenOutWin = sevenOutWin + sevenOut;
				win++;
				if(numSimu == 1) // Simulation Only done Once
				{
					rollOneSimulation = roll;
					dialog.add("");
					dialog.add("You Won!!");
					dialog.add("Number of Dice Rolls: " + roll);
					dialog.add("Points Hit: " + pointsHit);
					dialog.add("Seven Out: " + sevenOut);
				}
			}
			else if(bankRoll <= flat) // Lost all their money (at least more than one flat bet)
			{
				// rollOneSimulation is set here for every lost session but in the win branch only
				// for single runs, so after many sessions it holds the roll count of the last
				// loss.
				rollOneSimulation = roll;
				diceLose = diceLose + roll;
				pointsHitLose = pointsHitLose + pointsHit;
				sevenOutLose = sevenOutLose + sevenOut;
				loss++;
				if(numSimu == 1) // Simulation Only done Once
				{
					dialog.add("");
					dialog.add("You Lost...");
					dialog.add("Number of Dice Rolls: " + roll);
					dialog.add("Points Hit: " + pointsHit);
					dialog.add("Seven Out: " + sevenOut);
				}
			}
			// Reset for next round
			bankRoll = 0;
			roll = 0;
			pointsHit = 0;
			sevenOut = 0;

		}
		
		// Save Info
		isFinished = true;
		// With numSimu 0 both rates are 0/0, which in double arithmetic is NaN rather than an
		// exception.
		winPer = (double)win/(double)numSimu;
		losePer = (double)loss/(double)numSimu;
		// Averages are left at 0 for a single session; each one divides by its own win or loss
		// count, and a count of zero gives 0.
		if(numSimu > 1)
		{
			diceWinAverage = win > 0 ? (double)diceWin/win : 0;
			diceLoseAverage = loss > 0 ? (double)diceLose/loss : 0;
			
			pointsHitWinAverage = win > 0 ? (double)pointsHitWin/win : 0;
			pointsHitLoseAverage = loss > 0 ? (double)pointsHitLose/loss : 0;
			
			sevenOutWinAverage = win > 0 ? (double)sevenOutWin/win : 0;
			sevenOutLoseAverage = loss > 0 ? (double)sevenOutLose/loss : 0;
		}
	}
	
	// True Odds for an Odds Bet & Know Return
	public static double getTrueOdds(int diceRoll)
	{
		double trueOdds = 0;
		switch(diceRoll)
		{
		case 4:
		case 10:
			trueOdds = 2; // 2:1
			break;
		case 5:
		case 9:
			trueOdds = 3.0/2.0; // 3:2
			break;
		case 6:
		case 8:
			trueOdds = 6.0/5.0; // 6:5
			break;
		}
		return trueOdds;
	}
	
	/**
	 * Case labels fall through on purpose: when the bankroll cannot cover the requested multiple,
	 * the next smaller one is tried, e.g. lay 3, flat 10, bankroll 35 skips 30 and places 20.
	 */
	public static double getPlaceBet(int diceRoll, int bankRoll, int flat, int lay, int roll)
	{
		// Stays 0 when lay is outside 1-5 or even one flat of odds cannot be covered.
		double placeBet = 0;
		switch(diceRoll)
		{
		case 6:
		case 8:
		case 4:
		case 10:
			switch(lay)
			{
			case 5:
				if(bankRoll >= 6*flat)
				{
					placeBet = 5*flat;
					break;
				}
			case 4:
				if(bankRoll >= 5*flat)
				{
					placeBet = 4*flat;
					break;
				}
			case 3:
				if(bankRoll >= 4*flat)
				{
					placeBet = 3*flat;
					break;
				}
			case 2:
				if(bankRoll >= 3*flat)
				{
					placeBet = 2*flat;
					break;
				}
			case 1: 
				if(bankRoll >= 2*flat)
				{
					placeBet = 1*flat;
					break;
				}
			}
			break;
		case 5:
		case 9:
			switch(lay)
			{
			case 5:
				if(bankRoll >= 6*flat - 0.2*flat)
				{
					placeBet = 5*flat - 0.2*flat;
					break;
				}
			case 4:
				if(bankRoll >= 5*flat)
				{
					placeBet = 4*flat;
					break;
				}
			case 3:
				if(bankRoll >= 4*flat)
				{
					placeBet = 3*flat;
					break;
				}
			case 2:
				if(bankRoll >= 3*flat)
				{
					placeBet = 2*flat;
					break;
				}
			case 1: 
				if(bankRoll >= 2*flat + 0.2*flat)
				{
					placeBet = 1.2*flat;
					break;
				}
			}
			break;
		}
		return placeBet;
	}
	
	/**
	 * Lay amounts for don't pass, chosen so the win is a whole multiple of flat, e.g. laying 6
	 * flat on a 4 at 1:2 wins 3 flat; falls through to smaller amounts like getPlaceBet.
	 */
	public static double getLayBet(int diceRoll, int bankRoll, int flat, int lay, int roll)
	{
		double layBet = 0;
		switch(diceRoll)
		{
		case 6:
		case 8:
			switch(lay)
			{
			case 5:
				if(bankRoll >= 6*flat + flat)
				{
					layBet = 6*flat;
					break;
				}
			case 4:
				if(bankRoll >= 5*flat - 0.2*flat + flat)
				{
					layBet = 5*flat - 0.2*flat;
					break;
				}
			case 3:
				if(bankRoll >= 3.6*flat + flat)
				{
					layBet = 3.6*flat;
					break;
				}
			case 2:
				if(bankRoll >= 2.4*flat + flat)
				{
					layBet = 2.4*flat;
					break;
				}
			case 1: 
				if(bankRoll >= 1.2*flat + flat)
				{
					layBet = 1.2*flat;
					break;
				}
			}
			break;
		case 4:
		case 10:
			switch(lay)
			{
			case 5:
				if(bankRoll >= 10*flat + flat)
				{
					layBet = 10*flat;
					break;
				}
			case 4:
				if(bankRoll >= 8*flat + flat)
				{
					layBet = 8*flat;
					break;
				}
			case 3:
				if(bankRoll >= 6*flat + flat)
				{
					layBet = 6*flat;
					break;
				}
			case 2:
				if(bankRoll >= 4*flat + flat)
				{
					layBet = 4*flat;
					break;
				}
			case 1: 
				if(bankRoll >= 2*flat + flat)
				{
					layBet = 2*flat;
					break;
				}
			}
			break;
		case 5:
		case 9:
			switch(lay)
			{
			case 5:
				if(bankRoll >= 7.2*flat + flat)
				{
					layBet = 7.2*flat;
					break;
				}
			case 4:
				if(bankRoll >= 6*flat + flat)
				{
					layBet = 6*flat;
					break;
				}
			case 3:
				if(bankRoll >= 4.2*flat + flat)
				{
					layBet = 4.2*flat;
					break;
				}
			case 2:
				if(bankRoll >= 4*flat)
				{
					layBet = 3*flat;
					break;
				}
			case 1: 
				if(bankRoll >= 1.8*flat + flat)
				{
					layBet = 1.8*flat;
					break;
				}
			}
			break;
		}
		return layBet;
	}

	public double getWinPer() 
	{
		return winPer;
	}

	public double getLosePer() 
	{
		return losePer;
	}

	public double getDiceWin() 
	{
		return diceWinAverage;
	}

	public double getDiceLose() 
	{
		return diceLoseAverage;
	}

	public int getNumberOfRolls() 
	{
		return rollOneSimulation;
	}

	public ArrayList<Integer> getBankRollHistory() 
	{
		return bankRollArray;
	}
	
	public ArrayList<String> getGameDialog() 
	{
		return dialog;
	}

	public double getPointsHitWin() 
	{
		return pointsHitWinAverage;
	}

	public double getPointsHitLose() 
	{
		return pointsHitLoseAverage;
	}

	public double getSevenOutWin() 
	{
		return sevenOutWinAverage;
	}

	public double getSevenOutLose() 
	{
		return sevenOutLoseAverage;
	}

	public boolean isFinished() 
	{
		return isFinished;
	}
}
