/*
 * Provides the search page's keypad panel, which lets the user switch between a T9 keyboard, a
 * QWERTY keyboard and a voice-search mode using the D-pad. focusedView records which of four views
 * has D-pad focus: the keyboard or one of the three switcher buttons. dispatchKeyEvent forwards
 * keys to the keyboard while it is focused, and moves focus along the switcher row when the
 * keyboard declines a key. DPAD_CENTER on a switcher button changes mode through updateFocus,
 * which shows or hides the keyboard, saves the keypad type, and hands off to updateNotice and
 * updateSwitcher for text and styling. Voice mode also builds a QR bitmap for a voice-search
 * address and starts the bell animation.
 */
package com.quadarix.baseView.searchPage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.keyboard.KeyboardListener;
import com.quadarix.baseView.keyboard.KeyboardView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.page.KeyPadCallback;
import com.dralavan.moa.R;

public class SearchPageKeyPadView extends RelativeLayout {

    private TextView t9Button;
    private TextView qwertyButton;
    private TextView voiceSearchButton;

    private KeyboardView keyboard;
    private ImageLoadView qrCodeView;
    TextView inputText;
    ImageView bellImage;
    private TextView note1Text;
    private TextView note2Text;
    private View focusedView;
    KeyboardListener keyboardListener;
    TextWatcher textWatcher;
    KeyPadCallback echoListener;
    Animation bellRotateAnim = null;
    Animation bellRotateBackAnim = null;
    Animation bellRotateFinishAnim = null;
    /**
     * Reset to 0 whenever T9 or voice mode is chosen with DPAD_CENTER; nothing else in this class
     * reads it.
     */
    int animState = 0;

    /**
     * Starts true so that the updateFocus call inside initViews paints the chosen switcher with
     * the focus background. initViews then clears it, so later updateSwitcher calls for T9 or
     * QWERTY change only text colours and some backgrounds.
     */
    private boolean t9Mode = true;
    private boolean voiceMode = false;
    private boolean keypadTypeFlag = false;
    private Bitmap qrBitmap = null;

    /**
     * Both listeners are created before initViews because initViews attaches them to views as soon
     * as the layout is inflated.
     */
    public SearchPageKeyPadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        keyboardListener = new KeyPadInputListener(this);
        textWatcher = new KeyPadTextWatcher(this);

        initViews();
    }

    private void initViews() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.search_page_keypad_view, this, true);

        inputText = (TextView) rootView.findViewById(R.id.search_page_input_text);
        // Attached before any text is set, so every later change, including those made by
        // setEditTextString, reaches KeyPadTextWatcher.
        inputText.addTextChangedListener(textWatcher);
        inputText.setOnKeyListener(new KeyPadKeyListener(this));

        keyboard = (KeyboardView) rootView.findViewById(R.id.search_keyboard);
        keyboard.setKeyBoardViewListener(keyboardListener);

        qrCodeView = (ImageLoadView) rootView.findViewById(R.id.search_voice_qrcode);

        t9Button = (TextView) rootView.findViewById(R.id.search_change_t9);
        qwertyButton = (TextView) rootView.findViewById(R.id.search_change_qwerty);
        voiceSearchButton = (TextView) rootView.findViewById(R.id.search_voice_search);
        bellImage = (ImageView) rootView.findViewById(R.id.search_page_lingdang);
        note1Text = (TextView) rootView.findViewById(R.id.search_page_note1);
        note2Text = (TextView) rootView.findViewById(R.id.search_page_note2);

        SpannableString str = new SpannableString("请输入节目/演职员的首字母或全拼");
        note1Text.setText(str);

        // Focus starts on the keyboard. The button passed to updateFocus only tells it which
        // keypad type to show, chosen from the static KeyboardView.keyPadTypeIsT9; focusedView
        // itself stays on the keyboard.
        focusedView = keyboard;
        updateFocus(KeyboardView.keyPadTypeIsT9 ? t9Button : qwertyButton, voiceMode);

        // Must come after the updateFocus call above so that only the initial styling uses the
        // t9Mode branch.
        t9Mode = false;
    }

    /**
     * focusView == t9Button decides the keyboard type, so passing qwertyButton selects QWERTY. In
     * voice mode the keyboard type is left as it was, and both the keyboard and the QR view are
     * hidden.
     */
    private void updateFocus(View focusView, boolean voice) {
        if (!voice) {
            qrCodeView.setVisibility(INVISIBLE);
            keyboard.setVisibility(VISIBLE);
            keyboard.setKeyboardType(focusView == t9Button);
            // Persists the chosen keypad type in AppSettings each time a non-voice mode is
            // applied.
            AppSettings.getInstance().setSearchKeypadType(focusView == t9Button);
            voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
            voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_normal));
        } else {
            keyboard.setVisibility(INVISIBLE);
            qrCodeView.setVisibility(INVISIBLE);
        }

        // Runs for both modes, so the notice text always matches the voice flag. updateSwitcher
        // then sets which views are visible and how the switcher buttons are styled.
        updateNotice(voice);
        updateSwitcher(focusView == t9Button, voice);
    }

    private void updateNotice(boolean voice) {
        if (voice) {
            note1Text.setText("음성검색은 기능 준비");
            note2Text.setText("중에 있습니다.");
        } else {
            note1Text.setText("请输入节目/演职员的首字母或全拼");
            note2Text.setText("例如：“功夫” 输入 “GF” 或 “GONGFU”");
        }
    }

    /**
     * isVoice is checked first, so in voice mode the isT9 value is ignored and both keyboard
     * switchers are drawn in their normal style.
     */
    private void updateSwitcher(boolean isT9, boolean isVoice) {
        if (isVoice) {
            bellImage.setVisibility(VISIBLE);
            note1Text.setVisibility(VISIBLE);
            note2Text.setVisibility(VISIBLE);

            // Builds the voice-search page address from the domain that AppSettings returns for
            // "portaltest" and the device pin code.
            String voiceSearchUrl = String.format("%s/mportal/down/index.html?pinCode=%s&page=1&flag=0", AppSettings.getInstance().getDomainUrl("portaltest"), CommonUtil.getPinCode());
            LogReporter.logDebug("voiceSearchUrl:", voiceSearchUrl);

            // The QR bitmap is generated only once and reused on later entries into voice mode. If
            // encoding throws WriterException, qrBitmap stays null, the image view is given null,
            // and the next voice entry tries again.
            if (qrBitmap == null) {
                try {
                    qrBitmap = DataManager.getInstance().getQrBitmap(voiceSearchUrl);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }

            qrCodeView.setImageBitmap(qrBitmap);

            t9Button.setTextColor(getResources().getColor(R.color.key_number_normal));
            qwertyButton.setTextColor(getResources().getColor(R.color.key_number_normal));

            t9Button.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
            qwertyButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
        } else if (isT9) {
            bellImage.setVisibility(INVISIBLE);
            note1Text.setVisibility(INVISIBLE);
            note2Text.setVisibility(INVISIBLE);

            if (t9Mode) {
                t9Button.setBackgroundResource(R.drawable.search_keyboard_switcher_focus);
                t9Button.setTextColor(getResources().getColor(R.color.key_notice_light));
                qwertyButton.setTextColor(getResources().getColor(R.color.key_number_normal));
            } else {
                t9Button.setTextColor(getResources().getColor(R.color.key_number_focus));
                qwertyButton.setTextColor(getResources().getColor(R.color.key_number_normal));
                qwertyButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
            }
        } else {
            bellImage.setVisibility(INVISIBLE);
            note1Text.setVisibility(INVISIBLE);
            note2Text.setVisibility(INVISIBLE);

            if (t9Mode) {
                qwertyButton.setBackgroundResource(R.drawable.search_keyboard_switcher_focus);
                qwertyButton.setTextColor(getResources().getColor(R.color.key_notice_light));
                t9Button.setTextColor(getResources().getColor(R.color.key_number_normal));
                t9Button.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
            } else {
                t9Button.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                t9Button.setTextColor(getResources().getColor(R.color.key_number_normal));
                qwertyButton.setTextColor(getResources().getColor(R.color.key_number_focus));
            }
        }
    }

    /**
     * The three animations are loaded lazily on the first call and kept for reuse. New listener
     * instances bound to this view are attached on every call before the first rotation starts on
     * the bell image.
     */
    private void startBellAnimation() {
        if (bellRotateAnim == null) {
            bellRotateAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate);
        }

        if (bellRotateBackAnim == null) {
            bellRotateBackAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate_back);
        }

        if (bellRotateFinishAnim == null) {
            bellRotateFinishAnim = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.search_page_lingdang_rotate_finish);
        }

        bellRotateAnim.setAnimationListener(new KeyPadLoopAnimationListener(this));
        bellRotateBackAnim.setAnimationListener(new KeyPadSwitchAnimationListener(this));

        bellImage.startAnimation(bellRotateAnim);
    }

    // 取消inputText的TextChangedListener
    public void unbindTextWatcher() {
        if (inputText != null) {
            inputText.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * The null check lets callers call this whether or not the keyboard view was found.
     */
    public void releaseKeyboard() {
        if (keyboard != null) {
            keyboard.release();
        }
    }

    /**
     * Key-up events are consumed immediately, so the logic below runs only for down events. Each
     * direction first offers the event to the keyboard when it has focus, and falls back to moving
     * focus along the row t9Button, qwertyButton, voiceSearchButton. The button being left is
     * repainted as selected or normal depending on whether it is the active mode.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;

        if (event.getAction() == KeyEvent.ACTION_UP) {
            return true;
        }

        // If the keyboard declines a RIGHT key, neither button branch below matches because
        // focusedView is still the keyboard, so false is returned. RIGHT on voiceSearchButton is
        // also left unhandled, because the row ends there.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (focusedView == keyboard) {
                handled = keyboard.dispatchKeyEvent(event);
                if (handled) {
                    return true;
                }
            }

            if (focusedView == t9Button) {
                focusedView = qwertyButton;
                qwertyButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                qwertyButton.setTextColor(getResources().getColor(R.color.key_number_focus));

                if (!voiceMode) {
                    // When leaving T9 while the keyboard is in T9, t9Button keeps the selected
                    // background and key_notice_light. Otherwise it returns to the normal
                    // background and colour.
                    t9Button.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_focus : R.drawable.search_keyboard_switcher_normal);
                    t9Button.setTextColor(getResources().getColor(keyboard.getKeyPadTypeIsT9() ? R.color.key_notice_light : R.color.key_number_normal));
                } else {
                    t9Button.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                    t9Button.setTextColor(getResources().getColor(R.color.key_number_normal));
                }

                handled = true;
            } else if (focusedView == qwertyButton) {
                focusedView = voiceSearchButton;
                voiceSearchButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_focus));

                if (voiceMode) {
                    qwertyButton.setTextColor(getResources().getColor(R.color.key_number_normal));
                    qwertyButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                } else {
                    qwertyButton.setTextColor(getResources().getColor(!keyboard.getKeyPadTypeIsT9() ? R.color.key_notice_light : R.color.key_number_normal));
                    qwertyButton.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_normal : R.drawable.search_keyboard_switcher_focus);
                }

                handled = true;
            }
        }

        // While the keyboard has focus, its own result is returned directly, so a declined LEFT
        // never moves focus into the switcher row. LEFT on t9Button is unhandled because the row
        // starts there.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (focusedView == keyboard) {
                if (!keyboard.dispatchKeyEvent(event)) {
                    return false;
                }
                return true;
            }

            if (focusedView == qwertyButton) {
                focusedView = t9Button;
                t9Button.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                t9Button.setTextColor(getResources().getColor(R.color.key_number_focus));

                if (voiceMode) {
                    qwertyButton.setTextColor(getResources().getColor(R.color.key_number_normal));
                    qwertyButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                } else {
                    qwertyButton.setTextColor(getResources().getColor(!keyboard.getKeyPadTypeIsT9() ? R.color.key_notice_light : R.color.key_number_normal));
                    qwertyButton.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_normal : R.drawable.search_keyboard_switcher_focus);
                }

                handled = true;
            } else if (focusedView == voiceSearchButton) {
                focusedView = qwertyButton;
                qwertyButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                qwertyButton.setTextColor(getResources().getColor(R.color.key_number_focus));

                // When voice mode is active, voiceSearchButton keeps the selected style after
                // losing focus, so the active mode stays visible.
                if (voiceMode) {
                    voiceSearchButton.setTextColor(getResources().getColor(R.color.key_notice_light));
                    voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_focus);
                } else {
                    voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_normal));
                    voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                }

                handled = true;
            }
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (focusedView == keyboard) {
                handled = keyboard.dispatchKeyEvent(event);
                if (handled) {
                    return true;
                }
            }

            // In voice mode the keyboard is hidden, so UP is swallowed here rather than letting
            // focus return to an invisible keyboard.
            if (voiceMode) {
                return true;
            }

            // Returning to the keyboard repaints all three switchers as plain selection
            // indicators. The button that matches the keyboard's current type gets the focus
            // background, and the voice button goes back to normal.
            if (focusedView == qwertyButton || focusedView == t9Button || focusedView == voiceSearchButton) {
                focusedView = keyboard;
                keyboard.setFocus(true);
                t9Button.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_focus : R.drawable.search_keyboard_switcher_normal);
                t9Button.setTextColor(getResources().getColor(keyboard.getKeyPadTypeIsT9() ? R.color.key_notice_light : R.color.key_number_normal));
                qwertyButton.setBackgroundResource(!keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_focus : R.drawable.search_keyboard_switcher_normal);
                qwertyButton.setTextColor(getResources().getColor(!keyboard.getKeyPadTypeIsT9() ? R.color.key_notice_light : R.color.key_number_normal));
                voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_normal));
            }
        }

        // A DOWN key that the keyboard declines moves focus to whichever keypad button is not
        // active. For example, with a T9 keyboard, focus lands on qwertyButton and t9Button keeps
        // its selected background.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (focusedView == keyboard) {
                handled = keyboard.dispatchKeyEvent(event);
                if (!handled) {
                    if (keyboard.getKeyPadTypeIsT9()) {
                        focusedView = qwertyButton;
                        qwertyButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                        qwertyButton.setTextColor(getResources().getColor(R.color.key_number_focus));
                        t9Button.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_focus : R.drawable.search_keyboard_switcher_normal);
                    } else {
                        focusedView = t9Button;
                        t9Button.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                        t9Button.setTextColor(getResources().getColor(R.color.key_number_focus));
                        qwertyButton.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_normal : R.drawable.search_keyboard_switcher_focus);
                    }
                }
            }
        }

        // On a switcher button, CENTER sets voiceMode, stops or starts the bell, then calls
        // updateFocus with that button, and it is always consumed. Choosing qwertyButton does not
        // reset animState.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (focusedView == qwertyButton || focusedView == t9Button || focusedView == voiceSearchButton) {
                if (focusedView == qwertyButton) {
                    voiceMode = false;
                    bellImage.clearAnimation();
                    bellImage.setVisibility(INVISIBLE);
                }

                if (focusedView == t9Button) {
                    voiceMode = false;
                    bellImage.clearAnimation();
                    bellImage.setVisibility(INVISIBLE);
                    animState = 0;
                }

                if (focusedView == voiceSearchButton) {
                    voiceMode = true;
                    bellImage.setVisibility(VISIBLE);
                    animState = 0;
                    startBellAnimation();
                }

                updateFocus(focusedView, voiceMode);

                return true;
            }
            if (focusedView == keyboard) {
                handled = keyboard.dispatchKeyEvent(event);
                if (handled) {
                    return true;
                }
            }
        }

        // BACK is forwarded only while the keyboard has focus. Otherwise false is returned so the
        // key reaches the enclosing view.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (focusedView == keyboard) {
                handled = keyboard.dispatchKeyEvent(event);
            }
        }

        return handled;
    }

    public void setEchoListener(KeyPadCallback echoListener) {
        this.echoListener = echoListener;
    }

    /**
     * Because the text watcher is attached, setting text here notifies KeyPadTextWatcher in the
     * same way as typed input.
     */
    public void setEditTextString(String text) {
        inputText.setText(text);
    }

    /**
     * On focus gain, the focused element gets the strong focus style; for t9Button and
     * qwertyButton only the background changes. On focus loss, the keypad buttons return to
     * selected or normal according to the keyboard type, and the voice button according to
     * voiceMode.
     */
    public void setFocus(boolean focus) {
        if (focus) {
            if (focusedView == keyboard) {
                keyboard.setFocus(focus);
            } else if (focusedView == qwertyButton) {
                qwertyButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
            } else if (focusedView == t9Button) {
                t9Button.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
            } else if (focusedView == voiceSearchButton) {
                voiceSearchButton.setBackgroundResource(R.drawable.search_page_keypad_switcher_focus);
                voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_focus));
            }
        } else {
            if (focusedView == keyboard) {
                keyboard.setFocus(focus);
            } else if (focusedView == qwertyButton) {
                qwertyButton.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_normal : R.drawable.search_keyboard_switcher_focus);
            } else if (focusedView == t9Button) {
                t9Button.setBackgroundResource(keyboard.getKeyPadTypeIsT9() ? R.drawable.search_keyboard_switcher_focus : R.drawable.search_keyboard_switcher_normal);
            } else if (focusedView == voiceSearchButton) {

                if (voiceMode) {
                    voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_focus);
                    voiceSearchButton.setTextColor(getResources().getColor(R.color.key_notice_light));
                } else {
                    voiceSearchButton.setBackgroundResource(R.drawable.search_keyboard_switcher_normal);
                    voiceSearchButton.setTextColor(getResources().getColor(R.color.key_number_normal));
                }
            }
        }
    }
}
