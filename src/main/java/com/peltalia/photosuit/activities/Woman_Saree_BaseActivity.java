/*
 * Base activity that starts the Universal Image Loader singleton in onCreate for its subclasses.
 */
package com.peltalia.photosuit.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class Woman_Saree_BaseActivity extends Activity
{
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// ImageLoader is a singleton, so an init call after an earlier one leaves the first
		// configuration in place.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding items.
		return true;
	}

}
