/*
 * Shows a collect toggle icon for one subject, choosing one of four drawables from two flags:
 * whether the subject is collected and whether the view has focus. setData stores the item and
 * derives the collected flag from DataManager's list of subject sids. When that list is not loaded
 * yet, setData requests it with a listener that calls refreshCollectState again. toggleCollect
 * flips the flag, passes the new state to two DataManager calls, redraws the icon and shows a
 * message dialog. toSubjectData builds a CollectItem of content type "subject" from a SubjectData.
 */
package com.quadarix.baseView.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.CollectItem;
import com.quadarix.model.SubjectData;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.Iterator;

public class SubjectCollectView extends AbsoluteLayout {

    /**
     * Per instance, so each view keeps its own collected flag.
     */
    private boolean collected = false;

    /**
     * Chooses between the focus and normal drawable variants in updateIcon.
     */
    private boolean focused;
    private ImageView collectIcon;
    /**
     * One listener per view, created in every constructor and handed to requestCollect, so the
     * reply refreshes this view.
     */
    private StateCallback refreshListener;
    /**
     * Null until setData is called; toggleCollect does nothing while it is null.
     */
    private CollectItem subjectData;

    public SubjectCollectView(Context context) {
        super(context);
        focused = false;
        refreshListener = new SubjectCollectListener(this);
        initView();
    }

    public SubjectCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focused = false;
        refreshListener = new SubjectCollectListener(this);
        initView();
    }

    public SubjectCollectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focused = false;
        refreshListener = new SubjectCollectListener(this);
        initView();
    }

    /**
     * Copies the sid, title, image URL and link fields, and tags the item "subject", the same key
     * refreshCollectState uses with getSids; every other field gets an empty, zero or false
     * default.
     */
    public static CollectItem toSubjectData(SubjectData subjectData) {
        CollectItem collectItem = new CollectItem();
        collectItem.sid = subjectData.sid;
        collectItem.title = subjectData.title;
        collectItem.contentType = "subject";
        collectItem.imgUrl = subjectData.imageUrl;
        collectItem.linkType = subjectData.linkType;
        collectItem.linkValue = subjectData.linkValue;
        collectItem.description = "";
        collectItem.year = "";
        collectItem.episodeCount = "0";
        collectItem.episodeSid = "";
        collectItem.area = "";
        collectItem.playIndex = 0;
        collectItem.episodeTitle = "";
        collectItem.finished = false;
        collectItem.vip = false;
        collectItem.tags = "";
        collectItem.director = "";
        collectItem.score = "";
        collectItem.newFlag = false;
        collectItem.actor = "";
        collectItem.duration = 0;
        collectItem.updateTime = "";
        return collectItem;
    }

    private void initView() {
        collectIcon = new ImageView(getContext());
        collectIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        collectIcon.setImageResource(R.drawable.subject_collect_normal);
        // A 100 by 96 icon placed at x 0, y 0.
        addView(collectIcon, new AbsoluteLayout.LayoutParams(100, 96, 0, 0));
    }

    /**
     * Reads this view's collected flag together with its own focused flag.
     */
    private void updateIcon() {
        if (focused) {
            // Collected and focused gives subject_collected_focus; not collected and focused gives
            // subject_collect_focus; the unfocused branch picks the matching normal drawables.
            int resId = collected ? R.drawable.subject_collected_focus : R.drawable.subject_collect_focus;
            collectIcon.setImageResource(resId);
        } else {
            int resId = collected ? R.drawable.subject_collected_normal : R.drawable.subject_collect_normal;
            collectIcon.setImageResource(resId);
        }
    }

    final void refreshCollectState() {
        DataManager dataManager = DataManager.getInstance();
        // Collect data not loaded yet: ask for it. The listener calls this method again when the
        // request reports back.
        if (dataManager.isCollectLoaded()) {
            ArrayList collectList = dataManager.getSids("subject");
            if (collectList != null && !collectList.isEmpty()) {
                // The search stops at the first sid equal to this subject's sid.
                boolean found = false;
                Iterator iterator = collectList.iterator();
                while (iterator.hasNext()) {
                    String ccode = (String) iterator.next();
                    if (ccode.equals(subjectData.sid)) {
                        found = true;
                        break;
                    }
                }
                // a subject missing from the list leaves the current state untouched
                if (found) {
                    collected = true;
                }
            } else {
                // A null or empty list clears the flag, so nothing stays marked as collected.
                collected = false;
            }
            // The icon is redrawn only when the data was already loaded; on the request path it
            // waits for the listener's second call.
            updateIcon();
        } else {
            dataManager.requestCollect(false, refreshListener);
        }
    }

    public void toggleCollect() {
        if (subjectData != null) {
            // The flag is flipped first, so both DataManager calls and the icon get the new state;
            // the second call has no callback, so nothing here reacts to its result.
            collected = !collected;
            DataManager.getInstance().addCollect(collected, subjectData);
            DataManager.getInstance().requestSubjectCollect(collected, subjectData, null);
            updateIcon();
            String msg;
            if (collected) {
                msg = getResources().getString(R.string.subject_add_collect);
            } else {
                msg = getResources().getString(R.string.subject_delete_collect);
            }
            CommonUtil.getInstance().showDialog(msg, "", null, 0);
        }
    }

    public void setData(CollectItem data) {
        subjectData = data;
        // refreshCollectState only ever sets the flag to true when the sid is found, so clearing
        // it here stops a previous subject's state from carrying over.
        collected = false;
        refreshCollectState();
    }

    public void setFocus(boolean hasFocus) {
        // Only the drawable variant changes; the collected flag is left as it is.
        focused = hasFocus;
        updateIcon();
    }
}
