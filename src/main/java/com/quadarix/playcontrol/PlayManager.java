package com.quadarix.playcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.widget.FrameLayout;

import com.quadarix.helper.LogReporter;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerControl;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.player2.PlayerListener;

/**
 * Wraps one PlayerControl. Every call does nothing, or returns 0 or false, while no player is
 * attached or after release.
 */
public class PlayManager {

	private static PlayManager instance = null;
	private String tag = "PlayManager";

	private PlayerControl player = null;
	private boolean released = false;
	

	/**
	 * Matching ignores case. Unknown values, including an empty string, give 2, the same as SD. A
	 * null argument throws.
	 */
	public static int parseDefinition(String definition) {
		int type = 2;
		if (definition.equalsIgnoreCase("XD")) {
			type = 0;
		} else if (definition.equalsIgnoreCase("HD")) {
			type = 1;
		} else if (definition.equalsIgnoreCase("SD")) {
			type = 2;
		} else if (definition.equalsIgnoreCase("ST")) {
			type = 3;
		}
		return type;
	}

	/**
	 * Unknown types fall back to the same label as type 2.
	 */
	public static String getDefinitionLabel(int definitionType) {
		String label = "\uace0\ud654\uc9c8";
		switch (definitionType) {
		case 0:
			label = "\ube14\ub8e8\ub808\uc774";
			break;
		case 1:
			label = "\ucd08\uace0\ud654\uc9c8";
			break;
		case 2:
			label = "\uace0\ud654\uc9c8";
			break;
		case 3:
			label = "\uc77c\ubc18\ud654\uc9c8";
			break;
		default:
			break;
		}
		return label;
	}

	/**
	 * Unknown types fall back to HD, not to SD as parseDefinition does. Example: 7 gives "HD",
	 * which parses back to 1.
	 */
	public static String getDefinitionCode(int definitionType) {
		String definition = "HD";
		switch (definitionType) {
		case 0:
			definition = "XD";
			break;
		case 1:
			definition = "HD";
			break;
		case 2:
			definition = "SD";
			break;
		case 3:
			definition = "ST";
			break;
		default:
			break;
		}
		return definition;
	}

	/**
	 * current decode mode of the player
	 * 
	 * @return 0 hardware decode or no player, 1 software decode, 2 sohu decode
	 */
	public int getDecoderType() {
		if (player != null) {
			if (player.getDecodeMode() == DecodeMode.SW_ONLY) {
				return 1;
			}else if (player.getDecodeMode() == DecodeMode.SOHU_ONLY) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * set the decode mode of the player
	 * 
	 * @param type
	 *            1 software decode, any other value hardware decode
	 */
	public void setDecoderType(int type) {
		if (player != null) {
			// Only 1 selects software decoding. Type 2, which getDecoderType can return, sets
			// hardware here.
			DecodeMode playerMode = DecodeMode.HW_ONLY;
			if (type == 1) {
				playerMode = DecodeMode.SW_ONLY;
			}
			player.setDecodeMode(playerMode);
		}
	}

	public void setVideoRect(int x, int y, int w, int h) {
		if (player != null) {
			LogReporter.logDebug("test11", "w:" + w + " h:" + h);
			player.setDisplayRect(x, y, w, h);
		}
	}

	public void setScaleMode(int mode, boolean enable) {
		// Mode 1 maps to option 5. Any mode other than 0, 1 or 3 uses option 2.
		int option = 2;
		if (player != null) {
			switch (mode) {
			case 3:
				option = 3;
				break;
			case 0:
				option = 0;
				break;
			case 1:
				option = 5;
				break;
			}
			player.setOption(option, enable);
		}
	}

	public void setPlaybackRange(long startSeek, long endSeek) {
		if (player != null) {
			player.setSegment(startSeek, endSeek);
		}
	}

	private PlayerListener playerListener = new PlayerCallbackBridge(this);
	/**
	 * Player callbacks go through this handler, so listener runs on the thread that constructed
	 * PlayManager.
	 */
	Handler handler = new PlayerHandler(this);
	PlayerEventListener listener = null;
	
    public void attachPlayer(Activity activity, FrameLayout videoFrame, Rect rect) {
        // The player is created once. A later attach keeps it and ignores the new frame and rect.
        if (player == null) {
            player = PlayerFactory.createPlayer(DecodeMode.HW_ONLY, activity, videoFrame, playerListener,rect);
        }
    }

	public void setListener(
			PlayerEventListener listener) {
		this.listener = listener;
	}

	/**
	 * start play url from store time;
	 * 
	 * @param playUrl
	 *            the url to play
	 * @param seekTime
	 *            store time to play
	 */
	public void playUrl(String playUrl,ParseResult result, long seekTime,Context context) {
		if (player != null) {
			// Any current stream is stopped before the new URL starts.
			player.stop();
			LogReporter.logDebug(tag, "startPlayUrl seekTime:" + seekTime);
			LogReporter.logDebug("UrlParseHelper", "PlayManager startPlayUrl:"
					+ playUrl);
			player.setLooping(released);
			// context must be an Activity or the cast throws.
			player.attach((Activity) context);
			player.playWithHeaders(playUrl,result, seekTime);
		}
	}
	

	public void setPlaying(boolean isPlaying) {
		if (player != null) {
			if (isPlaying) {
				player.start();
			} else {
				player.pause();
			}
		}
	}

	/**
	 * release player and set value of player to null
	 */
	public void release() {
		if (player != null) {
			player.release();
			// Cleared so later calls do nothing and attachPlayer can create a new player.
			player = null;
		}
	}

	/**
	 * seek to position in seconds
	 * 
	 * @param position
	 *            time position in seconds
	 */
	public void seekTo(int position) {
		if (player != null) {
			// Seconds to milliseconds: 90 gives 90000.
			player.seekTo(position * 1000);
		}
	}

	/**
	 * stop playing the current url
	 */
	public void pause() {
		if (player != null) {
			player.stop();
		}

	}

	/**
	 * get current time position in seconds
	 * 
	 * @return the time position
	 */
	public int getPosition() {
		// Milliseconds to whole seconds: 125400 gives 125.
		return player == null ? 0 : (int) player.getCurrentPosition() / 1000;
	}

	/**
	 * get total play time of url in seconds
	 * 
	 * @return total play time of url in seconds
	 */
	public int getDuration() {
		return player == null ? 0 : (int) player.getDuration() / 1000;
	}

	/**
	 * check whether the player is playing
	 * 
	 * @return is player playing flag
	 * 
	 */
	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}
	

	public String getNetworkSpeed() {
		if (player != null) {
			int speed = (int) player.getBufferedPosition();
			String speedText = speed+"kb/s";
			if(speedText.length()>0){
				return speedText;
			}
		}
		return "0K/S";
	}
}
