/*
 * Draws a horizontal bar. The whole view is filled in the fail color, and a band centered on the
 * middle spans the tolerance percent of the view width. A thin marker is placed by the signed
 * guess percent. Tolerance and guess come from XML attributes or the setters, and the percent
 * setters trigger a redraw.
 */
package com.jalnovik.rightontime.Views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalnovik.rightontime.R;

public class ResultBarView extends View {
    /**
     * Guess marker width in dp, converted to pixels at draw time.
     */
    private static final int WIDTH_DP_MARKER_GUESS = 3;
    private static final float ROUNDING_RADIUS = 10;
    private int m_colorFailZone;
    private int m_colorToleranceZone;
    private int m_colorGuess;
    /**
     * Percent of the view width covered by the tolerance band; defaults to 1.
     */
    private float m_pctTolerance;
    /**
     * Signed error percent of the guess; 0 puts the marker in the center.
     */
    private float m_pctActual;
    private Context m_context;

    public ResultBarView(Context context) {
        super(context);
        init(context, null);
    }

    public ResultBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        m_context = context;
        Resources.Theme theme = context.getTheme();

        // Unset attributes fall back to the defaults given to each getter below.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ResultBarView, 0, 0);

        try {
            m_pctTolerance = a.getFloat(R.styleable.ResultBarView_pct_tolerance, 1);
            m_pctActual = a.getFloat(R.styleable.ResultBarView_pct_guess, 0);
            m_colorFailZone = a.getColor(R.styleable.ResultBarView_color_fail_zone, Color.RED);
            m_colorToleranceZone = a.getColor(R.styleable.ResultBarView_color_tolerance_zone, Color.GREEN);
            m_colorGuess = a.getColor(R.styleable.ResultBarView_color_guess, Color.WHITE);
        } finally {
            // The TypedArray must be recycled once read, even if a getter throws.
            a.recycle();
        }
    }

    public void setPctTolerance(float pctTolerance) {
        m_pctTolerance = pctTolerance;
        invalidate();
    }

    public float getPctTolerance() {
        return m_pctTolerance;
    }

    public void setPctActual(float pctActual) {
        m_pctActual = pctActual;
        invalidate();
    }

    public float getPctActual() {
        return m_pctActual;
    }

    /**
     * Color setters do not call invalidate, so a new color shows on the next redraw.
     */
    public void setColorFailZone(int colorFailZone) {
        m_colorFailZone = colorFailZone;
    }

    public int getColorFailZone() {
        return m_colorFailZone;
    }

    public void setColorToleranceZone(int colorToleranceZone) {
        m_colorToleranceZone = colorToleranceZone;
    }

    public int getColorToleranceZone() {
        return m_colorToleranceZone;
    }

    public void setColorGuess(int colorGuess) {
        m_colorGuess = colorGuess;
    }

    public int getColorGuess() {
        return m_colorGuess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();

        paint.setColor(m_colorFailZone);

        canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), ROUNDING_RADIUS, ROUNDING_RADIUS, paint);

        float center = this.getWidth() / 2.0f;

        // Draw tolerance
        float width = this.getWidth() * (m_pctTolerance / 100);

        // With a 400 px width and tolerance 25, the band is 100 px wide, from 150 to 250.
        paint.setColor(m_colorToleranceZone);

        drawCenteredRect(canvas, paint, center, width);

        // Draw guess
        float guessCenter = this.getWidth() / 2.0f + (this.getWidth() * (m_pctActual / 100)) / 2;

        // Halving the guess offset puts a guess percent equal to the tolerance on the band edge:
        // guess 25 in a 400 px view lands at 250, and ±100 reaches the view ends.
        width = convertDpToPixels(WIDTH_DP_MARKER_GUESS);

        paint.setColor(m_colorGuess);

        drawCenteredRect(canvas, paint, guessCenter, width);
    }

    private void drawCenteredRect(Canvas canvas, Paint paint, float center, float width)
    {
        // Centers the rectangle horizontally on center and spans the full height.
        float left = center - 0.5f * width;

        canvas.drawRect(new RectF(left, 0, left + width, this.getHeight() + 1), paint);
    }

    private float convertDpToPixels(int dp)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, m_context.getResources().getDisplayMetrics());
    }
}
