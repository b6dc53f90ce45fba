/*
 * Supplies grid cells for a list of wallpaper Content items, each cell showing the item's title
 * and a thumbnail that Picasso loads asynchronously.
 */
package myapp.itstudio.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mydream786.ringtones.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myapp.itstudio.Model.WallpapersCategory.Content;

public class CustomAdapter extends BaseAdapter  {

	Context c;
	ArrayList<Content> wallpaperArrayList;
	/**
	 * Static and overwritten by every constructor call, so getView uses the inflater from the most
	 * recently built CustomAdapter.
	 */
	public static LayoutInflater inflater = null; 
	public static LayoutInflater layoutInflater; 

	public CustomAdapter(Context c, ArrayList<Content> wallpaperArrayList) {
		this.c = c;
		
		this.wallpaperArrayList = wallpaperArrayList;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		
		// A fresh cell is inflated on every call, and the view passed in for reuse is ignored.
		view = inflater.inflate(R.layout.grid_items, null);
		TextView textView1Wallpaper = (TextView)view.findViewById(R.id.textView1Wallpaper);
		textView1Wallpaper.setText(wallpaperArrayList.get(index).getTitle());
		
		ImageView imageView1Wallpaper= (ImageView)view.findViewById(R.id.imageView1Wallpaper);
		String item = wallpaperArrayList.get(index).getThumbnail();
		
		// A null or empty thumbnail skips Picasso and leaves the ImageView as inflated.
		if(item!=null && !item.isEmpty())
		{
			// Picasso fetches the image off the main thread and sets it on the ImageView when it
			// is ready.
			Picasso.with(c).load(item).into(imageView1Wallpaper);
		}
		
		return view;
	}
	
	
	@Override
	public int getCount() {
		return wallpaperArrayList.size();
	}


	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
