/*
 * Opens the about page through SettingActivity's category list and checks the name, company,
 * address, version and logo it shows, which come from ConfigUtil and from the logo folder of
 * AppEnvironment. With nothing configured, fallback texts and a built-in logo drawable appear. A
 * company.png in the logo folder is instead set as the view's background, and the drawable is left
 * empty. Eight quick taps on the logo open an editor dialog that refuses an empty address, and
 * otherwise saves to ConfigUtil and refreshes the page in place.
 */
package com.fenrania.guide.ui.fragment.settingfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenrania.guide.R;
import com.fenrania.guide.ui.activity.SettingActivity;
import com.fenrania.guide.ui.activity.SettingActivityTest;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /** Opens the settings screen and its 6th category, the about page. */
    private static View openAbout() {
        // clickItem from SettingActivityTest selects position 5, and the about fragment then sits
        // in frame_container. The cast fails if another fragment is there.
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ListView list = activity.findViewById(R.id.lv_setting_listView);
        SettingActivityTest.clickItem(list, 5);
        AboutFragment about = (AboutFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return about.getView();
    }

    private static String text(View page, int id) {
        return SettingActivityTest.text(page.findViewById(id));
    }

    /**
     * Clicks run synchronously with no looper idling, so all taps fall close together on the wall
     * clock.
     */
    private static void tap(View v, int times) {
        for (int i = 0; i < times; i++) {
            v.performClick();
        }
    }

    @Test
    public void showsVersionFallbacksAndBuiltInLogo() {
        View page = openAbout();
        assertEquals("Version: 1.0", text(page, R.id.about_version)); // versionName of the manifest
        assertEquals("Piling Guide", text(page, R.id.about_name));
        assertEquals("Company", text(page, R.id.about_company));
        assertEquals("Address", text(page, R.id.about_address));
        ImageView logo = page.findViewById(R.id.iv_logo);
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth()); // tj_logo
        assertNull(logo.getBackground());
        // The update check goes to Bugly's Beta and returns.
        page.findViewById(R.id.about_update).performClick();
    }

    @Test
    public void usesCompanyLogoFromLogoFolder() throws Exception {
        // The image is written before the page opens, so it is present when the page loads its
        // logo. Its width of 8 tells it apart from the built-in image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png",
                new File(AppEnvironment.getLogoDir(), "company.png"));
        ImageView logo = openAbout().findViewById(R.id.iv_logo);
        assertEquals(8, ((BitmapDrawable) logo.getBackground()).getBitmap().getWidth());
        assertNull(logo.getDrawable());
    }

    @Test
    public void eightQuickTapsOpenTheEditorWhichSaves() throws Exception {
        // Set before opening so the page and the editor show them. The address stays unset, which
        // makes the editor's first save fail.
        ConfigUtil.getInstance().setProduceName("Rig");
        ConfigUtil.getInstance().setCompanyName("Acme");
        View page = openAbout();
        assertEquals("Rig", text(page, R.id.about_name));
        View logo = page.findViewById(R.id.iv_logo);

        // A tap a second after the series began resets it, uncounted (the code reads the wall clock).
        tap(logo, 6);
        Thread.sleep(1100);
        tap(logo, 2);
        // After the pause, two taps cannot complete a series, so no dialog exists yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Eight taps in a row, with no pause, complete a series and open the editor.
        tap(logo, 8);
        shadowOf(Looper.getMainLooper()).idle(); // runs the dialog's OnShowListener
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        EditText produce = dialog.findViewById(R.id.about_dialog_produce);
        EditText company = dialog.findViewById(R.id.about_dialog_company);
        EditText address = dialog.findViewById(R.id.about_dialog_address);
        assertEquals("Rig", produce.getText().toString());
        assertEquals("Acme", company.getText().toString());
        assertEquals("", address.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入联系地址", ShadowToast.getTextOfLatestToast());
        // The dialog stays open when validation fails, so the user can correct the input.
        assertTrue(dialog.isShowing());

        produce.setText("Guide X");
        address.setText("1 Quay Road");
        // The company is left untouched and is saved back as it was, while the new name and
        // address are saved and shown at once without reopening the page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Guide X", ConfigUtil.getInstance().getProduceName());
        assertEquals("1 Quay Road", ConfigUtil.getInstance().getCompanyAddress());
        assertEquals("Guide X", text(page, R.id.about_name));
        assertEquals("1 Quay Road", text(page, R.id.about_address));
    }
}
