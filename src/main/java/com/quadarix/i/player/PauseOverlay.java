/*
 * Pause overlay built on LoadOverlay. It adds a program pause view and an exit view, handles its
 * own view modes, messages and commands, then passes each one on so the loading and base behaviour
 * still runs. Message 14 carries a PageInfo that rebinds the pause view with PauseCallback, which
 * reports picks back through playCallback. Command 5 opens the exit view with the shade and hands
 * command 19 up the chain instead of 5. Command 6 mirrors this with 20.
 */
package com.quadarix.i.player;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.ProgramFocusCallback;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.PlayLifecycle;
import com.quadarix.model.PageInfo;
import com.dralavan.moa.R;

/**
 * @brief 节目暂停的覆盖层
 */
public class PauseOverlay extends LoadOverlay {
	private MVPauseView pauseView = null;
	private HorizontalPauseView horizontalPauseView = null;
	private DetailExitView exitView = null;

	private ProgramFocusCallback pauseCallback = new PauseCallback(this);
	private PlayLifecycle exitListener = new PauseExitLifecycle(this);

	public PauseOverlay() {
		super();
	} 

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void dispatchKeyEvent(int viewMode, KeyEvent keyEvent) {
		// View mode 4 goes to the pause view and mode 5 to the exit view. Every key still reaches
		// LoadOverlay, which acts only on mode 1.
		switch (viewMode) {
		case 4:
			pauseView.dispatchKeyEvent(keyEvent);
			break;
		case 5:
			exitView.dispatchKeyEvent(keyEvent);
			break;
		default:
			break;
		}

		super.dispatchKeyEvent(viewMode, keyEvent);
	}

	@Override
	public void handleMessage(int type, final Object param) {
		switch (type) {
		case 14:
			// A param that is not a PageInfo throws ClassCastException here, and a null param
			// fails at params.pageUrl.
			PageInfo params = (PageInfo) param;
			// A null or empty pageUrl leaves the pause view bound as it was.
			if (!TextUtils.isEmpty(params.pageUrl)) {
				pauseView.bindData(params, pauseCallback, params.pageUrl);

			}
			// Quality 4 also shows the right-top system time, whether or not the view was rebound.
			if (params.quality == 4) {
				setPlayEvent(systemTimeView, true);
			}
			break;
		default:
			break;
		}
		super.handleMessage(type, param);
	}

	@Override
	public void findViews(final View view) {
		pauseView = (MVPauseView) view.findViewById(R.id.play_pauseview);
		exitView = (DetailExitView) view.findViewById(R.id.play_exitView);
		super.findViews(view);
	}

	@Override
	public void onPlayInfo(boolean succed, boolean ended, int type, final String fileName) {
		exitView.show(succed, ended, type, fileName);
	}

	@Override
	public boolean isMenuShowing() {
		return pauseView.selectNext();
	}

	@Override
	public boolean isPauseShowingFor(String sid) {
		return pauseView.isSelected(sid);
	}

	@Override
	public boolean isPlaying() {
		return pauseView.selectPrevious();
	}

	@Override
	public void handleCommand(int command) {
		switch (command) {
		case 5:
			exitView.setListener(exitListener);
			exitView.setVisibility(View.VISIBLE);
			setShadeVisible(true);
			// Returns right away so the superclasses see 19, never 5. The same holds for 6 and 20
			// below.
			super.handleCommand(19);
			return;
		case 6:
			exitView.setVisibility(View.GONE);
			setShadeVisible(false);
			super.handleCommand(20);
			return;
		case 13:
			pauseView.setVisibility(View.VISIBLE);
			break;
		case 14:
			pauseView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		super.handleCommand(command);
	}

	@Override
	public Object getParams(int type) {
		switch (type) {
		case 13:
			// Before findViews has run, both queries fall through to the superclass instead of
			// throwing.
			if (pauseView != null) {
				return pauseView.getPlayingIndex();
			}
			break;
		case 200:
			if (pauseView != null) {
				return pauseView.getVisibleTitleList();
			}
			break;
		default:
			break;
		}
		return super.getParams(type);
	}
}
