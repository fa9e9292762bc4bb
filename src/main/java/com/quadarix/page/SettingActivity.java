/*
 * Runs a settings screen that is driven by remote-control keys: six module icons sit in a grid,
 * and the OK key opens the sub-page for the selected icon. Each sub-page view is built the first
 * time it is opened and stacked hidden on activityLayout, and it is then shown or hidden in place
 * of settingLayout. Every arrow and OK handler first hands the key to whichever sub-page is
 * visible. Only when no sub-page is visible does the handler move the grid selection held in
 * selectedIndex. Back closes the open sub-page, or leaves the screen if none is open, and the
 * selection is saved in onStop and restored in onResume. Voice commands are looked up by name in
 * voiceOperations, which is refilled each time getVoiceParams runs.
 */
package com.quadarix.page;

import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.HomeCategoryIcon;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.SettingIconTitle;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.BaiduCloudCallback;
import com.quadarix.baseView.BaiduCloudView;
import com.quadarix.baseView.RemoteControlView;
import com.quadarix.baseView.SettingView;
import com.quadarix.baseView.UpdateSettingView;
import com.quadarix.baseView.WallpaperView;
import com.quadarix.baseView.WeatherCityPickerView;
import com.quadarix.baseView.optimization.OptimizationHomeView;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.SwitchFlag;
import com.quadarix.helper.TaskListener;
import com.quadarix.helper.UpdateManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BasePage {
	/**
	 * Module indices follow the order in which findViews adds icons to iconViews. handleOk and
	 * handleBack switch on selectedIndex against these values.
	 */
	private static final int MODULE_PALY = 0;
	private static final int MODULE_SYSTEM = 1;
	private static final int MODULE_BACKGROUND = 2;
	private static final int MODULE_NETWORK = 3;
	private static final int MODULE_UPGRADE = 4;
	private static final int MODULE_ABOUT = 5;

	// setting options with voice and listener
	private com.quadarix.baseCtrl.support.DataCallback voiceRegistry = new SettingsMenuItems(this);
	// voice command name to its listener data
	private Map voiceOperations = new HashMap();

	// update manager,used to act update
	com.quadarix.helper.UpdateManager voiceManager = com.quadarix.helper.UpdateManager.getInstance(NavController.getContext());
	
	/**
	 * Registered with the UpdateManager when the upgrade module is chosen in handleOk, and cleared
	 * again in releasePages.
	 */
	private TaskListener inputListener = new UpdateCheckAction(this);
	private BaiduCloudCallback pageListener = new PhoneHelperStateListener(this);
	/**
	 * Passed to the optimization view through setCallBcak when that view is first created.
	 */
	private com.quadarix.callback.LifecycleListener optimizationListener = new OptimiseStatusListener(this);
	
	Handler handler = new Handler();

	/**
	 * Placed at the grid position while the icon grid shows, and at the page position while a
	 * sub-page is open (see setTitleIconPosition).
	 */
	SettingIconTitle titleIcon;
	
	private SettingView playbackSettingList;
	private SettingView systemSettingList;
	private WallpaperView wallpaperPage;
	private WeatherCityPickerView networkPage;
	private RemoteControlView soundPage;
	private BaiduCloudView helperPage;
	private OptimizationHomeView optimizationPage;

	UpdateSettingView qrPage;
	ImageLoadView weixinQrView;
	TextView macText;
	TextView pinText;
	private View aboutView;
	private TextView versionText;

	AbsoluteLayout settingLayout;
	private AbsoluteLayout activityLayout;

	com.quadarix.helper.StringCallback sceneListener = new PinCodeTextListener(this);

	View phoneHelperView;

	boolean loaded = false;
	private HomeCategoryIcon categoryIcon = null;
	private RelativeLayout.LayoutParams iconLayoutParams = null;
	/**
	 * Stays null until onCreate sets it to true, so the key handlers need onCreate to have run
	 * before they call booleanValue. It is false only while the about screen is shown.
	 */
	private Boolean keyEnabled = null;
	
	/**
	 * One-shot flags read by showOptimizationPage. Each is reset before its diagnosis view is
	 * shown, so a later open of the network module shows the plain optimization view.
	 */
	private Boolean networkCheckPending = false;
	private Boolean detectionPending = false;
	// 0:播放设置|1:系统设置|2:壁纸设置|3:网络设置|4:软件升级|5:关于
	private int selectedIndex = -1;
	private String versionName = "";

	/**
	 * Holds the six module icons in index order. The up/down arithmetic treats them as rows of 5:
	 * indices 0–4 form the first row and index 5 is on the second. Level 1 marks the selected icon
	 * and level 0 the others.
	 */
	private ArrayList iconViews = new ArrayList();
	
	/**
	 * These lists are shared buffers. Each fill method clears and refills them, and the same list
	 * objects are passed to whichever SettingView is opened. iconResIds holds focused/unfocused
	 * drawable pairs.
	 */
	private ArrayList iconResIds = new ArrayList();
	private ArrayList titles = new ArrayList();
	private ArrayList toggleOptions = new ArrayList();
	private ArrayList ratioOptions = new ArrayList();
	private ArrayList sharpnessOptions = new ArrayList();
	private ArrayList optionLabels = new ArrayList();
	private ArrayList keyHintLabels = new ArrayList();
	private ArrayList descriptions = new ArrayList();

	/**
	 * The emptied map is handed to voiceRegistry. Whatever entries the map holds afterwards become
	 * the command names that getVoiceParams reports and execVoiceOperation looks up.
	 */
	private void clearVoiceOperations() {
		this.voiceOperations.clear();
		this.voiceRegistry.onData(this.voiceOperations);
	}

	/**
	 * Every page view shares one MATCH_PARENT LayoutParams object. The view is scaled and
	 * added hidden, so the caller must make it visible.
	 */
	void addPageView(View pageView) {
		// Created only once, so every page added later reuses the same params object.
		if (this.iconLayoutParams == null) {
			this.iconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		pageView.setLayoutParams(this.iconLayoutParams);
		// Pages are built at run time and not inflated with the layout, so each one is scaled here
		// on its own.
		ViewScaler.getInstance(NavController.getContext()).scaleView(pageView);
		pageView.setVisibility(View.INVISIBLE);
		this.activityLayout.addView(pageView);
	}

	/**
	 * true puts the title icon at the grid position and false at the sub-page position. Both pairs
	 * of coordinates pass through ViewScaler.scaleUniform before they are applied.
	 */
	void setTitleIconPosition(boolean onGrid) {
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.titleIcon.getLayoutParams();

		if (onGrid) {
			layoutParams.x = ViewScaler.scaleUniform(1193);
			layoutParams.y = ViewScaler.scaleUniform(23);
		} else {
			layoutParams.x = ViewScaler.scaleUniform(37);
			layoutParams.y = ViewScaler.scaleUniform(33);
		}

		this.titleIcon.setLayoutParams(layoutParams);
	}
	
	/**
	 * Shared by the network module in handleOk and by onCreate, which opens this page directly.
	 * The pending flags are checked after the view exists, so a diagnosis requested in onCreate
	 * can be shown on the first open.
	 */
	private void showOptimizationPage() {
		this.titleIcon.setContent(R.drawable.optimise_icon_title_default, "최적화툴", null);
		this.setTitleIconPosition(false);
		this.settingLayout.setVisibility(View.INVISIBLE);

		if (this.optimizationPage == null) {
			this.optimizationPage = new OptimizationHomeView(NavController.getContext());
			this.addPageView(this.optimizationPage);
			this.optimizationPage.setCallBcak(this.optimizationListener);
		}

		// If both flags are set, both diagnosis calls run in this order, and the result view is
		// requested last.
		if (this.networkCheckPending) {
			this.networkCheckPending = false;
			this.optimizationPage.showNetworkDiagnosis();
		}
		
		if (this.detectionPending) {
			this.detectionPending = false;
			this.optimizationPage.showNetworkDiagnosisResult();
		}
		
		this.optimizationPage.setVisibility(View.VISIBLE);
	}
	
	private void clearOptionLists() {
		this.iconResIds.clear();
		this.titles.clear();
		this.toggleOptions.clear();
		this.ratioOptions.clear();
		this.sharpnessOptions.clear();
		this.keyHintLabels.clear();
		this.optionLabels.clear();
		this.descriptions.clear();
	}
	
	/**
	 * Playback options: the first four icon pairs go with three titles plus one option list each.
	 * When SwitchFlag is on, a decode pair and its labels are inserted before the final pair. The
	 * pairs and descriptions then grow together: 5 each with the flag off, 6 each with it on.
	 */
	private void fillPlaybackOptions() {
		this.clearOptionLists();
		this.iconResIds.add(R.drawable.paul_play_skip_focus_new);
		this.iconResIds.add(R.drawable.paul_play_skip_unfocus_new);
		this.iconResIds.add(R.drawable.scale_f);
		this.iconResIds.add(R.drawable.scale_n);
		this.iconResIds.add(R.drawable.paul_sharpness_focus);
		this.iconResIds.add(R.drawable.paul_sharpness_unfocus);
		this.iconResIds.add(R.drawable.paul_channel_focus);
		this.iconResIds.add(R.drawable.paul_channel_unfocus);
		this.titles.add("오프닝 뛰어넘기");
		this.titles.add("화면비율");
		this.titles.add("화질");
		this.toggleOptions.add("켜기");
		this.toggleOptions.add("끄기");
		this.ratioOptions.add("원본비율");
		this.ratioOptions.add("와이드");
		this.ratioOptions.add("16:9");
		this.ratioOptions.add("4:3");
		this.sharpnessOptions.add("블루레이 우선");
		this.sharpnessOptions.add("초고화질 우선");
		this.sharpnessOptions.add("고화질 우선");
		this.sharpnessOptions.add("일반화질 우선");
		this.keyHintLabels.add("下键下一个频道");
		this.keyHintLabels.add("下键上一个频道");
		this.descriptions.add("드라마 오프닝 자동 뛰어넘기");
		this.descriptions.add("");
		this.descriptions.add("");
		this.descriptions.add("");
		// The decode entry is inserted before the final icon pair, so with the flag on the final
		// pair shifts from the fifth position to the sixth.
		if (SwitchFlag.isEnabled()) {
			this.iconResIds.add(R.drawable.decode_f);
			this.iconResIds.add(R.drawable.decode_n);
			this.optionLabels.add("硬解(系统播放器)");
			this.optionLabels.add("软解(第三方播放器)");
			this.descriptions.add("");
		}
		this.iconResIds.add(R.drawable.setting_baiduyun_focus);
		this.iconResIds.add(R.drawable.setting_baiduyun_normal);
		this.descriptions.add("");
	}

	/**
	 * System options: toggleOptions, ratioOptions and sharpnessOptions each hold an on/off pair
	 * here, one for each of the first three titles. The SwitchFlag block adds a startup-page item
	 * whose two choices are carried in keyHintLabels.
	 */
	private void fillSystemOptions() {
		this.clearOptionLists();
		this.iconResIds.add(R.drawable.volumn_f);
		this.iconResIds.add(R.drawable.volumn_n);
		this.iconResIds.add(R.drawable.msg_f);
		this.iconResIds.add(R.drawable.msg_n);
		this.iconResIds.add(R.drawable.paul_startup_focus);
		this.iconResIds.add(R.drawable.paul_startup_unfocus);
		this.titles.add("터치음");
		this.titles.add("알림기능");
		this.titles.add("앱 자동 실행");
		this.toggleOptions.add("켜기");
		this.toggleOptions.add("끄기");
		this.ratioOptions.add("켜기");
		this.ratioOptions.add("끄기");
		this.sharpnessOptions.add("켜기");
		this.sharpnessOptions.add("끄기");
		this.descriptions.add("");
		this.descriptions.add("업데이트 알림 설정");
		this.descriptions.add("기기 작동 후 모아티비앱 자동 실행");
		if (SwitchFlag.isEnabled()) {
			this.iconResIds.add(R.drawable.paul_default_recommend_focus);
			this.iconResIds.add(R.drawable.paul_default_recommend_unfocus);
			this.titles.add("应用默认启动");
			this.keyHintLabels.add("首页");
			this.keyHintLabels.add("直播");
			this.descriptions.add("打开应用后默认进入首页");
			this.descriptions.add("打开应用后默认进入直播");
		}

		// This remote-control item takes its choices from optionLabels. The pair that follows is
		// added without a title or description of its own.
		this.iconResIds.add(R.drawable.system_setting_shouji_focus);
		this.iconResIds.add(R.drawable.system_setting_shouji_unfocus);
		this.titles.add("리모컨음량키설정");
		this.optionLabels.add("있음");
		this.optionLabels.add("없음");
		this.descriptions.add("사용 중인 리모컨을 선택해주세요");
		this.iconResIds.add(R.drawable.system_setting_live_channel_move_top_focus);
		this.iconResIds.add(R.drawable.system_setting_live_channel_move_top_unfocus);
	}

	/**
	 * The order of the iconViews adds defines the module indices, so reordering them changes what
	 * OK opens.
	 */
	private void findViews() {
		this.titleIcon = (SettingIconTitle) NavController.findView(R.id.setting_icon_title);
		// Starts with the generic settings icon and an empty title at the grid position, which
		// matches the state handleBack restores.
		this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
		this.setTitleIconPosition(true);
		this.iconViews.add((ImageView) NavController.findView(R.id.play_set_iv));
		this.iconViews.add((ImageView) NavController.findView(R.id.sys_setting_iv));
		this.iconViews.add((ImageView) NavController.findView(R.id.wallpaper_iv));
		this.iconViews.add((ImageView) NavController.findView(R.id.network_iv));
		this.iconViews.add((ImageView) NavController.findView(R.id.upgrade_iv));
		this.iconViews.add((ImageView) NavController.findView(R.id.about_iv));
		this.settingLayout = (AbsoluteLayout) NavController.findView(R.id.setting_al);
		this.activityLayout = (AbsoluteLayout) NavController.findView(R.id.setting_activity_layout);
		this.aboutView = NavController.findView(R.id.setting_about);
		this.phoneHelperView = NavController.findView(R.id.setting_phone_helper);
		this.pinText = (TextView) NavController.findView(R.id.setting_pin);
		this.macText = (TextView) NavController.findView(R.id.setting_mac);
		this.versionText = (TextView) NavController.findView(R.id.setting_version);
		this.weixinQrView = (ImageLoadView) NavController.findView(R.id.setting_weixinQRCode);
	}

	/**
	 * Called from both onStop and onDestroy. It clears the icon list and the shared option
	 * buffers, then clears the callbacks held by CallBackHelper and UpdateManager. Each sub-page
	 * that was ever created is released, reset or cleared. Pages that were never opened are still
	 * null and are skipped.
	 */
	private void releasePages() {
		if (this.iconViews != null) {
			this.iconViews.clear();
		}

		this.clearOptionLists();
		CallBackHelper.getInstance().setPendingRequest(null);
		UpdateManager.getInstance(NavController.getContext()).setListener(null);
		if (this.systemSettingList != null) {
			this.systemSettingList.release();
		}

		if (this.playbackSettingList != null) {
			this.playbackSettingList.release();
		}

		if (this.wallpaperPage != null) {
			this.wallpaperPage.release();
		}

		if (this.soundPage != null) {
			this.soundPage.reset();
		}

		if (this.networkPage != null) {
			this.networkPage.clearAll();
		}
		
		if (this.helperPage != null) {
			this.helperPage.release();
		}
	}

	/**
	 * Sub-pages are checked in a fixed order and the first visible one receives the key. Otherwise
	 * the selection moves one icon left and the handler returns false at index 0. Example: from 3,
	 * selectedIndex becomes 2, icon 3 drops to level 0 and icon 2 rises to level 1.
	 */
	public boolean handleLeft(KeyEvent event) {
		if (!this.keyEnabled.booleanValue()) {
			return false;
		}
		
		if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
			return this.systemSettingList.dispatchKeyEvent(event);
		} else if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
			return this.playbackSettingList.dispatchKeyEvent(event);
		} else if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
			return this.wallpaperPage.dispatchKeyEvent(event);
		} else if (this.networkPage != null && this.networkPage.getVisibility() == View.VISIBLE) {
			return this.networkPage.dispatchKeyEvent(event);
		} else if (this.soundPage != null && this.soundPage.getVisibility() == View.VISIBLE) {
			return this.soundPage.dispatchKeyEvent(event);
		} else if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
			return this.optimizationPage.dispatchKeyEvent(event);
		} else if (this.helperPage != null && this.helperPage.getVisibility() == View.VISIBLE) {
			return this.helperPage.dispatchKeyEvent(event);
		} else if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
			return this.qrPage.dispatchKeyEvent(event);
	    }
				
		if (this.selectedIndex <= 0) {
			return false;			
		}

		// The index is decremented first, so selectedIndex + 1 refers to the icon that was just
		// left.
		this.selectedIndex--;
		((ImageView) this.iconViews.get(this.selectedIndex + 1)).setImageLevel(0);
		((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(1);
		return true;
	}

	/**
	 * Mirrors handleLeft and stops at the last icon. With six icons it returns false once
	 * selectedIndex reaches 5.
	 */
	public boolean handleRight(KeyEvent event) {
		if (!this.keyEnabled.booleanValue()) {
			return false;
		}
		
		if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
			return this.systemSettingList.dispatchKeyEvent(event);
		} else if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
			return this.playbackSettingList.dispatchKeyEvent(event);
		} else if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
			return this.wallpaperPage.dispatchKeyEvent(event);
		} else if (this.networkPage != null && this.networkPage.getVisibility() == View.VISIBLE) {
			return this.networkPage.dispatchKeyEvent(event);
		} else if (this.soundPage != null && this.soundPage.getVisibility() == View.VISIBLE) {
			return this.soundPage.dispatchKeyEvent(event);
		} else if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
			return this.optimizationPage.dispatchKeyEvent(event);
		} else if (this.helperPage != null && this.helperPage.getVisibility() == View.VISIBLE) {
			return this.helperPage.dispatchKeyEvent(event);
		} else if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
			return this.qrPage.dispatchKeyEvent(event);
	    }
		
		if (this.selectedIndex >= this.iconViews.size() - 1) {
			return false;
		}

		this.selectedIndex++;
		((ImageView) this.iconViews.get(this.selectedIndex - 1)).setImageLevel(0);
		((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(1);
		return true;
	}

	/**
	 * After sub-page routing, only second-row icons (index / 5 == 1, i.e. 5–9) can move up by 5.
	 * With six icons, only 5 → 0 is possible.
	 */
	public boolean handleUp(KeyEvent event) {
		if (!this.keyEnabled.booleanValue()) {
			return false;
		}
		
		if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
			return this.systemSettingList.dispatchKeyEvent(event);
		} else if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
			return this.playbackSettingList.dispatchKeyEvent(event);
		} else if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
			return this.wallpaperPage.dispatchKeyEvent(event);
		} else if (this.networkPage != null && this.networkPage.getVisibility() == View.VISIBLE) {
			return this.networkPage.dispatchKeyEvent(event);
		} else if (this.soundPage != null && this.soundPage.getVisibility() == View.VISIBLE) {
			return this.soundPage.dispatchKeyEvent(event);
		} else if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
			return this.optimizationPage.dispatchKeyEvent(event);
		} else if (this.helperPage != null && this.helperPage.getVisibility() == View.VISIBLE) {
			return this.helperPage.dispatchKeyEvent(event);
		} else if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
			return this.qrPage.dispatchKeyEvent(event);
	    }
		
		if (this.selectedIndex / 5 != 1) {
			return false;			
		}

		((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(0);
		((ImageView) this.iconViews.get(this.selectedIndex - 5)).setImageLevel(1);
		this.selectedIndex -= 5;
		return true;
	}

	/**
	 * Mirrors handleUp for the first row.
	 */
	public boolean handleDown(KeyEvent event) {
		if (!this.keyEnabled.booleanValue()) {
			return false;
		}
		
		if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
			return this.systemSettingList.dispatchKeyEvent(event);
		} else if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
			return this.playbackSettingList.dispatchKeyEvent(event);
		} else if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
			return this.wallpaperPage.dispatchKeyEvent(event);
		} else if (this.networkPage != null && this.networkPage.getVisibility() == View.VISIBLE) {
			return this.networkPage.dispatchKeyEvent(event);
		} else if (this.soundPage != null && this.soundPage.getVisibility() == View.VISIBLE) {
			return this.soundPage.dispatchKeyEvent(event);
		} else if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
			return this.optimizationPage.dispatchKeyEvent(event);
		} else if (this.helperPage != null && this.helperPage.getVisibility() == View.VISIBLE) {
			return this.helperPage.dispatchKeyEvent(event);
		} else if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
			return this.qrPage.dispatchKeyEvent(event);
	    }
		
		// only move down when an icon exists below the current one
		if (this.selectedIndex / 5 != 0 || this.selectedIndex + 5 >= this.iconViews.size()) {
			return false;	
		}

		((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(0);
		((ImageView) this.iconViews.get(this.selectedIndex + 5)).setImageLevel(1);
		this.selectedIndex += 5;
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled. Key-up and other actions are consumed here and never
		// reach super.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		
		// The boolean results of the handlers are ignored. After any handler runs, the key-down
		// event still goes to super. Keys not listed here go straight to super.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				this.handleBack(event);
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_UP: {
				this.handleUp(event);
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				this.handleDown(event);
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				this.handleLeft(event);
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				this.handleRight(event);
				break;
			}
			
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				this.handleOk(event);
				break;
			}
		}
		
		return super.dispatchKeyEvent(event);
	}	

	/**
	 * OK routes to a visible sub-page the same way the arrow handlers do. With no sub-page open,
	 * it opens the module at selectedIndex: it puts the title icon at the page position, hides the
	 * grid and shows the page, which is created on first use.
	 */
	public boolean handleOk(KeyEvent event) {
		if (!this.keyEnabled.booleanValue()) {
			return false;
		}
		
		if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
			return this.systemSettingList.dispatchKeyEvent(event);
		} else if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
			return this.playbackSettingList.dispatchKeyEvent(event);
		} else if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
			return this.wallpaperPage.dispatchKeyEvent(event);
		} else if (this.networkPage != null && this.networkPage.getVisibility() == View.VISIBLE) {
			return this.networkPage.dispatchKeyEvent(event);
		} else if (this.soundPage != null && this.soundPage.getVisibility() == View.VISIBLE) {
			return this.soundPage.dispatchKeyEvent(event);
		} else if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
			return this.optimizationPage.dispatchKeyEvent(event);
		} else if (this.helperPage != null && this.helperPage.getVisibility() == View.VISIBLE) {
			return this.helperPage.dispatchKeyEvent(event);
		} else if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
			return this.qrPage.dispatchKeyEvent(event);
	    }
		
		switch (this.selectedIndex) {
		    case MODULE_PALY: {
			    this.titleIcon.setContent(R.drawable.paul_play_set_icon, "재생설정", null);
			    this.setTitleIconPosition(false);
			    // The shared buffers must be refilled before setData, because the system module
			    // may have left its own options in them.
			    this.fillPlaybackOptions();
			
			    if (this.playbackSettingList == null) {
				    this.playbackSettingList = new SettingView(NavController.getContext());
				    this.addPageView(this.playbackSettingList);
			    }
			
			    this.playbackSettingList.setData(this.iconResIds, this.titles, this.toggleOptions, this.ratioOptions, this.sharpnessOptions, this.descriptions, this.optionLabels, this.keyHintLabels, 0);
			    this.settingLayout.setVisibility(View.INVISIBLE);
			    this.playbackSettingList.setVisibility(View.VISIBLE);
			    break;
		    }
		    
		    case MODULE_SYSTEM: {
			    this.titleIcon.setContent(R.drawable.paul_sys_set_icon, "일반설정", null);
			    this.setTitleIconPosition(false);
			    this.fillSystemOptions();
			
			    if (this.systemSettingList == null) {
				    this.systemSettingList = new SettingView(NavController.getContext());
				    this.addPageView(this.systemSettingList);
			    }
			
			    this.systemSettingList.setData(this.iconResIds, this.titles, this.toggleOptions, this.ratioOptions, this.sharpnessOptions, this.descriptions, this.optionLabels, this.keyHintLabels, 1);
			    this.settingLayout.setVisibility(View.INVISIBLE);
			    this.systemSettingList.setVisibility(View.VISIBLE);
			    break;
		    }
		    
		    case MODULE_BACKGROUND: {
			    // Switches the shadow color and background to the theme before the wallpaper page
			    // shows. handleBack switches the color back to the settings shadow.
			    NavController.setColorRes(R.color.color_themebg_shadow);
			    NavController.setBackground(AppSettings.getInstance().getThemeDrawable(NavController.getContext(), 1));
			    this.titleIcon.setContent(R.drawable.paul_wallpaper_icon, "배경화면", null);
			    this.setTitleIconPosition(false);
			    this.settingLayout.setVisibility(View.INVISIBLE);
			
			    if (this.wallpaperPage == null) {
				    this.wallpaperPage = new WallpaperView(NavController.getContext());
				    this.addPageView(this.wallpaperPage);
			    }
			
			    this.wallpaperPage.setVisibility(View.VISIBLE);
			    break;
		    }
		    
		    case MODULE_NETWORK: {
			    this.showOptimizationPage();
			    break;
		    }
		    
		    case MODULE_UPGRADE: {
			    // The upgrade module opens no page here. It starts an update check and then
			    // registers inputListener with the UpdateManager.
			    this.voiceManager.checkUpdate(NavController.getContext(), 1);
			    this.voiceManager.setListener(this.inputListener);
			    break;
		    }
		    
		    case MODULE_ABOUT: {
			    this.titleIcon.setContent(R.drawable.paul_setting_about_icon, "고객센터", null);
			    this.setTitleIconPosition(false);
			    this.settingLayout.setVisibility(View.INVISIBLE);
			    // The about screen uses views that are already in the layout and never calls
			    // addPageView. It is hidden again in handleBack's MODULE_ABOUT branch.
			    this.aboutView.setBackgroundResource(R.drawable.paul_setting_about);
			    this.aboutView.setVisibility(View.VISIBLE);
			    this.versionName = CommonUtil.getAppVersionName(NavController.getContext());
			    SpannableString versionString = new SpannableString("버전： " + this.versionName);
			    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The first 3 characters are the
			    // label and its full-width colon, and the rest is the version. Example: for
			    // version "1.2" the text has 7 characters, so characters 0–2 get the label color
			    // and 3–6 get the number color.
			    versionString.setSpan(new ForegroundColorSpan(NavController.getAppResources().getColor(R.color.setting_about_version)), 0, 3, 33);
			    versionString.setSpan(new ForegroundColorSpan(NavController.getAppResources().getColor(R.color.setting_about_version_num)), 3, versionString.length(), 33);
			    this.versionText.setText(versionString);
			    this.versionText.setVisibility(View.VISIBLE);
			    // Turning keys off makes every arrow and OK handler return false while the about
			    // screen shows. handleBack does not check keyEnabled, so Back still closes the
			    // screen and turns keys back on.
			    this.keyEnabled = false;
		    }
		}
		
		return true;
	}

	@Override
	public void execVoiceOperation(String operation) {
		// Names that were not registered in the last getVoiceParams call find no entry and are
		// ignored.
		ListenerData data = (ListenerData) this.voiceOperations.get(operation);
		if (data != null) {
			data.listener.onData(true, data.data);
		}
	}

	/**
	 * Checks only the sub-page that belongs to selectedIndex. If that page is open, it is closed,
	 * the grid is restored and the method returns true. If not, the switch breaks and the code
	 * below leaves the screen.
	 */
	public boolean handleBack(KeyEvent event) {
		switch (this.selectedIndex) {
			case MODULE_PALY: {
				if (this.playbackSettingList != null && this.playbackSettingList.getVisibility() == View.VISIBLE) {
					this.playbackSettingList.setVisibility(View.INVISIBLE);
					this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
					this.setTitleIconPosition(true);
					this.settingLayout.setVisibility(View.VISIBLE);
					return true;
				}

				break;
			}
			
			case MODULE_SYSTEM: {
				if (this.systemSettingList != null && this.systemSettingList.getVisibility() == View.VISIBLE) {
					this.systemSettingList.setVisibility(View.INVISIBLE);
					this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
					this.setTitleIconPosition(true);
					this.settingLayout.setVisibility(View.VISIBLE);
					return true;
				}

				break;
			}
			
			case MODULE_BACKGROUND: {
				if (this.wallpaperPage != null && this.wallpaperPage.getVisibility() == View.VISIBLE) {
					NavController.setColorRes(R.color.color_settingbg_shadow);
					this.wallpaperPage.setVisibility(View.INVISIBLE);
					this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
					this.setTitleIconPosition(true);
					this.settingLayout.setVisibility(View.VISIBLE);
					return true;
				}

				break;
			}
			
			case MODULE_NETWORK: {
				if (this.optimizationPage != null && this.optimizationPage.getVisibility() == View.VISIBLE) {
				    // When getPageVisiable is false, Back is forwarded to the optimization view,
				    // and the grid is restored only once that call returns true.
				    if (this.optimizationPage.getPageVisiable()) {
					    this.optimizationPage.resetFocus();
					    this.optimizationPage.setVisibility(View.INVISIBLE);
					    this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
					    this.setTitleIconPosition(true);
					    this.settingLayout.setVisibility(View.VISIBLE);
					    return true;
				    } else {
					    return this.optimizationPage.dispatchKeyEvent(event);
				    }
				}

				break;
			}
		
			case MODULE_UPGRADE: {
				if (this.qrPage != null && this.qrPage.getVisibility() == View.VISIBLE) {
				    this.qrPage.setVisibility(View.INVISIBLE);
				    this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
				    this.setTitleIconPosition(true);
				    this.settingLayout.setVisibility(View.VISIBLE);
				    return true;
			    }
				
				break;
			}
				
			case MODULE_ABOUT: {
				if (View.INVISIBLE == this.settingLayout.getVisibility()) {
					if (this.selectedIndex == MODULE_UPGRADE) {
					    this.phoneHelperView.setBackgroundDrawable(null);
					    this.phoneHelperView.setVisibility(View.INVISIBLE);
					    this.macText.setVisibility(View.INVISIBLE);
					    this.pinText.setVisibility(View.INVISIBLE);
					    this.weixinQrView.setVisibility(View.INVISIBLE);
					    LogReporter.getInstance().reportHelper(false);
				    }
				
				    if (this.selectedIndex == MODULE_ABOUT) {
					    this.aboutView.setBackgroundDrawable(null);
					    this.aboutView.setVisibility(View.INVISIBLE);
					    this.versionText.setVisibility(View.INVISIBLE);
				    }
				
				    this.titleIcon.setContent(R.drawable.paul_setting_icon, "", null);
				    this.setTitleIconPosition(true);
				    this.settingLayout.setVisibility(View.VISIBLE);
				    this.keyEnabled = true;
				    return true;
				}
				
				break;
			}
		}
		
		// Runs only when the screen is being left, and only for a wallpaper page that was created,
		// before the navigation goes back.
		if (this.wallpaperPage != null) {
			this.wallpaperPage.unregisterDownloadReceiver();
		}
		
		NavController.goBack();
		// This uses the same page code 8 that cancelCallbacks uses in onStop and onDestroy.
		DataManager.getInstance().clearCache(8);
		return true;
	}

	@Override
	public VoiceParams getVoiceParams() {
		// The map is refilled before the names are read, so the names always reflect the current
		// registrations. Mode 10 is passed through as given.
		this.clearVoiceOperations();
		VoiceParams voiceParams = new VoiceParams();
		voiceParams.mode = 10;
		voiceParams.names = new ArrayList(this.voiceOperations.keySet());
		return voiceParams;
	}

	@Override
	public void onCreate() {
		// The inflated layout becomes the new anchor before findViews runs, so findViews resolves
		// its ids against this content.
		View contentView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_setting_layout, null);
		ViewScaler.getInstance(NavController.getContext()).scaleView(contentView);
		NavController.changeAnchor(contentView);
		this.selectedIndex = 0;
		this.findViews();
		((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(1);
		PageInfo pageInfo = NavController.getPageInfo();

		// A "networkCheck" page title (ignoring case) opens the optimization page at once, with
		// the network diagnosis pending.
		if (pageInfo != null && pageInfo.title != null && pageInfo.title.equalsIgnoreCase("networkCheck")) {
			this.networkCheckPending = true;
			this.showOptimizationPage();
		}
		
		// The detection attribute is read only while recovering, and a value of 1000 or more
		// requests the diagnosis result view. The null check comes before the Integer cast and
		// unboxing, so a missing attribute skips this block.
		if (NavController.isRecovering()
			&& NavController.getAttribute("detetion_info") != null
		    && ((Integer) NavController.getAttribute("detetion_info")).intValue() >= 1000) {
			this.detectionPending = true;
			this.showOptimizationPage();
		}
		
		// Set last, so keys are handled only after the views and any direct page opening are
		// ready.
		this.keyEnabled = true;
	}

	@Override
	public void onDestroy() {
		// Cancels page-code 8 callbacks before releasePages tears down the views.
		DataManager.getInstance().cancelCallbacks(8);
		System.gc();
		this.releasePages();
	}

	@Override
	public void onResume() {
		if (NavController.isRecovering()) {
			// The value comes from the SETTING_INDEX attribute stored in onStop. Icon 0 is cleared
			// because onCreate highlighted it. Example: if the saved value is 4, icon 0 goes to
			// level 0 and icon 4 to level 1.
			this.selectedIndex = ((Integer) NavController.getAttribute("SETTING_INDEX")).intValue();
			((ImageView) this.iconViews.get(0)).setImageLevel(0);
			((ImageView) this.iconViews.get(this.selectedIndex)).setImageLevel(1);
		}
	}

	@Override
	public void onStop() {
		// Dismisses dialogs, saves the selection and cancels pending page-8 callbacks before the
		// pages are released.
		CommonUtil.getInstance().dismissAllDialogs();
		NavController.putAttribute("SETTING_INDEX", Integer.valueOf(this.selectedIndex));
		DataManager.getInstance().cancelCallbacks(8);
		releasePages();
	}
}
