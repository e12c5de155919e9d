/*
 * Static helpers that open Facebook, Play Store and share screens, each using Unity's current
 * activity as the context to start an Intent from. None returns a result; each hands off to
 * another app.
 */
package com.daldenor.unity3d.mamaunative;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

@SuppressWarnings("unused")
public class MamauNative {
    private static final String tag = "MamauNative";

    public static void ShowFacebookPage(String pageName, String pageId) {
        Context context = UnityPlayer.currentActivity;
        // pageId feeds the app link and pageName only the web fallback, so both must name the same
        // page.
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        PackageManager packageManager = context.getPackageManager();
        ActivityInfo activityInfo = facebookIntent.resolveActivityInfo(packageManager, 0);

        // Fall back to the web page when no app can open the fb:// link
        if ((activityInfo == null) || (!activityInfo.exported)) {
            facebookIntent.setData( Uri.parse("https://www.facebook.com/" + pageName));
        }

        context.startActivity(facebookIntent);
    }

    public static void Review( String packageName ) {
        Context context = UnityPlayer.currentActivity;
        context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName) ) );
    }

    public static void Share( String text, String imageUri ) {
        Context context = UnityPlayer.currentActivity;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        File media = new File(imageUri);
        Uri uri = Uri.fromFile(media);

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, text );

        // The chooser lets the user pick the target app under the title "Share".
        context.startActivity(Intent.createChooser(share, "Share" ) );
    }

    public static void ShowAppInStore( String packageName ) {
        Context context = UnityPlayer.currentActivity;
        // Same Intent as Review.
        context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName) ) );
    }
}
