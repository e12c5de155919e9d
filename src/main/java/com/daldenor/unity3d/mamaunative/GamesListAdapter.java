/*
 * Shows the games list in a RecyclerView, with one inflated gamerow layout per GameData entry.
 * Each bound row gets its title text, two Glide image loads from the entry's URLs, and one shared
 * click listener on the title, image, icon and download views that opens the game's store page.
 * The list passed in is kept by reference and grows through AddGame.
 */
package com.daldenor.unity3d.mamaunative;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class GamesListAdapter extends RecyclerView.Adapter<GamesListAdapter.GameRowHolder> {

    private OurGamesActivity activity;
	private List<GameData> games;

    public GamesListAdapter( OurGamesActivity activity, List<GameData> games ) {
        this.activity = activity;
        this.games = games;
	}

	/**
	 * Only appends, so the caller must call notifyDataSetChanged afterwards, as the activity does
	 * once a whole batch is parsed.
	 */
	public void AddGame( GameData game ) {
        games.add( game );
    }

	@Override
	public GameRowHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamerow, parent, false);
        return new GameRowHolder(v);
	}

	@Override
    public void onBindViewHolder( GameRowHolder holderItem, int position ) {
		
        final GameData game = games.get(position);

        holderItem.title.setText(game.title);

        Glide.with(this.activity)
                .load(game.image)
                .into(holderItem.image);

        Glide.with(this.activity)
                .load(game.icon)
                .into(holderItem.icon);

        View.OnClickListener gameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urlString = "market://details?id=" + game.packageId;
                Intent i = new Intent( Intent.ACTION_VIEW );
                i.setData(Uri.parse(urlString));
                // Only open the store page if some app can handle it
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(i);
                }
            }
        };

        // Set on every bind, so a recycled row never keeps a different colour.
        holderItem.title.setTextColor( Color.RED );

        holderItem.image.setOnClickListener( gameClickListener );
        holderItem.title.setOnClickListener( gameClickListener );
        holderItem.icon.setOnClickListener( gameClickListener );
        holderItem.download.setOnClickListener( gameClickListener );
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return (games != null) ? games.size():0;
	}

	class GameRowHolder extends RecyclerView.ViewHolder {
		protected TextView title;
		protected ImageView image;
        protected ImageView icon;
        protected ImageView download;

		public GameRowHolder( View v ) {
			super(v);
			title = v.findViewById(R.id.title);
			image = v.findViewById(R.id.image);
            icon = v.findViewById(R.id.icon);
            download = v.findViewById(R.id.download);
		}
	}
}
