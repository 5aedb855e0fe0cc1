/*
 * Finds the turning points of a line given as parallel x and y coordinate arrays. findExtremes
 * must be called once before the getters, which return null until then. For each turning point it
 * records the index, whether it is a peak or a valley, and a flag that is false only where the
 * point starts a flat run.
 */
package com.galravio.crapssimulator;

import java.util.ArrayList;

public class UpperLowerGraph 
{
	float xCoord[];
	float yCoord[];
	ArrayList<Integer> indices = new ArrayList<Integer>();
	ArrayList<Boolean> isUpperArrayList = new ArrayList<Boolean>();
	ArrayList<Boolean> drawRightArrayList = new ArrayList<Boolean>();
	
	int indexOfLocalMaxMin[];
	boolean isUpper[];
	boolean drawRight[];
	
	public UpperLowerGraph()
	{
		
	}
	
	public UpperLowerGraph(float[] xCoord, float[] yCoord)
	{
		this.xCoord = xCoord;
		this.yCoord = yCoord;
	}
	
	public void findExtremes()
	{
		// Both neighbours are needed, so arrays shorter than three points give empty results; x
		// and y must be the same length.
		for(int i = 1; i < yCoord.length - 1; i++) // not checking first and last index
		{
			// Local Upper peak
			if(	(yCoord[i] > yCoord[i-1] && yCoord[i] > yCoord[i+1] && (xCoord[i] != xCoord[i+1]))
					|| (yCoord[i] == yCoord[i-1] && yCoord[i] > yCoord[i+1] && (xCoord[i] != xCoord[i+1]))
					|| ((xCoord[i] == xCoord[i-1]) && yCoord[i] > yCoord[i+1]) // vertical Line, higher
			)
			{
				// A peak is strictly above both neighbours, ends a flat run and then falls, or
				// follows a vertical step and then falls; for y values 1, 3, 2, index 1 matches.
				indices.add(i);
				isUpperArrayList.add(true);
				drawRightArrayList.add(true);
			}
			// Left Plateau end local peak
			else if(yCoord[i] > yCoord[i-1] && yCoord[i] == yCoord[i+1] && (xCoord[i] != xCoord[i+1]))
			{
				// Rising into a flat run, e.g. y 1, 3, 3, marks index 1 as a peak with the flag
				// false.
				indices.add(i);
				isUpperArrayList.add(true);
				drawRightArrayList.add(false);
			}
			// Local Lower valley
			else if(	   (yCoord[i] < yCoord[i-1] && yCoord[i] < yCoord[i+1] && (xCoord[i] != xCoord[i+1]))
					|| (yCoord[i] == yCoord[i-1] && yCoord[i] < yCoord[i+1] && (xCoord[i] != xCoord[i+1])) // plateau
					|| ((xCoord[i] == xCoord[i-1])  && yCoord[i] < yCoord[i+1]) // vertical line, lower
					|| (xCoord[i] == xCoord[i+1] && yCoord[i] < yCoord[i+1] && (Math.abs(yCoord[i+1] - yCoord[i]) > Math.abs(yCoord[i+1])/10))
				)
			{
				// The last valley case also accepts a vertical rise more than a tenth of the next
				// y: 5 then 8 qualifies (3 > 0.8), while 5 then 5.5 does not.
				indices.add(i);
				isUpperArrayList.add(false);
				drawRightArrayList.add(true);
			}
			// Left Plateau end local valley
			else if(yCoord[i] < yCoord[i-1] && yCoord[i] == yCoord[i+1] && (xCoord[i] != xCoord[i+1]))
			{
				indices.add(i);
				isUpperArrayList.add(false);
				drawRightArrayList.add(false);
			}
		}
		
		// The three lists grow together, so the arrays share one length and a position in each
		// refers to the same point.
		indexOfLocalMaxMin = new int[indices.size()];
		isUpper = new boolean[isUpperArrayList.size()];
		drawRight = new boolean[drawRightArrayList.size()];
		
		for(int i = 0; i < indices.size(); i++)
		{
			indexOfLocalMaxMin[i] = indices.get(i);
			isUpper[i] = isUpperArrayList.get(i);
			drawRight[i] = drawRightArrayList.get(i);
		}
	}

	public int[] getIndices() 
	{
		return indexOfLocalMaxMin;
	}

	public boolean[] getIsUpper() 
	{
		return isUpper;
	}
	
	public boolean[] getDrawRight() 
	{
		return drawRight;
	}
}
