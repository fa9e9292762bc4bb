/*
 * A speedometer view made of a dial background, a rotating pointer, and a number with a KB/s or
 * MB/s unit. setSpeed divides its input by 1024 and maps the result through speedToAngle to a
 * pointer angle. It turns the pointer with a 200 ms animation when starting from 0, or with an
 * instant jump once ready is set. resetIdle and resetError both return the pointer to 0 and differ
 * only in the number color.
 */
package com.quadarix.baseView.optimization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.LogReporter;
import com.dralavan.moa.R;

public class SpeedView extends AbsoluteLayout {
    private ImageView backgroundImage;
    private ImageView pointerImage;
    private TextView numText;
    private TextView unitText;
    private RotateAnimation pointerAnimation ;
    /**
     * A currentAngle of 0 marks a pointer at rest, which makes setSpeed animate; targetAngle holds
     * the latest requested angle.
     */
    float currentAngle = 0f;
    float targetAngle = 0f;
    /**
     * setSpeed jumps the pointer only while this is true; the reset methods clear it.
     */
    boolean ready = false;

    public SpeedView(Context context) {
        super(context);
        this.initViews();
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    // Maps a speed to the pointer angle and updates the shown number, color and unit.
    private float speedToAngle(float speed) {
        // Each band covers 45 degrees: 0..20 maps to 315..360, 20..150 to 0..45, 150..500 to
        // 45..90, 500..1024 to 90..135, 1024..2048 to 135..180 and 2048..5120 to 180..225, and
        // 5120 or more stays at 225. For example, 100 gives 0.34615386 * 80, about 27.7. A
        // negative value returns 0 and leaves color and unit as they were.
        float returnAngle = 0f;
        numText.setText(this.formatSpeed(speed));
        LogReporter.logDebug("TAG", "speed = " + speed);
        if (0.0f <= speed && speed <= 20.0F) {
            this.setSpeedNumColor(1);
            this.setSpeedUnit(false);
            returnAngle = 2.25f * speed + 315;
        } else if (20.0F < speed && speed < 150.0F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(false);
            returnAngle = 0.34615386f * (speed - 20);
        } else if (150.0F <= speed && speed < 500.0F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(false);
            returnAngle = 0.12857144f * (speed - 150) + 45;
        } else if (500.0F <= speed && speed < 1024F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(false);
            returnAngle = 0.085877866f * (speed - 500) + 90;
        } else if (1024F <= speed && speed < 2048F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(true);
            returnAngle = 0.043945312f * (speed - 1024) + 135;
        } else if (2048F <= speed && speed < 5120F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(true);
            returnAngle = 0.0146484375f * (speed - 2048) + 180;
        } else if (speed >= 5120F) {
            this.setSpeedNumColor(2);
            this.setSpeedUnit(true);
            returnAngle = 225;
        }
        
        return returnAngle;
    }

    private void animatePointer(float from, float to) {
        // Only the first call after a reset builds and starts the animation; while
        // pointerAnimation is set, later calls do nothing.
        if (this.pointerAnimation == null) {
            // The rotation pivots on the pointer image's center, and fillAfter keeps the pointer
            // at the end angle.
            this.pointerAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            this.pointerAnimation.setDuration(200L);
            this.pointerAnimation.setFillAfter(true);
            this.pointerImage.startAnimation(pointerAnimation);
            this.pointerAnimation.setAnimationListener(new SpeedViewAnimationListener(this));
        }
    }

    private String formatSpeed(float speed) {
        // Values below 1024 show as whole numbers and larger ones in units of 1024 with one
        // decimal, so 1536 shows 1.5; String.format uses the default locale for the decimal mark.
        if (speed < 1024F) {
            return String.valueOf((int) speed);
        } else {
            return String.format("%.1f", speed / 1024F);
        }
    }

    private void setPointerAngle(float from, float to) {
        RotateAnimation pointerAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // A zero-length animation with fillAfter sets the pointer straight to the target angle.
        pointerAnimation.setDuration(0L);
        pointerAnimation.setFillAfter(true);

        this.pointerImage.startAnimation(pointerAnimation);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.view_speed, this);
        this.backgroundImage = (ImageView) this.findViewById(R.id.speed_bg_image);
        this.pointerImage = (ImageView) this.findViewById(R.id.speed_image_pointer);
        this.numText = (TextView) this.findViewById(R.id.speed_text_num);
        this.unitText = (TextView) this.findViewById(R.id.speed_text_unit);

        this.backgroundImage.setImageResource(R.drawable.settings_img_wangluocesu_default);
        this.pointerImage.setImageResource(R.drawable.settings_img_zhizhe_0_default);
        // Runs last so the pointer, number and unit start in the idle state.
        this.resetIdle();
    }

    private void setSpeedNumColor(int color) {
        // 1 and 2 pick the red and green resources and 3 the white one; other values keep the
        // current color.
        switch (color) {
            case 1:
                this.numText.setTextColor(this.getResources().getColor(R.color.speed_num_red));
                break;
            case 2:
                this.numText.setTextColor(this.getResources().getColor(R.color.speed_num_green));
                break;
            case 3:
                this.numText.setTextColor(this.getResources().getColor(R.color.speed_num_white));//white
                break;
            default:
                break;
        }

    }

    private void setSpeedUnit(boolean mb) {
        if (mb) {
            this.unitText.setText("MB/s");
        } else {
            this.unitText.setText("KB/s");
        }

    }

    public void resetIdle() {
    	currentAngle = 0;
    	targetAngle = 0;
        this.setPointerAngle(0f, 0f);

        this.setSpeedNumColor(3);
        this.numText.setText("0");
        this.setSpeedUnit(false);
        // Clearing pointerAnimation lets the next setSpeed start a new animated move.
        this.pointerAnimation = null;
        ready = false;
    }

    public void resetError() {
    	currentAngle = 0;
    	targetAngle = 0;
        this.setPointerAngle(0f, 0f);

        this.setSpeedNumColor(1);
        this.numText.setText("0");
        this.setSpeedUnit(false);
        this.pointerAnimation = null;
        ready = false;
    }

    public String getSpeed() {
        return this.numText.getText().toString();
    }

    public String getUnit() {
        return this.unitText.getText().toString();
    }

    public void setSpeed(float speed) {
        // The value is divided by 1024 before mapping, and 45 is added, so the first band 315..360
        // becomes 360..405 and a speed of 0 ends at 360, the same direction as 0. For example,
        // 102400 gives 100, which maps to about 27.7, plus 45 is about 72.7 degrees.
        float newPosition = this.speedToAngle(speed / 1024.0F) + 45;
        LogReporter.logDebug("TAG","newPosition = "+newPosition);
        targetAngle = newPosition;
        // At rest the pointer animates from 0; otherwise it moves only when ready is set, and
        // until then only targetAngle and the number change.
        if(currentAngle == 0){
            animatePointer(currentAngle,targetAngle);
        }else if(ready){
        	setPointerAngle(currentAngle, newPosition);
            currentAngle = newPosition;
        }        
    }
}
