/*
 * Draws a column of four poster tiles with one highlight frame that slides between them as the
 * D-pad moves focus, and opens a page for the chosen tile on Enter. setData fills each tile from
 * the matching page item's linkValue and keeps the result for the Enter handler. focusIndex is the
 * shared cursor: key handling, setFocusIndex and setFocus all read or change it. Each move changes
 * the tiles' own focus look and also repositions the frame. setData must run before Enter is
 * pressed, because the key handler reads data.
 */
package com.quadarix.baseView.sport.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.EmptyPageItem;
import com.quadarix.model.PageResult;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SportHomeGridView extends RelativeLayout {

    private final float focusScale = 1.2f;

    private RelativeLayout contentLayout;
    private View focusView;
    /**
     * Index i here matches page item i in setData and is the list that focusIndex points into.
     */
    private ArrayList itemViews = new ArrayList();  // SportHomeRectPosterView list
    /**
     * Key moves keep this within 0 to itemCount - 1; setFocusIndex stores its argument without
     * checking it.
     */
    private int focusIndex = 0;
    /**
     * Number of tiles built in initViews, and the upper bound for DOWN moves.
     */
    private int itemCount = 4;
    private PageResult data;

    public SportHomeGridView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        contentLayout = new RelativeLayout(getContext());
        itemViews.clear();

        // Tiles start 30 px down and step by 120 px, giving tops of 30, 150, 270 and 390; at a
        // height of 135 px, each tile overlaps the next by 15 px.
        int topOffset = 30;
        for (int i = 0; i < itemCount; i++) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(286, 135);
            params.topMargin = topOffset;
            params.leftMargin = 30;
            topOffset += 120;
            SportHomeRectPosterView itemView = new SportHomeRectPosterView(getContext());
            // Index -1 appends the tile after those already added, so list order and child order
            // match.
            contentLayout.addView(itemView, -1, params);
            itemViews.add(itemView);
        }
        addView(contentLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The frame is 40 px wider and 43 px taller than a tile, starts near the top-left corner,
        // and stays hidden until setFocus(true).
        RelativeLayout.LayoutParams focusParams =
                new RelativeLayout.LayoutParams(326, 178);
        focusParams.leftMargin = 10;
        focusParams.topMargin = 1;
        focusView = new View(getContext());
        focusView.setBackgroundResource(R.drawable.sport_home_rect_poster_foucs);
        addView(focusView, focusParams);
        focusView.setVisibility(View.INVISIBLE);
    }

    private void animateFocusMove(int fromIndex, int toIndex) {
        RelativeLayout.LayoutParams focusParams =
                (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        RelativeLayout.LayoutParams targetParams =
                (RelativeLayout.LayoutParams) ((SportHomeRectPosterView) itemViews.get(toIndex)).getLayoutParams();
        int oldTopMargin = focusParams.topMargin;
        // The frame sits scaleWidth(29) above the target tile's top; if that returns 29 unchanged,
        // tile 1 (top 150) puts the frame at 121.
        focusParams.topMargin = targetParams.topMargin - ViewScaler.scaleWidth(29);
        focusView.setLayoutParams(focusParams);

        // The layout moves first, and the animation then runs from the old-minus-new offset back
        // to 0 over 200 ms, so the frame appears to slide; for example, going from top 1 to top
        // 121, it starts 120 px higher.
        TranslateAnimation anim = new TranslateAnimation(
                0.0f, 0.0f,
                oldTopMargin - focusParams.topMargin, 0.0f);
        anim.setDuration(200L);
        focusView.startAnimation(anim);
    }

    /**
     * Places the frame on the given tile without animation and without changing any tile's own
     * focus look; the index must be 0 to 3, or get throws.
     */
    public void setFocusIndex(int index) {
        focusIndex = index;
        RelativeLayout.LayoutParams itemParams =
                (RelativeLayout.LayoutParams) ((SportHomeRectPosterView) itemViews.get(focusIndex)).getLayoutParams();
        RelativeLayout.LayoutParams focusParams =
                (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        focusParams.topMargin = itemParams.topMargin - ViewScaler.scaleWidth(29);
        focusView.setLayoutParams(focusParams);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Events are never passed to super.dispatchKeyEvent, so child views do not receive keys
        // through this view.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Key-up always consumed
        } else {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The old tile loses its focus look before the index changes, then the new
                    // tile gains it and the frame slides.
                    if (focusIndex > 0) {
                        ((SportHomeRectPosterView) itemViews.get(focusIndex)).setFocus(false);
                        focusIndex--;
                        ((SportHomeRectPosterView) itemViews.get(focusIndex)).setFocus(true);
                        animateFocusMove(focusIndex + 1, focusIndex);
                        return true;
                    }
                    // On the first tile, UP falls through to handled = false, so the key is
                    // reported as unhandled; DOWN on the last tile behaves the same way.
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (focusIndex < itemCount - 1) {
                        ((SportHomeRectPosterView) itemViews.get(focusIndex)).setFocus(false);
                        focusIndex++;
                        ((SportHomeRectPosterView) itemViews.get(focusIndex)).setFocus(true);
                        animateFocusMove(focusIndex - 1, focusIndex);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    PageInfo params = new PageInfo();
                    String subject = null;
                    // A focus index past the end of data.items leaves subject null, which is
                    // handled the same as an empty link.
                    if (data.items.size() > focusIndex) {
                        subject = ((EmptyPageItem) data.items.get(focusIndex)).linkValue;
                    }
                    if (TextUtils.isEmpty(subject)) {
                        // A missing or empty link consumes Enter without navigating.
                        return true;
                    }
                    params.pageUrl = data.title;
                    params.subtitle = subject;
                    // Page 22 gets the page title as pageUrl and the tile's link as subtitle;
                    // after the push, Enter still returns false.
                    NavController.pushPage(22, params);
                    break;
            }
            // Reached by every key-down not returned above, including a successful Enter.
            handled = false;
        }
        return handled;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * pageResult.items must hold at least one entry per tile (four), or get(i) throws; each tile
     * uses its item's linkValue as the base image name.
     */
    public void setData(PageResult pageResult) {
        data = pageResult;
        for (int i = 0; i < itemViews.size(); i++) {
            SportHomeRectPosterView view =
                    (SportHomeRectPosterView) itemViews.get(i);
            view.setContent(((EmptyPageItem) pageResult.items.get(i)).linkValue);
        }
    }

    /**
     * The current tile's look is changed before any reset, so on false the tile that actually had
     * focus loses it.
     */
    public void setFocus(boolean hasFocus) {
        ((SportHomeRectPosterView) itemViews.get(focusIndex)).setFocus(hasFocus);
        if (hasFocus) {
            // The frame reappears wherever focusIndex last placed it.
            focusView.setVisibility(View.VISIBLE);
        } else {
            // Losing focus resets the cursor to the first tile and parks the frame at its scaled
            // start position.
            focusIndex = 0;
            focusView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            params.leftMargin = ViewScaler.scaleWidth(10);
            params.topMargin = ViewScaler.scaleWidth(1);
            focusView.setLayoutParams(params);
        }
    }
}
