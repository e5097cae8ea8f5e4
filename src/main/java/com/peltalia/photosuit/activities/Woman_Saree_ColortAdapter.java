/*
 * List adapter for a palette of colour strings. getItem returns each string parsed to an ARGB int,
 * and getView paints the cell's image background with that colour. Item ids are always 0.
 */
package com.peltalia.photosuit.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peltalia.photosuit.R;

public class Woman_Saree_ColortAdapter extends BaseAdapter {
	private Context mContext;
	 private final String[] colorIdArr;

	public Woman_Saree_ColortAdapter(Context c,String[] colorarr) {
			mContext = c;
			this.colorIdArr = colorarr;
		}

		public int getCount() {
			return colorIdArr.length;
		}

		public Object getItem(int position) {
			// parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; for example, "#FF0000"
			// gives 0xFFFF0000. An unrecognised string throws IllegalArgumentException.
			return Color.parseColor(colorIdArr[position]);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if(convertView == null) 
			{
				LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with the parent and attachToRoot set to false keeps the item's layout
				// params and leaves adding the view to the list.
				convertView = li.inflate(R.layout.best_photo_libtext_btxt_lst_item, parent,	false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The colour is parsed again on every bind rather than cached.
			holder.imageView.setBackgroundColor(Color.parseColor(colorIdArr[position]));
			return convertView;
		}

		public class ViewHolder 
		{
			ImageView imageView;
		}
}
