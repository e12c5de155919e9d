/*
 * Drives OurGamesActivity against GamesServer on a loopback port, holding the fetch back so the
 * screen lays out first. holdFetches queues AsyncTask work instead of running it. openAndLoad
 * builds the screen, runs the one queued fetch on the test thread and idles the main looper to
 * deliver its result. serve points ourgames.url at a fresh server, and stopServer clears that
 * property so a later test cannot reach an old port.
 */
package com.daldenor.unity3d.mamaunative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import example.games.GamesServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The Our Games screen against the stand-in games server, with the list laid out before the answer arrives. */
@RunWith(RobolectricTestRunner.class)
public class OurGamesActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Runnable> fetches = new ArrayList<>();
    private HttpServer server;

    @Before
    public void holdFetches() {
        // With the executor replaced, execute only adds the task's runnable to fetches, so
        // doInBackground runs when the test calls it.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("ourgames.url");
    }

    private void serve( File root ) throws Exception {
        server = GamesServer.start(root);
        System.setProperty("ourgames.url", GamesServer.baseUrl(server));
    }

    /** Opens the screen, lets it lay out, then lets the held fetch run and its answer arrive. */
    private OurGamesActivity openAndLoad() {
        OurGamesActivity activity = Robolectric.buildActivity(OurGamesActivity.class).setup().get();
        // setup must have queued exactly one fetch. Running it does the network read
        // synchronously, and idling the looper then runs onPostExecute and fills the list.
        assertEquals(1, fetches.size());
        fetches.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView rows( OurGamesActivity activity ) {
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void showsOneRowPerGameFromTheServer() throws Exception {
        // The relative path resolves against the working directory, so the test must run where
        // stubs/ourgames/ourgames.json is found.
        serve(new File("stubs"));
        RecyclerView rows = rows(openAndLoad());

        // getChildCount counts laid-out rows, so it equals the game count only while every row
        // fits on screen.
        assertEquals(3, rows.getChildCount());
        String[] titles = {"Puzzle", "Racer", "Farm"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title);
            assertEquals(titles[i], title.getText().toString());
            assertEquals(Color.RED, title.getCurrentTextColor());
        }
    }

    @Test
    public void aGameWithoutAnAndroidKeyKeepsTheRowsBeforeIt() throws Exception {
        File games = folder.newFolder("ourgames");
        // The second game has no android key. The row built before it survives and the list stops
        // there, giving one row instead of two.
        Files.write(new File(games, "ourgames.json").toPath(), ("{\"games\":[{\"title\":\"Puzzle\",\"folder\":\"puzzle\",\"android\":\"com.example.puzzle\"},"
                + "{\"title\":\"Racer\",\"folder\":\"racer\"}]}").getBytes("UTF-8"));
        serve(folder.getRoot());
        RecyclerView rows = rows(openAndLoad());

        assertEquals(1, rows.getChildCount());
        assertEquals("Puzzle", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anUnreachableServerLeavesAnEmptyList() throws Exception {
        // Starting and then stopping the server leaves ourgames.url naming a closed port, so the
        // fetch fails and no row appears.
        serve(folder.getRoot());
        server.stop(0);
        assertEquals(0, rows(openAndLoad()).getChildCount());
    }

    @Test
    public void tappingARowOpensItsStorePageOnlyWhenAStoreAppHandlesIt() throws Exception {
        serve(new File("stubs"));
        OurGamesActivity activity = openAndLoad();
        View row = rows(activity).getChildAt(0);

        // With no market handler installed, the tap starts nothing and does not throw.
        row.findViewById(R.id.title).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        MamauNativeTest.installViewer(activity, "market");
        // All four views in a row open the same store page, built from the first game's android
        // key.
        for (int id : new int[] {R.id.image, R.id.title, R.id.icon, R.id.download}) {
            row.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.example.puzzle", intent.getDataString());
        }
    }

    @Test
    public void closeFinishesTheScreen() throws Exception {
        serve(new File("stubs"));
        OurGamesActivity activity = openAndLoad();
        ArrayList<View> close = new ArrayList<>();
        // Close is found by its visible text rather than by id, so changing that text breaks the
        // lookup.
        activity.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);

        close.get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
