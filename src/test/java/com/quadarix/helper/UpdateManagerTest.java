package com.quadarix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dralavan.moa.StartDriver;
import com.quadarix.account.settings.AppSettings;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.apk.AppManager;
import com.quadarix.middleware.apk.AppStatus;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
// Own sandbox (instrumentedPackages): the settings and database singletons start empty, whatever ran before.
@Config(instrumentedPackages = "com.quadarix.helper")
// The middleware's upgrade checker is one for the run: the unreachable service is asked before a version is offered.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateManagerTest {
    private int told;

    @Test
    public void unreachableUpgradeServiceEndsTheCheckAndRemindLaterStartsNoDownload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance(context);
        manager.setListener(new TaskListener() {
            public void onCompleted() {
                told++;
            }
        });
        manager.checkUpdate(context, 0);
        long end = System.currentTimeMillis() + 15000;
        while (told == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, told);
        assertEquals("", manager.getTitle());

        manager.optionListener.onIndexSelected(2);
        assertEquals(2, told);
        assertNotEquals(AppStatus.DOWNLOADING, AppManager.getInstance(context).getInstallStatus(context.getPackageName(), 0));
    }

    @Test
    public void upgradeServiceOffersTheCatalogueVersionOnlyToAnOlderApp() throws Exception {
        ContentServer server = StartDriver.startServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // the hosts of the domain map, as the start page hands them to the middleware
            AppSettings.getInstance().setContext(context);
            AppSettings.getInstance().loadDomainMap();
            Core.setApiUrls(AppSettings.getInstance().getDomainMap());
            UpdateManager manager = UpdateManager.getInstance(context);
            manager.setListener(new TaskListener() {
                public void onCompleted() {
                    told++;
                }
            });

            // the app is the catalogue's version: nothing is offered
            check(manager, context, 1);
            assertEquals("", manager.updateChecker.getVersionName());

            // an older app is offered the catalogue's version (told once)
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
            check(manager, context, 2);
            assertEquals("1.0", manager.updateChecker.getVersionName());
            assertEquals("The version the catalogue offers.", manager.updateChecker.getUpdateMessage());
        } finally {
            server.stop();
        }
    }

    private void check(UpdateManager manager, Context context, int answers) throws Exception {
        manager.checkUpdate(context, 0);
        long end = System.currentTimeMillis() + 15000;
        while (told < answers && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(answers, told);
    }
}
