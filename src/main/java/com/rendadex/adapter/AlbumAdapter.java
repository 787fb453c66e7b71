/*
 * Binds a list of Album entries to rows that show a cover image, an image count and a name. Each
 * cover is loaded by Universal Image Loader from a local file path, using the display options
 * given at construction. A row built once keeps its child views in an AlbumHolder in its tag for
 * reuse.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rendadex.model.Album;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class AlbumAdapter extends android.widget.BaseAdapter {

    private ArrayList<Album> albums;
    private Context context;

    /**
     * Passed to every displayImage call as its DisplayImageOptions.
     */
    private DisplayImageOptions imageLoadListener;

    public AlbumAdapter(ArrayList<Album> albums, Context context, DisplayImageOptions imageLoadListener) {

        this.albums = albums;
        this.context = context;
        this.imageLoadListener = imageLoadListener;

    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        int count = 0;
        if (albums != null && albums.size() >= 1) {

            count = albums.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
	public View getView(int position, View view, ViewGroup arg2) {
        AlbumHolder holder = null;

        // A new row is inflated and its three child views are looked up once. A recycled row
        // reuses the holder from its tag, so each bind below must set all three views again.
        if (view == null) {

            view = View.inflate(context, R.layout.r_item_album, null);
            holder = new AlbumHolder();
            holder.image = (ImageView) view.findViewById(R.id.album_img);
            holder.count = (TextView) view.findViewById(R.id.album_count);
            holder.name = (TextView) view.findViewById(R.id.album_name);
            view.setTag(holder);

        } else {

            holder = (AlbumHolder) view.getTag();
        }
        ImageLoader.getInstance().displayImage("file://" + albums.get(position).getCoverPath(), holder.image, imageLoadListener);
        holder.count.setText(albums.get(position).getImageCount());
        holder.name.setText(albums.get(position).getName());
        return view;
    }

    class AlbumHolder {

        public ImageView image;
        public TextView count;
        public TextView name;
    }

}
