/*
 * Shows a two-item side menu as one static instance in its own system window. show inflates and
 * scales the layout, then adds it at the left edge, 475 pixels wide and full height. dismiss
 * removes it and drops the listener, and the static shown flag guards both calls. Keys are first
 * translated by NavController. Up and down move the highlight between search (index 0) and sport
 * (index 1), centre reports selectedIndex to the static listener and closes the menu, and back or
 * menu close it without reporting.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class LeftMenu extends RelativeLayout {

    static WindowManager windowManager;
    static LeftMenu instance;
    static View searchLayout,sportLayout;
    static ImageView searchImage, sportImage;
    /**
     * Instance field with a default of 0, so centre pressed before any up or down reports index 0
     * for each newly inflated menu.
     */
    int selectedIndex;
    /**
     * Guards both show and dismiss so that the window is added once and removed once per showing.
     */
    static boolean shown;
    /**
     * Static and cleared by dismiss, so it must be set again for every showing.
     */
    private static IndexListener onKeyOkListener;

    public LeftMenu(Context context) {
        super(context);
    }

    public LeftMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LeftMenu(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void dismiss(){
        if(shown) {
            windowManager.removeView(instance);
            onKeyOkListener = null;
            //这里有个坑，因为左菜单是一个单例模式，
            //这个方法里一定要置为false，否则show方法下次会进不去。
        }
        // Reset outside the check so that the flag is false after any dismiss call.
        shown = false;
    }

    public static void show(Context context){
        if(!shown) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // The two flag bits are distinct, so adding them equals OR-ing them. Touches pass
            // through the window, but it can still take key focus because FLAG_NOT_FOCUSABLE is
            // absent.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    + WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.gravity = Gravity.LEFT;
            params.x = 0;
            params.y = 0;
            // Raw pixels, not passed through ViewScaler like the inflated content.
            params.width = 475;
            params.height = WindowManager.LayoutParams.FILL_PARENT;

            // The cast requires the layout's root element to be a LeftMenu.
            instance = (LeftMenu) View.inflate(context,R.layout.dialog_leftmenu,null);
            searchLayout = instance.findViewById(R.id.menu_layout_search);
            sportLayout = instance.findViewById(R.id.menu_layout_mysport);

            searchImage = (ImageView) instance.findViewById(R.id.menu_search_img);
            sportImage = (ImageView) instance.findViewById(R.id.menu_mysport_img);

            ViewScaler.getInstance(context).scaleView(instance);
            windowManager.addView(instance, params);
            shown = true;
        }
    }

    public static void setOnKeyOkListener(IndexListener listener) {
        onKeyOkListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        event = NavController.translateKeyEvent(event);

        int keyCode = event.getKeyCode();
        // Defaults to true, so key-up events are consumed here without reaching child views.
        boolean handled = true;
        if(event.getAction() != KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    dismiss();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    //更改焦点背景图
                    sportLayout.setBackgroundResource(R.drawable.menu_sport_f);
                    sportImage.setImageResource(R.drawable.menu_mysport_f);
                    searchImage.setImageResource(R.drawable.menu_search_n);
                    searchLayout.setBackgroundDrawable(null);

                    selectedIndex = 1;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    //更改焦点背景图
                    searchLayout.setBackgroundResource(R.drawable.menu_sport_f);
                    sportImage.setImageResource(R.drawable.menu_mysport_n);
                    searchImage.setImageResource(R.drawable.menu_search_f);
                    sportLayout.setBackgroundDrawable(null);

                    selectedIndex = 0;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if(onKeyOkListener != null) {
                        // The listener is called before dismiss, which clears it.
                        onKeyOkListener.onIndexChanged(selectedIndex);
                    }
                    dismiss();
                    break;
            }
            // After the menu's own handling, the event still goes to the child views, and their
            // result is returned.
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
