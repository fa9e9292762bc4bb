/*
 * Draws either a steady ring or, while animating, up to two expanding rings that fade in and then
 * out. configure sets the sizes and derives the step count and alpha increment. setAnimating
 * resets the animation counters, and onDraw advances the radii by one step per frame. Every onDraw
 * ends with invalidate, so the view redraws continuously while it is attached.
 */
package com.quadarix.baseCtrl.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RingAnimView extends View {
    private Paint paint;
    // ringWidth is the stroke width (it also shifts the center); radius is the radius of the idle ring
    private int ringWidth = 3,radius = 0;
    /**
     * Per-frame state: currentRadius and startStep belong to the first ring, and nextRadius and
     * nextStep to the second ring, which runs while secondRunning is true. stepCount is the number
     * of radiusStep steps from 0 to endRadius.
     */
    private int startRadius = 0,endRadius = 0,currentRadius = 0,nextRadius = 0,startStep = 0,nextStep = 0,stepCount = 0;
    private int alphaStep = 0,radiusStep = 0;
    private boolean animating = false,secondRunning = false;;
    public RingAnimView(Context context){
         this(context,null);
    }
    public RingAnimView(Context context,AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFFFFFFF"));
        paint.setAlpha(200);
    }
    /**
     * Below startRadius, alpha rises by alphaStep per step. From startRadius up to endRadius it
     * falls as step approaches stepCount. At endRadius or beyond, the paint keeps its last alpha.
     * With alphaStep 33 and stepCount 12, step 3 and step 9 both give 99. centX is used for both
     * axes, so the centre is at width/2 + ringWidth horizontally and vertically.
     */
    private void drawRing(Canvas canvas,int radius,int step){
        int centX = this.getWidth()/2+ringWidth;
        if (radius < this.startRadius){
            paint.setAlpha(this.alphaStep*(step));
        }else if (radius < this.endRadius){
            paint.setAlpha(this.alphaStep*(stepCount - step));
        }
        RectF rect = new RectF(centX - radius ,centX-radius,centX + radius,centX + radius);
        canvas.drawArc(rect,0,360,false,paint);
    }
    /**
     * Requires radiusStep > 0 and endRadius/radiusStep >= 2, otherwise the integer divisions
     * throw. With endRadius 60 and radiusStep 5, stepCount is 12 and alphaStep is 200/6 = 33.
     */
    public void configure(int radiusStep,int ringWidth,int radius,int startRadius,int endRadius){
        this.paint.setStrokeWidth(ringWidth);
        this.ringWidth = ringWidth;
        this.radius = radius;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.radiusStep = radiusStep;
        this.stepCount = this.endRadius/this.radiusStep;
        this.alphaStep = 200/(this.stepCount/2);
    }

    /**
     * Turning the animation on restarts both rings at radius 0. Turning it off leaves the counters
     * as they are, and the next frame draws the steady ring at full alpha 200.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (this.animating){
            startStep = 0;
            nextStep = 0;
            currentRadius = 0;
            nextRadius = 0;
            secondRunning = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animating)  {

            drawRing(canvas,currentRadius,startStep);
            // The second ring starts when the first is halfway through its steps. With stepCount
            // 12 and radiusStep 5, that is step 6 at radius 30.
            if (startStep == stepCount/2 ){
                nextRadius = 0;
                nextStep = 0;
                secondRunning = true;
            }
            if (secondRunning){
                drawRing(canvas,nextRadius,nextStep);
            }
            // Both rings grow by radiusStep per frame, and a ring that reaches endRadius is reset
            // to 0 in the same frame. With endRadius 60 and radiusStep 5, the drawn radii
            // therefore run from 0 to 55.
            if (currentRadius <= endRadius ){
                currentRadius += radiusStep;
                startStep += 1;
            }
            if (nextRadius <= endRadius && secondRunning){
                nextRadius += radiusStep;
                nextStep += 1;
            }
            if (currentRadius >= endRadius){
                currentRadius = 0;
                startStep = 0;
            }
            // Once stopped here, the second ring waits until the first ring again reaches its
            // halfway step.
            if  (nextRadius >=endRadius){
                nextRadius = 0;
                nextStep = 0;
                secondRunning = false;
            }
        }else {
            int centX = this.getWidth()/2+ringWidth;
            paint.setAlpha(200);
            RectF rect = new RectF(centX - radius ,centX-radius,centX + radius,centX + radius);
            canvas.drawArc(rect,0,360,false,paint);
        }
        super.onDraw(canvas);
        // This invalidate schedules the next frame, and that is what drives the animation.
        invalidate();
    }
}
