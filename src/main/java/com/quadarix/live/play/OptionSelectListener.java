/*
 * Applies a choice from the play menu panel to the controller, by option type: source, scale,
 * player kind, episode, cycle mode, collection or subscription entries, repeat mode, definition or
 * subtitle. Collection entries and subtitle seek entries return early. Other choices with isClosed
 * then hide the menu and resume playback.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.baseView.OnItemSelectedListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.PlayEvent;
import com.quadarix.playmenu.MenuOption;
import com.dralavan.moa.R;

/**
 * 播放菜单面板选项变化时的监听器(action菜单弹出view)
 *
 */
class OptionSelectListener implements OnItemSelectedListener {

	OptionSelectListener(BasePlayController controller) {
		this.player = controller;
	}

	private final BasePlayController player;

	@Override
	public void onItemSelected(final MenuOption option, final int optionIndex, boolean isClosed, String listPos) {
		switch (option) {
			case OPTION_SOURCE: // 用户所选择的切换媒体源。
				// Closes the menu state and reports a user exit for the old source before
				// switching to optionIndex.
				player.onMenuChanged(false);
				player.onExitText(PlayEvent.userExit);
				player.switchSource(optionIndex, true);
				// Only channel playback shows the new source name as a tip.
				if (player.playType.equals(PlayType.CHANNEL)) {
					if (player.menuView != null) {
						String sourceName = player.menuView.getLiveSource();
						player.showTip(sourceName);
					}
				}
				break;

			case OPTION_SCREEN: // 用户所选择的屏幕画面处理方式。
				// scaleMode is kept so the scale can be applied again later, as the handler does
				// after a decoder switch.
				player.scaleMode = optionIndex;
				player.changeScale(optionIndex, true);

				if (player.menuView != null) {
					// Indices 4 and above change the scale without a tip.
					if (4 > optionIndex) {
						player.showTip(PlayMenuView.getAspectName(optionIndex));
					}
				}
				break;

			case OPTION_PLAYER: // 播放器切换
				// Index 0 picks the system player and any other index a third-party one, through
				// onLoadState.
				if (optionIndex == 0) {
					player.onLoadState(true);
					player.showTip("系统播放器");
				} else {
					player.onLoadState(false);
					player.showTip("第三方播放器");
				}
				break;

			case OPTION_EPISODE: // 用户所选择的剧集。
				
				player.onExitText(PlayEvent.userExit);
				player.resetSource(listPos);
				break;

			case OPTION_CYCLE:
				if (optionIndex == 0) {
					player.setKidsMode(false);
					player.showToast(player.context.getResources().getString(R.string.play_switch_to_listcycle));
				} else {
					player.setKidsMode(true);
					player.showToast(player.context.getResources().getString(R.string.play_switch_to_singlecycle));
				}
				break;

			case OPTION_COLLECT: {
				// The option value selects the list type and the option index selects the action:
				// 4 adds and 8 removes. Any other index breaks out and reaches the isClosed step.
				switch (player.menuView.getOptionValue(option)) {
					case 16:
						if (4 == player.menuView.getOptionIndex(option)) {
							player.showToast(player.context.getResources().getString(R.string.play_control_add_success));
							player.addCollection();
							player.onMenuKey(null);
							return;
						} else if (8 == player.menuView.getOptionIndex(option)) {
							player.showToast(player.context.getResources().getString(R.string.play_control_del_success));
							player.removeCollection();
							player.onMenuKey(null);
							return;
						}
						break;
					case 64:
						if (4 == player.menuView.getOptionIndex(option)) {
							player.addKidsItem();
							player.onMenuKey(null);
							return;
						} else if (8 == player.menuView.getOptionIndex(option)) {
							player.removeKidsItem();
							player.onMenuKey(null);
							return;
						}
						break;
					case 32:
						if (4 == player.menuView.getOptionIndex(option)) {
							player.showToast(player.context.getResources().getString(R.string.play_control_add_success));
							// This list type is stored through AppSettings records built from
							// currentItem, not through the controller's collection methods.
							AppSettings.getInstance().addVideoRecord(player.buildPlayBean(player.currentItem), true);
							player.onMenuKey(null);
							return;
						} else if (8 == player.menuView.getOptionIndex(option)) {
							player.showToast(player.context.getResources().getString(R.string.play_control_del_success));
							AppSettings.getInstance().storeVideoRecord(player.buildPlayBean(player.currentItem), true);
							player.onMenuKey(null);
							return;
						}
						break;
					case 48://收藏MV
						// Adding under value 48 needs an mv or mv_singer source, but removing has
						// no such check.
						if (4 == player.menuView.getOptionIndex(option) && ("mv_singer".equals(player.sourceType) || "mv".equals(player.sourceType))) {
							player.showToast(player.context.getResources().getString(R.string.play_control_add_success));
							player.addCollection();
							player.onMenuKey(null);
							return;
						} else if (8 == player.menuView.getOptionIndex(option)) {
							player.showToast(player.context.getResources().getString(R.string.play_control_del_success));
							player.removeCollection();
							player.onMenuKey(null);
							return;
						}
						break;
					case 80: //体育订阅
						// Value 80 acts only for sports sources, in both directions, and shows no
						// toast.
						if (4 == player.menuView.getOptionIndex(option) && "sports".equals(player.sourceType)) {
							player.addFavorite();
							player.onMenuKey(null);
							return;
						} else if (8 == player.menuView.getOptionIndex(option) && "sports".equals(player.sourceType)) {
							player.delFavorite();
							player.onMenuKey(null);
							return;
						}
						break;
					default:
						break;
				}
				break;
			}
			case OPTION_REPEAT: {
				// Index 4 turns special mode on and any other index turns it off; the new value
				// reaches onControlsShown when the menu closes.
				if (4 == player.menuView.getOptionIndex(option)) {
					player.isSpecialMode = true;
				} else {
					player.isSpecialMode = false;
				}
				player.onMenuKey(null);
				break;
			}
			case OPTION_SHARP:
				player.changeDefinition(optionIndex);
				break;
			case OPTION_SUBTITLE: {
				String str = "";
				if (player.menuView.getSubtitleNum() < 1) {
					player.menuView.setSubtitleNum(1, ""); // 保证至少显示一个“本地字幕”选项
				}

				// num counts the close entry, the subtitle entries and the local ones; indices at
				// or past num are seek actions. For example, with 1 subtitle and 0 local, num is
				// 2, so index 2 calls onSeekState(true) and index 3 calls onSeekState(false).
				int num = player.menuView.getSubtitleNum() + 1 + player.menuView.getLocalSubtitleNum();
				if (optionIndex >= num) {
					player.menuView.setVisibility(View.GONE);
					if (optionIndex == num) {
						player.onSeekState(true);
					} else if (optionIndex == num + 1) {
						player.onSeekState(false);
					}
					return;
				}

				player.setCurrentChoice(optionIndex);

				if (optionIndex == 0)
					str = "关闭字幕";
				else if (optionIndex == 1) {
					str = "本地字幕";
				} else if (optionIndex > 1 && optionIndex < num) {
					// num is lowered by one before the test. With num 3 it becomes 2 and the tip
					// is the plain online label; with num 4, index 3 gives the online label with
					// the number 2.
					num--;
					if (2 == num) {
						str = "在线字幕";
					} else {
						str = "在线字幕" + (optionIndex - 1);
					}
				}
				player.showTip(str);
				break;
			}
		}

		if (isClosed) {
			player.menuView.setVisibility(View.GONE);
			player.setPlayState(true, false);
			if (option == MenuOption.OPTION_REPEAT) {
				player.onControlsShown(player.isSpecialMode, true);
			}
		}
	}
}
