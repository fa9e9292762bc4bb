/*
 * Builds and drives a popup for key-driven navigation. show(title, text, type) clears the view,
 * reads the screen metrics and inflates one of several layouts chosen by a numeric type: a one- or
 * two-button prompt, a single-line notice, scrollable or paged update text, a progress bar, an
 * instruction overlay, a QR image or a prompt with a help area. dispatchKey routes each key by the
 * same type to one handler. That handler moves focus, scrolls or pages, and on center or back
 * reports an index to the PromptResultListener and calls the ActionListener to dismiss. Focus
 * state lives in shared fields, so show must run before any key or progress call.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseView.HelpBaseView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;

/**
 * An AbsoluteLayout whose children are replaced on every show call. Each show method inflates into
 * this view, and the handlers keep reading the view fields that the most recent show method
 * assigned.
 */
class PromptDialogView extends AbsoluteLayout {

    /** Auto-dismiss runnable **/
    private Runnable hideRunnable = new PromptRunnable(this);
    
    /** Handler for the auto-dismiss timer **/
    private Handler handler = new Handler();
    
    /** Second view for update dialog animation **/
    private TextView secondTv;

    /** Set when the content fits without scrolling **/
    private boolean isOverflow = false;
    
    /** Progress bar of the long progress dialog **/
    private ProgressBar longProgressBar;
    
    /**
     * Percentage line of the long progress layout, rewritten by setProgress only for type 9.
     */
    private TextView longProgressTv;

    /** Instructions overlay view **/
    private View instructionsView;
    
    /**
     * Icon view of the paged update layout, looked up by showSingleLineUpdate.
     */
    private ImageView updateIcon;
    
    /** Saved scrollview position **/
    private int positionY;
    
    /** Last key event handled by the paged dialog **/
    KeyEvent appliedKeyEvent;

    /**
     * Paging arrows of the type 20 layout. splitPages makes the down arrow visible when there is
     * more than one page, and updateArrowFocus swaps their focused and unfocused drawables.
     */
    private ImageView pageDownArrow, pageUpArrow;

    /**
     * Pairs slideOutLeft with a 500 ms fade-out; rightAnimSet does the same with slideOutRight.
     * Both sets are built in initAnimations.
     */
    private AnimationSet leftAnimSet;
    
    /**
     * Assigned only when the screen is exactly 1920 pixels wide, and then widened by whichever
     * show method found it.
     */
    private ImageView iconView = null;

    /**
     * Page texts built by splitPages, each holding at most six lines that end in CRLF.
     * resetLongState clears the list before the text is split again.
     */
    ArrayList pages = new ArrayList();

    private AnimationSet rightAnimSet;

    /**
     * Message view of the type 3 and 4 layout. handleUpdateKey compares its height with the scroll
     * view's height and scroll offset to decide whether more text remains below.
     */
    private TextView contentTv;

    /**
     * Index into pages of the page on screen. handlePagedKey checks the bounds before every
     * increment or decrement, so it stays between 0 and pages.size() - 1.
     */
    int pageIndex;
    
    /** Scroll step of the content scrollview **/
    private int scrollAmount = 50;
    
    /**
     * Prompt text of the type 24 layout.
     */
    private TextView helpPromptTv;

    /**
     * True only when splitPages produced more than one page; handlePagedKey turns no page while it
     * is false.
     */
    private boolean paged;

    /**
     * Index into buttons of the highlighted button. A center press reports this value to the
     * result listener.
     */
    private int focusIndex = 0;

    /**
     * Title line of the progress layouts for types 8 and 19.
     */
    private TextView progressPromptTv;

    /**
     * Container that type 3 shrinks to a fixed height of 121 with a scaled top margin.
     */
    private RelativeLayout updateContainer;

    /**
     * Button row of the scrollable update layout, given a scaled minimum height.
     */
    private RelativeLayout buttonContainer;
    
    /**
     * Animations for the paged update dialog. Page turns start slideInRight or slideInLeft on the
     * view that comes in.
     */
    private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;

    /**
     * True while updateContentTv is the visible page view and false while secondTv is. Each page
     * turn flips the flag and hides one view as the other appears.
     */
    private boolean firstPageShown;
    
    /** Dismiss notification listener **/
    ActionListener dismissListener = null;

    /**
     * Long button label of the type 24 layout.
     */
    private TextView helpLongTv;

    /**
     * Scroll view of the type 3 and 4 message. handleUpdateKey scrolls it in steps of scrollAmount
     * while boxFocus is 2.
     */
    private ScrollView contentScroll;

    /** Interface to send the dialog selection result **/
    PromptResultListener resultListener = null;

    /** Area of focus; 0=long button, 1=buttons, 2=content; for update dialogs **/
    private int boxFocus = 0;

    /** Current dialog type **/
    private int type = -1;

    /**
     * Second button of the two-button row: index 1 in buttons for the prompt and update dialogs,
     * and index 2 for type 20.
     */
    private TextView negativeTv;

    /**
     * First button of the two-button row: index 0 in buttons for the prompt and update dialogs,
     * and index 1 for type 20.
     */
    private TextView positiveTv;
    
    /** Dialog buttons **/
    private ArrayList buttons = new ArrayList();

    /** Context for UI elements **/
    private Context context = null;

    /**
     * Wide single button. It is placed in buttons only for type 20, at index 0; for types 3 and 4
     * it is addressed directly through boxFocus 0.
     */
    private TextView longTv;

    /** Content text view of the paged update dialog **/
    private TextView updateContentTv;
    
    /** Prompt text view **/
    private TextView promptTv;

    /**
     * QR image view for type 16, whose source is the title string.
     */
    private ImageLoadView baiduQrImage;

    /** Main message text **/
    private String message = "";

    /**
     * Text view of the type 0 notice.
     */
    private  TextView singleLineTv;

    /**
     * Progress bar shared by types 8 and 19, because both layouts use the same view ids.
     */
    private ProgressBar progressBar;

    /**
     * Percentage text shared by types 8 and 19. setProgressText also writes to it when it is set.
     */
    private TextView progressTv;
    
    /**
     * Help area of type 24, which takes focus when helpState is 1.
     */
    private HelpBaseView helpView;

    /** Screen density **/
    private float density;

    /** Title text **/
    private String title = "";
    
    /** Screen width **/
    private int screenWidth;

    /**
     * Copy of pages.size() taken after splitting. updateArrowFocus uses it as the upper bound for
     * the right key.
     */
    private int pageCount;
    
    /** Saved help dialog state **/
    private int helpState = 0;

    /** Holds the operating instruction flags **/
    private AppConfig uiHelper = null;

    /**
     * Background image of the type 24 dialog, widened on 1920-pixel screens.
     */
    private ImageView helpIcon;

    /**
     * Shows the long-button focus drawable while helpState is 0 and the unfocus drawable while it
     * is 1.
     */
    private ImageView helpBgImage;
    
    /** Generic constructor **/
    public PromptDialogView(Context context) {
        // All later inflation uses the context kept below; the context passed here is not reread.
        super(context);
        // loadScreenMetrics and showSingleLinePrompt skip their work when this is null.
        this.context = context;
    }

    /**
     * Focuses the given index and unfocuses the old selection
     * @param from	index to unfocus
     * @param to	index to focus
     */
    private void highlightButton(int from, int to) {
        ((TextView) buttons.get(from)).setTextColor(0xffefefef);
        ((TextView) buttons.get(from)).setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        ((TextView) buttons.get(to)).setTextColor(0xffffffff);
        ((TextView) buttons.get(to)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
    }

    /**
     * Updates the paging arrow graphics
     * @param keyEvent	event to get action/key code
     * @param pageNum	current page number; the checks read the pageIndex field
     * @param logFocus	is the multi-page display focused?
     */
    void updateArrowFocus(KeyEvent keyEvent, int pageNum, boolean logFocus) {
    	// pageNum is not read; the bounds checks below use the pageIndex and pageCount fields.
    	int keyCode = keyEvent.getKeyCode();
    	// Only key-down events change the arrows, so a key release leaves them as they were.
    	if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
		switch (keyCode) {
        // Up moves focus into the page area. Only one arrow gets the focused drawable: the down
        // arrow when it is visible, otherwise the up arrow.
        case KeyEvent.KEYCODE_DPAD_UP:
            if (View.VISIBLE == pageDownArrow.getVisibility()) {
                pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
            } else if (View.VISIBLE == pageUpArrow.getVisibility()) {
                pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
            }
            break;
        // Down leaves the page area, so both visible arrows return to their unfocused drawables.
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (View.VISIBLE == pageDownArrow.getVisibility()) {
                pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
            }
            if (View.VISIBLE == pageUpArrow.getVisibility()) {
                pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            // The logFocus branch recomputes arrow visibility from pageIndex. Every caller in this
            // class passes false, so there only the else branches run.
            if (logFocus) {
                // Example: with pageIndex 0, 0 - 1 is below 0, so the up arrow is hidden and the
                // down arrow is focused.
                if ((pageIndex - 1) >= 0) {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
                    pageUpArrow.setVisibility(View.VISIBLE);
                    pageDownArrow.setVisibility(View.VISIBLE);
                } else {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
                    pageUpArrow.setVisibility(View.INVISIBLE);
                    pageDownArrow.setVisibility(View.VISIBLE);
                }
            } else {
                // An arrow is restyled only while it is visible; a hidden arrow keeps its old
                // drawable.
                if (View.VISIBLE == pageDownArrow.getVisibility()) {
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
                }
                if (View.VISIBLE == pageUpArrow.getVisibility()) {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
                }
            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (logFocus) {
                // Example: with pageCount 3 and pageIndex 2, 3 < 3 fails, so the down arrow is
                // hidden and the up arrow is focused.
                if ((pageIndex + 1) < pageCount) {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_focused);
                    pageUpArrow.setVisibility(View.VISIBLE);
                    pageDownArrow.setVisibility(View.VISIBLE);
                } else {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_focused);
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
                    pageDownArrow.setVisibility(View.INVISIBLE);
                    pageUpArrow.setVisibility(View.VISIBLE);
                }
            } else {
                if (View.VISIBLE == pageDownArrow.getVisibility()) {
                    pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
                }
                if (View.VISIBLE == pageUpArrow.getVisibility()) {
                    pageUpArrow.setBackgroundResource(R.drawable.update_pageup_unfocused);
                }
            }
            break;
        default:
            break;
        }
    	}
    }

    /**
     * Builds the prompt layout with the given button descriptions
     * @param button2Text	positive (or long) button label
     * @param button3Text	negative button label
     */
    private void showPromptDialog(String button2Text, String button3Text) {
        // Attaching to this view returns this view as root, so the lookups below search the whole
        // dialog.
        View promptView = LayoutInflater.from(context).inflate(
				R.layout.paul_prompt_dialog_layout, this, true);

        promptTv = (TextView) promptView.findViewById(R.id.prompt_dialog_tv);
        // Scales the 184 design height so a short title still fills the text area.
        promptTv.setMinimumHeight(ViewScaler.scaleWidth(184));
        positiveTv = (TextView) promptView.findViewById(R.id.prompt_dialog_positive_tv);
        negativeTv = (TextView) promptView.findViewById(R.id.prompt_dialog_negative_tv);
        longTv = (TextView) promptView.findViewById(R.id.prompt_dialog_long_tv);

        // Only an exact 1920-pixel width widens the icon; every other width keeps the layout's own
        // width.
        if (screenWidth == 1920) {
            iconView = (ImageView) promptView.findViewById(R.id.prompt_dialog_iv);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            // density is cast to int before the multiply. Example: density 1.5 gives 1 * 80 + 464
            // = 544, while density 2.0 gives 624.
            mLayoutParams.width = ((int) density * 80) + 464;
            iconView.setLayoutParams(mLayoutParams);
        }

        // Must run after the three button views are found and before the adds below, because it
        // clears the buttons list and resets focusIndex to 0.
        resetButtons();
        // Replaces the title field with the wrapped text, so later reads of title see the wrapped
        // form.
        title = CommonUtil.getInstance().wrapText(title, 28, 400, 10);
        // A title that spans more than one line is centred vertically in the prompt box.
        if (CommonUtil.getInstance().countTextLines(title, 28, 400) > 1) {
        	promptTv.setGravity(Gravity.CENTER_VERTICAL);
        }
        promptTv.setText(title);
        
        // Positive is index 0 and negative is index 1, which are the indices handleDialogKey
        // reports on center.
        buttons.add(positiveTv);
        buttons.add(negativeTv);
        
        // Types 14 and 15 are always centred vertically, whatever the line count.
        if ((14 == type) || (15 == type)) {
        	promptTv.setGravity(Gravity.CENTER_VERTICAL);
        }
        
        // Types not listed here leave all three buttons invisible, as resetButtons left them.
        switch (type) {
            case 1:
            case 6:
            case 14:
                // Single-button types show only the long button and ignore button3Text. Both row
                // buttons stay in the list, so handleDialogKey blocks left and right by type.
                longTv.setVisibility(View.VISIBLE);
                longTv.setText(button2Text);
                break;
            case 2:
            case 5:
            case 7:
            case 15:
            case 17:
            case 18:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
                // Two-button types highlight the button at focusIndex, which resetButtons has just
                // set to 0, so the positive button starts focused.
                positiveTv.setVisibility(View.VISIBLE);
                positiveTv.setText(button2Text);
                negativeTv.setVisibility(View.VISIBLE);
                negativeTv.setText(button3Text);
                ((TextView) buttons.get(focusIndex)).setTextColor(0xffffffff);
                ((TextView) buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
                break;
            default:
                break;
        }
    }
    
    /** Shows the operating instructions overlay **/
    private void showInstructions() {
        // The instruction background is looked up in the returned root, which is this dialog
        // because the layout is attached.
        instructionsView = LayoutInflater.from(getContext()).inflate(R.layout.paul_operating_instructions_layout, this, true).findViewById(R.id.instructions_bg);
        
        // Fetched once and kept in the field, so handleInstructionsKey can use it later.
        if (uiHelper == null){
            uiHelper = AppConfig.getInstance();
        }
        
        // Type 11 matches no case, so it shows the overlay with no background change and posts no
        // timer.
        switch (type) {
            case 10:
                uiHelper.setOperatingInstruction(type, false);
                instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_tv);
                // The overlay dismisses itself after 6 seconds through hideRunnable unless a key
                // arrives first; show removes a pending timer before building the next dialog.
                handler.postDelayed(hideRunnable, 6000L);
                break;
            case 12:
                uiHelper.setOperatingInstruction(type, false);
                instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_short_video);
                handler.postDelayed(hideRunnable, 6000L);
                break;
            case 13:
                uiHelper.setOperatingInstruction(type, false);
                instructionsView.setBackgroundResource(R.drawable.paul_operating_instructions_live);
                handler.postDelayed(hideRunnable, 6000L);
        }
    }

    /**
     * Handles keys on the instructions overlay
     * @param event	generating key event
     * @return		event was consumed, always true (dismiss)
     */
    private boolean handleInstructionsKey(KeyEvent event) {
    	// Any key closes the overlay. It records the instruction flag again and reports index 1.
    	// uiHelper is non-null here only because showInstructions set it.
    	uiHelper.setOperatingInstruction(type, false);
        if (resultListener != null) {
	        resultListener.onIndexChanged(1);
	    }
        dismissListener.onAction();
        return true;
    }
    
    /** Shows a single-line informational prompt **/
    private void showSingleLinePrompt() {
        // Without a context nothing is inflated and no timer is posted, so the notice then closes
        // only on a key press.
        if (context != null) {
            View singleLineView = LayoutInflater.from(context).inflate(R.layout.paul_singleline_prompt_dialog_layout, this, true);
            singleLineTv = (TextView) singleLineView.findViewById(R.id.singleline_prompt_tv);
            singleLineTv.setText(title);
            if (screenWidth == 1920) {
                iconView = (ImageView) singleLineView.findViewById(R.id.prompt_dialog_singleline_iv);
                RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                // Example: density 2.0 gives 2 * 80 + 82 = 242 pixels for the icon width.
                mLayoutParams.width = ((int) density * 80) + 82;
                iconView.setLayoutParams(mLayoutParams);
            }
            // The notice hides itself after 3 seconds; in dispatchKey, any key for type 0
            // dismisses it earlier.
            handler.postDelayed(hideRunnable, 3000);
        }
    }

    /** Prompt Dialog including help view **/
    private void showPromptWithHelp(String text) {
        // Passing a parent without the attach flag still attaches the layout, so the lookups below
        // use this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_promptwithhelp, this);
        
        helpPromptTv = (TextView) findViewById(R.id.prompt_dialog_tv);
        helpLongTv = (TextView) findViewById(R.id.prompt_dialog_long_tv);
        helpView = (HelpBaseView) findViewById(R.id.promptwithhelp_view_image);
        helpIcon = (ImageView) findViewById(R.id.prompt_dialog_iv);
        helpBgImage = (ImageView) findViewById(R.id.promptdialogwithhelp_image_bg);
        // The icon is drawn with the nine-patch dialog background loaded through CommonUtil.
        helpIcon.setImageDrawable(CommonUtil.loadNinePatchDrawable(context, R.drawable.paul_singleline_dialog_bg));
        if (screenWidth == 1920) {
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) helpIcon.getLayoutParams();
            mLayoutParams.width = ((int) density * 80) + 464;
            helpIcon.setLayoutParams(mLayoutParams);
        }
        // An empty string is passed as data both here and on every focus change in handleHelpKey.
        helpView.setData("");
        helpPromptTv.setText(text);
        // The long button label is fixed here; show passes the title as the prompt text and does
        // not use the message.
        helpLongTv.setText("확인");
    }

    /**
     * Handles "back to dismiss" progress logic
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handleProgressKey(KeyEvent event) {
        // Only back is consumed; any other key returns false and is left to the caller.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // back ...
            if ((null != resultListener) && ((9 == type) || (8 == type) || (19 == type))) {
                resultListener.onIndexChanged(-1);
            }
            dismissListener.onAction();
            return true;
        }
        return false;
    }

    /** Shows a long progress pop-up **/
    private void showLongProgress() {
    	// The long progress layout shows no title; its text comes only from setProgress.
    	View longProgressView = LayoutInflater.from(context).inflate(R.layout.paul_long_progress_dialog_layout, this, true);
        longProgressBar = (ProgressBar) longProgressView.findViewById(R.id.long_progress_dialog_progress_pb);
        longProgressTv = (TextView) longProgressView.findViewById(R.id.long_progress_dialog_progress_tv);
    }
    
    /**
     * Builds paged content list
     * @param text	full text to split into pages
     */
    private void splitPages(String text) {
        // Splits on LF only. A CR before each LF stays inside the line, and each line gets CRLF
        // again below.
        String[] contentStrings = text.split("\\n");
        StringBuilder contentBuilder = new StringBuilder();
        
        // Example: 13 lines give pages of 6, 6 and 1 lines; 12 lines give exactly two pages; 5
        // lines give one page and leave paging off.
        int pageLine = 6; // Max number of lines per page
        
        // Collect the lines into pages
        int lineNum = 0;
        while (lineNum < contentStrings.length) {
            // Append one line of text
            contentBuilder.append(contentStrings[lineNum]).append("\r\n");
            // Closes a page after every sixth line. The second test is always true when the first
            // one is, since lineNum + 1 is at least 1.
            if (((lineNum + 1) % pageLine == 0) && ((lineNum + 1) / pageLine != 0)) {
                // Page is full; add it
                String textPage = contentBuilder.toString();
                pages.add(textPage);
                // Start a new page
                contentBuilder.delete(0, contentBuilder.length());
                paged = true;
            }

            // The last line closes a partial page. When the text ends exactly on a sixth line, the
            // check above has already added that page, so no empty page follows.
            if (((lineNum + 1) % pageLine != 0) && (lineNum == (contentStrings.length - 1))) {
                // At end of text; add current text to page list
                String textPage = contentBuilder.toString();
                pages.add(textPage);
            }
            lineNum++;
        }

        // Show paging controls?
        if (pages.size() > 1) {
            paged = true;
        } else {
            paged = false;
        }
        
        // Initialize first page
        if (paged) {
            pageDownArrow.setVisibility(View.VISIBLE);
            pageDownArrow.setBackgroundResource(R.drawable.update_pagedown_unfocused);
        }
        // split always returns at least one element, so an empty message still yields one page
        // holding just CRLF.
        if (pages.size() > 0) {
            updateContentTv.setText((String) pages.get(0));
            pageCount = pages.size();
        }
    }

    /**
     * Handles keys of the prompt with help view
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handleHelpKey(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Left and right are consumed without any action, because this dialog has only the button
        // and the help area stacked vertically.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) || (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)) {
        } else {
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                // KEYCODE_DPAD_UP
                if (1 == helpState) {
                    helpBgImage.setImageResource(R.drawable.paul_dialog_long_button_focus);
                    this.helpView.setData("");
                    this.helpView.setViewFocus(false);
                    helpState = 0;
                }
            } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                // KEYCODE_DPAD_DOWN
                if (helpState == 0) {
                    helpBgImage.setImageResource(R.drawable.paul_dialog_long_button_unfocus);
                    this.helpView.setData("");
                    this.helpView.setViewFocus(true);
                    helpState = 1;
                }
            } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                // KEYCODE_DPAD_CENTER
                if (helpState == 0) {
                    resultListener.onIndexChanged(0);
                } else if (1 == helpState) {
                    resultListener.onIndexChanged(5);
                }
                dismissListener.onAction();
            } else if (KeyEvent.KEYCODE_BACK == keyCode) {
                // back
                resultListener.onIndexChanged(0);
                // Back reports 0, the same as pressing the long button, and then dismisses.
                dismissListener.onAction();
            } else {
                // Other keys are not consumed, so the caller may handle them.
                handled = false;
            }
        }
        return handled;
    }
    
    /** Shows a normal progress pop-up **/
    private void showProgress() {
    	View progressView = LayoutInflater.from(context).inflate(R.layout.paul_progress_dialog_layout, this, true);
        progressPromptTv = (TextView) progressView.findViewById(R.id.progress_dialog_prompt_tv);
        progressPromptTv.setText(title);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progress_dialog_progress_pb);
        progressTv = (TextView) progressView.findViewById(R.id.progress_dialog_progress_tv);
    }

    /**
     * Handles back-only logic
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handleBackOnlyKey(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // Navigation keys are consumed with no effect, which keeps the QR dialog open; only back
        // closes it, and it reports no result.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) || (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)
        		|| (KeyEvent.KEYCODE_DPAD_UP == keyCode) || (KeyEvent.KEYCODE_DPAD_DOWN == keyCode)
        		|| (KeyEvent.KEYCODE_DPAD_CENTER == keyCode)) {
            // ignore...
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // No result index is reported for type 16, only the dismiss call.
            dismissListener.onAction();
        } else {
        	handled = false;
        }
        return handled;
    }

    /** Shows a resource download progress pop-up **/
    private void showResDownloadProgress() {
    	// Uses the same view ids as showProgress, so setProgress and setProgressText drive types 8
    	// and 19 through the same fields.
    	View progressView = LayoutInflater.from(context).inflate(R.layout.paul_progress_res_download_dialog_layout, this, true);
        progressPromptTv = (TextView) progressView.findViewById(R.id.progress_dialog_prompt_tv);
        progressPromptTv.setText(title);
        progressBar = (ProgressBar) progressView.findViewById(R.id.progress_dialog_progress_pb);
        progressTv = (TextView) progressView.findViewById(R.id.progress_dialog_progress_tv);
    }

    /**
     * Handles prompt dialog logic
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handleDialogKey(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // At the last button the condition fails and falls through to the final else, so the key
        // is reported as not consumed.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) && (focusIndex < buttons.size() - 1)) {
            // Types 1, 6 and 14 show only the long button, yet the list still holds both row
            // buttons, so moves are blocked here while the key is still consumed.
            if ((type != 1) && (type != 6) && (type != 14)) {
                focusIndex++;
                // Move focus to the next button
                highlightButton(focusIndex - 1, focusIndex);
            }
        } else if ((KeyEvent.KEYCODE_DPAD_LEFT == keyCode) && (focusIndex > 0)) {
            if ((type != 1) && (type != 6) && (type != 14)) {
                focusIndex--;
                // Move focus to the previous button
                highlightButton(focusIndex + 1, focusIndex);
            }
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // For single-button types focusIndex stays 0, so center reports 0.
            if (null != resultListener) {
                resultListener.onIndexChanged(focusIndex);
            }
            dismissListener.onAction();
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back on a single-button dialog reports 1, types 21 and 22 report -1, and other
            // two-button types only dismiss.
            if ((null != resultListener ) && ((type == 1) || (type == 6)
            		|| (type == 14))) {
                resultListener.onIndexChanged(1);
            }
            // This check is separate from the one above; at most one of the two matches for a
            // given type.
            if ((null != resultListener) && ((type == 21) || (type == 22))) {
                resultListener.onIndexChanged(-1);
            }
            dismissListener.onAction();
        } else {
            // Keys other than left, right, center and back return false, as do left and right at
            // the list ends.
            handled = false;
        }
        return handled;
    }

    /** Shows a Baidu QR code image **/
    private void showBaiduQr() {
    	View qrView = LayoutInflater.from(context).inflate(R.layout.paul_baidu_dialog_layout, this, true);
        baiduQrImage = (ImageLoadView) qrView.findViewById(R.id.baidu_erweima_iv);
        // The title string is passed as the image source rather than shown as text.
        baiduQrImage.setSrcNoDefault(title);
        if (screenWidth == 1920) {
            iconView = (ImageView) qrView.findViewById(R.id.prompt_dialog_iv);
            RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            // Example: density 1.5 is cast to 1, giving 80 + 600 = 680 pixels.
            mLayoutParams.width = ((int) density * 80) + 600;
            iconView.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Handles update dialog logic
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handleUpdateKey(KeyEvent event) {
        // Starts false, unlike the other handlers, so any branch that does not set it leaves the
        // key unconsumed.
        boolean handled = false;
        int keyCode = event.getKeyCode();
        // Example: with two buttons and focusIndex 1, 1 < 1 fails and right falls to the end
        // unconsumed.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) && (focusIndex < buttons.size() - 1)) {
            // The long button and the content area have no horizontal neighbour, so left and right
            // are swallowed there.
            if ((boxFocus == 0) || (boxFocus == 2)) {
                handled = true;
            } else {
                focusIndex++;
                highlightButton(focusIndex - 1, focusIndex);
                handled = true;
            }
        } else if ((KeyEvent.KEYCODE_DPAD_LEFT == keyCode) && (focusIndex > 0)) {
            if ((boxFocus == 0) || (boxFocus == 2)) {
                handled = true;
            } else {
                focusIndex--;
                highlightButton(focusIndex + 1, focusIndex);
                handled = true;
            }
        } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            // isOverflow means the text fits. Up is then blocked at the long button for type 4 and
            // at the buttons for type 3, so the content area never gets focus.
            if (this.isOverflow && (boxFocus == 0)) {
                handled = true;
            } else if (this.isOverflow && (3 == type) && (boxFocus == 1)) {
                handled = true;
            } else if (boxFocus == 2) {
                // At the top, positionY is resynchronised with the real offset before the key is
                // consumed.
                if (contentScroll.getScrollY() <= 0) {
                    positionY = contentScroll.getScrollY();
                    handled = true;
                } else {
                    // Example: with positionY at 100 and a step of 50, the view scrolls to 50.
                    // scrollTo limits the offset to the scroll range.
                    contentScroll.scrollTo(0, positionY - scrollAmount);
                    positionY = contentScroll.getScrollY();
                    handled = true;
                }
            } else if (boxFocus == 0) {
                // The long button loses its highlight when the content takes focus. The content
                // area itself gets no highlight.
                longTv.setTextColor(0xffefefef);
                longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
                boxFocus = 2;
                handled = true;
            } else if (boxFocus == 1) {
                // Type 4 goes up from the buttons to the long button. Type 3 has no long button,
                // so it goes to the content.
                if (4 == type) {
                    boxFocus = 0;
                    longTv.setTextColor(0xffffffff);
                    longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
                }
                // Type 3 goes to the content even when the text fits; the branch above has already
                // blocked that case.
                if (3 == type) {
                    boxFocus = 2;
                }
                ((TextView) buttons.get(focusIndex)).setTextColor(0xffefefef);
                ((TextView) buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
                handled = true;
            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            // The button row is the bottom, so down is swallowed there.
            if (boxFocus == 1) {
                handled = true;
            } else if (boxFocus == 2) {
                // Scrolls while the visible bottom, height plus scroll offset, is still above the
                // end of the text.
                if (contentScroll.getHeight() + contentScroll.getScrollY() < contentTv.getHeight()) {
                    contentScroll.scrollTo(0, positionY + scrollAmount);
                    positionY = contentScroll.getScrollY();
                    handled = true;
                } else {
                    // At the bottom of the text, down moves focus out of the content: to the long
                    // button for type 4 or to the buttons for type 3.
                    positionY = contentScroll.getScrollY();
                    if (4 == type) {
                        boxFocus = 0;
                        longTv.setTextColor(0xffffffff);
                        longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
                    }
                    if (3 == type) {
                        boxFocus = 1;
                        ((TextView) buttons.get(focusIndex)).setTextColor(0xffffffff);
                        ((TextView) buttons.get(focusIndex))
                               .setBackgroundResource(R.drawable.paul_dialog_button_focus);
                    }
                    handled = true;
                }
            } else if (boxFocus == 0) {
                // Down from the long button focuses the button row at the current focusIndex.
                boxFocus = 1;
                longTv.setTextColor(0xffefefef);
                longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_unfocus);
                ((TextView) buttons.get(focusIndex)).setTextColor(0xffffffff);
                ((TextView) buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
                handled = true;
            }
        } else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // Center on the content area does nothing, so text cannot be confirmed by accident.
            if (boxFocus == 2) {
                handled = true;
            } else {
                if (null != resultListener) {
                    // The long button reports 2; the row buttons report 0 or 1, their index in
                    // buttons.
                    if (boxFocus == 0) {
                        resultListener.onIndexChanged(2);
                    }
                    if (boxFocus == 1) {
                        resultListener.onIndexChanged(focusIndex);
                    }
                }
                dismissListener.onAction();
                handled = true;
            }
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back reports -1 whether or not the text fits, then dismisses.
            if (null != resultListener) {
                resultListener.onIndexChanged(-1);
            }
            dismissListener.onAction();
            handled = true;
        }
        return handled;
    }

    /** Resets dialog to default button settings **/
    private void resetButtons() {
        // Every prompt starts with the first button focused.
        focusIndex = 0;

        // Emptied before showPromptDialog adds the buttons, so a repeated show does not leave
        // stale entries.
        buttons.clear();
        
        positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        positiveTv.setVisibility(View.INVISIBLE);
        negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        negativeTv.setVisibility(View.INVISIBLE);
        
        // The long button starts with the focused drawable, since it is the only focus target of
        // single-button types.
        longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
        longTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles paged text logic
     * @param event	generating key event
     * @return		event was consumed
     */
    private boolean handlePagedKey(KeyEvent event) {
        // Left and right always end as consumed, even when no page or focus change happens; only
        // unmatched vertical, center or back cases reach the false below.
        boolean handled = true;
        // The last event given to this handler is kept in a field, where code outside this class
        // can read it.
        appliedKeyEvent = event;
        int keyCode = event.getKeyCode();
        // focusIndex never leaves the list, so this bound always holds and right is handled by the
        // branches below.
        if ((KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) && (focusIndex <= buttons.size() - 1)) {
            if (boxFocus == 2) {
                // With updateContentTv showing, the next page goes into secondTv. Example: with 3
                // pages and pageIndex 0, page 1 appears in secondTv and the flag turns false.
                if (firstPageShown && (paged) && (pageIndex >= 0) && (pageIndex < (pages.size() - 1))) {
                    this.updateContentTv.setText("");
                    secondTv.setText("");
                    // Event, current page, logical focus
                    updateArrowFocus(event, pageIndex, false);
                    updateContentTv.setVisibility(View.GONE);
                    secondTv.setVisibility(View.VISIBLE);
                    pageIndex++;
                    secondTv.setText((String) pages.get(pageIndex));
                    secondTv.clearAnimation();
                    secondTv.startAnimation(slideInRight);
                    firstPageShown = !firstPageShown;
                    return handled;
                }
                // With secondTv showing, the next page goes back into updateContentTv. The first
                // branch has already returned, so both cannot run on one key.
                if (!firstPageShown && paged && pageIndex >= 0 && pageIndex < pages.size() - 1) {
                    updateContentTv.setText("");
                    secondTv.setText("");
                    updateArrowFocus(event, pageIndex, false);
                    secondTv.setVisibility(View.GONE);
                    updateContentTv.setVisibility(View.VISIBLE);
                    pageIndex++;
                    updateContentTv.setText((String) pages.get(pageIndex));
                    updateContentTv.clearAnimation();
                    updateContentTv.startAnimation(slideInRight);
                    firstPageShown = !firstPageShown;
                    return handled;
                }
            }
            // Right on the button row moves focus to the next of the three buttons.
            if (boxFocus == 1 && (focusIndex < buttons.size() - 1)) {
                focusIndex++;
                highlightButton(focusIndex - 1, focusIndex);
                return handled;
            }
        } else if ((KeyEvent.KEYCODE_DPAD_LEFT == keyCode) && (focusIndex >= 0)) {
            if (boxFocus == 2) {
                // Left mirrors right: it goes back a page into whichever view is hidden, but only
                // from pageIndex 1 or more.
                if (!firstPageShown && (paged) && (pageIndex >= 1) && (pageIndex < pages.size())) {
                    updateContentTv.setText("");
                    secondTv.setText("");
                    updateArrowFocus(event, pageIndex, false);
                    secondTv.setVisibility(View.GONE);
                    updateContentTv.setVisibility(View.VISIBLE);
                    pageIndex--;
                    
                    updateContentTv.setText((String) pages.get(pageIndex));
                    updateContentTv.clearAnimation();
                    updateContentTv.startAnimation(slideInLeft);
                    firstPageShown = !firstPageShown;
                    return handled;
                } 
                // Because the branch above returned, the flag read here is still the value it had
                // when the key arrived.
                if (firstPageShown && paged && (pageIndex >= 1) && (pageIndex < pages.size())) {
                    updateContentTv.setText("");
                    secondTv.setText("");
                    updateArrowFocus(event, pageIndex, false);
                    updateContentTv.setVisibility(View.GONE);
                    secondTv.setVisibility(View.VISIBLE);
                    pageIndex--;
                    secondTv.setText((String) pages.get(pageIndex));
                    secondTv.clearAnimation();
                    secondTv.startAnimation(slideInLeft);
                    firstPageShown = !firstPageShown;
                    return handled;
                } 
            }
            // Left on the button row moves focus to the previous button until index 0.
            if (boxFocus == 1 && (focusIndex > 0)) {
                focusIndex--;
                highlightButton(focusIndex + 1, focusIndex);
                return handled;
            }
        } else {
        	if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
	            // Up from the buttons unfocuses the current button and, for types 20 and 3, moves
	            // focus to the page area; the arrows take their focused look through
	            // updateArrowFocus.
	            if (boxFocus == 1) {
	                updateArrowFocus(event, pageIndex, false);
	                if (type == 20) {
	                    boxFocus = 2;
	                }
	                if (3 == type) {
	                    boxFocus = 2;
	                }
	                ((TextView) buttons.get(focusIndex)).setTextColor(0xffefefef);
	                ((TextView) buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
	                return handled;
	            }
        	} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
	            // The button row is the bottom of this dialog, so down is swallowed there.
	            if (boxFocus == 1) {
	                return handled;
	            }
	            if (boxFocus == 2) {
	                updateArrowFocus(event, pageIndex, false);
	                // Down from the page area refocuses the button at focusIndex, which was kept
	                // while the pages had focus.
	                if (type == 20) {
	                    boxFocus = 1;
	                    ((TextView) buttons.get(focusIndex))
	                           .setTextColor(0xffffffff);
	                    ((TextView) buttons.get(focusIndex))
	                           .setBackgroundResource(R.drawable.paul_dialog_button_focus);
	                    return handled;
	                }
	            }
        	} else if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
	            // Center on the page area is swallowed. Center on the buttons reports focusIndex:
	            // 0 for the long button, then 1 and 2.
	            if (boxFocus == 2) {
	                return handled;
	            } else {
		            if ((null != resultListener) && (boxFocus == 1)) {
		                resultListener.onIndexChanged(focusIndex);
		            }
		            dismissListener.onAction();
		            return handled;
	            }
	        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
	            if (null != resultListener) {
	                resultListener.onIndexChanged(-1);
	            }
	            dismissListener.onAction();
	            return handled;
	        }
            // Reached only by up, down or center keys that no branch above consumed, and by keys
            // other than the arrows, center and back.
            handled = false;
        }
        return handled;
    }

    /** Resets focus state of the scrollable update dialog **/
    private void resetUpdateState() {
        // Clears focus, the fit flag and the button list before the update layout fills them
        // again.
        focusIndex = 0;
        boxFocus = 0;
        isOverflow = false;
        buttons.clear();
        longTv.setBackgroundResource(R.drawable.paul_dialog_long_button_focus);
        positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
    }

    /** Shows the update dialog with scrollable content **/
    private void showUpdateDialog() {
        // The update layout replaces the text and button fields that showPromptDialog may have set
        // earlier.
        View updateView = LayoutInflater.from(context).inflate(R.layout.paul_prompt_dialog_update_layout, this, true);
        updateContainer = (RelativeLayout) updateView.findViewById(R.id.dialog_button_update_rl);
        buttonContainer = (RelativeLayout) updateView.findViewById(R.id.prompt_dialog_update_rl);
        // Scales the 200 design height so the button row keeps a minimum size.
        buttonContainer.setMinimumHeight(ViewScaler.scaleWidth(200));
        
        contentScroll = (ScrollView) updateView.findViewById(R.id.prompt_dialog_update_content_sv);
        // The scroll view is not focusable, so keys reach dispatchKey and scrolling is driven by
        // handleUpdateKey.
        contentScroll.setFocusable(false);
        promptTv = (TextView) updateView.findViewById(R.id.prompt_dialog_update_title_tv);
        contentTv = (TextView) updateView.findViewById(R.id.prompt_dialog_update_content_tv);
        longTv = (TextView) updateView.findViewById(R.id.prompt_dialog_update_long_tv);
        positiveTv = (TextView) updateView.findViewById(R.id.prompt_dialog_update_positive_tv);
        negativeTv = (TextView) updateView.findViewById(R.id.prompt_dialog_update_negative_tv);
        if (screenWidth == 1920) {
            iconView = (ImageView) updateView.findViewById(R.id.prompt_dialog_update_iv);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            params.width = ((int) density * 80) + 590;
            iconView.setLayoutParams(params);
        }
        // Runs after the view lookups, because it restyles longTv, positiveTv and negativeTv.
        resetUpdateState();
        promptTv.setText(title);
        contentTv.setText(message);

        // Measures the message at an exact 510-pixel width with unbounded height, giving the full
        // text height before layout.
        int contentWidth = MeasureSpec.makeMeasureSpec(510, MeasureSpec.EXACTLY);
        int contentHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        contentTv.measure(contentWidth, contentHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentScroll.getLayoutParams();
        int height = contentTv.getMeasuredHeight();
        // A fixed pixel height in the layout is needed: match_parent and wrap_content are
        // negative, so this test never passes with them.
        if ((height) <= layoutParams.height) {
            contentScroll.setVerticalScrollBarEnabled(false);
            this.isOverflow = true;
        }
        
        // Type 3 starts on the buttons with the positive button focused and the long button
        // removed.
        if (3 == type) {
            boxFocus = 1;
            RelativeLayout.LayoutParams buttonContainerParams = (RelativeLayout.LayoutParams) updateContainer.getLayoutParams();
            buttonContainerParams.height = 121;
            buttonContainerParams.topMargin = ViewScaler.scaleWidth(25);
            updateContainer.setLayoutParams(buttonContainerParams);
            longTv.setVisibility(View.GONE);
            positiveTv.setText("업그레이드");
            positiveTv.setTextColor(0xffffffff);
            positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_focus);
            negativeTv.setText("취소");
            negativeTv.setTextColor(0xffefefef);
        }
        
        // Type 4 keeps boxFocus 0 from resetUpdateState, so the long button starts focused.
        if (4 == type) {
            longTv.setText("업그레이드");
            longTv.setTextColor(0xffffffff);
            positiveTv.setText("稍后再说");
            positiveTv.setTextColor(0xffefefef);
            negativeTv.setText("나중에");
            negativeTv.setTextColor(0xffefefef);
        }
        
        // Positive is index 0 and negative is index 1, the values reported on center from the
        // buttons.
        buttons.add(positiveTv);
        buttons.add(negativeTv);
    }

    /** Resets focus state of the paged update dialog **/
    private void resetLongState() {
        // Clears the pages as well, so splitPages starts from an empty list.
        focusIndex = 0;
        pages.clear();
        pageIndex = 0;
        // Starts on the button row; showSingleLineUpdate then highlights buttons.get(0), the long
        // button.
        boxFocus = 1;
        isOverflow = false;
        buttons.clear();
        // All three buttons start unfocused; the final lines of showSingleLineUpdate focus one of
        // them.
        longTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
        negativeTv.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
    }
    
    /** Shows a single-line update pop-up **/
    private void showSingleLineUpdate() {
        View singleLineUpdateView = LayoutInflater.from(context).inflate(R.layout.paul_prompt_dialog_singleline_update_layout, this, true);
        updateContentTv = (TextView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_content_tv);
        // Two text views take turns showing pages. The first starts visible, so firstPageShown
        // starts true.
        this.secondTv = (TextView) singleLineUpdateView.findViewById(R.id.second_tv);
        updateContentTv.setVisibility(View.VISIBLE);
        this.secondTv.setVisibility(View.GONE);
        firstPageShown = true;
        promptTv = (TextView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_title_tv);
        longTv = (TextView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_long_tv);
        positiveTv = (TextView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_positive_tv);
        negativeTv = (TextView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_negative_tv);
        updateIcon = (ImageView) singleLineUpdateView.findViewById(R.id.prompt_dialog_update_iv);
        
        pageDownArrow = (ImageView) singleLineUpdateView.findViewById(R.id.update_pagedown_arrow);
        pageUpArrow = (ImageView) singleLineUpdateView.findViewById(R.id.update_pageup_arrow);
        // Must run before any page turn, because handlePagedKey starts slideInRight and
        // slideInLeft.
        initAnimations();
        // Must run after the button views are found and before splitPages, which appends to pages.
        resetLongState();
        promptTv.setText(title);
        // Needs pageDownArrow and updateContentTv to be assigned already, because it sets the
        // first page and the arrow directly.
        splitPages(message);
        if (3 == type) {
            boxFocus = 1;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) updateContainer.getLayoutParams();
            layoutParams.height = 121;
            layoutParams.topMargin = ViewScaler.scaleWidth(25);
            updateContainer.setLayoutParams(layoutParams);
            longTv.setVisibility(View.GONE);
            positiveTv.setText("업그레이드");
            positiveTv.setTextColor(0xffffffff);
            positiveTv.setBackgroundResource(R.drawable.paul_dialog_button_focus);
            negativeTv.setText("취소");
            negativeTv.setTextColor(0xffefefef);
        }
        
        // Type 20 keeps focus on the long button at index 0 in the button row.
        if (20 == type) {
            this.focusIndex = 0;
            boxFocus = 1;
            longTv.setText("업그레이드");
            longTv.setTextColor(0xffffffff);
            positiveTv.setText("취소");
            positiveTv.setTextColor(0xffefefef);
            negativeTv.setText("나중에");
            negativeTv.setTextColor(0xffefefef);
        }
        
        // Order sets the reported indices: long button 0, positive 1, negative 2.
        buttons.add(longTv);
        buttons.add(positiveTv);
        buttons.add(negativeTv);
        
        ((TextView) buttons.get(focusIndex)).setTextColor(0xffffffff);
        ((TextView) buttons.get(focusIndex)).setBackgroundResource(R.drawable.paul_dialog_button_focus);
    }

    /** Gets screen information for resize logic **/
    private void loadScreenMetrics() {
        // With a null context the previous screenWidth and density stay, so the 1920 checks use
        // the old values.
        if (context != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getApplicationContext()
                        .getResources()
                        .getDisplayMetrics();
            // widthPixels depends on the current orientation, so the 1920 check compares against
            // the width at show time.
            screenWidth = dm.widthPixels;
            density = dm.density;
        }
    }

    /** Initializes dialog animations **/
    private void initAnimations() {
        // One fade-out instance is added to both animation sets below.
        Animation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(500);
        
        float left = 0;
        float right = -400.0f;
        float top = 0;
        float bottom = 0;
        // Moves 400 pixels to the left over 500 ms; slideOutRight mirrors it with +400.
        slideOutLeft = new TranslateAnimation(left, right, top, bottom);
        slideOutLeft.setDuration(500);
        slideOutLeft.setAnimationListener(new PromptShowAnimListener(this));
        
        // Both slide-in animations have zero displacement. They run for 500 ms and deliver their
        // listener callbacks without moving the view.
        slideInRight = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        slideInRight.setDuration(500);
        slideInRight.setAnimationListener(new PromptHideAnimListener(this));
        
        slideInLeft = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
        slideInLeft.setDuration(500);
        slideInLeft.setAnimationListener(new ListScrollEndListener(this));
        
        float left_ = 0;
        float right_ = 400.0f;
        float top_ = 0;
        float bottom_ = 0;
        slideOutRight = new TranslateAnimation(left_, right_, top_, bottom_);
        slideOutRight.setDuration(500);
        slideOutRight.setAnimationListener(new GridScrollEndListener(this));

        // The true flag makes the set's children share its interpolator.
        leftAnimSet = new AnimationSet(true);
        leftAnimSet.addAnimation(slideOutLeft);
        leftAnimSet.addAnimation(alphaOut);
        
        rightAnimSet = new AnimationSet(true);
        rightAnimSet.addAnimation(slideOutRight);
        rightAnimSet.addAnimation(alphaOut);
    }

    /** Returns current dialog button labels **/
    public ArrayList getButtonLabels() {
        ArrayList targetList = new ArrayList();
        // These labels must match the strings that handleButtonClick compares; only type 5 has
        // any.
        if (5 == type) {
            targetList.add("확인");
            targetList.add("취소");
        }
        return targetList;
    }

    /**
     * Sets the progress shown by the progress dialogs
     * @param progress	percentage complete
     */
    public void setProgress(int progress) {
        // Other types are ignored, so a call for a dialog without a bar does nothing.
        if (8 == type) {
            progressBar.setProgress(progress);
            progressTv.setText(progress + "%");
        } else if (9 == type) {
            longProgressBar.setProgress(progress);
            // Example: 42 produces the percentage text with 42% in the middle of the message.
            longProgressTv.setText("다운로드중... " + progress + "%, 잠시만 기다려주십시요...");
        } else if (19 == type) {
            progressBar.setProgress(progress);
            progressTv.setText(progress + "%");
        }
    }

    /**
     * Sets the listener that receives the selected index
     * @param listener
     */
    public void setOnResultListener(PromptResultListener listener) {
        // Several handlers call this listener without a null check, so set it before keys arrive.
        resultListener = listener;
    }

    /**
     * Sets the listener called to dismiss the dialog
     * @param listener
     */
    public void setOnDismissListener(ActionListener listener) {
        // Every dismissing key path calls this listener unchecked, so it must be set before
        // dispatchKey is used.
        dismissListener = listener;
    }

    /**
     * Initializes a dialog following the specified
     * format to display the specified information
     * @param title		layout title (layout dependent)
     * @param text		content string
     * @param type		dialog type to show
     * 
     */
    public void show(String title, String text, int type) {
        // Totally reset before layout inflation
        removeAllViews();
        // Cancels an auto-hide timer from a previous notice or overlay so it cannot close the new
        // dialog.
        handler.removeCallbacks(hideRunnable);
        
        // Must come before the show methods, which read screenWidth and density for the 1920
        // adjustment.
        loadScreenMetrics();
        // The fields are assigned before dispatching, because the show methods read title, message
        // and type instead of parameters.
        this.title = title;
        message = text;
        this.type = type;
        // A type outside 0 to 28 leaves the dialog empty; the type is still stored, and
        // dispatchKey will consume keys for it without effect.
        switch (type) {
        	case 0:
	            showSingleLinePrompt();
	            break;
	        case 1:
	            showPromptDialog("확인", "");
	            break;
        	case 2:
	            showPromptDialog("确认删除", "取消删除");
	            break;
        	case 3:
            case 4:
	            showUpdateDialog();
	            break;
        	case 5:
	            showPromptDialog("확인", "취소");
	            break;
        	case 6:
	            showPromptDialog("취소", "");
	            break;
        	case 7:
	            showPromptDialog("업그레이드", "退出应用");
	            break;
        	case 8:
	            showProgress();
	            break;
        	case 9:
	            showLongProgress();
	            break;
        	case 10:
            case 11:
            case 12:
            case 13:
	            showInstructions();
	            break;
        	case 14:
	            showPromptDialog("확인", "");
	            break;
        	case 15:
	            showPromptDialog("解绑并修改", "不修改");
	            break;
        	case 16:
	            showBaiduQr();
	            break;
        	case 17:
	            showPromptDialog("확인", "취소");
	            break;
        	case 18:
	            showPromptDialog("观看", "취소");
	            break;
        	case 19:
	            showResDownloadProgress();
	            break;
        	case 20:
	            showSingleLineUpdate();
	            break;
        	case 21:
	            showPromptDialog("是", "否");
	            break;
        	case 22:
	            showPromptDialog("확인", "我要报错");
	            break;
        	case 23:
	            showPromptDialog("확인", "네트워크 진단");
	            break;
        	case 24:
	            // The title becomes the prompt text, and helpState is reset after the layout is
	            // built, so the next dialog starts on the long button.
	            showPromptWithHelp(title);
	            this.helpState = 0;
	            break;
        	case 25:
        		showPromptDialog(NavController.getStringRes(R.string.account_setting_text_syncbutton_confirm), NavController.getStringRes(R.string.account_setting_text_syncbutton_cancel));
	            break;
        	case 26:
        		showPromptDialog(NavController.getStringRes(R.string.account_setting_text_closedatasync_confirm), NavController.getStringRes(R.string.account_setting_text_closedatasync_cancel));
	            break;
        	case 27:
        		showPromptDialog(NavController.getStringRes(R.string.account_setting_text_confirm), NavController.getStringRes(R.string.account_setting_text_cancel));
	            break;
        	case 28:
        		showPromptDialog(NavController.getStringRes(R.string.account_setting_text_confirm), NavController.getStringRes(R.string.account_setting_text_cancel));
	            break;
        }
    }

    /**
     * Dispatches the event to the current state handler
     * @param event	generating key event
     * @return		event was consumed
     */
    public boolean dispatchKey(KeyEvent event) {
        // Starts true, and the switch has no default, so an unknown type consumes every key.
        boolean handled = true;
        switch (type) {
            // A type 0 notice closes on any key, including a key release if one is passed in.
            case 0:
                dismissListener.onAction();
                break;
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 14:
            case 15:
            case 17:
            case 18:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
                // Prompt dialogs with one or two buttons share this handler; it tells them apart
                // by type.
                handled = handleDialogKey(event);
                break;
            case 3:
            case 4:
                handled = handleUpdateKey(event);
                break;
            case 8:
            case 9:
            case 19:
            	handled = handleProgressKey(event);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                handled = handleInstructionsKey(event);
                break;
            case 16:
                handled = handleBackOnlyKey(event);
                break;
            case 20:
                handled = handlePagedKey(event);
                break;
            case 24:
                // Type 24 is the last case, so no break is needed.
                handled = handleHelpKey(event);
        }
        return handled;
    }

    /**
     * Handles click/enter events
     * @param buttonText	button text
     * @return				event was consumed
     */
    public boolean handleButtonClick(String buttonText) {
        boolean handled = true;
        // Matches the same labels that getButtonLabels returns, reporting 0 or 1. resultListener
        // is not checked for null.
        if (5 == type) {
            if ("확인".equals(buttonText)) {
                resultListener.onIndexChanged(0);
                return handled;
            }
            if ("취소".equals(buttonText)) {
                resultListener.onIndexChanged(1);
                return handled;
            }
        }
        // Any other type, or an unknown label, is reported as not consumed.
        return false;
    }

    /**
     * Sets custom progress string
     * @param text	new text
     */
    public void setProgressText(String text) {
        // Skips the call before any progress layout has set progressTv.
        if ((text != null) && (progressTv != null)) {
            progressTv.setText(text);
        }
    }
}
