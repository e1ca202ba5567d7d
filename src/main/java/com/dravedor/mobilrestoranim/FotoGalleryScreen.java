/*
 * Full-screen pager that shows every image URL in Util.galleryModels, one per page, loaded and
 * cached by Universal Image Loader. A row of dots has one dot per image, given view ids 1 to n,
 * and PageListener fills the dot whose id is the selected position plus one. Tapping the close
 * image ends the activity.
 */
package com.dravedor.mobilrestoranim;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravedor.mobilrestoranim.Util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FotoGalleryScreen extends Activity {

	ImageView dotView,cancel;
	public int currentPage;
	/**
	 * Index 0 is the empty dot drawn as each dot's image; index 1 is the filled one, set as the
	 * selected dot's background.
	 */
	int[] dotImages={R.drawable.hollow_circle_new,R.drawable.filled_bullet_new};
	LinearLayout linearLayout;
	ActionBar actionBar;
	DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotogallery_layout);
		
		actionBar = getActionBar();
		actionBar.hide();
		
		// Shared by every page: images are kept in memory and on disk, and the view is reset
		// before each load starts.
		options = new DisplayImageOptions.Builder()
		  .cacheInMemory(true)
		  .cacheOnDisc(true)
		  .resetViewBeforeLoading(true)
		  .build();
		
		cancel = (ImageView) findViewById(R.id.numer_of_images);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linearLayout=(LinearLayout)findViewById(R.id.ll1);

		// One page indicator dot per gallery image, with ids 1..n
		for(int i=1;i<=Util.galleryModels.size();i++){
		    dotView=new ImageView(FotoGalleryScreen.this);
		    // These small ids are how the first-dot step and PageListener find the dots again with
		    // findViewById.
		    dotView.setId(i);
		    dotView.setLayoutParams(new LinearLayout.LayoutParams(60,60));
		    LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(60, 60);
			ImageParams.gravity = Gravity.CENTER;
			dotView.setLayoutParams(ImageParams);
		    
		    dotView.setImageResource(dotImages[0]);
		    linearLayout.addView(dotView);
		}
		
		// Marks the first dot as selected, since the pager opens on page 0.
		ImageView imageView = (ImageView)findViewById(1);
		imageView.setBackgroundResource(dotImages[1]);

		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		PageListener pageListener = new PageListener();
		viewPager.setOnPageChangeListener(pageListener);
		ImageAdapter adapter = new ImageAdapter( this);
		viewPager.setAdapter( adapter );

	}

	public class ImageAdapter extends PagerAdapter 
	{
		Context context;
		private ImageLoadingListener animateFirstDisplayListener;
		private ImageLoader imageLoader;

		ImageAdapter( Context context )
		{
			this.context = context;
			imageLoader = ImageLoader.getInstance();
			// The loader is a singleton, set up with default settings here before any page asks it
			// for an image.
			imageLoader.init(ImageLoaderConfiguration.createDefault(FotoGalleryScreen.this));
		}

		@Override
		public int getCount() 
		{
			return Util.galleryModels.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// Each page is a new image view, padded by activity_horizontal_margin and scaled to
			// fit.
			ImageView imageView = new ImageView( context );
			int padding = context.getResources().getDimensionPixelSize(
					R.dimen.activity_horizontal_margin);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			imageLoader.displayImage(Util.galleryModels.get(position).getImageUrl(), imageView, options);
			
			// The view itself is returned as the page key; isViewFromObject matches by identity
			// and destroyItem removes that same view.
			container.addView( imageView, 0 );
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView( (ImageView) object );
		}

	}

	public class PageListener extends ViewPager.SimpleOnPageChangeListener 
	{
		@Override
		public void onPageSelected(int position) 
		{
			// Turns the 0-based position into the 1-based dot id; for position 2, dot 3 gets the
			// filled background and every other dot the empty one.
			currentPage = position+1;

			for(int i=1; i<=Util.galleryModels.size(); i++){
				if(i==currentPage){
					ImageView imageView = (ImageView)findViewById(i);
					imageView.setBackgroundResource(dotImages[1]);
				}else{
					ImageView imageView = (ImageView)findViewById(i);
					imageView.setBackgroundResource(dotImages[0]);
				}
			}
		}
	}
}
