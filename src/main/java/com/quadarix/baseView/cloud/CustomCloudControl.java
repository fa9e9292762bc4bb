/*
 * Runs a two-page horizontal switcher that holds a picture grid and a video grid, each tagged
 * "pic" or "video". The child at index 1 is always the visible page: onMeasure scrolls to one page
 * width, and scrollToScreen rotates the children and animates the Scroller back to that slot.
 * After each move, syncPageState copies child 1's tag into pageView. pageView then decides where
 * D-pad keys go, how BACK walks up the folder path, and which list setDataByPath fills, either
 * from the per-path caches or through CloudManager. Loading and title updates go out through
 * customListener. getLastFocus and setLastFocus save and restore paths, lists and grid focus as a
 * map that NavController hands back during recovery.
 */
package com.quadarix.baseView.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quadarix.app.NavController;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.GlobalState;
import com.quadarix.model.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomCloudControl extends ViewGroup {

    /**
     * Width of one page, copied from getWidth by cacheWidth on the first scroll; it stays 0 until
     * then.
     */
    private int pageWidth;
    String rootPath;
    String videoPath;
    String picPath;
    private List tempList;
    String tempPath;
    /**
     * Holds "video", "pic" or null, compared case-insensitively; refreshTitle, setDataByPath and
     * selectPicItem call equalsIgnoreCase on it directly, so it must be set before they run.
     */
    String pageView;
    CloudVideoGridView videoView;
    CloudGridView picView;
    private RelativeLayout.LayoutParams layoutParams;
    List videoList;
    List picList;
    Context context;
    private Scroller scroller;
    private final String videoTag = "video";
    private final String picTag = "pic";
    CloudViewCallback customListener;
    /**
     * Reused on every getLastFocus call, which clears and refills it, so a map returned earlier
     * changes with the next call.
     */
    private Map lastFocusMap;
    private final int initialMode = 1;
    /**
     * Index of the middle page; scrollToScreen compares targets against it and onMeasure scrolls
     * to that many page widths.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    List picTemp;
    String parentRootPath;
    PageInfo cloudDataStore;
    /**
     * Folder listings keyed by path string; setDataByPath only reads them, and a hit skips the
     * CloudManager request.
     */
    Map videoCache;
    Map picCache;
    Handler handler;
    CollectListener collectListener;

    public CustomCloudControl(Context context) {
        super(context);
        videoPath = "/apps/moretv/";
        picPath = "/apps/moretv/";
        rootPath = "/apps/moretv/";
        // The root without its trailing slash, so BACK handling and refreshTitle treat both
        // spellings of the root as the top level.
        parentRootPath = "/apps/moretv";
        pageView = null;
        videoList = new ArrayList();
        tempList = new ArrayList();
        picList = new ArrayList();
        picTemp = new ArrayList();
        cloudDataStore = null;
        tempPath = null;
        lastFocusMap = new HashMap();
        videoCache = new HashMap();
        picCache = new HashMap();
        handler = new ControlHandler(this);
        // Both grids get this listener in initViews, so it has to exist before initViews runs.
        collectListener = new CloudControlListener(this);
        scroller = new Scroller(context);
        this.context = context;
        initViews();
    }

    public CustomCloudControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        scroller = new Scroller(context);
        this.context = context;
        initViews();
    }


    public CustomCloudControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        videoPath = "/apps/moretv/";
        picPath = "/apps/moretv/";
        rootPath = "/apps/moretv/";
        parentRootPath = "/apps/moretv";
        pageView = null;
        videoList = new ArrayList();
        tempList = new ArrayList();
        picList = new ArrayList();
        picTemp = new ArrayList();
        cloudDataStore = null;
        tempPath = null;
        lastFocusMap = new HashMap();
        videoCache = new HashMap();
        picCache = new HashMap();
        handler = new ControlHandler(this);
        collectListener = new CloudControlListener(this);
        scroller = new Scroller(context);
        this.context = context;
        initViews();
    }

    // Drops the trailing slash and the last path segment, keeping the parent folder with its slash.
    private String getParentPath(String s) {
        // Example: "/a/b/c/" is trimmed to "/a/b/c", getFileName gives "c", and the substring up
        // to its last occurrence is "/a/b/". A null argument passes the check and then fails on
        // substring.
        if (s != null) {
            s = s.substring(0, s.length() - 1);
        }
        return s.substring(0, s.lastIndexOf(getFileName(s)));
    }

    private void initPaths() {
        // A null or empty root falls back to the default path; parentRootPath cuts at the last
        // slash, so "/x/y/" gives "/x/y".
        String s = CloudManager.getInstance(context).resolveRootPath();
        if (s == null || s.equals("")) {
            s = "/apps/moretv/";
        }
        videoPath = s;
        picPath = s;
        rootPath = s;
        parentRootPath = s.substring(0, s.lastIndexOf("/"));
    }

    private void initViews() {
        // The add order picks the first visible page, since child 1 is shown. With pageView null
        // or "video", pic is added first and video becomes child 1; a restored "pic" reverses the
        // order so pic is child 1.
        removeAllViews();
        cloudDataStore = new PageInfo();
        if (NavController.isRecovering() && NavController.getAttribute("_cloud_root_view") != null) {
            setLastFocusViewTag((Map) NavController.getAttribute("_cloud_root_view"));
        }
        if (pageView == null || !pageView.equalsIgnoreCase("pic")) {
            picView = new CloudGridView(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            picView.setLayoutParams(layoutParams);
            picView.setTag("pic");
            addView(picView);
            picView.setCollectCustomListener(collectListener);
            videoView = new CloudVideoGridView(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(layoutParams);
            videoView.setTag("video");
            addView(videoView);
            videoView.setCollectCustomListener(collectListener);
        } else {
            videoView = new CloudVideoGridView(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(layoutParams);
            videoView.setTag("video");
            addView(videoView);
            videoView.setCollectCustomListener(collectListener);
            picView = new CloudGridView(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            picView.setLayoutParams(layoutParams);
            picView.setTag("pic");
            addView(picView);
            picView.setCollectCustomListener(collectListener);
        }
        // Runs after the grids exist; initPaths then overwrites the default path fields with the
        // resolved root.
        picList.clear();
        videoList.clear();
        initPaths();
    }

    private void cacheWidth() {
        // Only a zero width is replaced, so a call made before layout, when getWidth is still 0,
        // is retried on the next call.
        if (pageWidth == 0) {
            pageWidth = getWidth();
        }
    }

    private void syncPageState() {
        // Reads the tag of the visible slot. A grid gets focus only when it already has data, and
        // refreshTitle runs in either case.
        String s = (String) getChildAt(1).getTag();
        if (TextUtils.equals(s, videoTag)) {
            pageView = videoTag;
            if (videoView.hasData()) {
                videoView.setSwitchFlag(true);
                videoView.setFocus(true);
            }
        } else if (TextUtils.equals(s, picTag)) {
            pageView = picTag;
            if (picView.hasData()) {
                picView.setFocus(true);
            }
        }
        refreshTitle();
    }

    private void shiftRight() {
        // Moves the last child to index 0; with the two grids this swaps them.
        int i = getChildCount();
        View view = getChildAt(i - 1);
        removeViewAt(i - 1);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(view, 0);
    }

    private void shiftLeft() {
        // Moves the first child to the end; with two children this is also a swap.
        int i = getChildCount();
        View view = getChildAt(0);
        removeViewAt(0);
        addView(view, i - 1);
    }

    /**
     * Turns the loading indicator on first. A cache hit fills the grid, focuses it, sets the title
     * and turns loading off. A miss only starts loadFileList, so the indicator stays on here.
     */
    final void setDataByPath(String s) {
        if (customListener != null) {
            customListener.showLoading(true);
        }
        if (pageView.equalsIgnoreCase(picTag)) {
            if (picCache.containsKey(s)) {
                if (picView != null) {
                    picView.setData((List) picCache.get(s));
                    picView.setFocus(true);
                    if (customListener != null) {
                        // Drops the trailing slash for the title. For example, "/a/b/" with 3
                        // cached items gives "/a/b" followed by 3 between the two fixed separator
                        // characters.
                        tempPath = s.substring(0, s.length() - 1);
                        customListener.setCategoryTitle("\u56fe\u7247", (new StringBuilder(String.valueOf(tempPath))).append("\uFF08").append(((List) picCache.get(s)).size()).append("\uFF09").toString());
                    }
                    // The grid is scaled only when one of the lists is non-empty.
                    if (picList.size() > 0 || ((List) picCache.get(s)).size() > 0) {
                        ViewScaler.getInstance(context).scaleView(picView);
                    }
                }
                if (customListener != null) {
                    customListener.showLoading(false);
                }
            } else {
                CloudManager.getInstance(context).loadFileList(s, new PicLoadRetryCallback(this));
            }
        } else if (pageView.equalsIgnoreCase(videoTag)) {
            if (videoCache.containsKey(s)) {
                if (videoView != null) {
                    videoView.setData((List) videoCache.get(s));
                    videoView.setFocus(true);
                    if (customListener != null) {
                        tempPath = s.substring(0, s.length() - 1);
                        customListener.setCategoryTitle("\u89C6\u9891", (new StringBuilder(String.valueOf(tempPath))).append("\uFF08").append(((List) videoCache.get(videoPath)).size()).append("\uFF09").toString());
                    }
                    if (videoList.size() > 0 || ((List) videoCache.get(s)).size() > 0) {
                        ViewScaler.getInstance(context).scaleView(videoView);
                    }
                }
                if (customListener != null) {
                    customListener.showLoading(false);
                }
            } else {
                CloudManager.getInstance(context).loadFileList(s, new VideoLoadRetryCallback(this));
            }
        }
    }

    private void setLastFocusViewTag(Map map) {
        if (map != null) {
            pageView = (String) map.get("pageView");
        }
    }

    /**
     * Returns the text after the last slash: "/a/b.mp4" gives "b.mp4", a path ending in "/" gives
     * "", and null gives null.
     */
    public String getFileName(String path) {
        String name = null;
        if (path != null) {
            name = path.substring(path.lastIndexOf("/") + 1);
        }
        return name;
    }


    /**
     * Does nothing without customListener. At the root with an empty list, it shows loading and
     * requests the root listing. The title includes a count only when the matching GlobalState
     * list is non-empty; otherwise the video title is set only at the root.
     */
    public void refreshTitle() {
        if (customListener != null) {
            if (pageView.equalsIgnoreCase(videoTag)) {
                if (videoList.size() == 0 && (videoPath.equalsIgnoreCase(rootPath) || videoPath.equalsIgnoreCase(parentRootPath))) {
                    customListener.showLoading(true);
                    CloudManager.getInstance(context).loadFileList(rootPath, new VideoLoadCallback(this));
                }
                if (GlobalState.downloadList == null || GlobalState.downloadList.size() == 0) {
                    if (videoPath.equalsIgnoreCase(rootPath) || videoPath.equalsIgnoreCase(parentRootPath)) {
                        tempPath = videoPath.substring(0, videoPath.length() - 1);
                        customListener.setCategoryTitle("\u89C6\u9891", (new StringBuilder(String.valueOf(tempPath))).toString());
                    }
                } else if (videoList != null) {
                    tempPath = videoPath.substring(0, videoPath.length() - 1);
                    customListener.setCategoryTitle("\u89C6\u9891", (new StringBuilder(String.valueOf(tempPath))).append("\uFF08").append(videoList.size()).append("\uFF09").toString());
                }
            } else if (pageView.equalsIgnoreCase(picTag)) {
                if (picList.size() == 0 && (picPath.equalsIgnoreCase(rootPath) || picPath.equalsIgnoreCase(parentRootPath))) {
                    customListener.showLoading(true);
                    CloudManager.getInstance(context).loadFileList(rootPath, new PicLoadCallback(this));
                }
                if (GlobalState.recentList == null || GlobalState.recentList.size() == 0) {
                    tempPath = picPath.substring(0, picPath.length() - 1);
                    customListener.setCategoryTitle("\u56FE\u7247", (new StringBuilder(String.valueOf(tempPath))).toString());
                } else if (videoList != null) {
                    tempPath = picPath.substring(0, picPath.length() - 1);
                    customListener.setCategoryTitle("\u56FE\u7247", (new StringBuilder(String.valueOf(tempPath))).append("\uFF08").append(picList.size()).append("\uFF09").toString());
                }
            }
        }
    }

    // Rotates the children so the target page ends up in the middle slot, then scrolls to it.
    public void scrollToScreen(int i) {
        // The target is clamped to 0 through childCount, so with two children a target of 2 is
        // accepted.
        int childCount = getChildCount();
        int capped = Math.min(i, childCount);
        int target = Math.max(0, capped);
        cacheWidth();
        int scrollX = getScrollX();
        int targetX = target * pageWidth;
        if (scrollX != targetX) {
            int dx;
            // Example with pageWidth 1280 and scrollX 1280: target 2 gives targetX 2560 and dx
            // 1280, and the start is 1280+(1280-2560)=0, so the scroll ends at 1280. The duration
            // is |dx/2|, 640 ms.
            if (target > modeOne) {
                shiftLeft();
                dx = targetX - scrollX;
                i = scrollX + (pageWidth - targetX);
            } else if (target < modeOne) {
                shiftRight();
                dx = 0 - scrollX;
                i = scrollX + pageWidth;
            } else {
                dx = targetX - scrollX;
                i = scrollX;
            }
            scroller.startScroll(i, 0, dx, 0, Math.abs(dx / 2));
            invalidate();
        }
        // Runs even when no scroll was needed, so pageView always matches child 1 afterwards.
        syncPageState();
    }

    /**
     * Strips the folder and only the last extension: "/a/clip.v1.mp4" gives "clip.v1"; a name with
     * no dot is kept whole.
     */
    public String getBaseName(String path) {
        String name = null;
        if (path != null) {
            name = path.substring(path.lastIndexOf("/") + 1);
            int dot = name.lastIndexOf(".");
            if (dot >= 0) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    public void restoreFocus() {
        if (NavController.isRecovering() && NavController.getAttribute("_cloud_root_view") != null) {
            setLastFocus((Map) NavController.getAttribute("_cloud_root_view"));
        }
    }

    public void selectPicItem(int i) {
        // The grid index is shifted past the favorite entries; for example, 4 favorites and i=2
        // give k=6.
        int k = i;
        if (GlobalState.favoriteList != null) {
            k = i + GlobalState.favoriteList.size();
        }
        // The grid is updated only while the picture page is active and picView reports a changed
        // focus index.
        if (pageView.equalsIgnoreCase(picTag) && picView.isFocusIndexChanged(k)) {
            picView.setDataAt(picList, k);
            picView.setFocus(true);
            ViewScaler.getInstance(context).scaleView(picView);
        }
    }

    /**
     * Looks up the base name in GlobalState.extraMap and returns "" for a null path or a missing
     * key.
     */
    public String getDisplayName(String path) {
        String displayName = "";
        if (path != null) {
            String baseName = getBaseName(path);
            displayName = "";
            if (GlobalState.extraMap.containsKey(baseName)) {
                displayName = (String) GlobalState.extraMap.get(baseName);
            }
        }
        return displayName;
    }


    /**
     * Resets the grids, the local lists, the scroll animation and four shared GlobalState lists;
     * the per-path caches are left as they are.
     */
    public void clearAll() {
        if (picView != null) {
            picView.reset();
        }
        if (videoView != null) {
            videoView.reset();
        }
        videoList.clear();
        picList.clear();
        picTemp.clear();
        cloudDataStore = null;
        scroller.forceFinished(true);
        if (GlobalState.historyList != null) {
            GlobalState.historyList.clear();
        }
        if (GlobalState.recentList != null) {
            GlobalState.recentList.clear();
        }
        if (GlobalState.favoriteList != null) {
            GlobalState.favoriteList.clear();
        }
        if (GlobalState.downloadList != null) {
            GlobalState.downloadList.clear();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position, and invalidate asks for the next
        // frame until the scroll ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
        // While pageView is still unset, each scroll pass tries to read it from child 1.
        if (pageView == null) {
            syncPageState();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here; every event, including ACTION_UP, still reaches super
        // at the end, and its result is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                default:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (pageView.equalsIgnoreCase(videoTag)) {
                        // At the root, focus goes back to the outer list; elsewhere the path moves
                        // up one folder and is reloaded, so "/r/a/b/" becomes "/r/a/".
                        if (videoPath.equalsIgnoreCase(rootPath) || videoPath.equalsIgnoreCase(parentRootPath)) {
                            if (customListener != null) {
                                customListener.focusList();
                            }
                        } else {

                            videoPath = getParentPath(videoPath);
                            setDataByPath(videoPath);
                        }
                    } else if (pageView.equalsIgnoreCase(picTag)) {
                        if (picPath.equalsIgnoreCase(rootPath) || picPath.equalsIgnoreCase(parentRootPath)) {
                            if (customListener != null) {
                                customListener.focusList();
                            }
                        } else {
                            picPath = getParentPath(picPath);
                            setDataByPath(picPath);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Arrow and menu keys reach a grid only after the page scroll has finished, so
                    // no selection moves during the animation.
                    if (pageView != null && scroller != null && scroller.isFinished()) {
                        if (pageView.equalsIgnoreCase(videoTag)) {
                            videoView.dispatchKeyEvent(event);
                        } else if (pageView.equalsIgnoreCase(picTag)) {
                            picView.dispatchKeyEvent(event);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (pageView != null) {
                        // OK is forwarded only to a grid that already holds data.
                        if (pageView.equalsIgnoreCase(videoTag) && videoView.hasData()) {
                            videoView.dispatchKeyEvent(event);
                        } else if (pageView.equalsIgnoreCase(picTag) && picView.hasData()) {
                            picView.dispatchKeyEvent(event);
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public View getCurScreen() {
        return getChildAt(1);
    }

    /**
     * Stores the list objects themselves, not copies, under the keys that setLastFocus reads back.
     */
    public Map getLastFocus() {
        lastFocusMap.clear();
        lastFocusMap.put("videoPath", videoPath);
        lastFocusMap.put("picPath", picPath);
        lastFocusMap.put("tempPath", tempPath);
        lastFocusMap.put("pageView", pageView);
        lastFocusMap.put("videoList", videoList);
        lastFocusMap.put("picList", picList);
        lastFocusMap.put("picTemp", picTemp);
        lastFocusMap.put("customPicView", picView.getLastFocus());
        lastFocusMap.put("customVideoView", videoView.getLastFocus());

        return lastFocusMap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!NavController.isRecovering()) {
            syncPageState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int x = 0;
        for (int index = 0; index < count; index++) {
            View view = getChildAt(index);
            // GONE children take no width. The others are placed left to right at their
            // measured widths.
            if (view.getVisibility() != View.GONE) {
                int width = view.getMeasuredWidth();
                view.layout(x, 0, x + width, view.getMeasuredHeight());
                x += width;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            // Each child is measured with the parent's own specs, so every grid is one full page
            // wide.
            getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Runs on every measure pass, so any remeasure snaps the view back to the middle page.
        scrollTo(width * modeOne, 0);
    }

    public void setContext(Context newContext) {
        context = newContext;
    }

    public void setCustomControlListener(CloudViewCallback callback) {
        customListener = callback;
    }

    /**
     * A null map leaves everything unchanged. Otherwise the lists are replaced by the map's
     * objects, and both grids must already exist, which the constructors ensure.
     */
    public void setLastFocus(Map map) {
        if (map != null) {
            videoPath = (String) map.get("videoPath");
            picPath = (String) map.get("picPath");
            tempPath = (String) map.get("tempPath");
            pageView = (String) map.get("pageView");
            videoList = (List) map.get("videoList");
            picList = (List) map.get("picList");
            picTemp = (List) map.get("picTemp");
            picView.setLastFocus((Map) map.get("customPicView"));
            videoView.setLastFocus((Map) map.get("customVideoView"));
        }
    }
}
