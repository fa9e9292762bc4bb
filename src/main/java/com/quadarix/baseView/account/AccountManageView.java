/*
 * Shows a list of accounts in a ViewportView through an AccountListPage adapter and drives it from
 * remote-control keys. setAccountList fills the accounts list and, outside edit mode, puts a "new
 * account" entry first. The Menu key enters edit mode, which drops that entry; leaving edit mode
 * puts it back. Each list change builds a fresh adapter and carries over the old adapter's scroll
 * offset and selected index, shifted by one item where needed. In edit mode, Down and Up move
 * focus between the list and the completion button, and focusState records which one has it.
 */
package com.quadarix.baseView.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.accountsetting.AccountListListener;
import com.quadarix.accountsetting.AccountListPage;
import com.quadarix.account.ItemInfo;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ViewState;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class AccountManageView extends RelativeLayout {
    /**
     * Scaled top margins. The history layout puts both the viewport and the page arrows 30
     * unscaled units lower than the settings layout.
     */
    private static final int historyViewportTopMargin = ViewScaler.scaleUniform(222);
    private static final int settingViewportTopMargin = ViewScaler.scaleUniform(192);
    private static final int historyArrowTopMargin = ViewScaler.scaleUniform(311);
    private static final int settingArrowTopMargin = ViewScaler.scaleUniform(281);
    AccountSelectCallback callback;
    ImageView prePageImage;
    ImageView nextPageImage;
    private View contentView;
    private TextView loginText;
    private TextView editText;
    private TextView completeText;
    private ViewportView viewport;
    /**
     * Entry for creating a new account. It sits at index 0 of accounts while the view is not
     * editing, and its name comes from a string resource.
     */
    private ViewState newAccountItem;
    private AccountListPage adapter;
    private List accounts;
    private boolean editing;
    private boolean historyMode;
    private int selectedIndex = -1;
    private int pendingIndex = -1;
    private int scrollOffset = 0;
    /**
     * 0 while the list has focus, 1 while the completion button has it. handleDownKey enlarges the
     * button on the way to 1, and each path back to 0 undoes that enlargement.
     */
    private int focusState = 0;
    private String pageType = "setting_account_manage";
    private AccountListListener adapterListener = new AccountManageViewCallback(this);

    public AccountManageView(Context context) {
        super(context);
        initViews();
    }

    public AccountManageView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initViews();
    }

    public AccountManageView(Context context, AttributeSet attrSet, int style) {
        super(context, attrSet, style);
        initViews();
    }

    /**
     * Back first leaves edit mode and only navigates away outside it. The key is always consumed.
     */
    private boolean handleBack() {
        if (editing) {
            exitEditMode();
        } else {
            NavController.goBack();
        }
        return true;
    }

    /**
     * While the list has focus, the centre key goes to the list item. With the completion button
     * focused, it confirms and leaves edit mode.
     */
    private boolean handleEnterKey(KeyEvent event) {
        if (focusState == 0) {
            viewport.dispatchKeyEvent(event);
        } else {
            exitEditMode();
        }
        return true;
    }

    /**
     * Menu enters edit mode only on the settings page, and leaves edit mode if already editing. In
     * history mode outside edit mode the key is swallowed. Visibility is refreshed after editing
     * is set so the completion hint shows. removeNewAccountItem then rebuilds the list without its
     * index-0 entry.
     */
    private boolean handleMenuKey() {
        if (!historyMode && !editing) {
            editing = true;
            updateButtonVisibility();
            removeNewAccountItem();
        } else if (editing) {
            exitEditMode();
        }
        return true;
    }

    private boolean handleRightKey(KeyEvent event) {
        if (focusState == 0) {
            viewport.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Acts only on the settings page, in edit mode, with the list focused. The button grows by
     * scaled 17 wide and 34 high while its left and top margins move back by half of each, so it
     * grows around its centre. The list highlight is then cleared. Returns false even after
     * acting.
     */
    private boolean handleDownKey() {
        if (!historyMode && editing && focusState == 0) {
            focusState = 1;
            LayoutParams adjustmentParam = (LayoutParams) completeText.getLayoutParams();
            adjustmentParam.width += ViewScaler.scaleUniform(17);
            adjustmentParam.height += ViewScaler.scaleUniform(34);
            adjustmentParam.leftMargin -= ViewScaler.scaleUniform(17) / 2;
            adjustmentParam.topMargin -= ViewScaler.scaleUniform(34) / 2;

            Drawable buttonFocusDrawable = CommonUtil.loadNinePatchDrawable(NavController.getContext(),
                    R.drawable.btn_focus_9);
            completeText.setBackgroundDrawable(buttonFocusDrawable);
            completeText.setLayoutParams(adjustmentParam);
            completeText.setTextColor(NavController.getContext().getResources()
                    .getColor(R.color.account_color_txt_normal));
            if (adapter != null) {
                adapter.clearHighlight();
            }
        }
        return false;
    }

    /**
     * Left and right go to the viewport only while the list has focus; on the button they are
     * swallowed.
     */
    private boolean handleLeftKey(KeyEvent event) {
        if (focusState == 0) {
            viewport.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * Reverse of handleDownKey. It needs a non-empty list to return focus to, and it subtracts
     * exactly what handleDownKey added so repeated toggles do not shift the button.
     */
    private boolean handleUpKey() {
        if (!historyMode && editing && 1 == focusState && accounts != null && accounts.size() > 0) {
            focusState = 0;
            completeText.setBackgroundResource(R.drawable.btn_bg);
            completeText.setTextColor(0xB2EFEFEF);

            LayoutParams adjustmentParam = (LayoutParams) completeText.getLayoutParams();
            adjustmentParam.width -= ViewScaler.scaleUniform(17);
            adjustmentParam.height -= ViewScaler.scaleUniform(34);
            adjustmentParam.leftMargin += ViewScaler.scaleUniform(17) / 2;
            adjustmentParam.topMargin += ViewScaler.scaleUniform(34) / 2;
            if (adapter != null) {
                adapter.highlightFocused();
            }
        }
        return false;
    }

    /**
     * updateButtonVisibility runs while editing is still true and sets the editing hints. The next
     * two lines then force the non-edit hints, while the page arrows it set still use the old
     * adapter's index.
     */
    private void exitEditMode() {
        updateButtonVisibility();
        editText.setVisibility(TextView.VISIBLE);
        completeText.setVisibility(TextView.INVISIBLE);
        editing = false;

        if (1 == focusState) {
            focusState = 0;
            completeText.setBackgroundResource(R.drawable.btn_bg);
            completeText.setTextColor(0xB2EFEFEF);

            LayoutParams adjustmentParam = (LayoutParams) completeText.getLayoutParams();
            adjustmentParam.width -= ViewScaler.scaleUniform(17);
            adjustmentParam.height -= ViewScaler.scaleUniform(34);
            adjustmentParam.leftMargin += ViewScaler.scaleUniform(17) / 2;
            adjustmentParam.topMargin += ViewScaler.scaleUniform(34) / 2;
            if (adapter != null) {
                adapter.highlightFocused();
            }
        }
        // put the new-account entry back at the top and shift the position by one item
        int indexOffset = 0;
        int selectedIndex = 0;
        if (adapter != null) {
            indexOffset = adapter.getScrollOffset();
            selectedIndex = adapter.getCurrentIndex();
        }
        accounts.add(0, newAccountItem);
        // Only a scrolled list (negative offset) is shifted. With S = scaleUniform(250), offset -S
        // and index 2 become -2S and 3. With offset 0 the index is kept, and the clamp to the last
        // position applies only in this branch.
        if (indexOffset < 0) {
            indexOffset -= ViewScaler.scaleUniform(250);
            selectedIndex++;
            if (selectedIndex >= accounts.size()) {
                selectedIndex = accounts.size() - 1;
            }
        }
        if (indexOffset > 0) {
            indexOffset = 0;
        }
        adapter = new AccountListPage(getContext(), accounts);
        adapter.setEditMode(false);
        viewport.setShowListener(adapter);
        adapter.setListener(adapterListener);
        // If the new-account entry is the only item, the position is not restored and
        // removeItemAt(0) is called on the adapter instead.
        if (accounts.size() > 1) {
            adapter.setItemPosition(indexOffset, selectedIndex);
        } else {
            adapter.removeItemAt(0);
        }

    }

    /**
     * Inflates the layout into this view and takes the page type from the current PageInfo. The
     * edit hint is built from HTML so the key name shows in a highlight colour. accounts starts
     * empty, so the visibility code never reads a null list.
     */
    private void initViews() {
        contentView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.view_account_manage, this);
        prePageImage = (ImageView) contentView.findViewById(R.id.view_account_manage_img_prepage);
        nextPageImage = (ImageView) contentView.findViewById(R.id.view_account_manage_img_nextpage);
        loginText = (TextView) contentView.findViewById(R.id.view_account_manage_text_login);
        editText = (TextView) contentView.findViewById(R.id.view_account_manage_text_edit);
        editText.setText(Html.fromHtml("按<font color='#dbb643'>‘菜单’</font>键编辑帐户"));

        completeText = (TextView) contentView.findViewById(R.id.view_account_manage_text_complete);
        viewport = (ViewportView) contentView.findViewById(R.id.view_account_manage_viewport);

        PageInfo pageInfo = NavController.getPageInfo();

        historyMode = false;
        editing = false;
        newAccountItem = new ViewState();
        newAccountItem.hidden = true;
        newAccountItem.ready = false;
        newAccountItem.listener = new ItemInfo();
        newAccountItem.listener.name = NavController.getStringRes(R.string.account_setting_text_accountmanagepage_new);
        if (pageInfo != null) {
            pageType = pageInfo.title;
            if (pageType.equals("history_account_manage")) {
                historyMode = true;
            } else if (pageType.equals("setting_account_manage")) {
                historyMode = false;
            }
        }
        accounts = new ArrayList();
    }

    /**
     * History mode shows only the login hint. Settings mode shows the completion hint while
     * editing, and otherwise shows the edit hint only for a non-empty list. Arrows appear only for
     * more than four entries: index 0 to 3 shows next only, the last index shows previous only,
     * and anything else shows both. Example: six entries at index 5 shows previous only.
     */
    private void updateButtonVisibility() {
        if (historyMode) {
            loginText.setVisibility(TextView.VISIBLE);
            editText.setVisibility(TextView.INVISIBLE);
            completeText.setVisibility(TextView.INVISIBLE);
        } else {
            loginText.setVisibility(TextView.INVISIBLE);

            if (editing) {
                editText.setVisibility(TextView.INVISIBLE);
                completeText.setVisibility(TextView.VISIBLE);
            } else {
                completeText.setVisibility(TextView.INVISIBLE);

                if (accounts.size() > 0) {
                    editText.setVisibility(TextView.VISIBLE);
                } else {
                    editText.setVisibility(TextView.INVISIBLE);
                }
            }
        }
        if (accounts.size() > 4) {
            if (adapter != null) {
                // update page image visibility
                int selectedIndex = adapter.getCurrentIndex();
                if (selectedIndex >= 0 && 3 >= selectedIndex) {
                    prePageImage.setVisibility(View.INVISIBLE);
                    nextPageImage.setVisibility(View.VISIBLE);
                } else if (accounts.size() - 1 == selectedIndex) {
                    prePageImage.setVisibility(View.VISIBLE);
                    nextPageImage.setVisibility(View.INVISIBLE);
                } else {
                    prePageImage.setVisibility(View.VISIBLE);
                    nextPageImage.setVisibility(View.VISIBLE);
                }
            } else {
                prePageImage.setVisibility(View.INVISIBLE);
                nextPageImage.setVisibility(View.VISIBLE);
            }
        } else {
            prePageImage.setVisibility(View.INVISIBLE);
            nextPageImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Index 0 must hold the new-account entry. Unless the offset is positive, the offset moves
     * back by S = scaleUniform(250) and the index drops by one, floored at 0. The offset is then
     * capped at 0 and the index at the last position. Example: offset -2S and index 3 give -S and
     * 2; offset 0 and index 1 give 0 and 0.
     */
    private void removeNewAccountItem() {
        int indexOffset = 0;
        int selectedIndex = 0;
        if (adapter != null) {
            indexOffset = adapter.getScrollOffset();
            selectedIndex = adapter.getCurrentIndex();
        }

        accounts.remove(0);
        if (indexOffset > 0) {
        } else {
            indexOffset += ViewScaler.scaleUniform(250);
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
        }
        if (indexOffset > 0) {
            indexOffset = 0;
        }
        if (selectedIndex >= accounts.size()) {
            selectedIndex = accounts.size() - 1;
        }
        adapter = new AccountListPage(getContext(), accounts);
        adapter.setEditMode(true);
        viewport.setShowListener(adapter);
        adapter.setListener(adapterListener);
        adapter.setItemPosition(indexOffset, selectedIndex);
    }

    /**
     * Must run after historyMode is set, as setPageType does.
     */
    private void updateLayoutMargins() {
        LayoutParams preMargin = (LayoutParams) prePageImage.getLayoutParams();
        LayoutParams nextMargin = (LayoutParams) nextPageImage.getLayoutParams();
        LayoutParams viewportMargin = (LayoutParams) viewport.getLayoutParams();

        if (historyMode) {
            preMargin.topMargin = historyArrowTopMargin;
            viewportMargin.topMargin = historyViewportTopMargin;
            nextMargin.topMargin = historyArrowTopMargin;
        } else {
            preMargin.topMargin = settingArrowTopMargin;
            viewportMargin.topMargin = settingViewportTopMargin;
            nextMargin.topMargin = settingArrowTopMargin;
        }
        prePageImage.setLayoutParams(preMargin);
        nextPageImage.setLayoutParams(nextMargin);
        viewport.setLayoutParams(viewportMargin);
    }

    /**
     * Removes the first entry whose itemId equals accountId, which must be non-null. If the list
     * is empty afterwards, exitEditMode restores the new-account entry. Otherwise an index past
     * the end moves to the last entry and the offset moves back by S, capped at 0. Example: three
     * entries with index 2 removed gives index 1, and offset -S becomes 0.
     */
    public void removeAccount(String accountId) {
        ViewState tempItem;
        for (int i = 0; i < accounts.size(); i++) {
            tempItem = (ViewState) accounts.get(i);
            if (tempItem != null) {
                if (tempItem.listener != null && accountId.equals(tempItem.listener.itemId)) {
                    accounts.remove(i);
                    break;
                }
            }
        }
        if (accounts != null && accounts.size() <= 0) {
            exitEditMode();
        } else {
            int indexOffset = 0;
            int selectedIndex = 0;
            if (adapter != null) {
                indexOffset = adapter.getScrollOffset();
                selectedIndex = adapter.getCurrentIndex();
            }
            if (selectedIndex >= accounts.size()) {
                selectedIndex = accounts.size() - 1;
                indexOffset += ViewScaler.scaleUniform(250);
                if (indexOffset <= 0) {
                } else {
                    indexOffset = 0;
                }
            }
            adapter = new AccountListPage(getContext(), accounts);
            adapter.setEditMode(true);
            viewport.setShowListener(adapter);
            adapter.setListener(adapterListener);
            adapter.setItemPosition(indexOffset, selectedIndex);

            if (accounts.size() <= 0) {
                focusState = 1;
                LayoutParams adjustmentParam = (LayoutParams) completeText.getLayoutParams();
                adjustmentParam.width += ViewScaler.scaleUniform(17);
                adjustmentParam.height += ViewScaler.scaleUniform(34);
                adjustmentParam.leftMargin -= ViewScaler.scaleUniform(17) / 2;
                adjustmentParam.topMargin -= ViewScaler.scaleUniform(34) / 2;

                Drawable buttonFocusDrawable = CommonUtil.loadNinePatchDrawable(NavController.getContext(),
                        R.drawable.btn_focus_9);
                completeText.setBackgroundDrawable(buttonFocusDrawable);
                completeText.setLayoutParams(adjustmentParam);
                completeText.setTextColor(NavController.getContext().getResources()
                        .getColor(R.color.account_color_txt_normal));
            }
        }
    }

    /**
     * Each ItemInfo is wrapped in a ViewState. Only the one whose itemId equals activeAcct (which
     * must be non-null) is marked ready. With the new-account entry first, setItemPosition(0, 1)
     * selects the first real account.
     */
    public void setAccountList(ArrayList userList, String activeAcct) {
        accounts.clear();
        int accountSize = userList.size();
        if (!editing) {
            accounts.add(newAccountItem);
        }
        for (int i = 0; i < accountSize; i++) {
            ViewState accountItem = new ViewState();
            accountItem.listener = (ItemInfo) userList.get(i);
            if (activeAcct.equals(accountItem.listener.itemId)) {
                accountItem.ready = true;
            } else {
                accountItem.ready = false;
            }
            accountItem.hidden = false;
            accounts.add(accountItem);
        }
        adapter = new AccountListPage(getContext(), accounts);
        viewport.setShowListener(adapter);
        adapter.setListener(adapterListener);

        adapter.setItemPosition(0, 1);
        updateButtonVisibility();
    }

    /**
     * Handles only ACTION_DOWN. Key-up events and other keys return false, and each handler's
     * result is returned as is.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDispatched = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return handleBack();
            case KeyEvent.KEYCODE_MENU:
                return handleMenuKey();
            case KeyEvent.KEYCODE_DPAD_UP:
                return handleUpKey();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return handleDownKey();
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return handleEnterKey(event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handleLeftKey(event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleRightKey(event);
            default:
                break;
            }
        }
        return isDispatched;
    }

    public void setCallback(AccountSelectCallback cb) {
        callback = cb;
    }

    /**
     * An unrecognised type keeps the previous historyMode. Only the margins are refreshed, not the
     * hints.
     */
    public void setPageType(String type) {
        pageType = type;
        if (pageType.equals("history_account_manage")) {
            historyMode = true;
        } else if (pageType.equals("setting_account_manage")) {
            historyMode = false;
        }
        updateLayoutMargins();
    }

}
