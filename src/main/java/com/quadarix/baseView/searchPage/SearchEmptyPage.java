/*
 * Shows the search page's no-results state by inflating its layout into itself and filling one
 * text view. The text is either a fixed message or a message that quotes the searched keyword. The
 * constructor creates a StateCallback bound to this view before the layout is inflated.
 * setActivityContext stores the Activity's Handler for later use.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SearchEmptyPage extends RelativeLayout {
    ArrayList items = new ArrayList();
    ArrayList results;
    private Handler handler;                // Activity的Handler
    private StateCallback listener;
    private TextView keywordText;           // 无结果提示语
    private int focusIndex = 0;             // 焦点序号

    int scrollOffset = 0;

    private int emptyHeight = ViewScaler.scaleUniform(170);

    public SearchEmptyPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        listener = new SearchEmptyPageListener(this);

        initViews();
    }

    private void initViews() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_empty_page, this, true);
        keywordText = (TextView) rootView.findViewById(R.id.search_empty_keyword);
    }

    /**
     * True only when the results list has been assigned and holds at least one entry; a null list
     * counts as no results.
     */
    public boolean hasResults() {
        return results != null && !results.isEmpty();
    }

    /**
     * Reports every key as unhandled without passing it on to child views, so this page takes no
     * part in D-pad navigation.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void setActivityContext(Handler handler) {
        this.handler = handler;
    }

    public void setFocus(boolean focus) {
    }

    public void setFocusIndex(int index) {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both show the fixed message. A longer keyword
     * is cut to its first 20 characters before quoting; for example, a 25-character keyword shows
     * only characters 0 to 19.
     */
    public void setKeyWord(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            keywordText.setText("抱歉没有相关的视频内容");
        } else {
            int len = 20;
            if (keyword.length() > len) {
                keyword = keyword.substring(0, len);
            }

            keywordText.setText("\"" + keyword + "\" 에 대한 검색결과가 없습니다.");
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
