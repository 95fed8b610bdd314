/*
 * Lets the child set two hands by touch: each down or move event turns the touch point into an
 * angle around the view centre and stores it in the hand chosen by setCurrentHand, then repaints
 * with MyAnalogClock's face and hand helpers. The getters hand back the raw angles for the caller
 * to check, and resetHands puts both hands back at twelve.
 */
package com.dorvovo.maths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clock face whose hands the child turns by touch, for DrawClock. Angles are in degrees from 0 up
 * to 360, clockwise from three o'clock, so twelve o'clock is 270.
 */
public class MyAnalogClockDraw extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double hourAngle = 270, minuteAngle = 270;
    /**
     * 0 turns the hour hand, 1 the minute hand.
     */
    private int currentHand;

    public MyAnalogClockDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentHand(int hand) {
        currentHand = hand;
    }

    public double getHourAngle() {
        return hourAngle;
    }

    public double getMinuteAngle() {
        return minuteAngle;
    }

    public void resetHands() {
        hourAngle = minuteAngle = 270;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Other actions, such as up, leave the hands where they are but are still consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // atan2 gives -180 to 180 degrees; adding 360 and taking the remainder maps this onto
            // 0 up to 360, so a touch straight above the centre gives -90 and becomes 270.
            double angle = (Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                    event.getX() - getWidth() / 2f)) + 360) % 360;
            // Any value other than 1 moves the hour hand.
            if (currentHand == 1) {
                minuteAngle = angle;
            } else {
                hourAngle = angle;
            }
            invalidate();
        }
        // Returning true for every event keeps the gesture on this view, so the move events after
        // a down keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = MyAnalogClock.drawFace(canvas, paint, cx, cy);
        MyAnalogClock.drawHand(canvas, paint, cx, cy, hourAngle, radius * 0.5f, Color.BLUE);
        MyAnalogClock.drawHand(canvas, paint, cx, cy, minuteAngle, radius * 0.68f, Color.RED);
    }
}
