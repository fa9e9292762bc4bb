/*
 * Adds live-channel views to the source overlay: an intro panel with channel name, number and
 * now/next lines, a play-number label, the live control bar and the player background. Messages 30
 * to 35 write String text into those labels, and commands toggle the intro panel (25/26), the play
 * number (27/28) and the background colour (15/16). Every message and command is also passed to
 * the superclass after local handling, so codes unknown here still work.
 */
package com.quadarix.i.player;

import android.text.Html;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class LiveOverlay extends SourceOverlay {
    private RelativeLayout liveControlLayout = null;  // 播放控制
    private AbsoluteLayout liveIntroLayout = null;    // 节目简介
    private TextView liveIntroName = null;            // 频道名称
    private TextView liveIntroNum = null;             // 频道号
    private TextView livePlayNum = null;
    private TextView liveIntroNow = null;             // 正在播放
    private TextView liveIntroSoon = null;            // 接下来播放
    private TextView liveIntroPrompt = null;          // 换源提示
    
    private View playerBg = null;
    @Override
    public void handleMessage(int code, Object text) {
        switch (code) {

            // For codes 30 to 35, text must be a String; any other type throws ClassCastException
            // at the cast.
            case 35:
                livePlayNum.setText((String) text);
                break;
                
            case 30:
                liveIntroNow.setText((String) text);
                break;
            case 31:
                liveIntroSoon.setText((String) text);
               break;
            case 32:
                liveIntroName.setText((String) text);
                break;
            case 33:
                liveIntroNum.setText((String) text);
                break;
                
            // The layout params are applied only while the controls are hidden and the bar has
            // been bound.
            case 101:
                if (!controlsVisible && liveControlLayout != null)
                    liveControlLayout.setLayoutParams((RelativeLayout.LayoutParams) text);
                break;
                
            default:
        }
        super.handleMessage(code, text);
    }

    @Override
    public void findViews(View root) {
        
        liveControlLayout = (RelativeLayout) root.findViewById(R.id.layout_liveControlView);
        liveIntroLayout = (AbsoluteLayout) root.findViewById(R.id.layout_live_intro);
        liveIntroName = (TextView) root.findViewById(R.id.live_intro_name);
        liveIntroNum = (TextView) root.findViewById(R.id.live_intro_num);
        livePlayNum = (TextView)root.findViewById(R.id.live_play_num);
        liveIntroNow = (TextView) root.findViewById(R.id.live_intro_now);
        liveIntroSoon = (TextView) root.findViewById(R.id.live_intro_soon);
        liveIntroPrompt = (TextView) root.findViewById(R.id.live_intro_prompt);
        playerBg = root.findViewById(R.id.playerbg);
        // The prompt goes through Html.fromHtml so the key name is drawn in its own colour.
        liveIntroPrompt.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));
        // super.findViews runs after these views are bound.
        super.findViews(root);

    }

    @Override
    public void handleCommand(int id) {

        switch(id) {
        case 25:
            liveIntroLayout.setVisibility(View.VISIBLE);
            break;
        case 26:
            liveIntroLayout.setVisibility(View.GONE);
            break;
        case 27:
        	
        	livePlayNum.setVisibility(View.VISIBLE);
        	break;
        case 15:
            playerBg.setBackgroundColor(context.getResources().getColor(R.color.key_pop_item_normal));
            
            break;
        case 16:
            playerBg.setBackgroundDrawable(null);
            break;
        case 28:
        	
        	livePlayNum.setVisibility(View.GONE);
        	break;
        default:
        }
        super.handleCommand(id);
    }
}
