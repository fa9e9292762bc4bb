/*
 * Shows the local user as a round avatar tile on the nearby screen, with one text line whose
 * content depends on state. The text shows userName when the tile is unfocused, a suggestion
 * string while it is focused, and a scan string after a centre press when a click listener is set.
 * userName starts as the default account name from resources and is updated by bindUser or
 * setUserName. setFocus restores it whenever focus leaves. setFocus also switches the select
 * border, the name's position (scaled y 146 focused, 134 unfocused), its colour and the avatar
 * scale (1.0 against 0.882).
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ShareTarget;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

/**
 * 查看我的覆盖物
 */
public class NearbyUserPosterView extends AbsoluteLayout implements PosterItem {
    private View rootView ;     //定义view视图
    private CircularImage posterMask ;
    /**
     * 头像
     */
    CircularImage poster;
    private ImageView selectBorder ;    //定义选择的控件
    private ScrollingTextView nameText ;    //定义可滚动的文本控件
    private DisplayImageOptions.Builder displayOptions ;        //图片加载配置
    /**
     * May be null; a centre press is then still consumed but does nothing else.
     */
    private ClickCallback itemClickListener;        //接口类的回调
    private Context context;
    /**
     * Name shown while unfocused; setFocus(false) writes it back into nameText.
     */
    private String userName;
    /**
     * 焦点
     */
    private boolean focused = false ;
    /**
     * Last URL handed to the image loader; empty until a user is bound.
     */
    private String avatarUrl = "";

    public NearbyUserPosterView(Context context) {
        super(context);
        initView(context);
    }

    public NearbyUserPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public NearbyUserPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * 初始化组件界面
     * @param context 上下文
     */
    private void initView(Context context){
        //通过LayoutInflater应用装载自定义的XML文件
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_nearby_user, this,true);
        selectBorder = (ImageView)rootView.findViewById(R.id.view_nearby_user_img_posterborderselect);
        posterMask = (CircularImage)rootView.findViewById(R.id.view_nearby_user_img_postermask);
        posterMask.setVisibility(View.INVISIBLE);
        poster = (CircularImage)rootView.findViewById(R.id.view_nearby_user_img_poster);
        nameText = (ScrollingTextView) rootView.findViewById(R.id.view_nearby_user_text_name);
        // Kept in userName so bindUser can tell whether the text still shows the previous name.
        userName = NavController.getStringRes(R.string.nearby_text_defaultaccountname);
        nameText.setText(userName);

        this.context = context;
        // Runs before displayOptions is built, which is fine because setFocus never reads
        // displayOptions; it shows userName and shrinks the avatar.
        setFocus(false);


        // Same caching and RGB_565 decoding as the poster; the avatar placeholder covers loading,
        // failure and empty URL.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
        .showImageOnLoading(R.drawable.nearby_icon_avatar).bitmapConfig(
                Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.nearby_icon_avatar).showImageForEmptyUri(
                        R.drawable.nearby_icon_avatar);
    }

    /**
     * 加载用户照片
     *@param imageView			View
     *@param url				图片路径
     *@param draw				调用的图片
     */
    private void loadAvatar(ImageView imageView, String url, int draw) {
        // Mutates the shared builder's placeholders and then builds options for this request only.
        DisplayImageOptions options = displayOptions.showImageOnLoading(draw).showImageOnFail(draw)
                .showImageForEmptyUri(draw).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 绑定用户名称
     * @param user  用户名称
     */
    public void bindUser(ShareTarget user){
        // A null user is ignored and the previous name and avatar stay.
        if(user !=null){
            String name = user.name;
            // The target's packageName field is what gets passed to the loader as the avatar URL.
            this.avatarUrl = user.packageName;

            loadAvatar(poster, this.avatarUrl, R.drawable.nearby_icon_avatar);
            // The text is swapped only while unfocused and only if it still shows the old name.
            // Example: unfocused showing "A", bind "B", and the text becomes "B". If focused and
            // showing the suggestion, the text stays, and "B" appears when setFocus(false)
            // restores userName.
            if(focused == false){
                if(nameText.getText().equals(userName)){
                    nameText.setText(name);
                }
            }
            userName = name;
        }
    }

    /**
     *绑定名称
     */
    @Override
    public void bind(Object obj) {
        // A null obj passes the cast and is ignored by bindUser; any other non-ShareTarget throws
        // ClassCastException.
        bindUser((ShareTarget) obj);
    }

    /**
     * 显示用户名称
     * @param name 名称
     */
    public void showName(String name){
        // Changes only the visible text; userName is kept, so the next setFocus(false) shows
        // userName again.
        nameText.setText(name);
    }

    /**
     * 设置边框是否显示
     * @param show  是否显示
     */
    public void setSelectBorderVisible(boolean show){
        // Ignored while unfocused, so the border stays GONE as setFocus(false) left it.
        if(focused){
            if(show){
                this.selectBorder.setVisibility(View.VISIBLE);
            }else{
                this.selectBorder.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 检查是否是聚焦状态
     * @return 是否焦点获得
     */
    public boolean isFocusedState(){
        return focused;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // A centre-key down is always consumed; the text changes to the scan string only when a
        // listener exists, after onClick runs.
        boolean ret = false;
        if(KeyEvent.ACTION_DOWN == event.getAction() && KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode()){
            if(itemClickListener!=null){
                itemClickListener.onClick();
                nameText.setText(context.getString(R.string.nearby_text_scan));
            }
            ret = true;
        }else{
            ret =super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 获得用户昵称
     * @return 用户昵称
     */
    public String getUserName(){
        return userName;
    }

    @Override
    public void setFocus(boolean isFocused) {

        nameText.setFocus(isFocused);
        focused = isFocused;

        if(isFocused){

            selectBorder.setVisibility(View.VISIBLE);

            LayoutParams lp = (LayoutParams)nameText.getLayoutParams();
            ViewScaler.getInstance(getContext());
            // Focused name sits at scaled y 146 against 134 unfocused. lp.y keeps the position for
            // later layout passes, and layout() applies it at once.
            lp.y = ViewScaler.scaleUniform(146);
            nameText.layout(nameText.getLeft(), lp.y, nameText.getRight(), lp.y + nameText.getMeasuredHeight());
            String suggest = this.getResources().getString(R.string.nearby_text_accountsuggestion);
            // The suggestion replaces the visible name while focused; userName is left untouched
            // for restoring.
            nameText.setText(suggest);
            nameText.setTextColor(this.getResources().getColor(R.color.nearby_color_txt));

            ViewPropertyAnimator.animate(poster).scaleX(1.0f).scaleY(1.0f).setListener(new UserPosterOpaqueListener(this)).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }else{

            selectBorder.setVisibility(View.GONE);

            LayoutParams lp = (LayoutParams)nameText.getLayoutParams();
            ViewScaler.getInstance(getContext());
            lp.y = ViewScaler.scaleUniform(134);
            nameText.layout(nameText.getLeft(), lp.y, nameText.getRight(), lp.y + nameText.getMeasuredHeight());

            nameText.setText(userName);
            nameText.setTextColor(this.getResources().getColor(R.color.nearby_color_txt20));

            // Cancels any running grow so the shrink to 0.882 starts from the current scale.
            ViewPropertyAnimator.animate(poster).cancel();
            ViewPropertyAnimator.animate(poster).scaleX(0.882f ).scaleY(0.882f).setListener(new UserPosterDimListener(this)).setDuration(100).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }

    }

    /**
     * 设置按钮点击回调事件
     * @param onClickListener 回调接口
     */
    public void setItemClickEvent(ClickCallback onClickListener){
        this.itemClickListener = onClickListener;
    }

    /**
     * Updates the stored name and the visible text whatever the focus state, so while focused it
     * replaces the suggestion text.
     */
    public void setUserName(String userName){
        this.userName = userName;
        showName(this.userName);
    }
}
