/*
 * Runs the plug-in end to end and prints what it opens instead of asserting. Unlike
 * OurGamesActivityTest, the fetch runs on AsyncTask's own background executor, so this test waits
 * for the list by polling. The Our Games part runs first with a market handler installed. The
 * entry points are called afterwards from the same plain activity.
 */
package com.daldenor.unity3d.mamaunative;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import example.games.GamesServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Unity's part under Robolectric. Opens the Our Games screen against the stand-in
 * games server, then calls each MamauNative entry point, and prints what each one opens.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        HttpServer server = GamesServer.start(new File("stubs"));
        System.setProperty("ourgames.url", GamesServer.baseUrl(server));
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();

        // A store app, so that a tap on a row has something to open
        MamauNativeTest.installViewer(unity, "market");

        // Robolectric only records this intent and opens nothing, so it is read back and handed to
        // buildActivity to create the screen with it.
        unity.startActivity(new Intent(unity, OurGamesActivity.class));
        Intent open = shadowOf(unity).getNextStartedActivity();
        OurGamesActivity ourGames = Robolectric.buildActivity(OurGamesActivity.class, open).setup().get();
        RecyclerView rows = ourGames.findViewById(R.id.recycler_view);
        // The loop sleeps and idles the main looper until rows appear, giving up after 100 tries
        // of 50 ms, about five seconds. It then goes on with whatever rows exist.
        for (int wait = 0; wait < 100 && rows.getChildCount() == 0; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The tap's intent is started by ourGames, so it is read from that activity's shadow,
            // not unity's.
            row.findViewById(R.id.title).performClick();
            System.out.println("Our Games row: " + ((TextView) row.findViewById(R.id.title)).getText()
                    + " -> " + shadowOf(ourGames).getNextStartedActivity().getDataString());
        }
        server.stop(0);

        // Set only now, so the entry points below launch from unity, and their intents are read
        // there.
        UnityPlayer.currentActivity = unity;
        MamauNative.ShowFacebookPage("studio", "42");
        print("ShowFacebookPage", shadowOf(unity).getNextStartedActivity());
        MamauNative.Review("com.example.puzzle");
        print("Review", shadowOf(unity).getNextStartedActivity());
        MamauNative.ShowAppInStore("com.example.racer");
        print("ShowAppInStore", shadowOf(unity).getNextStartedActivity());
        MamauNative.Share("Play with me", "/sdcard/shot.png");
        Intent chooser = shadowOf(unity).getNextStartedActivity();
        print("Share", chooser);
        // Share starts a chooser, and the share intent itself is carried in the chooser's
        // EXTRA_INTENT.
        print("  in the chooser", chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    private static void print( String call, Intent intent ) {
        System.out.println(call + ": " + intent.getAction() + " " + intent.getDataString()
                + " " + intent.getType() + " " + intent.getExtras());
    }
}
