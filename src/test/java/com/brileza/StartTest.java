/*
 * Follows the welcome screen's start-up paths and the guide. With no stored user it is expected to
 * log in by device id and open the guide; with a stored user and a known token, to relog and open
 * the main screen; with an unknown token, to fall back to a device-id login; and with a newer
 * server version, to show an update dialog first. The last test checks that the guide's third page
 * marks the guide as seen.
 */
package com.brileza;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brileza.activity.MainFragmentActivity;
import com.brileza.activity.WelcomeActivity;
import com.brileza.activity.common.GuideActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Start, log in, check the version, then the guide or the main screen. */
public class StartTest extends AppTest {

    /**
     * Runs the welcome screen through setup so its start-up work begins; each test then reads
     * which screen it starts next.
     */
    private WelcomeActivity welcome() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void firstRunLogsInByUuidAndOpensTheGuide() {
        Intent next = nextStarted(welcome());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // A new device gets a new account; the server numbers it "a" plus the user count after
        // adding it, so a3 follows from two seeded users.
        assertEquals("a3", MyApplication.preferences.getUser().getId());
        assertEquals("", MyApplication.preferences.getUser().getMobile());
    }

    @Test
    public void storedUserGetsTheTokenReloginAndTheMainScreen() {
        signIn("u1", "token-u1", "13800001111");
        // Marking the guide as seen makes the welcome screen go to the main screen instead of the
        // guide.
        MyApplication.preferences.setIsFirst();
        Intent next = nextStarted(welcome());
        assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // signIn gave no nickname, so this one must come back from the relogin.
        assertEquals("老王", MyApplication.preferences.getUser().getNickname());
        assertTrue(PushAgent.getInstance(null).aliases.contains("android:u1"));
    }

    @Test
    public void failedReloginFallsBackToUuidLogin() {
        // A token the server does not know is refused with the please-log-in message, after which
        // the device-id login leaves the stored user without a mobile.
        signIn("u1", "stale", "13800001111");
        nextStarted(welcome());
        assertEquals("", MyApplication.preferences.getUser().getMobile());
        assertEquals("请先登录", lastToast());
    }

    @Test
    public void updateDialogOpensTheDownloadOrGoesOn() {
        // Raising the server's latest version above the app's makes the version check ask for an
        // update.
        server.state().getAsJsonObject("latestVersion").addProperty("vs", "2.0.0");
        WelcomeActivity welcome = welcome();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The separators are removed before comparing, so only the update note counts.
        assertEquals("修复已知问题", texts(dialog.findViewById(R.id.dl_content)).replace("|", ""));
        // The right button opens the download address; the left one, clicked on the same dialog,
        // skips the update, goes on to the guide and finishes the welcome screen.
        click(dialog.findViewById(R.id.right_button));
        Intent download = nextStarted(welcome);
        assertEquals("https://download.example/parking-latest.apk", download.getDataString());
        click(dialog.findViewById(R.id.left_button));
        assertEquals(GuideActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void guideThirdPageMarksItSeenAndOpensTheMainScreen() {
        GuideActivity guide = launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Pages other than the current one may not be built yet, so the test waits for three
        // children first.
        waitFor(() -> pager.getChildCount() == 3);
        View button = null;
        // Keeps the last visible guide button among the pager's children, which should be the one
        // on the third page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View candidate = pager.getChildAt(i).findViewById(R.id.guide_btn);
            button = candidate.getVisibility() == View.VISIBLE ? candidate : button;
        }
        assertTrue(MyApplication.preferences.getIsFirst());
        click(button);
        // Clicking it turns the first-run flag off before the main screen is opened.
        assertFalse(MyApplication.preferences.getIsFirst());
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
    }
}
