/*
 * Fills the right-hand details panel of a title page. bindDetail copies one DetailInfo into the
 * text fields, score, poster, progress bar, a five-line intro with an optional more button, and
 * two tag views, then requests extended info that TopRankListener paints into the rank icon and
 * percentage. D-pad input enters through dispatchKeyEvent, which routes it to the expanded tag
 * panel, the compact tag row or handleKey. Which of the three holds focus is tracked in shared
 * flags that TagKeyHandler also writes. Expanding the intro swaps in a 14-line text and slides
 * detailLayout up; collapsing slides it back, and CollapseAnimationListener restores the short
 * text when the slide ends.
 */
package com.quadarix.baseView.detailsPage;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadarix.app.PageOptions;
import com.quadarix.baseCtrl.TagIconPosterView;
import com.quadarix.baseView.tag.MyTagView;
import com.quadarix.baseView.tag.TagKeyListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.CollectItem;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.RectInfo;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class DetailRightView extends RelativeLayout{
	//标签容器
	MyTagView tagView;
	RelativeLayout expandTagLayout;
	MyTagView expandTagView;
	
	//详情内容区跟标签有焦点
	private LinearLayout tagLayout;
	private RelativeLayout detailLayout;
	
	private LayoutInflater inflater;
	private View rootView;
	private TextView titleView,yearView,scoreView;
	
	TextView topPercentView;
	ImageView topIcon;
	
	private TagIconPosterView posterView;
	private TextView directorView,actorView,typeView,districtView,totalTimeView,awardsView,introView;
	private ImageView progressView; //播放进度
	private ImageView progressBgView; //播放进度背景
	private int defaultPercent=50;
	
	private int totalTime; //总播放时长
	//当前影片的详情信息
	private DetailInfo detailInfo;

	/**
	 * Praise data set by TopRankListener; its width is read as the rank percentage.
	 */
	RectInfo topInfo;
	
	//播放位置标识
	private String playId="";
	
	/**
	 * Last tag mark pressed in the compact row, written by TagKeyHandler and saved through
	 * getTagStatus.
	 */
	String focusedTag; // focused tag
	String expandFocusedTag;
	
	/**
	 * One listener shared by both tag views; it writes the focus and mark fields of this view back
	 * when a tag is pressed.
	 */
	private TagKeyListener tagListener = new TagKeyHandler(this);
	 //关注标签分焦点标志	
	boolean tagFocused = false;
	boolean expandTagFocused = false; 	//右全部标签 分焦点标志
	
	
	public DetailRightView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * True while the more button holds focus; handleKey uses it to route up and center keys.
	 */
	private boolean moreFocused=false;
	
	/**
	 * Set by the first right key press or by setTagStatus; until then a right press only moves
	 * focus onto the tags or off the more button instead of being passed on.
	 */
	private boolean rightPressed=false;
	
	//view
	private ScrollView scrollView=null;
	private TextView moreButton=null;
	private TextView hintView=null;
	private AbsoluteLayout moreLayout=null;
	
	/**
	 * Read by both animation listeners when a slide ends to pick the button label.
	 */
	boolean expanded=false; //标志简介是否展开
	private boolean moreVisible=false;
	
	/**
	 * Set from countTextLines in bindDetail, then overwritten by buildIntroText with the line
	 * count of the 14-line text; animateIntro caps it at 14.
	 */
	private int lineCount=0; //简介文字行数
	private String introText=null;
	
	/**
	 * Fixed collapsed position and size of the more button, all four scaled with scaleWidth.
	 */
	private final int moreX=ViewScaler.scaleWidth(795);
	private final int moreY=ViewScaler.scaleWidth(583);
	private final int moreWidth=ViewScaler.scaleWidth(118);
	private final int moreHeight=ViewScaler.scaleWidth(80);
	
	private String buildIntroText(String text){
		int showLineCount=5;
		
		String shortText=ellipsizeText(introText, showLineCount);
		String longText=ellipsizeText(introText, 14);
		String[] list=longText.split("\n");
		if(list!=null){
			lineCount=list.length;
		}
		String restText="";
		if(list.length>9){
			StringBuilder sb=new StringBuilder();
			for(int i=showLineCount;i<list.length;i++){
				sb.append(list[i]).append("\n");
			}
			restText=sb.toString().trim();
		}
		
		return shortText+"\n"+restText;
	}
	
	/**
	 * Uses the same 26 and 835 arguments that bindDetail passes to countTextLines, so measuring
	 * and cutting agree; a null text or negative count returns the text as given.
	 */
	private String ellipsizeText(String text,int lineCount){
		String retString=text;
		
		if(text!=""&&text!=null&&lineCount>=0){
			CommonUtil commonUtil=CommonUtil.getInstance();
			retString=commonUtil.ellipsizeText(text, 26, 835, lineCount);
			
			// Drops the five characters before the last "..." to make room, e.g. "abcdefghij..."
			// (index 10) becomes "abcde..."; an ellipsis at index 5 or less is kept as is.
			int index=retString.lastIndexOf("...");
			if(index>5){
				retString=retString.substring(0, index-5)+"...";
			}
		}
		
		return retString;
	}
	
	/**
	 * Returns true only when it acted, so the caller can pass other keys on; with the tag row
	 * focused, the tag view gets the event first.
	 */
	private boolean handleKey(KeyEvent event){
		boolean ret=true;
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			if(tagFocused){
				if(tagView.dispatchKeyEvent(event))
					return ret;
			}
			
			switch (event.getKeyCode()) {
			// Up from the more button collapses an expanded intro and hands focus back to the tag
			// row; otherwise up is not handled.
			case KeyEvent.KEYCODE_DPAD_UP:
				if(moreFocused){
					if(expanded){
						expanded=false;
						animateIntro(expanded);
					}
					tagFocused=true;
					moreFocused=false;
					tagView.setMFocus(tagFocused);
					setMoreFocus(moreFocused);
				}
				else
					ret=false;
				break;
			// Down moves from the tag row to the more button only while the button's layout is
			// visible.
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if(tagFocused&&moreLayout.getVisibility()==View.VISIBLE){
					tagFocused=false;
					moreFocused=true;
					
					tagView.setMFocus(tagFocused);
					setMoreFocus(moreFocused);
				}else
					ret=false;
				break;
			// Center on the more button toggles expanded and starts the matching slide.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if(moreFocused){
					if(expanded){
						expanded=false;
						
						animateIntro(expanded);
					}else{
						expanded=true;
						
						animateIntro(expanded);
					}
				}
				else
					ret=false;
				break;
			default:
				ret=false;
				break;
			}
			
		}else
			ret=false;
		
		return ret;
	}
	
	/**
	 * A count of five selects the collapsed text from buildIntroText; any other count shows the
	 * 14-line text. The first five characters, the label prefix that bindDetail puts on introText,
	 * get the focus colour.
	 */
	void setIntroText(int showLineCount){
		String shownText=showLineCount==5?buildIntroText(introText):ellipsizeText(introText, 14);
		
		SpannableStringBuilder builder=new SpannableStringBuilder(shownText);
		ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
		builder.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		introView.setText(builder);
	}
	
	/**
	 * Creates the more button inside its own AbsoluteLayout child of this view, starting
	 * unfocused; its position is set later by layoutMoreButton.
	 */
	private void initMoreButton(){
		moreButton=new TextView(getContext());
		moreButton.setWidth(118);
		moreButton.setHeight(80);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setText("더보기");
		moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
		
		moreLayout=new AbsoluteLayout(getContext());
		moreLayout.addView(moreButton);
		
		this.addView(moreLayout);
	}
	
	/**
	 * On show, the button is placed by layoutMoreButton with moreVisible, which while false puts
	 * it at the collapsed position.
	 */
	private void setMoreVisible(boolean visible){
		if(visible){
			moreLayout.setVisibility(View.VISIBLE);
			layoutMoreButton(moreVisible);
		}
		else{
			moreLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据是否展开的状态摆放更多按钮的位置
	 */
	private void layoutMoreButton(boolean isExpanded){
		// In the expanded state the button's params are left unchanged.
		if(!isExpanded){
			AbsoluteLayout.LayoutParams layoutParams=new AbsoluteLayout.LayoutParams(moreWidth, moreHeight,moreX,moreY);
			moreButton.setLayoutParams(layoutParams);
			moreButton.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * An empty list hides the whole tag row; otherwise at most the first 12 tags (e.g. 12 of 15)
	 * go to both the compact and the expanded tag view, each starting unfocused with the shared
	 * tagListener.
	 */
	private void setTagData(ArrayList tags){
		if(tags.size()==0){
			tagLayout.setVisibility(View.GONE);
		}
		else{
			ArrayList retTags=new ArrayList();
			if(tags.size()>12){
				for(int i=0;i<12;i++)
					retTags.add(tags.get(i));
			}
			else
				retTags=tags;
			
			tagView.setTagSizes(600, 180, 60, 36, 9, 12);
			tagView.setTags(retTags, 20,true,false,false, tagListener);
			tagView.setMFocus(false);
			
			expandTagView.setTagSizes(444, 180, 60, 42, 9, 12);
			expandTagView.setTags(retTags, 20,false,false,true, tagListener);
			expandTagView.setMFocus(false);
		}
	}
	
	/**
	 * Order matters: the more button is attached before the inflated layout, bindViews needs
	 * rootView, and scaling runs last, after both children are attached.
	 */
	public void init() {
		inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(R.layout.detail_right, null);
		initMoreButton();
		addView(rootView);
		bindViews();
		ViewScaler.getInstance(getContext()).scaleView(this);
	}
 
	/**
	 * 更新点播进度条
	 */
	public void updateProgress(int currentPosition){
		// Progress comes from the saved collect item for playId, so bindDetail must set playId
		// first; with no item nothing changes. The item's second replaces the passed position and
		// its totalSecond replaces totalTime.
		CollectItem collectItem=DataManager.getInstance().getCollectItem(playId);
		if(collectItem!=null){
			currentPosition=collectItem.second;
			totalTime=collectItem.totalSecond;
			
			LogReporter.logDebug("DetailRightView", "currentPosition:"+currentPosition+" totalTime:"+totalTime);
			
			// Width is the scaled 178-pixel track times the watched fraction, e.g. 1800 of 3600
			// seconds gives half; a zero total keeps it 0 and skips the division.
			int progressWidth=0; 
			if(totalTime!=0)
				progressWidth=ViewScaler.scaleUniform(178)*currentPosition/totalTime;
			
			// The background track only shows once something has been watched.
			if(currentPosition>0){
				progressBgView.setVisibility(View.VISIBLE);
			}else{
				progressBgView.setVisibility(View.GONE);
			}
			
			LayoutParams params=(RelativeLayout.LayoutParams)progressView.getLayoutParams();
			
			if(params==null)
				params=new RelativeLayout.LayoutParams(progressWidth,7);
			else
				params.width=progressWidth;
			progressView.setLayoutParams(params);
		}
	}
	
	/**
	 * 数据绑定
	 * @param info 点播-电影-详情信息
	 */
	public void bindDetail(DetailInfo info,int seekTimePosition){
		// A null info leaves every view untouched. detailInfo is stored last, so hasMore sees the
		// sources only after binding finishes.
		if(info!=null){
			// Minutes converted to milliseconds; updateProgress replaces this with the collect
			// item's total when one exists.
			totalTime=info.duration*60*1000;
			playId=info.sid;
			
			updateProgress(seekTimePosition);
			
			if(info.year == null){
				yearView.setText("");
			}else{
				yearView.setText("(" + info.year + ")");
			}
			
			if(info.title == null){
				titleView.setText("정보없음");
			}else{
				String title = info.title;
				
				// Titles over 14 characters are cut to 14 plus an ellipsis, e.g. 20 characters
				// give beyondLength 6 and substring(0, 14).
				int beyondLength=info.title.length()-14;
				LogReporter.logDebug("DetailRightView", "detailInfo.title.length():"+info.title.length()+" beyondLength:"+beyondLength);
				if(beyondLength>0)
					title=info.title.substring(0, info.title.length()-beyondLength)+"...";
				titleView.setText(title);
			}
			
			String score=info.score+"점";
			if(info.score==null || info.score.equals("0.0"))
				//评分为空时展示默认评分6.0
				score="6.0점";
			scoreView.setText(score);
			//点播海报
			posterView.setData(info.imgUrl, info.type, info.subTitle, info.language);
			
			//导演
			String directors = "";
			// Joins names with " / " and trims the trailing separator: A and B give "A / B / ",
			// then "A / B".
			for (Object d : info.directors) {
				directors+=d+" / ";
			}
			
			if (directors.length()>0) {
				directors = directors.substring(0, directors.length()-3);
			}
			if(directors == null){
				directorView.setText("정보없음");
			}else{
				directorView.setText(directors);
			}
			
			//演员
			String actors = "";
			for (Object d : info.actors) {
				actors+=d+" / ";
			}
			if (actors.length()>0) {
				actors = actors.substring(0, actors.length()-3);
			}
			if(actors == null){
				actorView.setText("정보없음");
			}else{
				actorView.setText(actors);
			}
			
			//类型
			List<String> tag = info.tags;
			LogReporter.logDebug("DetailRightView", "tag:"+tag);
			// Genre tags are joined the same way; the sources list, not these tags, feeds the tag
			// views.
			String tags = "";
			for (String d : tag) {
				tags += d+" / ";
			}
			
			if (tags.length() > 0) {
				tags = tags.substring(0, tags.length() - 3);
			}
			if(tags == null){
				typeView.setText("정보없음");
			}else{
				typeView.setText(tags);
			}
			
			//地区
			if(info.area == null){
				districtView.setText("정보없음");
			}else{
				districtView.setText(info.area);
			}
			
			//时长
			String time = this.formatTime(info.duration);
			totalTimeView.setText(time);
			
			//奖项
		    String labels = "";
			for (int i = 0; i < info.labels.size() && i < 1; i++) { // 最多显示一项
				if (i == info.labels.size() - 1) { // 最后一项
					labels += info.labels.get(i);
				} else {
					labels += info.labels.get(i) +"\n";
				}
			}
			awardsView.setText(labels);
				
			//简介
			String intro = "줄거리　：" + info.content;
			
			if(info.content == null){
				intro = "줄거리　：";
			}
			// The quote entity is decoded and CR and LF are removed, so line breaks come only from
			// ellipsizing.
			introText = intro.replace("&quot;", "\"").replace("\r", "").replace("\n", "");
			
			CommonUtil commonUtil = CommonUtil.getInstance();
			
			// The measured line count decides the more button: more than five lines shows it.
			lineCount = commonUtil.countTextLines(introText, 26, 835);
			
			if(lineCount > 5){
				setMoreVisible(true);
			}else{
				setMoreVisible(false);
			}
			
			// buildIntroText also overwrites lineCount, which animateIntro and hasMore then use.
			intro=buildIntroText(introText);
			
			SpannableStringBuilder builder=new SpannableStringBuilder(intro);
			ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.detail_button_focus));
			builder.setSpan(span, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			
			LogReporter.logDebug("DetailRightView","detailInfo.isHD :" + info.isHD);
			
			introView.setText(builder);
			
			
			// 状态回调函数
			StateCallback callback = new TopRankListener(this);
			// TopRankListener fills the rank icon and percentage when the extended info arrives.
			DataManager.getInstance().requestExtendInfo(info.sid, callback);
			
			setTagData(info.sources);

			detailInfo=info;
			
		}
	}
	
	/**
	 * 简介展开或合并
	 * @param expand true：展开动画，false：合并动画
	 */
	public void animateIntro(boolean expand){
		// Does nothing until bindViews has found scrollView. The slide is 40 scaled units per line
		// beyond five, with lineCount capped at 14: 9 lines move detailLayout up by
		// scaleWidth(160) on expand and down by the same on collapse.
		if(scrollView!=null){
			if(lineCount>14)
				lineCount=14;
			if(expand){
				expanded=true;
				int showLineCount=14;
				// The long text is set before the slide starts, while on collapse
				// CollapseAnimationListener restores the short text only after the slide ends.
				setIntroText(showLineCount);
				
				detailLayout.clearAnimation();
				
				float moveValue=ViewScaler.scaleWidth(-40.0F*(lineCount-5));
				
				ViewPropertyAnimator.animate(detailLayout).translationYBy(moveValue).setListener(new ExpandAnimationListener(this));
					
			}else{
				expanded=false;
				
				detailLayout.clearAnimation();
				
				float moveValue=ViewScaler.scaleWidth(40.0F*(lineCount-5));
					
				ViewPropertyAnimator.animate(detailLayout).translationYBy(moveValue).setListener(new CollapseAnimationListener(this));
			}
		}
		
	}
	
	/**
	 * Forwards only when from equals ACTION_DOWN or ACTION_UP; any other value returns false.
	 */
	public boolean onKeyEvent(KeyEvent event,int from){
		if(from==KeyEvent.ACTION_DOWN||from==KeyEvent.ACTION_UP)
			return dispatchKeyEvent(event);
		else
			return false;
	}
	
	//电影时长转换
	public String formatTime(int time) {
		//时长：分钟数
		int h = time / 60;
		int m = time % 60;
		
		// Minutes are split into hours and minutes, zero parts are omitted and minutes under 10
		// are padded: 125 gives 2 hours 05 minutes, 60 gives hours only, 0 an empty string.
		String result="";
		if(h!=0)
			result+=h+"시간";
		if(m!=0){
			if(m<10)
				result+="0"+m+"분";
			else
				result+=m+"분";
		}
		
		return result;
	}
	
	/**
	 * Looks up every child in rootView, so init must inflate it first; the scaled line spacing of
	 * introView is set once here.
	 */
	public void bindViews() {
		titleView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_title);
		yearView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_year);
		scoreView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_score);
		topPercentView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_top_percent);
		topIcon = (ImageView) rootView.findViewById(com.dralavan.moa.R.id.iv_detail_top);
		posterView = (TagIconPosterView) rootView.findViewById(com.dralavan.moa.R.id.iv_movie_poster);
		directorView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_director);
		actorView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_actor);
		typeView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_type);
		districtView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_district);
		totalTimeView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_totaltime);
		awardsView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_awards);
		introView = (TextView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_intro);
		progressView=(ImageView)rootView.findViewById(com.dralavan.moa.R.id.iv_play_progress);
		progressBgView=(ImageView)rootView.findViewById(com.dralavan.moa.R.id.iv_play_progress_bg);
		scrollView=(ScrollView)rootView.findViewById(com.dralavan.moa.R.id.movie_scrollView);
		detailLayout=(RelativeLayout)rootView.findViewById(com.dralavan.moa.R.id.layout_detail);
		
		introView.setLineSpacing(ViewScaler.scaleWidth(10.0F), 1);
		tagView=(MyTagView)rootView.findViewById(com.dralavan.moa.R.id.tv_detail_tag);
	    expandTagLayout=(RelativeLayout)rootView.findViewById(com.dralavan.moa.R.id.detail_expandtag);
		expandTagView = (MyTagView) rootView.findViewById(com.dralavan.moa.R.id.tv_detail_tagexpand);
		tagLayout=(LinearLayout) rootView.findViewById(com.dralavan.moa.R.id.layout_detail_tag);
		
	}
	
	/**
	 * 切换更多按钮的焦点状态
	 * @param focused 是否为聚焦状态
	 */
	public void setMoreFocus(boolean focused){
		if(focused){
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_focus));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_focused);
		}else {
			moreButton.setTextColor(getResources().getColor(R.color.detail_button_normal));
			moreButton.setBackgroundResource(R.drawable.all_detail_page_more_detail_intro_unfocused);
		}
	}
	
	/**
	 * Called by both animation listeners with expanded to switch the label between the collapse
	 * and expand captions.
	 */
	public void setMoreText(boolean expaned){
		if(expaned)
			moreButton.setText("접기");
		else
			moreButton.setText("더보기");
	}
	
	public boolean hasMore(){
		// True when the intro needs the more button or the bound info has at least one source; &&
		// binds tighter, so the null checks only guard the source test.
		return (lineCount > 5) || detailInfo != null && detailInfo.sources != null && detailInfo.sources.size() > 0;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-downs are considered; other actions return false.
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// The first right press after binding is spent moving focus: onto the tag row when
				// nothing or the tags are focused, or off the more button's highlight when it is
				// focused. rightPressed then lets later right presses pass on.
				if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT&&!rightPressed){
					if((!tagFocused&&!moreFocused)||(tagFocused)){
						rightPressed=true;
						
						//右侧按键，只有标签需要处理，moreButton不处理
						tagFocused=true;
						tagView.setMFocus(tagFocused);
						
						return true;
					}else if(moreFocused){
						rightPressed=true;
						
						setMoreFocus(false);
						
						return true;
					}
					
				}
				
				// While the expanded panel has focus it takes every D-pad key, and the event
				// counts as handled whatever the panel returns.
				if(expandTagFocused){
					expandTagView.dispatchKeyEvent(event);
					
					return true;
				}else{
					return handleKey(event);
				}
			case KeyEvent.KEYCODE_BACK:
				// Back closes the expanded panel, sliding it to x 0 over 300 ms and giving focus
				// back to the tag row; otherwise back is left to the caller.
				if(expandTagFocused){
					expandTagFocused = false;
					tagFocused = true;
					tagView.setMFocus(true);
					expandTagView.setMFocus(false);
					ViewPropertyAnimator.animate(expandTagLayout).translationX(0).setDuration(300).setListener(null);
					
					return true;
				}
				break;
			default:
				break;
			}
			
		}
		
		return false;
	}
	
	//用于各标签错开焦点时，状态记录、存取、切换
	public PageOptions getTagStatus() {
		
		// Packs the four tag focus fields into PageOptions (enabled is tagFocused, visible is
		// expandTagFocused, label is focusedTag, hint is expandFocusedTag); setTagStatus reads
		// back the same mapping.
		PageOptions rect=new PageOptions();
		rect.enabled=tagFocused;
		rect.visible=expandTagFocused;
		rect.label=focusedTag;
		rect.hint=expandFocusedTag;
		
		return rect;
	}
	
	public void setFocus(boolean focus){
		// Gaining focus picks the tag row when the more button isn't focused and the row is
		// visible, otherwise the more button. Losing focus only clears the highlights; the flags
		// keep their values.
		if(focus){
			if(moreFocused==false&&tagLayout.getVisibility()==View.VISIBLE){
				tagFocused=true;
				tagView.setMFocus(tagFocused);
				
				setMoreFocus(false);
			}else{
				moreFocused=true;
				tagFocused=false;
				tagView.setMFocus(tagFocused);
				setMoreFocus(moreFocused);
			}
		}else{
			tagView.setMFocus(false);
			setMoreFocus(false);
		}
	}
	
	public void setTagStatus(PageOptions recordTagStatus) {
		// Marks the first right press as spent, so a restored focus is not moved again.
		this.rightPressed=true;
		
		tagFocused = recordTagStatus.enabled;
		expandTagFocused = recordTagStatus.visible;
		focusedTag = recordTagStatus.label;
		expandFocusedTag = recordTagStatus.hint;

		tagView.setFocusPosition(focusedTag);
		//标签有焦点时直接展示标签
		if (tagFocused) {
			// Tag row focus wins, so any saved expanded-panel flag is cleared.
			expandTagFocused = false;
			tagView.setMFocus(tagFocused);
		} else if (expandTagFocused) {
			//否则展开全部标签
			expandTagLayout.setVisibility(View.VISIBLE);
			// Slides the panel in to the same scaled -540 offset TagKeyHandler uses, but over 100
			// ms, and parks the compact row on its last tag.
			ViewPropertyAnimator.animate(expandTagLayout).translationX(ViewScaler.scaleUniform(-540)).setDuration(100).setListener(null);
			if (tagView.getSingleTotalSize() > 0) {
				tagView.setFocusPosition(tagView.getSingleTotalSize() - 1);
			}
			expandTagView.setFocusPosition(expandFocusedTag);
			expandTagView.setMFocus(true);
		}
	}
}
