/*
 * Renders one recommendation tile for a short video or a picture album, with an image, a title
 * overlay, a source logo, a duration badge and a play or delete layer chosen by mode. bind picks
 * bindVideo or bindAlbum by data type, and both fill the tile through setPoster; only videos go on
 * to setTagInfo, which sets hasContent. setFocus scales the image and delete background and then
 * calls updateFocusStyle, which reads hasContent and mode. setMode reads the focused flag from
 * setFocus, so switching to mode 2 while focused shows the delete label at once.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.MediaTag;
import com.quadarix.model.ProgramItem;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/*
* ImageView : posterImg 图片显示
*/
public class ShortVideoCategoryRecommendPosterView extends AbsoluteLayout implements PosterItem {

    private ImageLoadView posterImg;  // 显示图片
    private ImageView iconView;  //源logo标签  如爱奇艺 优酷
    private TextView durationView;  //播放时长标签
    private View coverNormal;   // 非焦点图片的外框 边框线
    private View focusedZone;  // 焦点图片的外框 边框线和阴影
    private TextView titleView;  // 标题

    private AbsoluteLayout titleLayout;
    private ImageView deleteBg;
    private AbsoluteLayout deleteLayout;
    private TextView deleteView;

    /**
     * Set by setMode. 1 shows the play icon and 2 shows the delete layer; any other value is
     * stored without changing visibility.
     */
    private int mode;
    String contentType = ""; //视频类型
    /**
     * When non-empty, getContentType returns this instead of contentType, so an empty bind still
     * loads the placeholder image after contentType has been cleared.
     */
    private String defaultContentType = "";  //默认的视频类型
    private ImageView playView;

    //当前view的焦点状态
    boolean focused = false;

    /**
     * Set by setTagInfo when a source logo id or a non-zero duration is present; only then does
     * gaining focus reveal titleLayout.
     */
    private boolean hasContent = false;

    private int durationSeconds = 0;

    public ShortVideoCategoryRecommendPosterView(Context context) {
        super(context);
        initViews();
    }

    public ShortVideoCategoryRecommendPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Attached only to the poster image's enlarge animation in setFocus; the shrink animations and
     * the delete background run with a null listener.
     */
    private AnimatorListener animatorListener = new RecommendPosterFocusListener (this);

    /**
     * The layout is inflated straight into this view (attachToRoot true), so each child is found
     * in the inflated tree. The closing updateFocusStyle(false) gives the tile its unfocused look
     * before any data is bound.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 加载短视频分类在推荐模块中的海报布局
        View view = inflater.inflate(R.layout.view_short_video_category_recommend_poster,
                this, true);

        /**
         * 组合设计方式
         */
        posterImg = (ImageLoadView) view.findViewById(R.id.view_short_video_category_recommend_poster_img);
        playView = (ImageView) view.findViewById(R.id.view_short_video_play);
        coverNormal = view.findViewById(R.id.view_short_video_category_recommend_poster_cover_normal);
        focusedZone = view.findViewById(R.id.view_short_video_category_recommend_poster_focused_zone);
        iconView = (ImageView) view.findViewById(R.id.view_short_video_category_recommend_poster_icon);
        durationView = (TextView) view.findViewById(R.id.view_short_video_category_recommend_poster_duration);
        titleView = (TextView) view.findViewById(R.id.view_short_video_category_recommend_poster_title);
        deleteView = (TextView)view.findViewById(R.id.view_mycollect_item_delete);
        titleLayout = (AbsoluteLayout) view.findViewById(R.id.view_short_video_category_titleLayout);
        deleteLayout = (AbsoluteLayout)view.findViewById(R.id.view_short_video_delete);
        deleteBg = (ImageView)view.findViewById(R.id.shortvideo_delete_bg);
        coverNormal.setBackgroundResource(R.drawable.short_video_category_recommend_poster_cover_normal);

        updateFocusStyle(false);
    }

    /**
     * With null, the logo, duration text, title and overlay are cleared. The placeholder image
     * loads only when getContentType is non-empty, and only then is contentType reset to "". With
     * an item, its type is stored, then its image and title go to setPoster and its source and
     * duration go to setTagInfo.
     */
    private void bindVideo(ProgramItem item){
        String title = "";
        if (item == null){
            iconView.setVisibility(View.INVISIBLE);
            durationView.setText("");
            titleView.setText("");
            titleLayout.setVisibility(INVISIBLE);
            if (getContentType().length() > 0){
                posterImg.loadImage("", CommonUtil.getDefaultBgIconResId());
            }
            contentType = "";
        }
        else {
            // item.contentType must not be null, since it is also compared with "mv" below.
            contentType = item.contentType;
            title = item.title;

            // 如果是mv的，显示  "MV名称-艺人名称"
            if(item.contentType.equals("mv")){
                // Example: title "Song" with subTitle "Singer" becomes "Song-Singer"; a null or
                // empty subTitle leaves the title as it is.
                if(item.subTitle != null && item.subTitle.length() > 0 )
                    title += "-" + item.subTitle;
            }

            setPoster(item.programId, "", item.imageUrl, item.duration, title);
            setTagInfo(item.source, item.duration);
        }
    }

    /**
     * Albums have no logo or duration, so both badges are cleared on every call. The album name
     * serves as the title, the image comes from album.image, and the duration passed is 0.
     */
    private void bindAlbum(MediaTag album){
        String title = "";
        iconView.setVisibility(View.INVISIBLE);
        durationView.setText("");
        if (album == null){
            titleView.setText("");
            titleLayout.setVisibility(INVISIBLE);

            if (getContentType().length() > 0){
                posterImg.loadImage("", CommonUtil.getDefaultBgIconResId());
            }
            contentType = "";
        }
        else {
            contentType = "pictureAlbum";// 如果是专辑类型，将ContentType 设置为专辑
            title = album.name;
            setPoster(title, "", album.image, 0, title);
        }
    }

    /**
     * The overlay is hidden and hasContent cleared only when the logo id is null or empty and the
     * duration is exactly 0. Otherwise each badge is toggled on its own. The duration badge needs
     * 0 < duration < 3600: 125 is formatted and shown, while 3600 or -5 hides it.
     */
    private void setTagInfo(String sourceLogoId, int duration) {
        durationSeconds = duration;
        if ((sourceLogoId == null || sourceLogoId.length() ==0) && duration ==0) {  //无源logo等标签
            hasContent = false;
            titleLayout.setVisibility(INVISIBLE);
        } else {  //有标签
            hasContent = true;

            // 设置源logo标签
            if (sourceLogoId == null || sourceLogoId.length() <= 0) {
                iconView.setVisibility(View.INVISIBLE);
            }else {
                iconView.setImageResource(CommonUtil.getSourceLogoResId(sourceLogoId));
                iconView.setVisibility(View.VISIBLE);
            }

            if (duration <= 0 ||duration >= 3600) {
                durationView.setVisibility(View.INVISIBLE);
            }else {
                durationView.setText(CommonUtil.formatDuration(2, duration));
                durationView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据焦点状态 更新view的样式
     * @param focused  焦点状态
     */
    void updateFocusStyle(boolean focused) {
        if (focused) {
            titleView.setTextColor(0xFFEFEFEF);
            focusedZone.setVisibility(View.VISIBLE);
            coverNormal.setBackgroundColor(0x00000000);
            if(hasContent)
                titleLayout.setVisibility(VISIBLE);
            if(mode == 2){
                deleteView.setVisibility(VISIBLE);
            }
        }else {
            titleView.setTextColor(0x80EFEFEF);
            coverNormal.setBackgroundResource(R.drawable.short_video_category_recommend_poster_cover_normal);
            focusedZone.setVisibility(INVISIBLE);
            titleLayout.setVisibility(INVISIBLE);
            if(deleteView.getVisibility() == VISIBLE){
                deleteView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 获取内容类型 ，若默认的内容类型存在 则 返回默认类型
     *  反之  返回  contentType 的值
     */
    private String getContentType() {
        if (defaultContentType.length() > 0) {
            return defaultContentType;
        }
        return contentType;
    }

    /**
     * Null runs through both null branches, so the tile is blanked whatever it showed before. An
     * object of any other type leaves the tile unchanged.
     */
    @Override
    public void bind(Object data) {
        if (data == null){
            bindVideo((ProgramItem) null);
            bindAlbum((MediaTag) null);
            return ;
        }
        else if (data instanceof ProgramItem){
            bindVideo((ProgramItem) data);
        }
        else if (data instanceof MediaTag){
            bindAlbum((MediaTag) data);
        }
    }

    /**
     * A placeholder id of -1 means there is no placeholder, so the image is set directly with
     * setSrc. Otherwise loadImage shows that placeholder resource. The displayed text is the last
     * argument after it is passed through CommonUtil.wrapText.
     */
    public void setPoster(String showTitle, String videoSubTitle, String imgSrc, int duration, String title) {
        int imgDefIconResId = CommonUtil.getDefaultBgIconResId();
        if (imgDefIconResId != -1) {
            posterImg.loadImage(imgSrc, imgDefIconResId);
        }else {
            posterImg.setSrc(imgSrc);
        }


        String titleText = CommonUtil.wrapText(title, 24.0F, 222.0F, 2);
        titleView.setText(titleText);
    }

    /**
     * After super, the measured size is always 240 x 220 design units scaled by
     * ViewScaler.scaleUniform, whatever the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = ViewScaler.scaleUniform(240);
        int height = ViewScaler.scaleUniform(220);
        setMeasuredDimension(width, height);
    }

    /**
     * The next bindVideo or bindAlbum call overwrites this value.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDefaultContentType(String type) {
        this.defaultContentType = type;
    }

    /**
     * Gaining focus scales the poster image and the delete background to about 1.08 wide and 1.07
     * high over 100 ms with ease-in-out. Losing focus animates both back to 1. In both cases only
     * the scaling is animated; the style change from updateFocusStyle is immediate.
     */
    @Override
    public void setFocus(boolean focused) {
        this.focused = focused;

        if (focused) {
            ViewPropertyAnimator.animate(posterImg).scaleX(1.081081F).scaleY(1.0724638F).setListener(animatorListener).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(deleteBg).scaleX(1.081081F).scaleY(1.0724638F).setListener(null).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();

            updateFocusStyle(true);
        }else {
            // ViewPropertyAnimator keeps its listener between runs, so null is set here to keep
            // animatorListener firing only for the enlarge animation.
            ViewPropertyAnimator.animate(posterImg).scaleX(1).scaleY(1).setListener(null).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewPropertyAnimator.animate(deleteBg).scaleX(1).scaleY(1).setListener(null).setDuration(100)
                    .setInterpolator(new AccelerateDecelerateInterpolator()).start();

            updateFocusStyle(false);
        }
    }

    /**
     * Modes 1 and 2 each set both the delete layer and the play icon, so switching between them
     * swaps which one is visible.
     */
    public void setMode(int mode){
        this.mode = mode;
        if(mode == 1){
            deleteLayout.setVisibility(INVISIBLE);
            playView.setVisibility(VISIBLE);
        }
        if(mode == 2){
            deleteLayout.setVisibility(VISIBLE);
            playView.setVisibility(INVISIBLE);

            if(focused){
                deleteView.setVisibility(VISIBLE);
            }
        }
    }
}
