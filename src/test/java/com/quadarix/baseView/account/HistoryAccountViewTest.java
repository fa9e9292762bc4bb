package com.quadarix.baseView.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;
import com.quadarix.account.ItemInfo;
import com.quadarix.accountsetting.AccountListPage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseCtrl.common.CircularImage;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.Core;
import com.quadarix.model.ViewState;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryAccountViewTest {

    @Before
    public void setUp() {
        SingleActivity activity = Robolectric.buildActivity(SingleActivity.class).get();
        NavController.initialize(activity);
        // as StartPage sets the loader up
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(activity.getApplicationContext()).denyCacheImageMultipleSizesInMemory().memoryCacheSize(4 * 1024 * 1024).diskCacheSize(5242880).build());
    }

    @Test
    public void accountTileInflatesItsViewsAndMovesTheNameWithFocus() {
        HistoryAccountView tile = new HistoryAccountView(NavController.getContext());

        FrameLayout photoFrame = (FrameLayout) tile.findViewById(R.id.view_history_account_layout_photo);
        View photo = tile.findViewById(R.id.view_history_account_img_accountphoto);
        View mask = tile.findViewById(R.id.view_history_account_img_accountmask);
        View selected = tile.findViewById(R.id.view_history_account_img_selected);
        View syncing = tile.findViewById(R.id.view_history_account_img_syncing);
        View name = tile.findViewById(R.id.view_history_account_text_accountname);
        View syncView = tile.findViewById(R.id.view_history_account_view_synching);
        assertTrue(photo instanceof CircularImage);
        assertTrue(mask instanceof CircularImage);
        assertTrue(selected instanceof ImageView);
        assertTrue(syncing instanceof ImageView);
        assertTrue(name instanceof ScrollingTextView);
        assertTrue(syncView instanceof SynchingDataView);
        // the photo frame scales as one piece, so the avatar and its mask sit inside it
        assertSame(photoFrame, photo.getParent());
        assertSame(photoFrame, mask.getParent());
        assertTrue(name.getLayoutParams() instanceof AbsoluteLayout.LayoutParams);

        tile.setAccount(null);
        assertEquals(tile.getResources().getString(R.string.account_setting_text_accountmanagepage_unlogin),
                ((ScrollingTextView) name).getText().toString());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.GONE, selected.getVisibility());
        assertEquals(ViewScaler.scaleUniform(149), ((AbsoluteLayout.LayoutParams) name.getLayoutParams()).y);

        tile.setFocus(true);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals(View.INVISIBLE, mask.getVisibility());
        assertEquals(ViewScaler.scaleUniform(161), ((AbsoluteLayout.LayoutParams) name.getLayoutParams()).y);
    }

    @Test
    public void reloginDialogHandsTheBindResultOn() {
        // as the middleware's start sets it; the dialog asks it for the pin of its QR code
        Core.mContext = NavController.getContext();
        ReloginDialog dialog = ReloginDialog.getInstance(NavController.getContext());
        RecordingLoginResult callback = new RecordingLoginResult();
        dialog.setCallback(callback);

        // 200 is a successful bind; the page callbacks log the account out on anything else
        dialog.closeWithResult(200);
        assertEquals(Arrays.asList(200), callback.results);
    }

    @Test
    public void focusReachingTheAccountStripHighlightsOnlyTheCurrentAccount() {
        ArrayList accounts = new ArrayList();
        for (int i = 0; i < 3; i++) {
            ViewState account = new ViewState();
            account.listener = new ItemInfo();
            accounts.add(account);
        }
        AccountListPage strip = new AccountListPage(NavController.getContext(), accounts);
        ViewportView viewport = new ViewportView(NavController.getContext());
        viewport.setShowListener(strip);
        strip.setItemPosition(0, 0);
        // redraws every account the strip holds a view for
        viewport.setState(true);

        View second = (View) strip.scroller.getItem(1);
        assertEquals(View.GONE, second.findViewById(R.id.view_account_manageitem_img_accountselected).getVisibility());
        View first = (View) strip.scroller.getItem(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_account_manageitem_img_accountselected).getVisibility());
    }
}
