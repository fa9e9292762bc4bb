/*
 * Drives a page with an account poster and four person posters, filled from the nearby person list
 * that DataManager holds. A scan plays a ring animation and swallows every key except back. When
 * the scan ends, through the list callback or a 2-second timeout, the posters are shown one after
 * another through NearbyPersonCallback.hide. Three java.util.Timers post to the handler: a
 * 5-minute list refresh, a 60-second rotation that re-lays and refills the posters, and the scan
 * timeout. Focus uses five slots (0 left, 1 account, 2 right, 3 top, 4 bottom), and focus and list
 * offset are saved on stop and read back when recovering.
 */
package com.quadarix.page;

import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.account2.LoginManager;
import com.quadarix.account2.LoginStateListener;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Size;
import com.quadarix.baseCtrl.ClickCallback;
import com.quadarix.baseCtrl.NearbyPersonPosterView;
import com.quadarix.baseCtrl.NearbyUserPosterView;
import com.quadarix.baseCtrl.ShowHideCallback;
import com.quadarix.baseCtrl.common.RingAnimView;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NearbyPage extends BasePage {

	// 四个推荐位置
	private final Point leftPos = new Point(138, 210);
	/**
	 * Base offsets in unscaled layout units. Each layout method adds a random 0 to 159
	 * horizontally and 0 to 34 vertically before scaling.
	 */
	private final Point topPos = new Point(448, -10);
	private final Point rightPos = new Point(832, 210);
	private final Point bottomPos = new Point(448, 402);

	private ViewScaler screenHelper = null;

	private View rootView = null;
	/**
	 * Set in onCreate when recovering. It makes initViews show refilled posters at once instead of
	 * starting a scan.
	 */
	private boolean restored = false;

	// 5:推荐位4 + 账户
	private int focusIndex = 1;

	/**
	 * True until the first non-2 status after a status 2. That first failure requests the list
	 * once more instead of starting a scan.
	 */
	boolean firstScan = true;

	/**
	 * Null means no list has been fetched yet, which makes initViews start the scan animation and
	 * an immediate refresh.
	 */
	private List personList = null;
	private Timer refreshTimer;
	private TimerTask refreshTask;
	RingAnimView scanAnim;
	NearbyPersonPosterView topPerson;
	NearbyPersonPosterView bottomPerson;
	private NearbyPersonPosterView leftPerson;
	private NearbyPersonPosterView rightPerson;
	NearbyUserPosterView accountPoster;
	private TextView suggestionText;
	private Timer scanTimer;
	private TimerTask scanTask;
	/**
	 * True from the start of a scan until NearbyPersonCallback has shown all four posters. While
	 * true, dispatchKeyEvent consumes every key except back.
	 */
	boolean scanning = false;
	private Timer rotateTimer;
	private TimerTask rotateTask;
	/**
	 * Recorded in stopAllTimers when rotation was running, so onResume restarts it.
	 */
	private boolean rotatePaused = false;
	/**
	 * Index into personViews of the poster currently in its show step. NearbyPersonCallback
	 * advances it, and reaching 4 ends the sequence.
	 */
	int personIndex;
	/**
	 * Posters in show and binding order: left, top, right, bottom.
	 */
	ArrayList personViews;
	/**
	 * Next list position that fillPosters will bind. It wraps to the start of the list and is left
	 * four entries past the first shown entry.
	 */
	private int pageIndex = 0;

	private String emptyText = "";

	private ClickCallback itemClickListener = new NearbyScanListener(this);
	private ShowHideCallback personCallback = new NearbyPersonCallback(this);
	/**
	 * Created without a Looper, so messages posted from the Timer threads are handled on the
	 * thread that constructs this page.
	 */
	Handler handler = new NearbyHandler(this);
	StateCallback scanListener = new NearbyScanCallback(this);

	/**
	 * Focus moves as a cross. The account slot reaches all four posters, top and bottom reach
	 * left, right and the account, and left and right reach top, bottom and the account. A
	 * direction with no neighbour leaves focus unchanged. Example: with focus 3 (top), BOTTOM
	 * focuses the account and sets focusIndex to 1.
	 */
	private void moveFocus(Direction direction) {
		switch (focusIndex) {
		case 0:
			if (direction == Direction.TOP) {
				topPerson.setFocus(true);
				leftPerson.setFocus(false);
				focusIndex = 3;
			}

			else if (direction == Direction.RIGHT) {
				accountPoster.setFocus(true);
				leftPerson.setFocus(false);
				focusIndex = 1;
			}

			else if (direction == Direction.BOTTOM) {
				bottomPerson.setFocus(true);
				leftPerson.setFocus(false);
				focusIndex = 4;
			}

			break;
		case 1:
			if (direction == Direction.TOP) {
				topPerson.setFocus(true);
				accountPoster.setFocus(false);
				focusIndex = 3;
			}

			else if (direction == Direction.RIGHT) {
				rightPerson.setFocus(true);
				accountPoster.setFocus(false);
				focusIndex = 2;
			}

			else if (direction == Direction.BOTTOM) {
				bottomPerson.setFocus(true);
				accountPoster.setFocus(false);
				focusIndex = 4;
			}

			else if (direction == Direction.LEFT) {
				leftPerson.setFocus(true);
				accountPoster.setFocus(false);
				focusIndex = 0;
			}

			break;
		case 2:
			if (direction == Direction.TOP) {
				topPerson.setFocus(true);
				rightPerson.setFocus(false);
				focusIndex = 3;
			}

			else if (direction == Direction.LEFT) {
				accountPoster.setFocus(true);
				rightPerson.setFocus(false);
				focusIndex = 1;
			}

			else if (direction == Direction.BOTTOM) {
				bottomPerson.setFocus(true);
				rightPerson.setFocus(false);
				focusIndex = 4;
			}

			break;
		case 3:
			if (direction == Direction.LEFT) {
				leftPerson.setFocus(true);
				topPerson.setFocus(false);
				focusIndex = 0;
			}

			else if (direction == Direction.RIGHT) {
				rightPerson.setFocus(true);
				topPerson.setFocus(false);
				focusIndex = 2;
			}

			else if (direction == Direction.BOTTOM) {
				accountPoster.setFocus(true);
				topPerson.setFocus(false);
				focusIndex = 1;
			}

			break;
		case 4:
			if (direction == Direction.LEFT) {
				leftPerson.setFocus(true);
				bottomPerson.setFocus(false);
				focusIndex = 0;
			}

			else if (direction == Direction.RIGHT) {
				rightPerson.setFocus(true);
				bottomPerson.setFocus(false);
				focusIndex = 2;
			}

			else if (direction == Direction.TOP) {
				accountPoster.setFocus(true);
				bottomPerson.setFocus(false);
				focusIndex = 1;
			}

			break;
		}
	}

	/**
	 * Schedules RefreshTask every 300000 ms (5 minutes), either at once or after one full period.
	 * java.util.Timer rejects a task that is already scheduled, so cancelRefresh must run before a
	 * second call.
	 */
	private void scheduleRefresh(boolean immediately) {
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		if (refreshTask == null) {
			refreshTask = new RefreshTask(this);
		}
		if (immediately) {
			refreshTimer.schedule(refreshTask, 0, 5 * 60 * 1000);
		} else {
			refreshTimer.schedule(refreshTask, 5 * 60 * 1000, 5 * 60 * 1000);
		}
	}

	/**
	 * Stops refresh, the scan timeout, rotation and the four poster animations. rotatePaused must
	 * be read before stopRotate nulls rotateTimer, or onResume would never restart rotation.
	 */
	private void stopAllTimers() {
		// stop refresh
		cancelRefresh();
		// stop scan timer
		stopScanTimeout();
		// stop rotation, remembering it for onResume
		rotatePaused = rotateTimer != null;
		stopRotate();
		bottomPerson.stopAnimation();
		leftPerson.stopAnimation();
		rightPerson.stopAnimation();
		topPerson.stopAnimation();
	}

	/**
	 * Packs focusIndex into width and pageIndex into height under page_nearby. onCreate unpacks
	 * them when recovering.
	 */
	private void savePageState() {
		Size state = new Size();
		state.width = focusIndex;
		state.height = pageIndex;
		NavController.putAttribute("page_nearby", state);
	}

	private void initViews() {
		suggestionText = (TextView) rootView.findViewById(R.id.activity_nearby_txt_suggestion);
		scanAnim = (RingAnimView) rootView.findViewById(R.id.activity_nearby_img_scan);

		// The ring sizes are in unscaled units and are scaled to the screen before configure.
		int spinBar = ViewScaler.scaleUniform(1);
		int spinGaping = ViewScaler.scaleUniform(7);
		// On screens scaled above 1.1, the ring gap grows from 7 to 13 units before scaling.
		if (screenHelper.getScale() > 1.1) {
			spinGaping = ViewScaler.scaleUniform(13);
		}
		int spinRadius = ViewScaler.getInstance(NavController.getContext()).scaleUniform(50);
		int spinStartRadius = ViewScaler.getInstance(NavController.getContext()).scaleUniform(225);
		int spinEndRadius = ViewScaler.getInstance(NavController.getContext()).scaleUniform(450);
		scanAnim.configure(spinGaping, spinBar, spinRadius, spinStartRadius, spinEndRadius);

		leftPerson = (NearbyPersonPosterView) rootView.findViewById(R.id.activity_nearby_personleft);
		rightPerson = (NearbyPersonPosterView) rootView.findViewById(R.id.activity_nearby_personright);
		topPerson = (NearbyPersonPosterView) rootView.findViewById(R.id.activity_nearby_persontop);
		bottomPerson = (NearbyPersonPosterView) rootView.findViewById(R.id.activity_nearby_personbottom);
		accountPoster = (NearbyUserPosterView) rootView.findViewById(R.id.activity_nearby_account);
		accountPoster.setItemClickEvent(itemClickListener);
		String firstHalf = rootView.getResources().getString(R.string.nearby_text_suggestionleft);
		String secondHalf = rootView.getResources().getString(R.string.nearby_text_suggestioncenter);
		String thirdHalf = rootView.getResources().getString(R.string.nearby_text_suggestionright);
		// Only the middle string is wrapped in a font tag, so Html.fromHtml colours just that
		// part.
		String coloredText = "<font color='#dbb634'>" + secondHalf + "</font>";
		String wholeText = firstHalf + coloredText + thirdHalf;
		suggestionText.setText(Html.fromHtml(wholeText));

		// This order decides which list entry each poster receives and when it appears in the show
		// sequence.
		this.personViews.add(leftPerson);
		personViews.add(topPerson);
		personViews.add(rightPerson);
		personViews.add(bottomPerson);

		bottomPerson.setCallback(personCallback);
		leftPerson.setCallback(personCallback);
		rightPerson.setCallback(personCallback);
		topPerson.setCallback(personCallback);

		// The account poster is cleared first, so only the slot named by focusIndex (1 by default,
		// or the restored value) ends up focused.
		accountPoster.setFocus(false);
		switch (focusIndex) {
		case 0:
			leftPerson.setFocus(true);
			break;
		case 1:
			accountPoster.setFocus(true);
			break;
		case 2:
			rightPerson.setFocus(true);
			break;
		case 3:
			topPerson.setFocus(true);
			break;
		case 4:
			bottomPerson.setFocus(true);
		default:
			break;
		}
		// A cached list means an earlier fetch succeeded. The refresh then waits a full period,
		// and the page either shows the restored layout directly or runs a scan.
		personList = DataManager.getInstance().getNearbyPersonList();
		if (personList != null) {
			scheduleRefresh(false);
			// The restored path skips the show animation. Posters are refilled from the restored
			// pageIndex and made visible at once.
			if (restored) {
				resetPosters();
				bottomPerson.setVisibility(View.VISIBLE);
				leftPerson.setVisibility(View.VISIBLE);
				rightPerson.setVisibility(View.VISIBLE);
				topPerson.setVisibility(View.VISIBLE);
				// stopRotate discards any old timer and task, so startRotate can schedule a fresh
				// RotateTask.
				stopRotate();
				startRotate();
			} else {
				startScan();
			}
		} else {
			// no nearby list yet
			String scanText = NavController.getStringRes(R.string.nearby_text_scan);
			accountPoster.showName(scanText);
			// Unlike startScan, no timeout is armed here. This scan ends when the immediate
			// refresh reports back through scanListener and the handler receives message 2.
			scanning = true;
			accountPoster.setSelectBorderVisible(false);
			// show scan anim
			scanAnim.setVisibility(View.VISIBLE);
			scanAnim.setAnimating(true);
			// begin scan
			scheduleRefresh(true);
		}

		// Registered after accountPoster is looked up, because AccountBindListener writes into
		// that field.
		registerBindListener();
	}

	private void registerBindListener() {
		LoginStateListener loginStateListener = new AccountBindListener(this);

		LoginManager.getInstance().getLoginState(loginStateListener);
	}

	/**
	 * Posts message 2 once after 2000 ms, so the scan animation ends even if no list result
	 * arrives.
	 */
	private void startScanTimeout() {
		if (scanTimer == null) {
			scanTimer = new Timer();
		}
		if (scanTask == null) {
			scanTask = new ScanTimeoutTask(this);
		}
		scanTimer.schedule(scanTask, 2000);
	}

	/**
	 * Cancels and drops both the timer and the task, so startScanTimeout can build new ones. It
	 * does nothing when nothing is pending.
	 */
	final void stopScanTimeout() {
		if (scanTimer != null) {
			scanTimer.cancel();
			scanTimer = null;
		}
		if (scanTask != null) {
			scanTask.cancel();
			scanTask = null;
		}
	}

	/**
	 * Posts message 1 every 60000 ms, first after one period. Every caller in the page code makes
	 * sure stopRotate has run first, since the kept task cannot be scheduled twice.
	 */
	final void startRotate() {
		if (rotateTimer == null) {
			rotateTimer = new Timer();
		}

		if (rotateTask == null) {
			rotateTask = new RotateTask(this);
		}
		rotateTimer.schedule(rotateTask, 60000, 60000);
	}

	final void stopRotate() {
		if (rotateTimer != null) {
			rotateTimer.cancel();
			rotateTimer = null;
		}

		if (rotateTask != null) {
			rotateTask.cancel();
			rotateTask = null;
		}
	}

	/**
	 * Puts the page into scanning: the account poster shows the scan text without its selection
	 * border, rotation stops, the ring plays and the 2-second timeout is armed. resetPosters then
	 * hides and refills the four posters, so the later startFirstPoster shows new entries.
	 */
	final void startScan() {
		String scanText = NavController.getStringRes(R.string.nearby_text_scan);
		accountPoster.showName(scanText);
		scanning = true;
		stopRotate();
		accountPoster.setSelectBorderVisible(false);
		// show scan anim
		scanAnim.setVisibility(View.VISIBLE);
		scanAnim.setAnimating(true);
		startScanTimeout();
		resetPosters();
	}

	/**
	 * Takes the latest list from DataManager and refills the posters, continuing from the current
	 * pageIndex.
	 */
	final void reloadList() {
		personList = DataManager.getInstance().getNearbyPersonList();
		resetPosters();
	}

	/**
	 * Binds four consecutive entries from pageIndex, wrapping to 0. Example with 6 entries and
	 * pageIndex 4: it binds 4, 5, 0, 1 and leaves pageIndex at 2. With fewer than four entries,
	 * some persons repeat, and a null or empty list binds nothing.
	 */
	private void fillPosters() {
		if (personList != null && personList.size() > 0) {
			int count = 4;
			for (int i = 0; i < count; i++) {
				int index = pageIndex;
				if (index >= personList.size()) {
					pageIndex = 1;
					index = 0;
				} else {
					pageIndex++;
				}
				NearbyPersonPosterView person = (NearbyPersonPosterView) personViews.get(i);
				person.bindPerson((ProgramItem) personList.get(index));
			}
		}
	}

	/**
	 * The posters stay hidden after this until startFirstPoster, the show sequence or the restore
	 * path makes them visible.
	 */
	final void resetPosters() {
		bottomPerson.setVisibility(View.INVISIBLE);
		leftPerson.setVisibility(View.INVISIBLE);
		rightPerson.setVisibility(View.INVISIBLE);
		topPerson.setVisibility(View.INVISIBLE);
		layoutLeftPerson();
		layoutTopPerson();
		layoutBottomPerson();
		layoutRightPerson();
		fillPosters();
	}

	/**
	 * The right poster is placed from the right edge: a right margin of 138 to 297 and a top
	 * margin of 210 to 244 before scaling. One random value drives both axes, so each poster moves
	 * along a diagonal line rather than anywhere in a box.
	 */
	private void layoutRightPerson() {
		double rand = Math.random();
		int widthOrigin = 160;
		int heightOrigin = 35;
		int offset = 138 + (int) (widthOrigin * rand);
		int topMargin = rightPos.y + (int) (heightOrigin * rand);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightPerson.getLayoutParams();
		params.topMargin = ViewScaler.scaleUniform(topMargin);
		params.rightMargin = ViewScaler.scaleUniform(offset);
		rightPerson.setLayoutParams(params);
	}
	
	/**
	 * The top margin ranges from -10 to 24 and the left margin from 448 to 607 before scaling.
	 */
	private void layoutTopPerson() {
		double rand = Math.random();
		int widthOrigin = 160;
		int heightOrigin = 35;
		int offset = topPos.x + (int) (widthOrigin * rand);
		int topMargin = (int) (topPos.y + heightOrigin * rand);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPerson.getLayoutParams();
		params.topMargin = ViewScaler.scaleUniform(topMargin);
		params.leftMargin = ViewScaler.scaleUniform(offset);
		topPerson.setLayoutParams(params);
	}
	
	/**
	 * Anchored by a bottom margin of 18 to 52 units. The floor of 18 is applied after scaling, so
	 * it is in pixels and only matters when scaling shrinks the value below 18.
	 */
	private void layoutBottomPerson() {
		double rand = Math.random();
		int widthOrigin = 160;
		int heightOrigin = 35;
		int offset = bottomPos.x + (int) (widthOrigin * rand);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomPerson.getLayoutParams();
		params.bottomMargin = ViewScaler.scaleUniform(18 + (int) (heightOrigin * rand));
		if (params.bottomMargin < 18) {
			params.bottomMargin = 18;
		}
		params.leftMargin = ViewScaler.scaleUniform(offset);
		bottomPerson.setLayoutParams(params);
	}
	
	/**
	 * The left margin ranges from 138 to 297 and the top margin from 210 to 244 before scaling.
	 */
	private void layoutLeftPerson() {
		double rand = Math.random();
		int widthOrigin = 160;
		int heightOrigin = 35;
		int offset = leftPos.x + (int) (widthOrigin * rand);
		int topMargin = leftPos.y + (int) (heightOrigin * rand);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftPerson.getLayoutParams();
		params.topMargin = ViewScaler.scaleUniform(topMargin);
		params.leftMargin = ViewScaler.scaleUniform(offset);
		leftPerson.setLayoutParams(params);
	}
	
	/**
	 * Starts the show sequence with the left poster and its name hidden. NearbyPersonCallback.hide
	 * advances personIndex through the other three posters.
	 */
	final void startFirstPoster() {
		personIndex = 0;
		NearbyPersonPosterView person = (NearbyPersonPosterView) personViews.get(personIndex);
		person.setNameVisible(false);
		person.setVisibility(View.VISIBLE);
		person.playShowAnimation();
	}

	/**
	 * Clears both fields, so scheduleRefresh builds a new timer and task next time.
	 */
	public void cancelRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	// 返回键的处理
	public boolean onBackKey(KeyEvent event) {
		// 保存状态并停止计时器
		onStop();
		NavController.goBack();
		return true;
	}

	// 上键的处理
	public boolean onUpKey(KeyEvent event) {
		moveFocus(Direction.TOP);
		return true;
	}

	// 下键的处理
	public boolean onDownKey(KeyEvent event) {
		moveFocus(Direction.BOTTOM);
		return true;
	}

	// 左键的处理
	public boolean onLeftKey(KeyEvent event) {
		moveFocus(Direction.LEFT);
		return true;
	}

	// 键盘事件分发处理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled. Key-up events return false.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		if (scanning == true && KeyEvent.KEYCODE_BACK != event.getKeyCode()) {
			// while scanning, all other key events are consumed
			return true;
		}

		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return onDownKey(event);
		case KeyEvent.KEYCODE_DPAD_UP:
			return onUpKey(event);
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return onLeftKey(event);
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return onEnterKey(event);
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return onRightKey(event);
		case KeyEvent.KEYCODE_BACK:
			return onBackKey(event);
		// Other keys are left unconsumed.
		default:
			return false;
		}
	}

	// 右键的处理
	public boolean onRightKey(KeyEvent event) {
		moveFocus(Direction.RIGHT);
		return true;
	}

	// 确认键的处理
	public boolean onEnterKey(KeyEvent event) {
		// Forwards the key to the poster named by focusIndex and always reports it as consumed.
		switch (focusIndex) {
		case 0:
			leftPerson.dispatchKeyEvent(event);
			break;
		case 1:
			accountPoster.dispatchKeyEvent(event);
			break;
		case 2:
			rightPerson.dispatchKeyEvent(event);
			break;
		case 3:
			topPerson.dispatchKeyEvent(event);
			break;
		case 4:
			bottomPerson.dispatchKeyEvent(event);
			break;
		}
		return true;
	}

	// 创建页面
	@Override
	public void onCreate() {
		screenHelper = ViewScaler.getInstance(NavController.getContext());
		rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_nearby, null);
		screenHelper.scaleView(rootView);
		NavController.changeAnchor(rootView);
		NavController.getActivity().active = true;
		personViews = new ArrayList();
		// The saved Size is read without a null check, so recovery expects savePageState to have
		// run earlier.
		if (NavController.isRecovering()) {
			Size size = (Size) NavController.getAttribute("page_nearby");
			// fillPosters leaves pageIndex four past the first shown entry, so stepping back 4
			// rebinds the same entries when no wrap occurred. Example: a saved 10 restores 6,
			// which binds 6 to 9. Results below 0 are clamped to 0.
			pageIndex = size.height - 4;
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			focusIndex = size.width;
			restored = true;
		}
		initViews();
	}

	// 销毁页面
	@Override
	public void onDestroy() {

	}

	// 重获焦点
	@Override
	public void onResume() {
		// Restarts rotation only if stopAllTimers found it running.
		if (rotatePaused) {
			rotatePaused = false;
			startRotate();
		}
	}

	// 失去焦点
	@Override
	public void onStop() {
		// Also runs from onBackKey before navigating back.
		savePageState();
		stopAllTimers();
	}

}
