/*
 * Draws a ring chart whose segments are stroked arcs around an oval, one per paired color and
 * percentage. Callers set colors and percentages, and each setter rebuilds one stroke paint per
 * segment. onSizeChanged fixes the oval bounds and stroke width from the view size. onDraw then
 * walks the segments clockwise, and draws a single full ring when there are none.
 */
package com.alrelor.GoMeals.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alrelor.GoMeals.R;

public class PieChart extends View {

    /**
     * Static, so every PieChart shares it; onSizeChanged resets it to 3.5% of the width, e.g.
     * width 720 gives 25.2.
     */
    private static float STROKE_WIDTH = 22;
    private RectF drawRect;

    private int mWidth;
    private int mHeight;


    private float[] mPercentages = new float[] {};
    private int[] mColors = new int[] {};

    private Paint[] mPaints = new Paint[] { new Paint(Paint.ANTI_ALIAS_FLAG) };

    private int mNumberOfItems = 0;

    private boolean showTest = false;

    public PieChart(Context context) {
        super(context);
        initPieChart();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieChart);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Index 0 of the PieChart styleable sets showTest, which makes the empty ring
                // magenta instead of transparent.
                case 0:
                    showTest = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();
        initPieChart();
    }

    public void initPieChart() {
    }

    // setters and getters
    public void setColors(int... colors) {
        this.mColors = colors;
        updateNumberOfItems();
    }

    public int[] getColors() {
        return mColors;
    }


    public void setPercentages(float... percentages) {
        this.mPercentages = percentages;
        updateNumberOfItems();
    }

    private void updateNumberOfItems() {
        // Segment count is the shorter array's length, e.g. 3 colors and 5 percentages give 3
        // segments; extra entries are ignored.
        if (mColors.length < mPercentages.length) {
            mNumberOfItems = mColors.length;
        }
        else {
            mNumberOfItems = mPercentages.length;
        }

        // Paints take STROKE_WIDTH as it is at this call, not as later resized.
        mPaints = new Paint[mNumberOfItems];
        for (int i = 0; i < mNumberOfItems; i++) {
            mPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaints[i].setStyle(Paint.Style.STROKE);
            mPaints[i].setStrokeWidth(STROKE_WIDTH);
            if (i < mColors.length) {
                mPaints[i].setColor(mColors[i]);
            }
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        mWidth = xNew;
        mHeight = yNew;

        // Integer division on ints: width 720 gives 152 per side, width 360 gives 76; height 518
        // gives top 35 and bottom 69.
        float paddingRight = mWidth * 152 / 720;
        float paddingLeft = mWidth * 152 / 720;
        float paddingTop = mHeight * 35 / 518;
        float paddingBottom = mHeight * 69 / 518;

        STROKE_WIDTH = mWidth * 0.035f;

        // Each edge moves inward by the stroke width minus 5, so most of the stroke stays inside
        // the view.
        float left = getPaddingLeft() + paddingRight + STROKE_WIDTH - 5f;
        float top = getPaddingTop() + paddingTop + STROKE_WIDTH - 5f;
        float right = mWidth - (getPaddingLeft() + paddingLeft + STROKE_WIDTH - 5f);
        float bottom = mHeight - (getPaddingBottom() + paddingBottom + STROKE_WIDTH - 5f);

        drawRect = new RectF(left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float start = 0;

        // With no segments, one full 360-degree ring is drawn, so the view still shows a circle
        // when showTest is on.
        if (mNumberOfItems <= 0) {
            mPaints = new Paint[1];
            mPaints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaints[0].setStyle(Paint.Style.STROKE);
            mPaints[0].setStrokeWidth(STROKE_WIDTH);
            if (showTest) {
                mPaints[0].setColor(Color.MAGENTA);
            }
            else {
                mPaints[0].setColor(Color.TRANSPARENT);
            }
            canvas.drawArc(drawRect, 0, 360, false, mPaints[0]);
        }

        for (int i = 0; i < mNumberOfItems; i++) {
            // 3.6 degrees per percent
            float sweep = (float) (3.6 * mPercentages[i]);
            canvas.drawArc(drawRect, start, sweep, false, mPaints[i]);
            start += sweep;
        }
    }
}
