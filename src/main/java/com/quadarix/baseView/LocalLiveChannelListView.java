/*
 * Shows a vertical list with at most six visible rows, driven by D-pad keys, for picking either a
 * weather city or a local live-channel city. setViews must supply the focus background, arrows and
 * marker before setAdapter runs. setAdapter then rebuilds the rows, picks the visible window and
 * positions the focus. Up and down keys move selectedIndex, and when it leaves the window they add
 * up to six more rows from the adapter and slide the whole list. The marker shows the saved choice
 * by matching selectedCode against CityInfo or UpdateFile urls, and the center key writes the
 * choice to AppSettings.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.horizontal.ChannelSearch;
import com.quadarix.model.Callback;
import com.quadarix.model.CityInfo;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.Section;
import com.quadarix.model.UpdateFile;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class LocalLiveChannelListView extends AbsoluteLayout{
    /**
     * Row size in screen pixels, scaled from design units; every row position and focus or marker
     * step is a multiple of ITEM_HEIGHT.
     */
    private static final int ITEM_WIDTH = ViewScaler.scaleWidth(115);
    private static final int ITEM_HEIGHT = ViewScaler.scaleWidth(73);
    private StringItemCallback weatherCodeSaver = null;
    IndexCallback listDataUpdater = null;
    Callback itemListener = new ChannelSelectionHandler(this);
    /**
     * channelList is read as CityInfo entries in weather mode; localChannelList holds UpdateFile
     * entries supplied by setLocalChannels.
     */
    private ArrayList channelList = new ArrayList();
    private ArrayList localChannelList = new ArrayList();
    ArrayList categoryList = null;
    /**
     * Code of the saved choice, compared with entry urls to place the marker; setLocalChannels
     * cuts it to four characters.
     */
    private String selectedCode = null;
    private AppSettings liveSetting = null;
    /**
     * Section passed to setAdapter and compared with localSection to choose marker behaviour;
     * reset puts it back to -1.
     */
    int sectionType = -1;
    private int initialIndex = -1;
    BaseAdapter adapter = null;
    AbsoluteLayout listLayout = null;
    private View itemView = null;
    /**
     * Scratch count of rows left toward the list end during a page scroll.
     */
    private int remaining = -1;
    /**
     * selectedIndex is the adapter index of the highlighted row, firstIndex the adapter index of
     * the top visible row, and focusIndex their difference, the screen row 0..5.
     */
    int selectedIndex = -1;
    int firstIndex = -1;
    int focusIndex = -1;
    /**
     * Offsets are in design units and pass through ViewScaler.scaleWidth wherever they are used.
     */
    private int focusOffset = 191;
    private int markerOffset = 240;
    private int markerBaseOffset = 235;
    /**
     * Compared with sectionType, and with 2 in confirmSelect, to choose CityInfo (weather city) or
     * UpdateFile (local channel) handling.
     */
    int localSection = 2;
    private View focusBg;
    private View downArrow;
    private View upArrow;
    View marker;
    CountdownTimer controller;

    /**
     * Status codes: 0 shows both arrows, 1 only up, 2 only down, 3 neither; any other value leaves
     * them as they are.
     */
    void updateArrows(int status) {
        switch (status) {
            case 0:
                upArrow.setVisibility(VISIBLE);
                downArrow.setVisibility(VISIBLE);
                break;
            case 1:
                upArrow.setVisibility(VISIBLE);
                downArrow.setVisibility(INVISIBLE);
                break;
            case 2:
                upArrow.setVisibility(INVISIBLE);
                downArrow.setVisibility(VISIBLE);
                break;
            case 3:
                upArrow.setVisibility(INVISIBLE);
                downArrow.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * direction is a signed row count, not just ±1, for example -(end-1) from moveDown. The layout
     * is set to the final position first, and the TranslateAnimation starts at the old spot
     * (-step*direction) and ends at 0, so the view glides over 30 ms at a linear speed. When focus
     * is true and sectionType differs from localSection, the marker jumps by the same amount
     * without animation, which keeps it on the focus row.
     */
    private void shiftItem(View view, int direction, int step, boolean focus) {
        view.clearAnimation();
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        params.y += step * direction;
        view.setLayoutParams(params);
        if (focus && sectionType != localSection) {
            marker.clearAnimation();
            AbsoluteLayout.LayoutParams markerParams = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
            markerParams.y += step * direction;
            marker.setLayoutParams(markerParams);
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -step * direction, 0);
        translateAnimation.setDuration(30);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new ChannelAnimationListener(this, focus, direction));
        view.startAnimation(translateAnimation);
    }

    /**
     * Returns false on index 0 so the parent gets the key. Inside the window, or when all rows fit
     * in six, the focus background moves up one row. When the new index is just above the window,
     * earlier rows are inserted, firstIndex moves back, the list slides down and the focus lands
     * on the new page's bottom row: with firstIndex 12 and a selection from 12 to 11, remaining is
     * 12 and end is 6, rows 11..6 are added, firstIndex becomes 6 and the focus moves down 5 rows.
     */
    private boolean moveUp(KeyEvent event) {
        int end = 6;
        boolean consumed = false;
        if (selectedIndex > 0) {
            selectedIndex -= 1;
            if (!isEdgeIndex(selectedIndex) || adapter.getCount() <= 6) {
                consumed = true;
                shiftItem(focusBg, -1, ITEM_HEIGHT, consumed);
            } else if (isEdgeIndex(selectedIndex) && adapter.getCount() > 6) {
                // remaining counts rows from index 0 through the new selection, so the page
                // shrinks near the top: with firstIndex 3 and the selection at 2, end is 3, rows
                // 2..0 are added, firstIndex becomes 0 and the focus moves down 2 rows.
                remaining = selectedIndex + 1;
                end = remaining < 6 ? remaining : end;
                for (int i = 1; i <= end; i++) {
                    itemView = adapter.getView(firstIndex - i, null, this);
                    // Inserting at child 0 keeps the children in ascending adapter order. y is
                    // absolute within the list (row index times ITEM_HEIGHT plus a scaled 20), so
                    // only the list's own offset decides which rows show.
                    listLayout.addView(itemView, 0,
                            new AbsoluteLayout.LayoutParams(ITEM_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, ITEM_HEIGHT * (firstIndex - i) + ViewScaler.scaleWidth(20)));
                }

                firstIndex -= end;
                shiftItem(focusBg, end - 1, ITEM_HEIGHT, true);
                shiftItem(listLayout, end, ITEM_HEIGHT, false);
                return true;
            }
        }
        return consumed;
    }

    /**
     * Scans from startPosition up to lastIndex for a CityInfo url equal to selectedCode. On the
     * first match it puts the marker on that row, relative to startPosition, at the scaled
     * markerBaseOffset, and returns true; otherwise it leaves the marker and returns false. With
     * 20 entries and start 6, lastIndex is 12. A null selectedCode never matches.
     */
    boolean placeMarkerForChannel(int startPosition) {
        int lastIndex = adapter.getCount() - startPosition >= 6 ? startPosition + 6 : adapter.getCount() - startPosition;
        int index = startPosition;
        while (index < lastIndex) {
            if (!((CityInfo) channelList.get(index)).url.equals(selectedCode)) {
                ++index;
                continue;
            }
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
            params.y = (index - startPosition) * ITEM_HEIGHT + ViewScaler.scaleWidth(markerBaseOffset);
            marker.setLayoutParams(params);
            return true;
        }

        return false;
    }

    /**
     * When nothing is cached, loads the channel groups from DataManager. It reports true when a
     * "difang" group's items contain the url of the local entry at selectedIndex, by
     * ChannelSearch.containsChannel. All other groups are skipped.
     */
    private boolean hasLocalSection() {
        if (categoryList == null || categoryList.size() < 1) {
            this.categoryList = DataManager.getInstance().getChannelGroups();
        }
        for (Section section : (ArrayList<Section>) categoryList) {
            if (!"difang".equals(section.url)) {
                continue;
            }
            String code = ((UpdateFile) localChannelList.get(selectedIndex)).url;
            if (ChannelSearch.containsChannel(section.items, code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works like placeMarkerForChannel but on UpdateFile entries; the size bound stops the scan
     * when localChannelList is shorter than the adapter.
     */
    boolean placeMarkerForLocal(int startPosition) {
        int lastIndex = adapter.getCount() - startPosition >= 6 ? startPosition + 6 : adapter.getCount() - startPosition;
        int index = startPosition;
        while (index < lastIndex && index < localChannelList.size()) {
            if (!((UpdateFile) localChannelList.get(index)).url.equals(selectedCode)) {
                ++index;
                continue;
            }
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
            params.y = (index - startPosition) * ITEM_HEIGHT + ViewScaler.scaleWidth(markerBaseOffset);
            marker.setLayoutParams(params);
            return true;
        }
        return false;
    }

    /**
     * Always consumes the center key. It moves the bright text and focus state from the old focus
     * row to the selected row, then saves the choice. With localSection 2, the CityInfo url goes
     * to AppSettings and to weatherCodeSaver, which must be set by then. Otherwise the UpdateFile
     * url is saved only when hasLocalSection finds it; if not, a dialog is shown and the marker
     * stays where it was. Last, the marker is put on the focus row and shown.
     */
    @SuppressWarnings("ResourceType")
    private boolean confirmSelect(KeyEvent event) {
        controller.cancel();
        ((ScrollingTextView) listLayout.getChildAt(focusIndex)).setTextColor(0xaaefefef);
        ((ScrollingTextView) listLayout.getChildAt(focusIndex)).setFocus(false);
        ((ScrollingTextView) listLayout.getChildAt(selectedIndex - firstIndex)).setTextColor(0xffefefef);
        ((ScrollingTextView) listLayout.getChildAt(selectedIndex - firstIndex)).setFocus(true);
        // Updated only after the recolouring, since the old value still named the row that had to
        // be dimmed.
        focusIndex = selectedIndex - firstIndex;
        if (localSection == 2) {
            liveSetting.setCityCode(((CityInfo) channelList.get(selectedIndex)).url);
            selectedCode = ((CityInfo) channelList.get(selectedIndex)).url;
            weatherCodeSaver.onItemSelected(selectedCode);
        } else {
            if (!hasLocalSection()) {
                CommonUtil.getInstance().showDialog(getResources().getString(R.string.setting_without_local_live_channel), "", null, 0);
                // The row colours have already changed above, but nothing is saved; returning true
                // keeps the key from the parent.
                return true;
            }
            liveSetting.setLiveChannelCityCode(((UpdateFile) localChannelList.get(selectedIndex)).url);
            selectedCode = ((UpdateFile) localChannelList.get(selectedIndex)).url;
        }
        marker.clearAnimation();
        AbsoluteLayout.LayoutParams markerParams = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
        // Same formula as the placeMarker methods: focusIndex 3 puts the marker 3 * ITEM_HEIGHT
        // below the scaled base.
        markerParams.y = focusIndex * ITEM_HEIGHT + ViewScaler.scaleWidth(markerBaseOffset);
        marker.setLayoutParams(markerParams);
        marker.setVisibility(View.VISIBLE);
        return true;
    }


    public LocalLiveChannelListView(Context context) {
        super(context);
        initView();
    }

    public LocalLiveChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocalLiveChannelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every counter starts at 0; listLayout is created here but is only attached to this view in
     * setAdapter.
     */
    private void initView() {
        controller = new CountdownTimer();
        listLayout = new AbsoluteLayout(getContext());
        liveSetting = AppSettings.getInstance();
        selectedIndex = 0;
        firstIndex = selectedIndex;
        focusIndex = selectedIndex - firstIndex;
    }

    // The index has left the six visible rows, either below or above them.
    private boolean isEdgeIndex(int index) {
        // With firstIndex 6, index 12 (below) and 5 (above) are edges, and 6..11 are not.
        return index - firstIndex == 6 || index + 1 == firstIndex;
    }

    /**
     * Returns the indices, list position, focus background and marker to their starting state and
     * hides the focus, the marker and both arrows. It reads the layout params of listLayout,
     * focusBg and marker, so setViews must have run and listLayout must already be attached, which
     * setAdapter does just before this call.
     */
    private void reset() {
        initialIndex = -1;
        adapter = null;
        sectionType = -1;
        selectedIndex = 0;
        firstIndex = selectedIndex;
        focusIndex = selectedIndex - firstIndex;
        AbsoluteLayout.LayoutParams listParams = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
        listParams.x = ViewScaler.scaleWidth(50);
        listParams.y = 0;
        listLayout.setLayoutParams(listParams);
        listLayout.removeAllViews();
        AbsoluteLayout.LayoutParams focusBgParams = (AbsoluteLayout.LayoutParams) focusBg.getLayoutParams();
        focusBgParams.y = ViewScaler.scaleWidth(-23);
        focusBg.setLayoutParams(focusBgParams);
        focusBg.setVisibility(View.INVISIBLE);
        AbsoluteLayout.LayoutParams markerParams = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
        markerParams.y = ViewScaler.scaleWidth(22);
        marker.setLayoutParams(markerParams);
        marker.setVisibility(View.INVISIBLE);
        updateArrows(3);
    }

    /**
     * Takes design units, which are scaled only when used, so calling this after setAdapter
     * affects only later placements.
     */
    public void setOffsets(int focusOffset, int markerOffset, int markerBaseOffset) {
        this.focusOffset = focusOffset;
        this.markerOffset = markerOffset;
        this.markerBaseOffset = markerBaseOffset;
    }

    public void setViews(View itemBackground, View upArrowView, View downArrowView, View markerView) {
        focusBg = itemBackground;
        upArrow = upArrowView;
        downArrow = downArrowView;
        marker = markerView;
    }

    /**
     * Rebuilds the list: listLayout is re-attached with room for every adapter row and the state
     * is reset. The window of six starts at the selection when six rows fit from there, and
     * otherwise ends at the last row. For example, 20 rows with selection 17 give firstIndex 14
     * and focusIndex 3. With fewer than six rows the window starts at 0. selectedPosition is used
     * as given, so callers pass an index inside the adapter.
     */
    public void setAdapter(BaseAdapter listAdapter, int selectedPosition, int sectionIndex) {
        int endIndex = 6;
        listLayout.clearAnimation();
        // Detaches the previous listLayout first; adding a view that still has a parent throws.
        removeAllViews();
        addView(listLayout, ITEM_WIDTH, ITEM_HEIGHT * listAdapter.getCount());
        reset();
        initialIndex = selectedPosition;
        adapter = listAdapter;
        sectionType = sectionIndex;
        if (adapter.getCount() >= 6) {
            firstIndex = adapter.getCount() - initialIndex >= 6 ? initialIndex : adapter.getCount() - 6;
        } else {
            firstIndex = 0;
        }
        selectedIndex = initialIndex;
        focusIndex = initialIndex - firstIndex;
        // The up arrow shows when rows lie above the window and the down arrow when more than six
        // remain from firstIndex. With neither, no call is made and both stay hidden from reset.
        if (firstIndex + 0 > 0 && adapter.getCount() - firstIndex > 6) {
            updateArrows(0);
        } else if (firstIndex + 0 > 0 && adapter.getCount() - firstIndex <= 6) {
            updateArrows(1);
        } else if (firstIndex + 0 == 0 && adapter.getCount() - firstIndex > 6) {
            updateArrows(2);
        }

        // Only the first window of rows is built here; moveUp and moveDown add the others as the
        // window moves.
        endIndex = adapter.getCount() < 6 ? adapter.getCount() : endIndex;
        for (int i = 0; i < endIndex; i++) {
            itemView = listAdapter.getView(firstIndex + i, null, this);
            listLayout.addView(itemView, new AbsoluteLayout.LayoutParams(ITEM_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, ITEM_HEIGHT * (firstIndex + i) + ViewScaler.scaleWidth(20)));
            ScrollingTextView item = (ScrollingTextView) itemView;
            // Every row starts with the dimmer alpha; the focused row is brightened by setFocus or
            // confirmSelect.
            item.setTextColor(0xaaefefef);
        }
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) listLayout.getLayoutParams();
        // Each row's y is its absolute index times ITEM_HEIGHT, so shifting the list up by
        // firstIndex rows puts that row at the top.
        params.y = -firstIndex * ITEM_HEIGHT;
        listLayout.setLayoutParams(params);
        AbsoluteLayout.LayoutParams bgParams = (AbsoluteLayout.LayoutParams) focusBg.getLayoutParams();
        // Focus background and marker both start on the focus row; reset left them hidden until
        // setFocus or a marker placement shows them.
        bgParams.y = ViewScaler.scaleWidth(focusOffset) + focusIndex * ITEM_HEIGHT;
        focusBg.setLayoutParams(bgParams);
        AbsoluteLayout.LayoutParams markerParams = (AbsoluteLayout.LayoutParams) marker.getLayoutParams();
        markerParams.y = ViewScaler.scaleWidth(markerOffset) + focusIndex * ITEM_HEIGHT;
        marker.setLayoutParams(markerParams);
    }

    /**
     * Codes longer than three characters are cut to their first four, so "123456" becomes "1234";
     * null and shorter codes are kept. The marker is placed again only in the localSection
     * section. That step reads firstIndex and the adapter, so setAdapter must already have run.
     */
    public void setLocalChannels(ArrayList systemChannels, String currentCode) {
        localChannelList = systemChannels;
        selectedCode = currentCode;
        if (selectedCode != null && selectedCode.length() > 3) {
            selectedCode = selectedCode.substring(0, 4);
        }
        if (sectionType == localSection) {
            if (placeMarkerForLocal(firstIndex)) {
                marker.setVisibility(VISIBLE);
            } else {
                marker.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Needs the adapter from setAdapter.
     */
    public boolean isLastItem() {
        return selectedIndex == adapter.getCount() - 1;
    }

    public boolean isFirstItem() {
        return selectedIndex == 0;
    }

    /**
     * Any other key returns false. For non-up actions, D-pad up, down and center go to moveUp,
     * moveDown and confirmSelect, and their result is returned. Every ACTION_UP event returns true
     * without action, whatever the key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = true;
        if (event.getAction() != KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    consumed = moveUp(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    consumed = moveDown(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    consumed = confirmSelect(event);
                    break;
                default:
                    return false;
            }
        }
        return consumed;
    }

    /**
     * Mirrors moveUp. It returns false at the last row and otherwise moves one row down inside the
     * window. Stepping past row 5 appends up to six rows, advances firstIndex by that count,
     * slides the list up and moves the focus up end-1 rows. For example, with 8 rows, firstIndex 0
     * and a selection from 5 to 6, end is 2, rows 6 and 7 are added, firstIndex becomes 2 and the
     * focus moves from row 5 to row 4.
     */
    private boolean moveDown(KeyEvent event) {
        int end = 6;
        boolean consumed = false;
        if (selectedIndex < adapter.getCount() - 1) {
            selectedIndex += 1;
            if (!isEdgeIndex(selectedIndex) || adapter.getCount() <= 6) {
                consumed = true;
                shiftItem(focusBg, 1, ITEM_HEIGHT, consumed);
            } else if (isEdgeIndex(selectedIndex) && adapter.getCount() > 6) {
                remaining = adapter.getCount() - selectedIndex;
                end = remaining < 6 ? remaining : end;
                for (int i = 1; i <= end; ++i) {
                    // New rows start just below the old window at firstIndex + 6 and are appended,
                    // so the child order stays ascending.
                    itemView = adapter.getView(firstIndex + 5 + i, null, this);
                    listLayout.addView(itemView, new AbsoluteLayout.LayoutParams(ITEM_WIDTH, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, ITEM_HEIGHT * (firstIndex + 5 + i) + ViewScaler.scaleWidth(20)));
                }

                firstIndex += end;
                shiftItem(focusBg, -(end - 1), ITEM_HEIGHT, true);
                shiftItem(listLayout, -end, ITEM_HEIGHT, false);
                return true;
            }
        }
        return consumed;
    }

    /**
     * On focus, it brightens the focus row and shows the background with the focus drawable. The
     * marker is placed again when sectionType equals localSection, by CityInfo for section 2 and
     * UpdateFile for section 1 (other values leave it). In other sections it is just shown. Losing
     * focus only swaps the background drawable; it stays visible and the row text keeps its
     * colour.
     */
    @SuppressWarnings("ResourceType")
    public void setFocus(boolean focus) {
        if (focus) {
            focusBg.clearAnimation();
            ((ScrollingTextView) listLayout.getChildAt(focusIndex)).setTextColor(0xffefefef);
            ((ScrollingTextView) listLayout.getChildAt(focusIndex)).setFocus(true);
            if (sectionType == localSection) {
                if (sectionType == 2) {
                    if (placeMarkerForChannel(firstIndex)) {
                        marker.setVisibility(VISIBLE);
                    } else {
                        marker.setVisibility(INVISIBLE);
                    }
                } else if (sectionType == 1) {
                    if (placeMarkerForLocal(firstIndex)) {
                        marker.setVisibility(VISIBLE);
                    } else {
                        marker.setVisibility(INVISIBLE);
                    }
                }
            } else {
                marker.setVisibility(VISIBLE);
            }
            focusBg.setBackgroundResource(R.drawable.paul_setting_weather_focus);
            focusBg.setVisibility(View.VISIBLE);
        } else {
            focusBg.clearAnimation();
            focusBg.setBackgroundResource(R.drawable.paul_setting_weather_unfocus);
        }
    }

    /**
     * Must be set before a center-key confirmation in section 2, since confirmSelect calls it with
     * no null check.
     */
    public void setSaveWeatherCode(StringItemCallback weatherCodeSaver) {
        this.weatherCodeSaver = weatherCodeSaver;
    }

    public void setSectionIndex(int sectionIndex) {
        localSection = sectionIndex;
    }

    public void setUpdateListData(IndexCallback listUpdater) {
        listDataUpdater = listUpdater;
    }
}
