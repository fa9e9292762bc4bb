/*
 * Channel picker that lays out a list of channels in a ViewportView and reports the chosen index
 * to a KidsVideoController. bindChannels builds the layout config and adapter, picks a start index
 * from saved navigation state or the app config, and stores the callback. saveState writes the
 * index and scroll offset that bindChannels reads back on recovery. Key events and the focus state
 * go straight to the viewport.
 */
package com.quadarix.kids;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.baseCtrl.support.ViewportListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.List;

public class KidsChannelListView extends AbsoluteLayout{
	private ViewportView viewport;
	private ImageView coverView;
	private ImageView itemCover;
	private TextView tipText;
	private KidsVideoController callback;
	public KidsChannelListView(Context context) {
		super(context);
		initView();
	}

	public KidsChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public KidsChannelListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_kids_channel_list, this);
		viewport = (ViewportView)findViewById(R.id.view_kids_channel_list_viewport);
		coverView = (ImageView)findViewById(R.id.view_kids_channel_list_cover);
		itemCover = (ImageView)findViewById(R.id.view_kids_channel_item_cover);
		tipText = (TextView)findViewById(R.id.view_kids_channel_list_tip);
		KidsImageBinder.bindImage(coverView, 24);
		KidsImageBinder.bindImage(itemCover, 23);
	}

	public void onShow() { }
	
	public void onSelectedIndex(int index) {
		// callback is null until bindChannels has stored it, so this must not run before then.
		callback.selectIndex(index);
	}
	
	public void bindChannels(List channels, KidsVideoController callback) {
		
		// Sizes are design units scaled by ViewScaler: a 176x48 item with 24 spacing in a 215x520
		// view.
		LayoutConfig config = new LayoutConfig();
        config.vertical = false;
        config.itemGap = ViewScaler.scaleWidth(24);
        config.itemHeight = ViewScaler.scaleWidth(48);
        config.itemWidth = ViewScaler.scaleWidth(176);
        config.trailingY = ViewScaler.scaleWidth(20);
        config.startX = ViewScaler.scaleWidth(19);
        config.trailingX = 0;
        config.startY = ViewScaler.scaleWidth(19);
        config.viewportHeight = ViewScaler.scaleWidth(520);
        config.viewportWidth = ViewScaler.scaleWidth(215);
        KidsChannelItemAdapter adapter = new KidsChannelItemAdapter(this, config, channels);
        viewport.setShowListener(adapter);
        // On recovery the saved index is used only when both the index and the offset were saved;
        // the offset is checked for presence but is not passed on. Otherwise the index from
        // AppConfig is used, as on a fresh show.
        if (NavController.isRecovering()) {
        	Integer index = (Integer) NavController.getAttribute("_kids_channel_list_index");
        	Integer offset = (Integer) NavController.getAttribute("_kids_channel_list_offset");
        	if (index != null && offset != null) {
        		adapter.removeItemAt(index);
        	} else {
        		adapter.removeItemAt(AppConfig.getInstance().getKidsChannelIndex());
        	}
        } else {
        	adapter.removeItemAt(AppConfig.getInstance().getKidsChannelIndex());
        }
        
        // The callback is stored only after the adapter is wired up and given its start index.
        this.callback = callback;
	}
	
	public void saveState() {
		// The adapter set in bindChannels is the viewport's show listener, so nothing is saved
		// before bindChannels has run.
		ViewportListener showListener = viewport.getShowListener();
		if (showListener != null) {
			NavController.putAttribute("_kids_channel_list_index", showListener.getCurrentIndex());
			NavController.putAttribute("_kids_channel_list_offset", showListener.getScrollOffset());
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes to the viewport alone, and its result becomes this view's result.
		return viewport.dispatchKeyEvent(event);
	}
	
	public void setState(boolean state) {
		viewport.setState(state);
	}
}
