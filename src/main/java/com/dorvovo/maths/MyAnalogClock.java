/*
 * Draws a fixed clock face with two hands for a given hour and minute. setTime stores them and
 * asks for a redraw, and onDraw paints the face and then both hands with the static helpers
 * drawFace and drawHand. Those helpers are also used by MyAnalogClockDraw, so any change to them
 * alters both clocks. Angles given to drawHand are screen angles with y growing downward, so
 * larger degrees turn clockwise.
 */
package com.dorvovo.maths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clock face showing the time set by setTime, for the Time quiz.
 */
public class MyAnalogClock extends View {

    /**
     * One Paint serves every draw; each helper sets the colour and widths it needs before it
     * draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hour, minute;

    public MyAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // invalidate schedules onDraw; without it the new time would not appear until something
        // else redraws the view.
        invalidate();
    }

    /**
     * Draws a round face with the numbers 1 to 12 and returns its radius.
     */
    static float drawFace(Canvas canvas, Paint paint, float cx, float cy) {
        // 95% of the shorter half-side keeps the face and its border stroke, which is radius/30
        // wide, inside both dimensions.
        float radius = Math.min(cx, cy) * 0.95f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 30);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int number = 1; number <= 12; number++) {
            // Numeral n sits n*30 degrees clockwise from twelve; less 90 gives the angle from
            // three o'clock, so 3 gives 0 (right) and 12 gives 270 (up).
            double angle = Math.toRadians(number * 30 - 90);
            // drawText puts the baseline at y, so subtracting half of ascent plus descent centres
            // each numeral vertically on its point at 80% of the radius.
            canvas.drawText(String.valueOf(number),
                    cx + (float) Math.cos(angle) * radius * 0.8f,
                    cy + (float) Math.sin(angle) * radius * 0.8f - (paint.ascent() + paint.descent()) / 2,
                    paint);
        }
        return radius;
    }

    /**
     * Draws a hand from the centre; degrees run clockwise from three o'clock.
     */
    static void drawHand(Canvas canvas, Paint paint, float cx, float cy, double degrees, float length, int color) {
        // With y growing downward, cos and sin of rising angles sweep clockwise.
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(length / 12);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * length, cy + (float) Math.sin(angle) * length, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // For 4:30 the hour hand gets (4 + 0.5) * 30 - 90 = 45 degrees, halfway between four and
        // five, and the minute hand 30 * 6 - 90 = 90, straight down; hour % 12 makes 16 and 4 draw
        // alike.
        float radius = drawFace(canvas, paint, cx, cy);
        // The hands' angles from twelve, less 90, give the angle from three o'clock.
        drawHand(canvas, paint, cx, cy, (hour % 12 + minute / 60.0) * 30 - 90, radius * 0.5f, Color.BLUE);
        drawHand(canvas, paint, cx, cy, minute * 6 - 90, radius * 0.68f, Color.RED);
    }
}
