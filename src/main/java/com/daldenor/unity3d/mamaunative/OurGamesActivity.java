/*
 * Downloads a JSON games list and shows it in a RecyclerView. onCreate starts a JsonTask on
 * ourGamesUrl + "ourgames.json" and installs an empty GamesListAdapter. The task's processFinish
 * callback passes the response text to AddGamesToList, which adds one GameData per entry and
 * refreshes the view. That callback reads the adapter field, which is set only after execute is
 * called, so the result must not arrive before onCreate finishes.
 */
package com.daldenor.unity3d.mamaunative;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurGamesActivity extends Activity {
    private RecyclerView recyclerView;
    private GamesListAdapter adapter;
    // The games server's base address; the system property ourgames.url points it elsewhere.
    private final String ourGamesUrl = System.getProperty("ourgames.url", "https://games.example/ourgames/");

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ourgames_activity);

        recyclerView = findViewById(R.id.recycler_view);

        JsonTask jsonTask = new JsonTask(new JsonTask.AsyncResponse() {
            @Override
            public void processFinish( String output ) {
                AddGamesToList( output );
            }
        });

        jsonTask.execute(ourGamesUrl + "ourgames.json");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GamesListAdapter(this, new ArrayList<GameData>());
        recyclerView.setAdapter(adapter);
    }

    private void AddGamesToList( String jsonString ) {
        List<GameData> list = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObj.getJSONArray("games");

            // Each entry needs title, folder and android keys, and getString throws on any missing
            // one.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonGame = jsonArray.getJSONObject(i);

                String title = jsonGame.getString("title");
                String folder = jsonGame.getString("folder");
                // A folder of "space" gives ourGamesUrl + "space/icon.png" and ourGamesUrl +
                // "space/image.png".
                String iconUrl = ourGamesUrl + folder + "/icon.png";
                String imageUrl = ourGamesUrl + folder + "/image.png";
                String packageId = jsonGame.getString("android");

                adapter.AddGame( new GameData().WithTitle(title).WithImage(imageUrl).WithIcon(iconUrl).WithPackageId(packageId));
            }
        } catch (JSONException e) {
            // Games added before the failing entry stay in the list.
            Log.w("OurGamesActivity", "Could not read the games list", e);
        } finally {
            // Runs even after a parse error, so whatever was added still gets drawn.
            adapter.notifyDataSetChanged();
        }
    }

    public void SetColors() {
    }

    public void onCloseClicked( View v ) {
        finish();
    }
}
