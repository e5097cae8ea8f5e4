/*
 * Supplies grid cells for a list of image locations, inflating a new cell for each position and
 * handing its entry to the shared ImageLoader to display. The stfrom mode picks the cell layout
 * and how an entry is given to the loader: in "sticker" mode entries are passed as they are,
 * otherwise each is treated as a local file path. Any exception while binding a cell is printed
 * and the view is still returned.
 */
package com.peltalia.photosuit.activities;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltalia.photosuit.R;

import java.io.File;
import java.util.ArrayList;

public class Woman_Saree_MyGridAdapter extends BaseAdapter{

	@SuppressWarnings("unused")
	final int THUMBSIZE = 128;
	String stfrom;
	ArrayList<String> arrayList = new ArrayList<String>();

	LayoutInflater inflater = null;

	Context context;

	ImageLoader imageLoader;
	
	/**
	 * The list is kept by reference, so getCount follows later changes to it; stfrom must be
	 * non-null because getView calls equalsIgnoreCase on it.
	 */
	public Woman_Saree_MyGridAdapter(Context context,ArrayList<String> arrayList,ImageLoader imageLoader,String stfrom) {
		this.context=context;
		this.arrayList = arrayList;
		this.imageLoader = imageLoader;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.stfrom = stfrom;
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(int position, View convertView, 
			ViewGroup parent) {
		Holder holder = new Holder();
		
		try
		{
			// Case-insensitive match, so "Sticker" also selects the sticker layout; every other
			// value, such as "abc", takes the file branch.
			if(stfrom.equalsIgnoreCase("sticker"))
			{
				convertView=inflater.inflate(R.layout.best_photo_customstickergridtem, null);

				holder.imageViewCategory=(ImageView)convertView.findViewById(R.id.imageViewCategory);

				imageLoader.displayImage(arrayList.get(position), holder.imageViewCategory);
			}
			else
			{
				convertView=inflater.inflate(R.layout.best_photo_customgridtem, null);

				holder.imageViewCategory=(ImageView)convertView.findViewById(R.id.imageViewCategory);

				// Entries are local file paths; load them through a decoded file:// URI
				String fileUri = android.net.Uri.decode(Uri.fromFile(
						new File(arrayList.get(position))).toString());

				imageLoader.displayImage(fileUri, holder.imageViewCategory);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	public class Holder {
		ImageView imageViewCategory;
	}
}
