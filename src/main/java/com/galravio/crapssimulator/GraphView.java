/*
 * Plots a series of x,y values as a blue line inside a gridded frame, with dollar labels on the y
 * axis, roll-number labels on the x axis and a small white cross marking one data point.
 * Subclasses supply the data, the axis variable names and a label switch through the abstract set
 * methods, and init reads them each time it runs. onSizeChanged fixes the pixel frame from the
 * view size and then runs init, which turns the data into rounded axis bounds and screen
 * coordinates held in shared fields. The inner Graph and Pointer views draw from those fields, so
 * the frame must exist before init runs, and init must run before either view draws or
 * updatePointer is called.
 */
package com.galravio.crapssimulator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class GraphView extends ViewGroup {
    private Context context;
    private Graph graph;
    private Pointer pointer;
    /**
     * Number of horizontal gridline intervals; it is both the y tick count passed to
     * getGraphParams and the divisor for the pixel spacing of the horizontal dashed lines, so each
     * label sits on its line.
     */
    int graphTicLines = 5;

    protected abstract float[] setYActualData();

    protected abstract float[] setXData();

    protected abstract String setYVarString();

    protected abstract String setXVarString();

    protected abstract boolean setLabels();

    private float plotWidth;
    private float plotHeight;
    private float screenWidth;
    private float screenHeight;
    private float offset;
    private float xAxisEndPoint;
    private float yAxisEndPoint;
    private float yAxisStartPoint;
    private float dashedYIncrement;
    private float dashedXIncrement;
    private float originX;
    private float originY;
    private float[] yActual;
    private float[] xActual;

    /**
     * Parallel arrays from UpperLowerGraph: entry i of isUpper and drawRight describes the data
     * index stored at entry i of indexOfLocalMaxMin.
     */
    private int[] indexOfLocalMaxMin;
    private boolean[] isUpper;
    private boolean[] drawRight;

    private float maxXValue;
    private float minYValue;
    private float maxYValue;
    private float maxXGraphValue;
    private float minYGraphValue;
    private float maxYGraphValue;
    private float dashedYDisplayIncrement;
    private float dashedXDisplayIncrement;

    private String xVar = "";
    private String yVar = "";

    /**
     * Screen coordinates of each data point, filled by init; Graph draws the line through them and
     * updatePointer copies one pair into pointerLocation.
     */
    private float[] yPoint;
    private float[] xPoint;

    private DashPathEffect dashedEffect;

    /**
     * Written by the outer view to move the cross and read by Pointer each time it draws.
     */
    private PointLocation pointerLocation;

    public GraphView(Context context) {
        super(context);
    }

    //constructor
    //creates the graph and pointer child views
    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Only this constructor stores the context that onSizeChanged reads and creates the
        // children; pointer is added after graph, so its cross is drawn on top of the plot.
        pointerLocation = new PointLocation();
        pointer = new Pointer(context);
        graph = new Graph(context);
        addView(graph);
        addView(pointer);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Re-reads the data through Graph.update, then redraws the pointer, because init moves it back
     * to the first point.
     */
    public void update() {
        graph.update();
        pointer.invalidate();
    }

    /**
     * init must have filled xPoint and yPoint, and xIndex must be below their length.
     */
    public void updatePointer(int xIndex) {
        pointerLocation.x = xPoint[xIndex];
        pointerLocation.y = yPoint[xIndex];
        pointer.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the larger of the parent's offer and the padded minimum; height is capped at
        // the width plus vertical padding, so an offer of 800 by 1200 with no padding measures 800
        // by 800.
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int w = Math.max(minw, MeasureSpec.getSize(widthMeasureSpec));
        int minh = getPaddingBottom() + w + getPaddingTop();
        int h = Math.min(MeasureSpec.getSize(heightMeasureSpec), minh);
        setMeasuredDimension(w, h);
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        /** convert dp to pixel
         *
         */
        Resources r = context.getResources();
        // 20 dp converted to pixels and rounded to the nearest whole pixel, e.g. 40 at a density
        // of 2.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                r.getDisplayMetrics());
        int pixels = (int) (px + 0.5f);

        /** set up graph screen layout
         *
         */
        screenWidth = width;
        screenHeight = height;
        offset = 0;

        // The plot spans the middle three quarters of the width and runs from 20 dp below the top
        // to 20 dp above the bottom, since yAxisStartPoint = 2 * originY - yAxisEndPoint = height
        // - pixels. For 800 by 600 at 40 px: x axis from 100 to 700, top 40, bottom 560.
        originX = screenWidth / 8;
        originY = screenHeight / 2 - offset;
        xAxisEndPoint = 7 * screenWidth / 8;
        yAxisEndPoint = pixels;
        yAxisStartPoint = originY + (originY - yAxisEndPoint);

        int dashedLines = 5;
        // In that example the horizontal dashed lines are 520 / 5 = 104 px apart and the vertical
        // ones 600 / 5 = 120 px apart.
        dashedYIncrement = (yAxisStartPoint - yAxisEndPoint) / graphTicLines;
        dashedXIncrement = (xAxisEndPoint - originX) / dashedLines;

        plotWidth = xAxisEndPoint - originX;
        // plotHeight is half the vertical span (260 in the example); init doubles it when mapping
        // y values.
        plotHeight = originY - yAxisEndPoint;

        // init needs plotWidth, plotHeight, originX and yAxisEndPoint, so it runs only after all
        // of them are set.
        init();

        // Both children fill the whole view, so they share one coordinate system with xPoint and
        // yPoint.
        graph.layout(0, 0, width, height);
        pointer.layout(0, 0, width, height);

        init();
        // If either data setter returns null, init leaves xPoint null and there is no point yet.
        if (xPoint == null) return;
        pointerLocation.x = xPoint[0];
        pointerLocation.y = yPoint[0];
    }

    /**
     * loads the data from the abstract setters and computes the screen points
     */
    public void init() {
        // The data is fetched fresh on each call, so a subclass can change what its setters return
        // and call update to replot.
        yActual = setYActualData();
        xActual = setXData();

        /**
         * Return from initialization if there is no data
         */
        if (yActual == null || xActual == null) return;

        yVar = setYVarString();
        xVar = setXVarString();

        // getAbsMax starts from 0, so maxYValue is never below 0; getAbsMin and the read of the
        // last x value need at least one element.
        maxYValue = getAbsMax(yActual);
        minYValue = getAbsMin(yActual);
        // The last x value is used as the x maximum that sets the x scale.
        maxXValue = xActual[xActual.length - 1];

        float[] yGraphParams = getGraphParams(minYValue, maxYValue, graphTicLines);
        minYGraphValue = yGraphParams[0];
        maxYGraphValue = yGraphParams[1];
        dashedYDisplayIncrement = yGraphParams[2];

        /**
         * Round up unless maxXValue is already a multiple of 5
         */
        if (maxXValue % 5 != 0) {
            // Example: a last x of 123 rounds up to 150, while 40 is kept as it is.
            maxXGraphValue = graphRoundUp(maxXValue, 5);
        } else {
            maxXGraphValue = maxXValue;
        }

        /**
         * Set the number to display between dashed lines along x axis
         */
        dashedXDisplayIncrement = maxXGraphValue * dashedXIncrement / (xAxisEndPoint - originX);

        //find the local max/min points used for labels
        UpperLowerGraph maxMin = new UpperLowerGraph(xActual, yActual);
        maxMin.findExtremes();
        indexOfLocalMaxMin = maxMin.getIndices();
        isUpper = maxMin.getIsUpper();
        drawRight = maxMin.getDrawRight();

        xPoint = new float[xActual.length];
        yPoint = new float[yActual.length];


        // x from 0 to maxXGraphValue spans originX to xAxisEndPoint. y is flipped because canvas y
        // grows downward, so maxYGraphValue lands on yAxisEndPoint and minYGraphValue on the
        // bottom axis. With bounds 80 and 280 in the 600-high frame, y = 180 maps to (1 - 0.5) *
        // 520 + 40 = 300.
        for (int i = 0; i < xPoint.length; i++) {
            xPoint[i] = xActual[i];
            yPoint[i] = yActual[i];
            xPoint[i] = ((xPoint[i] / maxXGraphValue) * plotWidth) + originX;
            yPoint[i] = (1 - ((yPoint[i] - minYGraphValue) / (maxYGraphValue - minYGraphValue))) * 2 * plotHeight + yAxisEndPoint;
        }
        // After every reload the cross starts on the first data point.
        pointerLocation.x = xPoint[0];
        pointerLocation.y = yPoint[0];
    }

    /**
     * Returns the largest element, or 0 when every element is 0 or below.
     */
    private float getAbsMax(float[] array) {
        float max = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }

    /**
     * Returns the smallest element; an empty array throws at array[0].
     */
    private float getAbsMin(float[] array) {
        float min = array[0];
        for (int i = 0; i < array.length; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }
        return min;
    }

    /**
     * Rounds the raw step range / (tickCount - 1) up to one significant digit. The lower bound
     * drops to a multiple of that step, and the upper bound rises to the next multiple plus one
     * more step. For min 80, max 230 and tickCount 5: raw step 37.5, pow10x 10, step 40, bounds 80
     * and 280, and params[2] = 200 / 5 = 40 between gridlines.
     */
    public float[] getGraphParams(float minValue, float maxValue, int tickCount) {
        float[] params = new float[3];
        float range = maxValue - minValue;
        // tickCount must be above 1. A range of 0, e.g. an unchanged bankroll, would give a log of
        // negative infinity and NaN bounds, so the size of the maximum (at least 1) is used.
        if (range == 0) range = Math.max(Math.abs(maxValue), 1);
        float unroundedTickSize = range / (tickCount - 1);
        float pow10x = (float) Math.pow(10, Math.ceil(Math.log10(unroundedTickSize) - 1));
        float roundedTickRange = (float) (Math.ceil(unroundedTickSize / pow10x) * pow10x);

        float newLowerBound = (float) (roundedTickRange * Math.floor(minValue / roundedTickRange));
        float newUpperBound = (float) (roundedTickRange * Math.ceil(1 + (maxValue / roundedTickRange)));
        params[0] = newLowerBound;
        params[1] = newUpperBound;
        params[2] = (newUpperBound - newLowerBound) / tickCount;

        return params;
    }

    /**
     * A method that rounds up according to powers of 10
     */
    private float graphRoundUp(float maxValue, float factor) {
        // orderOfValue is the power of ten of the leading digit, and the step is factor times a
        // tenth of that power. For 123: order 2, step 50, and (123 + 25) / 50 rounds up to 3,
        // which gives 150.
        int orderOfValue = (int) Math.floor(Math.log(Math.abs(maxValue)) / Math.log(10));
        float roundTo = (float) (factor * Math.pow(10, orderOfValue - 1));
        // Adding half a step before the ceiling: 37 gives a step of 5, 37 + 2.5 = 39.5, rounded up
        // to 40.
        float roundedUp = (float) (Math.ceil((maxValue + (roundTo / 2)) / roundTo) * roundTo);

        return roundedUp;
    }

    /**
     * The graph
     */
    private class Graph extends ImageView {
        private Paint paint = new Paint();
        private Paint plotPaint = new Paint();
        private Paint loadPaint = new Paint();
        private Paint textPaint = new Paint();
        private Paint dashedLine = new Paint();
        private Path mPath;

        protected Graph(Context context, AttributeSet attrs) {
            super(context, attrs);
            dashedEffect = new DashPathEffect(new float[]{10, 20}, 0);
            mPath = new Path();
        }

        protected Graph(Context context) {
            super(context);
            // Dashes are 10 px long with 20 px gaps; the effect is stored in the outer field and
            // used by the dashed gridline paint.
            dashedEffect = new DashPathEffect(new float[]{10, 20}, 0);
            mPath = new Path();

        }

        @Override
        protected void onSizeChanged(int width, int height, int oldw, int oldh) {
            super.onSizeChanged(width, height, oldw, oldh);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            /**
             * Return from drawing only if there is no data
             */
            if (xActual == null || yActual == null) return;

            canvas.drawColor(Color.TRANSPARENT);
            textPaint.setColor(Color.BLACK);
            // Paint text size is in pixels, so labels are not scaled with screen density.
            textPaint.setTextSize(16);

            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(2);

            dashedLine.setStyle(Paint.Style.STROKE);
            dashedLine.setStrokeWidth(2);
            dashedLine.setColor(Color.GRAY);
            dashedLine.setPathEffect(dashedEffect);

            //draw the dashed horizontal lines & labels
            int yDashIndex = 0;
            // Steps down from the top edge and stops before the bottom axis, drawing one line per
            // interval. Labels start at maxYGraphValue and drop one display step per line, so
            // bounds 80 and 280 give 280, 240, 200, 160 and 120.
            for (float pos = yAxisEndPoint; pos < yAxisStartPoint; pos += dashedYIncrement) {
                canvas.drawLine(originX, pos, xAxisEndPoint, pos, dashedLine);

                // Formatting to three significant digits and parsing back through CommaFormat,
                // which accepts either decimal separator, rounds the label; the int cast then
                // drops any fraction. For example, 123456.7 becomes "1.23e+05" and then 123000.
                String axisValueStr = String.format("%1.2e", maxYGraphValue - yDashIndex * dashedYDisplayIncrement);
                int axisValue = (int) CommaFormat.parseDoubleCommaOrDot(axisValueStr);

                canvas.drawText("$" + axisValue, originX - 50, pos + 5, textPaint);
                yDashIndex++;
            }

            //draw the dashed vertical lines & labels
            int xDashIndex = 1;
            // Starts one step right of the y axis and includes the right end, so each interval
            // gets one vertical line labelled with the next multiple of dashedXDisplayIncrement.
            for (float pos = originX + dashedXIncrement; pos <= xAxisEndPoint; pos += dashedXIncrement) {
                canvas.drawLine(pos, yAxisEndPoint, pos, yAxisStartPoint, dashedLine);

                String axisValueStr = String.format("%1.2e", xDashIndex * dashedXDisplayIncrement);
                int axisValue = (int) CommaFormat.parseDoubleCommaOrDot(axisValueStr);

                canvas.drawText("" + axisValue, pos - 10, yAxisStartPoint + 15, textPaint);
                xDashIndex++;
            }

            //X Axis
            canvas.drawLine(originX, yAxisStartPoint, xAxisEndPoint, yAxisStartPoint, paint);
            // After the loop, yDashIndex equals the number of lines drawn, so this bottom label is
            // the lower bound, 80 in the example.
            canvas.drawText("$" + (int) (maxYGraphValue - yDashIndex * dashedYDisplayIncrement), originX - 50, (yAxisStartPoint + 5), textPaint);
            canvas.drawText("Roll Number", (float) (originX + 0.25 * plotWidth), (yAxisStartPoint + 30), textPaint);

            //Y Axis
            canvas.drawLine(originX, yAxisStartPoint, originX, yAxisEndPoint, paint);

            plotPaint.setColor(Color.BLUE);
            plotPaint.setStrokeWidth(2);
            plotPaint.setStyle(Paint.Style.STROKE);


            try {
                mPath.reset();
                // The path joins the points in array order, starting at the first one.
                mPath.moveTo(xPoint[0], yPoint[0]);
                for (int i = 1; i < xPoint.length; i++) {
                    mPath.lineTo(xPoint[i], yPoint[i]);
                }
                canvas.drawPath(mPath, plotPaint);

                if (setLabels()) {
                    // Each extreme gets its rounded y and its x on two lines: above the point for
                    // upper ones, below it for lower ones. When drawRight is false, the text
                    // shifts left 10 px per character after the first of the formatted value, i.e.
                    // 70 px for "1.23e+02".
                    for (int i = 0; i < indexOfLocalMaxMin.length; i++) {
                        int index = indexOfLocalMaxMin[i];
                        if (isUpper[i]) {
                            String yValueStr = String.format("%1.2e", yActual[index]);
                            double yValueDisp = CommaFormat.parseDoubleCommaOrDot(yValueStr);

                            if (drawRight[i]) {
                                canvas.drawText(yVar + " = " + yValueDisp, xPoint[index], yPoint[index] - 30, textPaint);
                                canvas.drawText(xVar + " = " + xActual[index], xPoint[index], yPoint[index] - 15, textPaint);
                            } else {
                                float moveLeft = (yValueStr.length() - 1) * 10;
                                canvas.drawText(yVar + " = " + yValueDisp, xPoint[index] - moveLeft, yPoint[index] - 30, textPaint);
                                canvas.drawText(xVar + " = " + xActual[index], xPoint[index] - moveLeft, yPoint[index] - 15, textPaint);
                            }
                        } else {
                            String yValueStr = String.format("%1.2e", yActual[index]);
                            double yValueDisp = CommaFormat.parseDoubleCommaOrDot(yValueStr);

                            if (drawRight[i]) {
                                canvas.drawText(yVar + " = " + yValueDisp, xPoint[index], yPoint[index] + 15, textPaint);
                                canvas.drawText(xVar + " = " + xActual[index], xPoint[index], yPoint[index] + 30, textPaint);
                            } else {
                                float moveLeft = (yValueStr.length() - 1) * 10;
                                canvas.drawText(yVar + " = " + yValueDisp, xPoint[index] - moveLeft, yPoint[index] + 15, textPaint);
                                canvas.drawText(xVar + " = " + xActual[index], xPoint[index] - moveLeft, yPoint[index] + 30, textPaint);
                            }
                        }
                    }
                }

                //label for start and end points
                if (setLabels()) {
                    // These reads of yActual[1] and the next-to-last element need at least two
                    // points. Each label goes above its point when that point is higher than its
                    // neighbour, and below it otherwise. A start whose rounded value is 0 and an
                    // end whose value is 0 get no label.
                    String startYValueStr = String.format("%1.2e", yActual[0]);
                    double startYValue = CommaFormat.parseDoubleCommaOrDot(startYValueStr);
                    if (startYValue != 0) {
                        if (yActual[0] > yActual[1]) {
                            canvas.drawText(yVar + " = " + startYValue, xPoint[0], yPoint[0] - 30, textPaint);
                            canvas.drawText(xVar + " = " + xActual[0], xPoint[0], yPoint[0] - 15, textPaint);
                        } else {
                            canvas.drawText(yVar + " = " + startYValue, xPoint[0], yPoint[0] + 15, textPaint);
                            canvas.drawText(xVar + " = " + xActual[0], xPoint[0], yPoint[0] + 30, textPaint);
                        }
                    }

                    String endYValueStr = String.format("%1.2e", yActual[yActual.length - 1]);
                    double endYValue = CommaFormat.parseDoubleCommaOrDot(endYValueStr);
                    if (yActual[yActual.length - 1] != 0) {
                        if (yActual[(yActual.length - 1)] > yActual[(yActual.length - 2)]) {
                            canvas.drawText(yVar + " = " + endYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] - 30, textPaint);
                            canvas.drawText(xVar + " = " + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] - 15, textPaint);
                        } else {
                            canvas.drawText(yVar + " = " + endYValue, xPoint[yActual.length - 1], yPoint[yActual.length - 1] + 15, textPaint);
                            canvas.drawText(xVar + " = " + xActual[yActual.length - 1], xPoint[yActual.length - 1], yPoint[yActual.length - 1] + 30, textPaint);
                        }
                    }
                }
            } catch (java.lang.NullPointerException exception) {
                exception.printStackTrace();
            }
        }


        public void update() {
            // Reloads the data and coordinates, then schedules a redraw of the plot.
            init();
            invalidate();
        }
    }

    private class PointLocation {
        public float x;
        public float y;
    }

    private class Pointer extends View {
        private Paint pointerPaint = new Paint();

        public Pointer(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            pointerPaint.setStyle(Paint.Style.STROKE);
            pointerPaint.setStrokeWidth(2);
            pointerPaint.setColor(Color.WHITE);

            // Draws a 10 px cross centred on pointerLocation; the location is read at each draw,
            // so invalidate alone is enough to move it.
            canvas.drawLine(pointerLocation.x - 5, pointerLocation.y, pointerLocation.x + 5, pointerLocation.y, pointerPaint);
            canvas.drawLine(pointerLocation.x, pointerLocation.y - 5, pointerLocation.x, pointerLocation.y + 5, pointerPaint);
        }
    }
}
