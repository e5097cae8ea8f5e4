/*
 * Grid adapter with one cell per font asset path; each cell's text is drawn in the typeface loaded
 * from that path. The position serves as the index into the path array, and every item id is 0.
 */
package com.peltalia.photosuit.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltalia.photosuit.R;

public class Woman_Saree_AssetsGrid extends BaseAdapter
{
	private Context mContext;

	private final String[] fontPaths;
	public Woman_Saree_AssetsGrid(Context c, String[] fontPaths)
	{
		mContext = c;

		this.fontPaths = fontPaths;
	}
	@Override
	public int getCount()
	{
		return fontPaths.length;
	}
	@Override
	public Object getItem(int position)
	{
		return fontPaths[position];
	}
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if(convertView == null)
		{
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The holder stored as the view's tag lets recycled cells skip the findViewById
			// lookup.
			convertView = li.inflate(R.layout.best_photo_libtext_grid_assets, null);

			holder = new ViewHolder();

			holder.txtView = (TextView) convertView.findViewById(R.id.grid_text);
			convertView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new Typeface is created from assets on every bind, and only the typeface is set.
		// createFromAsset throws if the path does not name a readable font asset.
		Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), fontPaths[position]);
		holder.txtView.setTypeface(mTypeface);
		return convertView;
	}

	public class ViewHolder 
	{
		TextView txtView;
	}
}
