/*
 * Checks the intents that the MamauNative entry points start, read back from the Robolectric
 * shadow of a real activity put in UnityPlayer.currentActivity. setCurrentActivity runs before
 * each test, so every entry point finds that field set. installViewer makes another installed app
 * claim a URI scheme, and started pops the activity's launches one at a time, in launch order.
 */
package com.daldenor.unity3d.mamaunative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

/** Each entry point as Unity calls it: with UnityPlayer.currentActivity set. */
@RunWith(RobolectricTestRunner.class)
public class MamauNativeTest {
    private Activity activity;

    @Before
    public void setCurrentActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static and outlives a test, so each test overwrites it with its own fresh
        // activity before any entry point runs.
        UnityPlayer.currentActivity = activity;
    }

    /** Registers another app's activity that opens VIEW links of the scheme, as on a device. */
    static ActivityInfo installViewer( Activity activity, String scheme ) {
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Viewer");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // The returned ActivityInfo is the one Robolectric resolves against, so a later change to
        // it, such as setting exported, takes effect for the next lookup.
        ActivityInfo info = packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // An implicit VIEW intent started through startActivity only resolves to activities whose
        // filter has CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(viewer, filter);
        return info;
    }

    private Intent started() {
        // getNextStartedActivity removes what it returns, so each call gives the following launch,
        // or null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showFacebookPageOpensTheAppOnlyWhenAnExportedActivityHandlesFb() {
        // With nothing handling fb, the web page named by the first argument opens.
        MamauNative.ShowFacebookPage("studio", "42");
        assertEquals("https://www.facebook.com/studio", started().getDataString());

        // A handler that is installed but not exported still leaves the web page.
        ActivityInfo page = installViewer(activity, "fb");
        MamauNative.ShowFacebookPage("studio", "42");
        assertEquals("https://www.facebook.com/studio", started().getDataString());

        page.exported = true;
        MamauNative.ShowFacebookPage("studio", "42");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("fb://page/42", intent.getDataString());
    }

    @Test
    public void reviewAndShowAppInStoreOpenTheStorePage() {
        MamauNative.Review("com.example.game");
        Intent review = started();
        MamauNative.ShowAppInStore("com.example.other");
        Intent store = started();

        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.example.game", review.getDataString());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.other", store.getDataString());
    }

    @Test
    public void shareOffersTheImageAndTextInAChooser() {
        MamauNative.Share("Play with me", "/sdcard/shot.png");

        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("file:///sdcard/shot.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
