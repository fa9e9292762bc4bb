/*
 * Shows one overlay prompt window at the top centre of the screen through the system WindowManager
 * and resizes it to fit a piece of text. getInstance keeps one shared instance, built from the
 * first Context it is given. show creates the window state lazily and adds the view. updateWidth
 * calls show first when needed. hide removes the view and clears the state, so the next show
 * builds everything again.
 */
package com.quadarix.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.quadarix.baseView.MessagePromptView;

import java.util.ArrayList;

public class FloatWindowManager {
    /**
     * One shared instance; once it exists, later getInstance calls ignore their Context argument.
     */
    private static FloatWindowManager instance = null;
    private Context context = null;
    private MessagePromptView floatView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;

    private FloatWindowManager(Context context) {
        this.context = context;
    }

    public static FloatWindowManager getInstance(Context context) {
        if(instance == null) {
            instance = new FloatWindowManager(context);
        }

        return instance;
    }


    public void show() {
        // A non-null windowManager means the view has already been added, so repeated show calls
        // add nothing.
        if(windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = ViewScaler.scaleWidth(690);
            layoutParams.height = ViewScaler.scaleWidth(56);
            layoutParams.y = ViewScaler.scaleWidth(16);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.alpha = 0.8f;
            // These flags keep focus away from the overlay and let touches outside it reach the
            // windows below.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

            if(floatView == null) {
                floatView = new MessagePromptView(context);
            }

            windowManager.addView(floatView, layoutParams);
        }
    }

    public void updateWidth(String text) {
        // The width is measured at text size 24.0f plus 55 units of padding, all before scaling.
        int textWidth = CommonUtil.getInstance().measureTextWidth(text, 24.0f) + 55;

        // width is kept between 424 and 690 before scaling
        int width = 690;

        // Example: text measuring 300 gives 355, which is raised to 424; text measuring 700 gives
        // 755, which is capped at 690.
        if(textWidth <= width) {
            width = textWidth;
        }

        if(width < 424)
            width = 424;

        // This makes sure layoutParams and windowManager exist before the layout is updated.
        if(windowManager == null) {
            show();
        }

        layoutParams.width = ViewScaler.scaleWidth(width);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    public void setItems(ArrayList items) {
        floatView.setData(items);
    }

    public void hide() {
        if(windowManager != null) {
            if(floatView != null) {
                windowManager.removeView(floatView);
                // Clearing the view means the next show creates a fresh MessagePromptView.
                floatView = null;
            }

            windowManager = null;
        }
    }
}
