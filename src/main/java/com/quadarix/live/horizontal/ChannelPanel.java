/*
 * Hosts the channel list in an ExhibitionView beside a cursor view for custom editing, and routes
 * keys by focusedView. In list mode the exhibition view gets keys first, and an unconsumed up
 * press enters edit mode. In edit mode centre opens the custom view through LiveView and down
 * returns to the list. setEditMode also slides the whole panel between y 0 and focusOffsetY.
 * bindChannels must run before any method that uses channelList or liveView.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.live.support.ExhibitionView;
import com.dralavan.moa.R;

public class ChannelPanel extends AbsoluteLayout {
    private ChannelListLayout channelList;
    private View cursorView;
    private int cursorY;
    private ExhibitionView exhibitionView;
    /**
     * Null until setEditMode first runs, so keys take the edit-mode branch until then.
     */
    private View focusedView;
    /**
     * Set in bindChannels; setEditMode reads its custom count to pick the cursor image.
     */
    private LiveView liveView;

    public ChannelPanel(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        computeCursorY();
        Context context = getContext();
        setBackgroundResource(R.drawable.live_l2);
        this.cursorView = new View(context);
        this.cursorView.setBackgroundResource(R.drawable.live_custom_eidt_normal);
        // AbsoluteLayout.LayoutParams takes width, height, x, y, so cursorY is passed as the x
        // position and listMarginLeft as the y.
        addView(this.cursorView, new LayoutParams(ChannelIconSize.width, ChannelIconSize.height, this.cursorY, ListLayoutDimens.listMarginLeft));
        this.exhibitionView = new ExhibitionView(context);
        addView(this.exhibitionView, new LayoutParams(ListLayoutDimens.panelWidth, ScaledDimens.screenHeight, this.cursorY, ListLayoutDimens.listTop));
    }

    private void computeCursorY() {
        // With base values: 1280 - 293 - 27 = 960.
        this.cursorY = ScaledDimens.screenWidth - ListLayoutDimens.panelHeight - ScaledDimens.titleHeight;
    }

    public void resetChannelList() {
        this.channelList.resetScroll();
    }

    /**
     * Creates a fresh ChannelListLayout on each call and makes it the exhibition view's listener,
     * replacing any earlier list.
     */
    public void bindChannels(LiveChannelNavigator channelSource, LiveView liveView) {
        this.channelList = new ChannelListLayout(getContext(), channelSource, this);
        this.exhibitionView.setExhibitionListener(this.channelList);
        this.liveView = liveView;
    }

    public void setEditMode(boolean editMode) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        int yOld = params.y;
        // Edit mode gives focus to the cursor, turns the list state off and drops the panel to y
        // 0; the cursor shows the add image when there are no custom entries and the edit image
        // otherwise.
        if (editMode) {
            this.focusedView = this.cursorView;
            this.exhibitionView.setState(false);
            params.y = 0;
            if (this.liveView.getCustomCount() == 0) {
                this.cursorView.setBackgroundResource(R.drawable.live_custom_eidt_add);
            } else {
                this.cursorView.setBackgroundResource(R.drawable.live_custom_eidt_edit);
            }
        } else {
            this.focusedView = this.exhibitionView;
            this.exhibitionView.setState(true);
            params.y = ListLayoutDimens.focusOffsetY;
            this.cursorView.setBackgroundResource(R.drawable.live_custom_eidt_normal);
        }
        setLayoutParams(params);
        // Starts the panel drawn at its old y and slides it to the new one.
        TranslateAnimation alphaAnimation = new TranslateAnimation(0.0f, 0.0f, yOld - params.y, 0.0f);
        alphaAnimation.setDuration(ScaledDimens.animDuration);
        startAnimation(alphaAnimation);
    }

    public void refreshChannelList() {
        this.channelList.refreshItems();
    }

    public void setCursorVisible(boolean isVisible) {
        if (isVisible) {
            this.cursorView.setVisibility(View.VISIBLE);
        } else {
            this.cursorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode;
        if (this.focusedView == this.exhibitionView) {
            if (this.exhibitionView.dispatchKeyEvent(event)) {
                return true;
            }
            // Only ACTION_DOWN enters edit mode, so the matching key-up press falls through to
            // false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()) {
                setEditMode(true);
                return true;
            }
        } else {
            keyCode = event.getKeyCode();
            // In edit mode DPAD_CENTER opens the custom view and DPAD_DOWN returns to the list.
            // Left and right are swallowed on both actions.
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                this.liveView.setCustomVisible(true);
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                return true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                    setEditMode(false);
                    return true;
                }
            }
        }
        // Any other key, and the key-up of centre or down in edit mode, is left unhandled.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is fixed at screenWidth by listWidth, replacing what super.onMeasure
        // set; the super call still measures the children.
        setMeasuredDimension(ScaledDimens.screenWidth, ListLayoutDimens.listWidth);
    }

    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            this.exhibitionView.setVisibility(View.VISIBLE);
        } else {
            this.exhibitionView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectedChannelIndex(int index) {
        this.channelList.selectChannel(index);
    }

    public void setState(boolean isVisible) {
        this.exhibitionView.setState(isVisible);
    }
}
