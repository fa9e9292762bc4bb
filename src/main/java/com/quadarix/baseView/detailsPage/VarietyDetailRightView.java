/*
 * Builds and drives the right-hand pane of a variety detail page operated with D-pad keys.
 * setDetailData fills the title, episode status, poster, credit fields and a shortened synopsis,
 * installs an EpisodeSelector in the episode viewport and feeds the sources list to two tag rows.
 * Focus moves between the main tag row, a slide-in expanded tag panel and a code-built more
 * button, tracked by flags shared with DetailTagKeyListener. The button toggles the synopsis
 * between short and long forms while sliding detailLayout. Detail info and the episode list
 * replace each other, and handleKeyWithMode sends keys to the episode viewport outside scenarios 0
 * and 1.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseCtrl.episode.EpisodeSelector;
import com.quadarix.baseCtrl.episode.SelectItem;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeKeyState;
import com.quadarix.model.ItemList;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class VarietyDetailRightView extends RelativeLayout {
    /**
     * Package-visible so DetailTagKeyListener can show the expanded panel and move focus directly;
     * tagView is the main tag row, and expandTagView and expandTagContainer form the slide-in
     * panel.
     */
    MyTagView expandTagView;
    RelativeLayout posterLayout;
    /**
     * Titles last chosen in each row, saved and restored through getTagStatus and setTagStatus.
     */
    String mainTagValue;
    String expandTagValue;
    /**
     * Focus flags: key handlers set one and clear the other, with buttonFocused marking the more
     * button; setTagStatus may load both as true, and then main focus wins.
     */
    boolean mainTagFocused = false;
    boolean expandTagFocused = false;
    /*展开标签容器*/
    RelativeLayout expandTagContainer;
    MyTagView tagView;
    /**
     * Receives episode clicks through DetailPosterListener and a refresh call when LEFT leaves the
     * episode viewport; it may be null, and each use checks for that.
     */
    DetailDataListener posterListener;
    /**
     * True while the long synopsis is shown and detailLayout is shifted up; it is set both in the
     * key handler and inside animateDetailScroll.
     */
    boolean expanded = false;
    private View rootView;
    private LayoutInflater inflater;
    private TextView movieTitle;
    private TextView movieYear;
    private TagIconPosterView poster;
    private TextView intro;
    private RelativeLayout detailLayout;
    private ViewportView episodeViewport;
    private View infoLayout;
    private TextView actor;
    private TextView District;
    private TextView time;
    private TextView type;
    private View directorLayout;
    private View stationLayout;
    private View areaLayout;
    private TextView station;

    /**
     * Static, so hasMoreContent reads whatever data any instance stored last, and the value
     * outlives this view.
     */
    private static DetailInfo currentData = null;

    /**
     * One listener instance serves both tag rows.
     */
    private com.quadarix.baseView.tag.TagKeyListener tagListener = new DetailTagKeyListener(this);
    private boolean buttonFocused = false;
    /**
     * Becomes true on the first RIGHT press or in setTagStatus; until then the first RIGHT is
     * spent on the focus hand-off in dispatchKeyEvent.
     */
    private boolean tagInitialized = false;
    private ScrollView scrollView = null;
    private TextView moreButton = null;
    private TextView placeholderView = null;
    private AbsoluteLayout moreButtonLayout = null;
    private boolean posterShown = false;
    private LinearLayout tagLayout;
    /**
     * Holds a line count of the synopsis, not of episodes. It is set by countTextLines in
     * setDetailData, overwritten by buildIntroSummary with its split count, and capped at 14 in
     * animateDetailScroll. Values above 5 let the more button show.
     */
    private int episodeCount = 0;
    /**
     * Synopsis with its label prefix, quote entities unescaped and line breaks removed; both
     * buildIntroSummary and updateIntroStyle ellipsize from it.
     */
    private String introText = null;

    /**
     * Fixed position and size of the more button in unscaled pixels, applied by layoutMoreButton.
     */
    private final int moreButtonX = 795;
    private final int moreButtonY = 583;
    private final int moreButtonWidth = 118;
    private final int moreButtonHeight = 80;

    public VarietyDetailRightView(Context context) {
        super(context);
        init();
    }

    /**
     * Builds the collapsed synopsis from introText: its five-line ellipsized form, a newline, then
     * any tail of the fourteen-line form. As a side effect, episodeCount becomes the number of
     * lines in that fourteen-line form.
     */
    private String buildIntroSummary(String intro) { 
    	
    	String text = introText;
    	text=ellipsizeText(text, 5);  	
    	
    	String longText=ellipsizeText(introText,14);
    	String lines[] = longText.split("\n");
    	if (lines != null){
    		episodeCount = lines.length;
    	}
    	String restText = "";
    	if(lines.length > 9){
    		StringBuilder stringBuilder=new StringBuilder();    	
    		for(int i=5;i<lines.length;++i){
    			stringBuilder.append(lines[i]).append("\n");
    		}
    		restText=stringBuilder.toString().trim();
    	}

        return new StringBuilder(String.valueOf(text)).append("\n").append(restText).toString();

    }
    /**
     * Wraps str through CommonUtil with the same 26 and 835 arguments that setDetailData passes to
     * countTextLines, so the counts agree. When the last "..." sits past index 5, the five
     * characters before it are cut and "..." is put back, so "abcdefghij..." becomes "abcde...".
     * Null input or a negative maxlines returns str unchanged.
     */
    private String ellipsizeText(String str,int maxlines){
    	String text =str;
    	if(str != "" && str != null&&maxlines >= 0){
    		text=CommonUtil.getInstance().ellipsizeText(str, 26, 835, maxlines);
    		int idx = text.lastIndexOf("...");
    		if (idx > 5){
    			text = text.substring(0, idx-5);
    			text=text+"...";
    		}
    	}	
    	return text;
    }

    /**
     * 处理导航键事件的分发
     */
    private boolean handleDpadKey(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // While the main tag row has focus it sees the key first, and only keys it leaves
        // unconsumed reach the switch below.
        if (mainTagFocused) {
            if (tagView.dispatchKeyEvent(event))
                return true;
        }

        switch (event.getKeyCode()) {
            // UP from the more button collapses an open synopsis, then returns focus to the main
            // tag row.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (buttonFocused) {
                    if (expanded) {
                        expanded = false;
                        animateDetailScroll(false);
                    }
                    mainTagFocused = true;
                    buttonFocused = false;
                    tagView.setMFocus(true);
                    setMoreButtonFocus(false);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (mainTagFocused) {
                    // DOWN moves from the tags to the button only while the button layout is
                    // visible; otherwise the key is left unhandled.
                    if (moreButtonLayout.getVisibility() == View.VISIBLE) {
                        mainTagFocused = false;
                        buttonFocused = true;
                        tagView.setMFocus(false);
                        setMoreButtonFocus(true);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // CENTER on the button flips between expanded and collapsed; animateDetailScroll
                // then sets expanded again to the same value.
                if (buttonFocused) {
                    if (expanded) {
                        expanded = false;
                        animateDetailScroll(false);
                    } else {
                        expanded = true;
                        animateDetailScroll(true);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * An offset of 5 renders the collapsed form from buildIntroSummary, and any other value
     * renders the fourteen-line form; animateDetailScroll passes 14.
     */
    void updateIntroStyle(int offset) {
        String intro = introText;
            if (offset == 5) {
	            intro = buildIntroSummary(intro);
            } else {
                intro =ellipsizeText(intro, 14);
            }
            SpannableStringBuilder style = new SpannableStringBuilder(intro);
            // Colors characters 0 to 5, which is exactly the five-character label prefix that
            // setDetailData puts before the synopsis.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.intro.setText(style);        
    }

    private void bindEpisodeListener() {
        // Treats the viewport's listener as an EpisodeSelector, and returns early before
        // setDetailData has installed one.
        EpisodeSelector episodeListener = (EpisodeSelector) episodeViewport.getShowListener();
        if (episodeListener == null) return;

        // Clicks go through DetailPosterListener, which reads posterListener at click time, so a
        // later setListener call still takes effect.
        episodeListener.setClickListener(new DetailPosterListener(this));
    }

    /**
     * Builds the more button in code inside its own AbsoluteLayout so layoutMoreButton can place
     * it by absolute coordinates. init calls this before adding rootView and before findViews,
     * which uses both views.
     */
    private void createMoreButton() {
        moreButton = new TextView(getContext());
        moreButton.setWidth(118);
        moreButton.setHeight(80);
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
        moreButton.setGravity(Gravity.CENTER);
        // Initial label; setMoreButtonText switches between this and the other label.
        moreButton.setText("\ub354\ubcf4\uae30");
        moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
        moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));

        moreButtonLayout = new AbsoluteLayout(getContext());
        moreButtonLayout.addView(moreButton);
        addView(moreButtonLayout);
    }

    /**
     * A request to show is also gated by episodeCount > 5, so with five or fewer lines the button
     * is hidden anyway. Hiding uses INVISIBLE, which keeps the button's layout space.
     */
    private void setExpandVisible(boolean visible) {
        if (visible) {
	        visible = episodeCount > 5? true:false;
        }
        if (visible) {
            moreButtonLayout.setVisibility(VISIBLE);
        } else {
            moreButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the fixed coordinates only when no poster is shown; findViews passes posterShown,
     * which starts false.
     */
    private void layoutMoreButton(boolean posterShown) {
        if (!posterShown) {
            AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(moreButtonWidth, moreButtonHeight, moreButtonX, moreButtonY);
            moreButton.setLayoutParams(param);
            moreButton.setVisibility(VISIBLE);
            moreButtonLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty list hides the tag row. Otherwise at most the first 12 entries go to both rows: 15
     * sources keep entries 0 to 11, while a list of 12 or fewer is passed on as the same list
     * object.
     */
    private void setTagData(ArrayList tags) {
	    if (tags.size() == 0) {
            tagLayout.setVisibility(View.GONE);
        } else {
	        ArrayList tagList = new ArrayList();
	        if(tags.size() > 12){
		        for(int i=0;i<12;++i){
		        tagList.add(tags.get(i));}
	        }else
		        tagList=tags;

            // Both rows get the same tags and listener but different size settings, and the
            // expanded panel is given true in a flag position where the main row gets false.
            tagView.setTagSizes(600, 180, 60, 36, 9, 12);
            tagView.setTags(tagList, 20, true, false, false, tagListener);
            tagView.setMFocus(false);
            
            expandTagView.setTagSizes(444, 180, 60, 42, 9, 12);
            expandTagView.setTags(tagList, 20, false, false, true, tagListener);
            tagView.setMFocus(false);
        }
    }

    /**
     * The button layout is created first so that findViews, which positions it and shows or hides
     * it, finds it in place. Turning child clipping off lets children draw outside this view's
     * bounds when they are moved.
     */
    public void init() {
        this.setClipChildren(false);
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.variety_detail_right, null);
        createMoreButton();
        addView(rootView);
        findViews();
    }

    public void onSectionSelected(int section) {
    }

    /**
     * A positive currentIndex removes the item at section, while zero or below passes both values
     * to setItemPosition; nothing happens without an installed listener.
     */
    public void notifySelection(int section, int currentIndex) {
        if (episodeViewport.getShowListener() != null) {
            if (currentIndex > 0) {
                episodeViewport.getShowListener().removeItemAt(section);
            } else {
                episodeViewport.getShowListener().setItemPosition(currentIndex, section);
            }
        }
    }

    /**
     * Forwards a section change to the installed EpisodeSelector; it is ignored when none is
     * installed or item is null.
     */
    public void dispatchEpisodeEvent(SelectItem item) {
        if (episodeViewport.getShowListener() != null) {
            if (item == null) return;
            EpisodeSelector listener = (EpisodeSelector) episodeViewport.getShowListener();
            listener.onSectionChanged(item);
        }
    }

    /**
     * Fills the pane from dataObj in a fixed order: text fields, synopsis and button visibility,
     * episode selector, click binding, tags, then currentData. A null dataObj changes nothing, and
     * the early returns in the episode step skip the binding, the tags and currentData.
     */
    public void setDetailData(DetailInfo dataObj, int position) {
        if (dataObj == null)
            return;
        onSectionSelected(position);

        if (dataObj.title == null)
            movieTitle.setText("");
        else {
        	// The title is cut to one line at a scaled font size and width.
        	int textDisplayfontSize= ViewScaler.scaleUniform(36);
        	int movieTitleWidth = ViewScaler.scaleUniform(590);//标题文字的宽度限制
        	String filteredTitle = CommonUtil.wrapText(dataObj.title,textDisplayfontSize,movieTitleWidth,1);
            movieTitle.setText(filteredTitle);
        }

        if (dataObj.episode == null || dataObj.episode.length() <= 0)
            movieYear.setText("");
        else {
            String updateInfo;
            // An episode equal to episodeCount uses the detail_full_variety string. Otherwise a
            // value longer than four characters drops its first four, so "abcdef" shows "ef".
            if (dataObj.episode.equals(dataObj.episodeCount))
                updateInfo = String.format(getResources().getString(R.string.detail_full_variety), dataObj.episode);
            else {
	            if (dataObj.episode.length() > 4)
	            {
		            updateInfo = String.format(getResources().getString(R.string.detail_variety_happienuts), dataObj.episode.substring(4));
	            }
	            else{
		            updateInfo = String.format(getResources().getString(R.string.detail_variety_happienuts), dataObj.episode);
	            }
            }
            movieYear.setText(updateInfo);
        }

        poster.setData(dataObj.imgUrl, dataObj.type, dataObj.subTitle, dataObj.language);

        String stringContainerresult = "";
        List<String> tags = dataObj.tags;
        if (tags != null) {
            for (String tag : tags) {
	            stringContainerresult+=tag+" / ";
            }
            if (stringContainerresult.length() > 0) {
	            stringContainerresult=stringContainerresult.substring(0, stringContainerresult.length() - 3);
            }
        }

        String actorsJoined = "";
        List<String> actorList = dataObj.actors;
        if (actorList != null) {
            for (String actor : actorList) {
	            actorsJoined+=actor+" / ";
            }
            if (actorsJoined.length() > 0) {
	            actorsJoined=actorsJoined.substring(0, actorsJoined.length() - 3);
            }
        }

	    String areaText = "";
	    areaText = dataObj.area;
	    if (areaText==null || areaText.equals("")){
		    areaText = "";}

	    // Joins names with " / " and cuts the final three-character separator: [A, B] gives "A / B
	    // / ", then "A / B". An empty list leaves "".
	    String starringText = "";
	    List<String> starring = dataObj.actors;
	    if (starring != null) {
		    for (String starName : starring) {
			    starringText+=starName+" / ";
		    }
		    if (starringText.length() > 0) {
			    starringText=starringText.substring(0, starringText.length() - 3);
		    }
	    }

	    String tagsText = "";
	    List<String> tagResult = dataObj.tags;
	    if (tagResult != null) {
		    for (String tag : tagResult) {
			    tagsText+=tag+" / ";
		    }
		    if (tagsText.length() > 0) {
			    tagsText=tagsText.substring(0, tagsText.length() - 3);
		    }
	    }
	    // Each credit field falls back to the same placeholder text when its value is empty.
	    if (!starringText.equals("")){
		    actor.setText(starringText);}
	    else
		    actor.setText("\uc815\ubcf4\uc5c6\uc74c");
	    if (!dataObj.source.equals("")){
		    station.setText(dataObj.source);
	    }
	    else
		    station.setText("\uc815\ubcf4\uc5c6\uc74c");
	    if (!tagsText.equals("")){
		    type.setText(tagsText);
	    }else
		    type.setText("\uc815\ubcf4\uc5c6\uc74c");
	    if (!areaText.equals("")){
		    District.setText(areaText);}
	    else
		    District.setText("\uc815\ubcf4\uc5c6\uc74c");
	    if (dataObj.year != null && !dataObj.year.equals(""))
		    time.setText(dataObj.year);
	    else
		    time.setText("\uc815\ubcf4\uc5c6\uc74c");

        // Only these two type values switch the rows; any other type keeps the rows' previous
        // visibility.
        if (dataObj.type.equals("zongyi")) {
            directorLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
            stationLayout.setVisibility(View.GONE);
        } else if (dataObj.type.equals("jilu")) {
            directorLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            stationLayout.setVisibility(View.VISIBLE);
        }
        // The label prefix is kept even when content is null, which the coloring span at the start
        // of the text relies on.
        String introString = "\uc904\uac70\ub9ac\u3000\uff1a" + dataObj.content;
        if (dataObj.content == null)
            introString = "\uc904\uac70\ub9ac\u3000\uff1a";
        // With \r and \n removed, the synopsis is one paragraph, so line counts come only from
        // wrapping at the width shared with ellipsizeText.
        introText = introString.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
	    // This count, taken before buildIntroSummary overwrites it, decides whether the more
	    // button shows.
	    episodeCount = CommonUtil.getInstance().countTextLines(introText, 26, 835);
	    if (episodeCount > 5) {
		    setExpandVisible(true);
	    } else {
		    setExpandVisible(false);
	    }



	    // From here on, episodeCount holds buildIntroSummary's line count, which
	    // animateDetailScroll and hasMoreContent then use.
	    String stringResult = buildIntroSummary(introText);
        SpannableStringBuilder style = new SpannableStringBuilder(stringResult);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        intro.setText(style);


        boolean dataExt = false;
        // An isTimeItem of 1 takes episodes from monthGroups instead of episodeGroups.
        if (dataObj.isTimeItem == 1)
            dataExt = true;


        // Episode setup needs a title; time items flatten every month group's items into one list
        // that replaces dataObj.episodeGroups.
        if (dataObj.title != null) {
            LogReporter.logDebug("DetailRightView", "综艺设置");
            if (dataExt) {
                if (dataObj.monthGroups == null) {
                    // Returning here leaves the previous episode selector, tags and currentData in
                    // place.
                    return;
                }
                ArrayList totalEpisodes = new ArrayList();
                for (int i = 0; i < dataObj.monthGroups.size(); i++) {
                    totalEpisodes.addAll(dataObj.monthGroups.get(i).items);
                }
                if (totalEpisodes.size() == 0) {
                    return;
                }
                dataObj.episodeGroups = totalEpisodes;
            } else {
                if (dataObj.episodeGroups.size() == 0) {
                    return;
                }
            }

            // A new selector replaces any earlier one, the whole view tree is scaled, and
            // removeItemAt(0) is then called on the new selector.
            EpisodeSelector listener = new EpisodeSelector(getContext(), dataObj);
            episodeViewport.setShowListener(listener);
            ViewScaler scaler = ViewScaler.getInstance(getContext());
            scaler.scaleView(this);
            listener.removeItemAt(0);
        }

        bindEpisodeListener();

        // The tag rows are built from sources, not from tags.
        setTagData(dataObj.sources);

        // Stored only once every step above has run, for hasMoreContent.
        currentData = dataObj;
    }

    /**
     * Shows the episode viewport and hides the poster, synopsis, info and more button;
     * showDetailInfo does the reverse.
     */
    public void showEpisodeList(boolean setFocus) {
        episodeViewport.setVisibility(View.VISIBLE);
        poster.setVisibility(View.GONE);
        intro.setVisibility(View.GONE);
        posterLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        setExpandVisible(false);
    }

    /**
     * 场景为0或1时由本视图处理按键，否则交给选集视图
     */
    public boolean handleKeyWithMode(KeyEvent event, int scenario) {
        boolean result = true;
        // Keys sent to the episode viewport are always reported handled, since result stays true
        // in that branch.
        if (scenario != 0 && scenario != 1) {
            setPosterDispatchKeyEvent(event);
        } else {
            result = dispatchKeyEvent(event);
        }
        return result;
    }

    public void findViews() {
        movieTitle = (TextView) rootView.findViewById(R.id.tv_detail_title);
        movieYear = (TextView) rootView.findViewById(R.id.tv_detail_year);
        poster = (TagIconPosterView) rootView.findViewById(R.id.iv_movie_poster);
        intro = (TextView) rootView.findViewById(R.id.tv_detail_intro);
        posterLayout = (RelativeLayout) rootView.findViewById(R.id.layout_movie_poster);
        detailLayout = (RelativeLayout) rootView.findViewById(R.id.layout_detail);
        episodeViewport = (ViewportView) rootView.findViewById(R.id.selectEpisodeView);
        infoLayout = rootView.findViewById(R.id.layout_detail_info);
        directorLayout = rootView.findViewById(R.id.layout_detail_director);
        stationLayout = rootView.findViewById(R.id.layout_detail_station);
        areaLayout = rootView.findViewById(R.id.layout_detail_area);
        actor = (TextView) rootView.findViewById(R.id.detail_actor);
        station = (TextView) rootView.findViewById(R.id.detail_station);
        type = (TextView) rootView.findViewById(R.id.detail_type);
        District = (TextView) rootView.findViewById(R.id.detail_district);
        time = (TextView) rootView.findViewById(R.id.detail_time);
        scrollView = (ScrollView) rootView.findViewById(R.id.variety_scrollView);
        // Adds a scaled 10 of extra spacing between synopsis lines.
        intro.setLineSpacing(ViewScaler.scaleWidth(10.0F), 1.0F);
        tagView = (MyTagView) rootView.findViewById(R.id.tv_detail_tag);

        expandTagContainer = (RelativeLayout) rootView.findViewById(R.id.detail_expandtag);
        expandTagView = (MyTagView) rootView.findViewById(R.id.tv_detail_tagexpand);

        tagLayout = (LinearLayout) rootView.findViewById(R.id.layout_detail_tag);
        // Relies on createMoreButton having run earlier in init, since it sets the button's layout
        // and visibility.
        layoutMoreButton(posterShown);

        // An EpisodeKeyState.state of 2 opens on the episode list; any other value opens on the
        // detail info.
        if (EpisodeKeyState.state != 2) {
            showDetailInfo(true);
        } else {
            showEpisodeList(true);
        }

    }

    public void showDetailInfo(boolean setFocus) {
        poster.setVisibility(View.VISIBLE);
        intro.setVisibility(View.VISIBLE);
        posterLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        episodeViewport.setVisibility(View.GONE);

        // The button stays hidden while episodeCount is 5 or less. During construction the count
        // is 0, so the button that layoutMoreButton just showed is hidden again right away.
        setExpandVisible(true);
    }

    public void animateDetailScroll(boolean visible) {
        if (scrollView != null) {
	        // Caps the count at 14 to match the fourteen-line long form.
	        episodeCount = episodeCount > 14? 14:episodeCount;
            if (visible) {
                expanded = true;
                updateIntroStyle(14);
                detailLayout.clearAnimation();
                // Moves detailLayout by 40 scaled units per line beyond five, relative to its
                // current position: up when expanding and down by the same amount when collapsing.
                // For example, 10 lines gives -200 then +200 before scaling. A pair cancels out
                // only if episodeCount is unchanged between the two calls.
                float offset = ViewScaler.scaleWidth(-40.0F * (episodeCount - 5));
                ViewPropertyAnimator.animate(detailLayout).translationYBy(offset).setListener(new DetailAnimatorEndListener(this)); /*监听回调*/
            } else {
                expanded = false;
                detailLayout.clearAnimation();
                float offset = ViewScaler.scaleWidth(40.0F * (episodeCount - 5));
                // Collapsing does not change the text here; the end listener receives this view.
                ViewPropertyAnimator.animate(detailLayout).translationYBy(offset).setListener(new DetailAnimatorResetListener(this)); /*监听回调*/
            }
        }
    }

    /**
     * True when the synopsis has more than five lines or the last stored data has at least one
     * source; since currentData is static, that data may come from another instance.
     */
    public boolean hasMoreContent() {
	    return episodeCount>5||
			    (currentData != null && currentData.sources != null &&
					    currentData.sources.size() > 0);
    }

    /**
     * Changes only the button's look; buttonFocused is managed by the callers.
     */
    public void setMoreButtonFocus(boolean selected) {
        if (selected) {
            moreButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
            moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);
        } else {
            moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
            moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up returns false and super is never called, so children get key events only through
        // the explicit dispatch calls in this class.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // BACK closes the expanded panel by sliding it back to translationX 0 and
                // returning focus to the main row; otherwise BACK is left unhandled.
                if (expandTagFocused) {
                    expandTagFocused = false;
                    mainTagFocused = true;
                    tagView.setMFocus(true);
                    expandTagView.setMFocus(false);
                    ViewPropertyAnimator.animate(expandTagContainer).translationX(0).setDuration(300).setListener(null);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // 首次按右键时把焦点交给标签
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !tagInitialized) {
                    // True unless only the button is focused, so the first RIGHT gives the main
                    // row focus. With the button focused, it only restyles the button, and
                    // buttonFocused stays true.
                    if ((!mainTagFocused && !buttonFocused) || mainTagFocused) {
                        tagInitialized = true;
                        mainTagFocused = true;
                        tagView.setMFocus(true);
                        return true;
                    }
                    if (buttonFocused) {
                        tagInitialized = true;
                        setMoreButtonFocus(false);
                        return true;
                    }
                }
                // While the expanded panel has focus it takes every D-pad key, and each one is
                // reported handled.
                if (expandTagFocused) {
                    expandTagView.dispatchKeyEvent(event);
                    return true;
                }
                return handleDpadKey(event);
            default:
                break;
        }
        return false;
    }

    public void setMoreButtonText(boolean expanded) {
        if (expanded) {
            moreButton.setText("\uc811\uae30");
        } else {
            moreButton.setText("\ub354\ubcf4\uae30");
        }
    }

    /**
     * This getter and the three below return an empty list or 0 until setDetailData installs a
     * selector. Otherwise they read from it, casting to EpisodeSelector for the list builders.
     */
    public ArrayList getEpisodeList() { /*返回已存shows*/

        if (episodeViewport.getShowListener() == null)
            return new ArrayList();
        else
            return ((EpisodeSelector) episodeViewport.getShowListener()).buildEpisodeItems();
    }

    public int getOffset() { /*返回offset*/
        if (episodeViewport.getShowListener() == null)
            return 0;
        else
            return episodeViewport.getShowListener().getScrollOffset();
    }

    public ArrayList getSectionList() { /*返回sections*/
        if (episodeViewport.getShowListener() == null)
            return new ArrayList();
        else
            return ((EpisodeSelector) episodeViewport.getShowListener()).buildSectionItems();
    }

    public int getSeletion() { /*返回selection*/
        if (episodeViewport.getShowListener() == null)
            return 0;
        else
            return episodeViewport.getShowListener().getCurrentIndex();
    }

    /**
     * Field mapping: enabled is main-row focus, visible is expanded-panel focus, and label and
     * hint are the chosen titles; setTagStatus reads back the same mapping.
     */
    public PageOptions getTagStatus() {
        PageOptions options = new PageOptions();
        options.enabled = mainTagFocused;
        options.visible = expandTagFocused;
        options.label = mainTagValue;
        options.hint = expandTagValue;
        return options;
    }

    public void setFocus(boolean hasFocus) {
        if (hasFocus) {
            // The tag row takes focus only when the button is unfocused and the row is visible;
            // otherwise the button takes focus while it is shown.
            if (!buttonFocused && tagLayout.getVisibility() == View.VISIBLE) {
                mainTagFocused = true;
                tagView.setMFocus(true);
                setMoreButtonFocus(false);
            } else if (moreButtonLayout.getVisibility() == View.VISIBLE) {
                buttonFocused = true;
                mainTagFocused = false;
                tagView.setMFocus(false);
                setMoreButtonFocus(true);
            }
        } else {
            tagView.setMFocus(false);
            setMoreButtonFocus(false);
        }
    }

    public void setFocusManage(boolean hasFocus) {
        if (hasFocus) {
            // Passes the focus state to the episode viewport unchanged.
            episodeViewport.setState(true);
        } else {
            episodeViewport.setState(false);
        }
    }

    public void setListener(DetailDataListener listener) {
        this.posterListener = listener;
    }

    public void setPosterDispatchKeyEvent(KeyEvent event) {
        // There is no action check here, so key-up events are forwarded as well. RIGHT first
        // activates the viewport, and only later presses go into it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (!episodeViewport.getState()) {
                episodeViewport.setState(true);
            } else {
                episodeViewport.dispatchKeyEvent(event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT goes to the viewport first; only when the viewport does not consume it is the
            // viewport deactivated and posterListener asked to refresh.
            boolean dispatched = episodeViewport.dispatchKeyEvent(event);
            if (!dispatched) {
                episodeViewport.setState(false);
                if (posterListener != null)
                    posterListener.onRefresh();
            }
        } else {
            episodeViewport.dispatchKeyEvent(event);
        }
    }

    public void setTagStatus(PageOptions status) {
        // Marks tags initialized so the first RIGHT after a restore is not taken as the initial
        // focus hand-off.
        tagInitialized = true;
        mainTagFocused = status.enabled;
        expandTagFocused = status.visible;
        mainTagValue = status.label;
        expandTagValue = status.hint;
        tagView.setFocusPosition(mainTagValue);
        // Main focus wins when both flags were saved as true.
        if (mainTagFocused) {
            expandTagFocused = false;
            tagView.setMFocus(true);
        } else if (expandTagFocused) {
            // Shows the panel and slides it in over 100 ms, against 500 ms on the key path, with
            // the main row parked on its last tag. The size check avoids setting position -1 on an
            // empty row.
            expandTagContainer.setVisibility(View.VISIBLE);
            expandTagView.setFocusPosition(expandTagValue);
            if (tagView.getSingleTotalSize() > 0)
                tagView.setFocusPosition(tagView.getSingleTotalSize() - 1);
            expandTagView.setMFocus(true);
            ViewPropertyAnimator.animate(expandTagContainer).translationX(ViewScaler.scaleUniform(-540)).setDuration(100).setListener(null);
        }
    }

}
