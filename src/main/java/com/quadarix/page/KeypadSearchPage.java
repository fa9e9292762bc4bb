/*
 * Runs a keypad-driven search page with three content panels beside the keypad: a hot-keyword
 * list, a result frame and an empty-result page. Typed text goes through KeyPadListener to a
 * DataManager search, and its callback calls refreshResult or showEmptyResult to switch which
 * panels are visible. focusedView records which child gets key events first, and dispatchKeyEvent
 * moves it with left and right. onStop saves panel visibility, keyword and focus into a
 * NavController attribute that onCreate restores. getVoiceParams gathers spoken phrases into
 * voiceCommands and must run before execVoiceOperation can match one.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.searchPage.SearchEmptyPage;
import com.quadarix.baseView.searchPage.SearchPageKeyPadView;
import com.quadarix.baseView.searchPage.SearchPageOtherSearchingList;
import com.quadarix.baseView.searchPage.SearchResultFrame;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ListResult;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeypadSearchPage extends BasePage {

    private int pageNumber = 1;
    private int pageSize = 1;
    private TextView otherSearchingText;
    private ProgressBar loadingBar;

    /**
     * searchCallback receives the translation request started in onResume; decodeCallback leads to
     * the trend result through SearchStatusListener.
     */
    private StateCallback searchCallback;
    private StateCallback decodeCallback;

    /**
     * Maps each spoken phrase to a ListenerData that pairs the registering helper with an index;
     * it is rebuilt on every getVoiceParams call.
     */
    private Map voiceCommands;
    private DataCallback hotKeySupport;
    private DataCallback categorySupport;
    private DataCallback titleSupport;

    /**
     * pendingRecall makes the next refreshResult show the trend result once instead of the keyword
     * search result.
     */
    String keyword;
    boolean pendingRecall;

    SearchPageKeyPadView keyPadView;
    SearchPageOtherSearchingList otherSearchingList;
    SearchResultFrame resultFrame;
    SearchEmptyPage emptyPage;
    /**
     * Receives key events first; onCreate sets it, and onStop saves its class so onCreate can
     * restore focus.
     */
    View focusedView;

    /**
     * Given to resultFrame and emptyPage in onCreate; SearchPageHandler opens a page for each
     * message it handles.
     */
    public Handler messageHandler = new SearchPageHandler(this);

    public KeypadSearchPage() {
        this.keyword = "";
        this.pendingRecall = false;
        this.searchCallback = new SearchInputListener(this);
        this.voiceCommands = new HashMap();
        this.hotKeySupport = new HotKeySupport(this);
        this.categorySupport = new CategorySupport(this);
        this.titleSupport = new TitleSupport(this);
        this.decodeCallback = new SearchStatusListener(this);
    }

    /**
     * Leaves the loading bar alone; SearchResultCallback hides it before calling here.
     */
    final void showEmptyResult() {
        LogReporter.logDebug("search", "search empty!!!");
        emptyPage.setVisibility(View.VISIBLE);
        emptyPage.setKeyWord(this.keyword);
        resultFrame.setVisibility(View.GONE);
        otherSearchingList.setVisibility(View.GONE);
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the bar keeps its layout space and nearby views
     * don't shift.
     */
    final void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A pending recall is consumed here: the flag is cleared and the trend result is used even
     * with an empty keyword. Otherwise an empty keyword shows nothing and the search result is
     * read.
     */
    final void refreshResult() {
        ListResult results;
        if (this.pendingRecall) {
            this.pendingRecall = false;
            setLoadingVisible(false);
            results = DataManager.getInstance().getTrendResult();
        } else {
            if (TextUtils.isEmpty(this.keyword)) {
                return;
            }
            results = DataManager.getInstance().getSearchResult();
        }

        if (results.success) {
            showEmptyResult();
        } else {
            resultFrame.setVisibility(View.VISIBLE);
            // The hot-keyword list is hidden just below, so focus on it moves to the result frame;
            // focus on the keypad stays where it is.
            if (this.focusedView == otherSearchingList) {
                resultFrame.setFocus(true);
                focusedView = resultFrame;
            }
            otherSearchingList.setVisibility(View.GONE);
            emptyPage.setVisibility(View.GONE);
            resultFrame.setSearchResult(results, keyword);
        }
    }

    /**
     * Hot keys go in first, then categories, then titles; TitleSupport skips existing keys, so a
     * title equal to a category name keeps the category's action.
     */
    private void collectVoiceCommands(){
        voiceCommands.clear();
        if (otherSearchingList.getVisibility() == View.VISIBLE) {
            hotKeySupport.onData(voiceCommands);
        }
        if (resultFrame.getVisibility() == View.VISIBLE) {
            categorySupport.onData(voiceCommands);
            titleSupport.onData(voiceCommands);
        }
    }

    /**
     * Only key-down events are handled, and the focused child gets each one first; the switch
     * below runs only when the child declines it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }

        if ((this.focusedView != null) && (this.focusedView.dispatchKeyEvent(event))) {
            return true;
        }

        switch (event.getKeyCode()) {

            // If the keypad does not consume back, DataManager callbacks and cache for argument 3
            // are dropped before NavController leaves the page, and false is still returned.
            case KeyEvent.KEYCODE_BACK: {
                if ((this.focusedView == this.keyPadView) && (this.keyPadView.dispatchKeyEvent(event))) {
                    return true;
                }
                DataManager.getInstance().cancelCallbacks(3);
                DataManager.getInstance().clearCache(3);
                NavController.goBack();
                return false;
            }

            // From the keypad, focus goes to the first visible panel in the order hot list,
            // results, empty page; a hot list with no data, or the empty page, consumes the key
            // without moving focus.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (this.focusedView == keyPadView) {
                    if (otherSearchingList.getVisibility() == View.VISIBLE) {
                        if (!otherSearchingList.hasData()) {
                            return true;
                        }
                        focusedView = otherSearchingList;
                        otherSearchingList.setFocus(true);
                        keyPadView.setFocus(false);
                        return true;
                    }
                    if (resultFrame.getVisibility() == View.VISIBLE) {
                        focusedView = resultFrame;
                        resultFrame.setFocus(true);
                        keyPadView.setFocus(false);
                        return true;
                    }
                    if (emptyPage.getVisibility() == View.VISIBLE) {
                        if (emptyPage.hasResults()) {
                            return true;
                        } else {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Left from any of the three panels returns focus to the keypad and clears focus on
            // all three.
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if ((this.focusedView == otherSearchingList) || (this.focusedView == resultFrame) || (this.focusedView == emptyPage)) {
                    this.focusedView = keyPadView;
                    resultFrame.setFocus(false);
                    otherSearchingList.setFocus(false);
                    emptyPage.setFocus(false);
                    keyPadView.setFocus(true);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public void onCreate() {
        View contentView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.search_page_layout, null);
        ViewScaler.getInstance(NavController.getContext()).scaleView(contentView, true);

        otherSearchingList = (SearchPageOtherSearchingList) contentView.findViewById(R.id.search_other_searching_frame);
        PageInfo pp = NavController.getPageInfo();
        int subType = 0;
        // One specific episodeTitle value selects list search subType 1; any other value, or no
        // page info, gives 0.
        if (pp != null && pp.episodeTitle.equals("mao_erge")) {
            subType = 1;
        }
        otherSearchingList.search(pp != null ? pp.title : "", subType);
        otherSearchingList.setEchoCodeListener(new EchoCodeListener(this));

        resultFrame = (SearchResultFrame) contentView.findViewById(R.id.search_result_frame);
        resultFrame.setActivityContext(this.messageHandler);
        resultFrame.setDefaultType(pp != null ? pp.title : "");

        otherSearchingText = (TextView) contentView.findViewById(R.id.search_page_other_searching);

        keyPadView = (SearchPageKeyPadView) contentView.findViewById(R.id.search_page_keyboard_frame);
        emptyPage = (SearchEmptyPage) contentView.findViewById(R.id.search_page_empty_id);
        emptyPage.setActivityContext(this.messageHandler);

        loadingBar = (ProgressBar) contentView.findViewById(R.id.list_loading);

        this.focusedView = keyPadView;
        // State written by onStop; restoring it reapplies visibilities and keyword, and reloads
        // results only when the result frame was visible.
        SearchPageState status = (SearchPageState) NavController.getAttribute("_search_page_status_data");
        if (status != null) {
            otherSearchingList.setVisibility(status.otherSearchingVisibility);
            resultFrame.setVisibility(status.resultVisibility);
            emptyPage.setVisibility(status.emptyVisibility);
            this.keyword = status.keyword;
            keyPadView.setEditTextString(status.keyword);
            if (this.resultFrame.getVisibility() == View.VISIBLE) {
                // With playCount 2 the restored results come from the trend result through
                // pendingRecall, not from the keyword search.
                if ((pp != null) && (pp.playCount == 2)) {
                    this.pendingRecall = true;
                }
                if (status.pageClass.getName().equals(SearchResultFrame.class.getName())) {
                    this.resultFrame.setCategorytype(status.resultType);
                }
                refreshResult();
            }

            // Saved focus is matched by class name; a class matching none of these three, such as
            // the hot-keyword list, leaves focus on the keypad.
            if (status.pageClass.getName().equals(SearchPageKeyPadView.class.getName())) {
                this.focusedView = keyPadView;
            } else if (status.pageClass.getName().equals(SearchResultFrame.class.getName())) {
                resultFrame.setStatus(status.status);
                this.focusedView = resultFrame;
                resultFrame.setFocus(true);
                keyPadView.setFocus(false);
            } else if (status.pageClass.getName().equals(SearchEmptyPage.class.getName())) {
                this.focusedView = emptyPage;
                emptyPage.setKeyWord(this.keyword);
                emptyPage.setFocusIndex(status.focusIndex);
                keyPadView.setFocus(false);
            }
        }
        NavController.changeAnchor(contentView);
        keyPadView.setEchoListener(new KeyPadListener(this));
        // When title is "kids" and sourceId is non-empty, the background view is loaded from that
        // file.
        if (pp != null && pp.title != null && pp.title.equals("kids") && !TextUtils.isEmpty(pp.sourceId)) {
            CommonUtil.getInstance().setViewBackgroundFromFile(NavController.getBackgroundView(), pp.sourceId, 2);
        }
    }

    public void onResume() {
        PageInfo pp = NavController.getPageInfo();
        // Nothing runs while NavController reports recovering. playCount 1 translates the
        // URL-decoded shareUrl into searchCallback; 2 calls decodeCallback directly with state 2;
        // 3 sends the decoded shareUrl to DataManager with decodeCallback; otherwise a non-empty
        // shareUrl is upper-cased into the keyword ("abc" becomes "ABC") and pp is reset.
        if ((pp != null) && (!NavController.isRecovering())) {
            if (pp.playCount == 1) {
                DataManager.getInstance().requestTranslation(URLDecoder.decode(pp.shareUrl), searchCallback);
            } else if (pp.playCount == 2) {
                setLoadingVisible(true);
                this.decodeCallback.onStateChanged(2);
            } else if (pp.playCount == 3) {
                setLoadingVisible(true);
                DataManager.getInstance().requestXunfei(URLDecoder.decode(pp.shareUrl), decodeCallback);
            } else if (pp.shareUrl.length() > 0) {
                this.keyword = pp.shareUrl.toUpperCase();
                keyPadView.setEditTextString(this.keyword);
                pp.reset();
            }
        }
    }

    /**
     * The snapshot is stored only while the hot-keyword list is hidden; when the list is visible,
     * no attribute is written. focusedView has to be non-null here, which onCreate sets up.
     */
    public void onStop() {
        SearchPageState state = new SearchPageState();
        state.pageClass = this.focusedView.getClass();
        state.otherSearchingVisibility = otherSearchingList.getVisibility();
        state.resultVisibility = resultFrame.getVisibility();
        state.emptyVisibility = emptyPage.getVisibility();
        state.keyword = this.keyword;
        state.resultType = resultFrame.getResultType();
        state.status = resultFrame.getStatus();
        state.focusIndex = emptyPage.getFocusIndex();
        if (state.otherSearchingVisibility != View.VISIBLE) {
            NavController.putAttribute("_search_page_status_data", state);
        }

        if (keyPadView != null) {
            keyPadView.releaseKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        if (keyPadView != null) {
            keyPadView.unbindTextWatcher();
        }
    }

    /**
     * Looks up a phrase gathered by the last getVoiceParams call; unknown phrases are ignored, and
     * a match calls its helper's onData with true and the stored index.
     */
    public void execVoiceOperation(String tag) {
        ListenerData data = (ListenerData)voiceCommands.get(tag);
        if (data == null) return;
        data.listener.onData(true, data.data);
    }

    /**
     * Rebuilds voiceCommands from the visible panels each time, so the phrases match the current
     * screen; the HashMap gives the command list no fixed order.
     */
    public VoiceParams getVoiceParams() {
        collectVoiceCommands();
        VoiceParams voiceParams = new VoiceParams();
        voiceParams.type = 5;
        voiceParams.commands = new ArrayList(voiceCommands.keySet());
        voiceParams.defaultHandled = false;
        return voiceParams;
    }
}
