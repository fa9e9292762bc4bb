/*
 * Drives the right-hand side panel of the play menu. For the option chosen on the left it lays out
 * a background, a focus frame, up and down arrows and one scrolling viewport, then hands the
 * viewport a list adapter matching that option. Each show method follows the same order: set
 * visibility, place and scale the images, fill a LayoutConfig in design units, scale it, place the
 * viewport, attach the adapter, then pick a start row. menuState and the viewport's listener are
 * set only through showOption; setFocused and dispatchKey act on whatever listener it last
 * attached.
 */
package com.quadarix.playmenu;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

public class PlayMenuRightController{

    /**
     * Layout that holds the four images and to which the viewport is added.
     */
    private PlayMenuView menuView;
    /**
     * Single viewport created once in bindViews and reused by every panel; only its layout params
     * and listener change between options.
     */
    private ViewportView viewport;
    /**
     * Item last passed to showOption; the show methods hand it to their adapters, so it must be
     * set before any of them runs.
     */
    private MenuOptionItem menuState;
    private ImageView bgImage;
    /**
     * Every show and hide method leaves this invisible; within this class only setFocused(true)
     * makes it visible.
     */
    private ImageView focusImage;
    private View arrowUpImage;
    private View arrowDownImage;

    public PlayMenuRightController(PlayMenuView view){
        menuView = view;
        // Views are looked up here, so menuView must already contain the right-panel children when
        // this controller is built.
        bindViews();
    }

    /**
     * Converts every size and offset in config from design units to pixels in place; circular is
     * left alone. A second pass would scale values twice, which is why each show method builds a
     * fresh config and scales it exactly once. startIndex also goes through the scaler, and every
     * caller sets it to 0.
     */
    private void scaleLayout(final LayoutConfig config){
        config.paddingTop = ViewScaler.scaleUniform(config.paddingTop);

        config.itemOffset = ViewScaler.scaleUniform(config.itemOffset);
        config.itemWidth = ViewScaler.scaleUniform(config.itemWidth);
        config.startIndex = ViewScaler.scaleUniform(config.startIndex);

        config.marginLeft = ViewScaler.scaleUniform(config.marginLeft);
        config.marginTop = ViewScaler.scaleUniform(config.marginTop);
        config.marginRight = ViewScaler.scaleUniform(config.marginRight);
        config.marginBottom = ViewScaler.scaleUniform(config.marginBottom);

        config.viewHeight = ViewScaler.scaleUniform(config.viewHeight);
        config.viewWidth = ViewScaler.scaleUniform(config.viewWidth);
    }


    private void bindViews(){
        // The four images come from menuView's own layout; only the viewport is created here.
        bgImage = (ImageView) menuView.findViewById(R.id.view_play_menu_right_bg);

        focusImage = (ImageView) menuView.findViewById(R.id.view_play_menu_right_focus);
        arrowUpImage = menuView.findViewById(R.id.view_play_menu_right_arrow_up);
        arrowDownImage = menuView.findViewById(R.id.view_play_menu_right_arrow_down);

        // The viewport starts at 1280 by 720 at the origin and is scaled like the rest of the
        // layout; each show method later gives it its own size and position.
        viewport = new ViewportView(menuView.getContext());
        menuView.addView(viewport, new AbsoluteLayout.LayoutParams(1280, 720, 0, 0));
        ViewScaler.getInstance(menuView.getContext()).scaleView(viewport);
    }

    /**
     * Only called from showOption, after the listener was cleared, so the viewport ends with no
     * adapter.
     */
    private void hideCollectPanel(){
        bgImage.setVisibility(View.INVISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);
    }

    private void showCyclePanel(){



        // Same layout as showSourcePanel; only the adapter created at the end differs.
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        // The focus frame is 30 units wider than the list: x 665 and width 226 overhang the
        // 196-wide background by 15 on each side.
        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        // In design units, 10 padding plus four 62-unit itemOffset steps is 258, which fits inside
        // the 278-high viewport.
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        // The viewport starts 32 units below the background top (219 versus 187) and ends at 497,
        // 32 units above the background bottom at 529.
        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        PlayModeMenuAdapter adapter = new PlayModeMenuAdapter(menuView, config, menuState);
        // The adapter is attached before setSelectedIndex, so the start row is set on the adapter
        // the viewport already holds.
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0);
    }

    /**
     * Same effect as hideCollectPanel; showOption uses it for the repeat option.
     */
    private void hideAllPanels(){
        bgImage.setVisibility(View.INVISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);
    }

    private void showScreenPanel(){

        // Same layout as the cycle and source panels.
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        // Rows here come from PlayMenuListAdapter, which also moves the focus frame on each move.
        PlayMenuListAdapter playMenuListAdapter = new PlayMenuListAdapter(menuView, config, menuState);
        viewport.setShowListener(playMenuListAdapter);
        playMenuListAdapter.setSelectedIndex(0);
    }

    private void showSharpPanel(){

        // Same layout again, with QualityMenuController as the adapter.
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        QualityMenuController adapter = new QualityMenuController(menuView, config, menuState);
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0);
    }

    /**
     * Two-row panel that places no arrows; they keep whatever layout an earlier panel gave them
     * and stay invisible.
     */
    private void showPlayerPanel(){

        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(266, 173, 680, 348));
        bgImage.setImageResource(R.drawable.menu_bg_resolution);
        dimenHelper.scaleView(bgImage);

        // The frame overhangs the 266-wide background by 15 on each side: 665 to 961 against 680
        // to 946.
        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(296, 111, 665, 342));
        focusImage.setImageResource(R.drawable.menu_right_jiema);
        dimenHelper.scaleView(focusImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 0;

        config.itemOffset = 72;
        config.itemWidth = 266;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        // 144 is exactly two itemOffset steps of 72, with no top padding.
        config.viewHeight = 144;
        config.viewWidth = 266;
        scaleLayout(config);

        // The viewport starts 12 below the background top (360 versus 348) and ends at 504, 17
        // above the background bottom at 521.
        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(266, 144, 680, 360));
        dimenHelper.scaleView(viewport);

        PlayerOptionAdapter adapter = new PlayerOptionAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0);
    }

    /**
     * Narrow panel used for episode data of kind 16; background, arrows and viewport are all 122
     * wide.
     */
    private void showEpisodePanel(){

        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(122, 342, 680, 188));
        bgImage.setImageResource(R.drawable.menu_right_bg_tv);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(152, 108, 665, 196));
        focusImage.setImageResource(R.drawable.menu_tv_focus);
        dimenHelper.scaleView(focusImage);

        // 725 + 16 = 741 centres the arrows on the 122-wide background (680 + 61).
        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 725, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 725, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 122;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 122;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(122, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        EpisodeTextAdapter adapter = new EpisodeTextAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);

        // An index of 4 or more is moved back by two; anything lower, negatives included, becomes
        // 0. Example: index 5 gives row 3, index 4 gives 2, index 3 gives 0.
        int cur = menuState.data.getIndex();
        if(cur >= 4){
            cur -= 2;
        }else{
            cur = 0;
        }
        adapter.setSelectedIndex(cur);
    }

    /**
     * Wide panel used for episode data of kind 32, with EpisodeThumbAdapter rows; start-row rule
     * as in showEpisodePanel.
     */
    private void showVarietyPanel(){
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(440, 342, 680, 188));
        bgImage.setImageResource(R.drawable.menu_right_bg_variety);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(469, 108, 665, 196));
        focusImage.setImageResource(R.drawable.menu_focus_variety);
        dimenHelper.scaleView(focusImage);

        // 884 + 16 = 900 centres the arrows on the 440-wide background (680 + 220).
        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 884, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 884, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 440;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 440;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(440, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        EpisodeThumbAdapter thumbAdapter = new EpisodeThumbAdapter(menuView, config, menuState);
        viewport.setShowListener(thumbAdapter);

        // Same rule as showEpisodePanel: index 6 gives 4, index 2 gives 0.
        int cur = menuState.data.getIndex();
        if(cur >= 4){
            cur -= 2;
        }else{
            cur = 0;
        }
        thumbAdapter.setSelectedIndex(cur);
    }

    private void showSubtitlePanel(){

        // Same layout as the source panel, with SubtitleMenuAdapter attached.
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        SubtitleMenuAdapter adapter = new SubtitleMenuAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0);
    }


    /**
     * Single-item panel that places no focus frame or arrows; one 280 by 280 item fills the whole
     * viewport.
     */
    private void showQrPanel(){

        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        // The 306 by 342 background at (680, 228) and the 280-square viewport at (693, 259) leave
        // 13 units left and right and 31 top and bottom, so the viewport is centred.
        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(306, 342, 680, 228));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 0;

        config.itemOffset = 280;
        config.itemWidth = 280;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 280;
        config.viewWidth = 280;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(280, 280, 693, 259));
        dimenHelper.scaleView(viewport);

        QrCodeOptionAdapter adapter = new QrCodeOptionAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);

        adapter.setSelectedIndex(0);
    }


    private void showBarragePanel(){

        // Same layout as the source panel, with BarrageMenuAdapter attached.
        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        BarrageMenuAdapter adapter = new BarrageMenuAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0);
    }

    /**
     * Clearing the old listener first means the early return for single-item data, and any case
     * that builds no panel, leave the viewport with no adapter rather than the previous one.
     */
    public void showOption(MenuOptionItem itemData){
        viewport.setShowListener(null);
        // Stored before the switch because every show method passes menuState to the adapter it
        // creates.
        menuState = itemData;

        if(!itemData.data.hasMultipleItems()){
            //不显示右边侧边栏
            bgImage.setVisibility(View.INVISIBLE);
            focusImage.setVisibility(View.INVISIBLE);
            arrowUpImage.setVisibility(View.INVISIBLE);
            arrowDownImage.setVisibility(View.INVISIBLE);
            return;
        }

        // An option value with no case here keeps the null listener and leaves the images as they
        // were.
        switch (itemData.option){
            case OPTION_COLLECT:
                hideCollectPanel();
                break;
            case OPTION_BARRAGE:
                showBarragePanel();
                break;
            case OPTION_SUBTITLE:
                showSubtitlePanel();
                break;
            case OPTION_QR:
                showQrPanel();
                break;
            case OPTION_SOURCE:
                showSourcePanel();
                break;
            case OPTION_CYCLE:
                showCyclePanel();
                break;
            case OPTION_SCREEN:
                showScreenPanel();
                break;
            case OPTION_SHARP:
                showSharpPanel();
                break;
            case OPTION_PLAYER:
                showPlayerPanel();
                break;
            case OPTION_REPEAT:
                hideAllPanels();
                break;
            case OPTION_EPISODE:
                // Kind 16 gets the narrow text list and kind 32 the wide thumbnail list; any other
                // kind builds nothing and leaves the listener null.
                if(16 == itemData.data.getKind()){
                    showEpisodePanel();
                }else if(32 == itemData.data.getKind()){
                    showVarietyPanel();
                }
                break;

        }
    }


    /**
     * Default layout, shared with the cycle, screen, sharp, subtitle and barrage panels: a
     * 196-wide list with the background, frame and arrows placed around it.
     */
    private void showSourcePanel() {

        ViewScaler  dimenHelper = ViewScaler.getInstance(menuView.getContext());
        bgImage.setVisibility(View.VISIBLE);
        focusImage.setVisibility(View.INVISIBLE);
        arrowUpImage.setVisibility(View.INVISIBLE);
        arrowDownImage.setVisibility(View.INVISIBLE);

        bgImage.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 342, 680, 187));
        bgImage.setImageResource(R.drawable.menu_right_bg_source);
        dimenHelper.scaleView(bgImage);

        focusImage.setLayoutParams(new AbsoluteLayout.LayoutParams(226, 108, 665, 196));
        focusImage.setImageResource(R.drawable.right_focus);
        dimenHelper.scaleView(focusImage);

        arrowUpImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 151));
        dimenHelper.scaleView(arrowUpImage);

        arrowDownImage.setLayoutParams(new AbsoluteLayout.LayoutParams(32, 24, 762, 543));
        dimenHelper.scaleView(arrowDownImage);


        LayoutConfig config = new LayoutConfig();
        config.circular = false;
        config.paddingTop = 10;

        config.itemOffset = 62;
        config.itemWidth = 196;
        config.startIndex = 0;

        config.marginLeft = 0;
        config.marginTop = 0;
        config.marginRight = 0;
        config.marginBottom = 0;

        config.viewHeight = 278;
        config.viewWidth = 196;
        scaleLayout(config);

        viewport.setLayoutParams(new AbsoluteLayout.LayoutParams(196, 278, 680, 219));
        dimenHelper.scaleView(viewport);

        SourceMenuAdapter adapter = new SourceMenuAdapter(menuView, config, menuState);
        viewport.setShowListener(adapter);
        adapter.setSelectedIndex(0); //默认为第一个
    }

    /**
     * Passes the focus state to the viewport and shows the frame only while focused. It does not
     * move the frame; the show methods and PlayMenuListAdapter.moveItem set its position.
     */
    public void setFocused(boolean focused){
        viewport.setState(focused);
        if(focused){
            focusImage.setVisibility(View.VISIBLE);
        }else{
            focusImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keys go to the viewport unchanged, and its dispatchKeyEvent result is returned so the caller
     * learns whether the key was consumed.
     */
    public boolean dispatchKey(KeyEvent event){
        return viewport.dispatchKeyEvent(event);
    }
}
