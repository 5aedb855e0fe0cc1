package com.galravio.crapssimulator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bankroll graph of one simulation: the roll number along x and the bankroll in dollars
 * along y, as CrapsSingleRun sets them.
 */
public class CrapsGraphCanvas extends GraphView {

    /**
     * Both arrays stay null until their setters run, and a layout can come before that.
     */
    private float[] xValues;
    private float[] yValues;

    public CrapsGraphCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The caller's array is kept as it is, not copied. The x and y arrays are read as pairs, one
     * entry per roll plus the starting bankroll.
     */
    public void setXvalues(float[] xValues) {
        this.xValues = xValues;
    }

    public void setYvalues(float[] yValues) {
        this.yValues = yValues;
    }

    @Override
    protected float[] setYActualData() {
        return yValues;
    }

    @Override
    protected float[] setXData() {
        return xValues;
    }

    @Override
    protected String setYVarString() {
        return "Bankroll ($)";
    }

    @Override
    protected String setXVarString() {
        return "Roll Number";
    }

    // A bankroll walk has a local extreme at nearly every roll, and the start and end labels need
    // two points.
    @Override
    protected boolean setLabels() {
        return false;
    }

    // GraphView lays out its children in onSizeChanged.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
