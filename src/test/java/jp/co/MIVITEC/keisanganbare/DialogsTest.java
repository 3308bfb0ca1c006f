/*
 * Checks the dialogs opened from the main screen's menu. The first test closes the app info
 * dialog, reopens it and moves from it to the guardian dialog. The second registers a fake
 * installed package with Robolectric's package manager, so one sister-app dialog offers to launch
 * that app. The other sister-app dialog, whose package is not installed, offers a store download
 * that starts an ACTION_VIEW intent.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import jp.co.MIVITEC.keisanganbare.activity.KeisanGanbareActivity;

public class DialogsTest extends AppTestBase {

    @Test
    public void appInfoLeadsToTheGuardianDialogAndBothClose() {
        KeisanGanbareActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.appinfo_menu);
        Dialog appinfo = ShadowDialog.getLatestDialog();
        appinfo.findViewById(R.id.appinfo_close_button).performClick();
        assertFalse(appinfo.isShowing());

        shadowOf(main).clickMenuItem(R.id.appinfo_menu);
        // Clicks a button on the dialog object from the first menu click, so this relies on the
        // menu showing the same dialog instance again.
        appinfo.findViewById(R.id.appinfo_for_guardian_button).performClick();
        assertFalse(appinfo.isShowing());
        // Opening the guardian dialog also closed the app info dialog.
        Dialog guardian = ShadowDialog.getLatestDialog();
        assertEquals("AppinfoForGuardianDialog", guardian.getClass().getSimpleName());
        assertTrue(guardian.isShowing());
        guardian.findViewById(R.id.appinfo_for_guardian_close_button).performClick();
        assertFalse(guardian.isShowing());
    }

    @Test
    public void sisterAppLaunchesWhenInstalledAndOpensItsStorePageWhenNot() {
        // ApplicationInfo and PackageInfo carry the same package name, so the shadow package
        // manager sees a complete installed app.
        ApplicationInfo installed = new ApplicationInfo();
        installed.packageName = "jp.co.MIVITEC.okanenokeisan";
        installed.processName = installed.packageName;
        PackageInfo okanenokeisan = new PackageInfo();
        okanenokeisan.packageName = installed.packageName;
        okanenokeisan.applicationInfo = installed;
        shadowOf(app().getPackageManager()).installPackage(okanenokeisan);
        KeisanGanbareActivity main = launchMain();

        shadowOf(main).clickMenuItem(R.id.okanenokeisan_menu);
        Dialog okane = ShadowDialog.getLatestDialog();
        Button launch = okane.findViewById(R.id.okanenokeisan_download_button);
        assertEquals(main.getString(R.string.okanenokeisan_launch_button_label), launch.getText().toString());
        // Launching closes the dialog and starts the installed app's splash activity by its class
        // name.
        launch.performClick();
        assertFalse(okane.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("jp.co.MIVITEC.okanenokeisan.activity.SplashActivity", started.getComponent().getClassName());

        // No package is installed for this app, so its dialog shows the download label instead of
        // the launch label.
        shadowOf(main).clickMenuItem(R.id.tokeinokeisan_menu);
        Dialog tokei = ShadowDialog.getLatestDialog();
        Button store = tokei.findViewById(R.id.tokeinokeisan_download_button);
        assertEquals(main.getString(R.string.download_button_label), store.getText().toString());
        store.performClick();
        started = shadowOf(main).getNextStartedActivity();
        // The store page opens through an ACTION_VIEW intent on the Google Play details address
        // for the app's package.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=jp.co.MIVITEC.tokeinokeisan",
                started.getDataString());
    }
}
