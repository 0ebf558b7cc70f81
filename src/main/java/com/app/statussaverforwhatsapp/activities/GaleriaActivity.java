/*
 * Shows the images named in the "list" extra in a swipeable pager, starting at the "position"
 * extra, with a horizontal thumbnail strip kept in step with the pager in both directions. Tapping
 * a thumbnail moves the pager, and selecting a page moves the strip's highlight and scroll. The
 * same list object feeds both adapters. From Q each entry is treated as a content URI string and
 * below Q as a file path, for loading, sharing and saving alike. A banner ad is loaded when online
 * and enabled, and the shared AdManager is paused, resumed and destroyed along with this screen.
 */
package com.app.statussaverforwhatsapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.statussaverforwhatsapp.R;
import com.app.statussaverforwhatsapp.adaptador.StatusAdapter.MediaType;
import com.app.statussaverforwhatsapp.util.ConexionCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import adapters.SelectableAdapter;

import ads.AdManager;

import databinding.ActivityGaleriaBinding;

import app.status.StatusPresenter;
import app.status.ZoomPageTransformer;

import app.dialogs.AppDialogs;

import listeners.OnThumbnailClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zoom.ZoomableImageView;

/**
 * Shows the images of the media list in a swipeable
 * pager with a strip of thumbnails. Extends from AppCompatActivity
 * and listener for clicks.
 */
public class GaleriaActivity extends AppCompatActivity implements View.OnClickListener, OnThumbnailClickListener {

	/**
	 * Extras of the launching intent
	 */
	Bundle extras;

	/**
	 * Paths or URIs of the images
	 */
	private ArrayList<String> mediaPaths = new ArrayList<>();

	/**
	 * Start position
	 */
	int startPosition;

	/**
	 * Custom class for
	 * saving files or media
	 * to the disk storage.
	 */
	private StatusPresenter.MediaSaver fileSaver;

	/**
	 * Adapter for the thumbnails
	 */
	private SelectableAdapter thumbnailAdapter;

	/**
	 * Page transformer of the image pager
	 */
	ZoomPageTransformer pageTransformer;

	/**
	 * ConnectionCheck class used for
	 * checking the internet connection
	 * before loading ads.
	 */
	ConexionCheck connectionCheck;

	/**
	 * Whether the items changed; reported
	 * back as a result on back press
	 */
	private static boolean itemsChanged;

	/**
	 * View binding of the gallery layout.
	 */
	public ActivityGaleriaBinding binding;

	/**
	 * tipoads: ad network type, habilitado:
	 * whether ads are enabled
	 */
	String adType, adEnabled;

	/**
	 * Builds a new zoomable image view for every page the pager asks for, and removes it again in
	 * destroyItem.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private final List<String> paths;
		private final Context context;

		// Constructor
		ImagePagerAdapter(Context context, List<String> paths) {
			this.paths = paths;
			this.context = context;
		}

		/**
		 * Tapping an image shows or hides the thumbnail strip, so the picture can be seen without
		 * it.
		 */
		private void toggleToolbar(View view) {
			if (binding.thumbnails.getVisibility() == View.GONE)
				binding.thumbnails.setVisibility(View.VISIBLE);
			else
				binding.thumbnails.setVisibility(View.GONE);

		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// A missing "list" extra leaves the list null, and the pager then simply has zero
			// pages.
			return paths != null ? paths.size() : 0;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {



				ZoomableImageView view = new ZoomableImageView(context);
				view.setZoomable(true);
			// The string format depends on the version: from Q it is parsed as a URI, below Q it
			// is opened as a file path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Glide.with(context)
						.asBitmap().load(Uri.parse(paths.get(position)))
						.apply(new RequestOptions())
						.into(view);
			}else {
				Glide.with(context)
						.asBitmap()
						.load(new File(paths.get(position)))
						.apply(new RequestOptions())
						.into(view);
			}
				view.setOnClickListener(view1 -> toggleToolbar(view1));

			container.addView(view);


			return view;

		}

		@Override
		public int getItemPosition(@NonNull Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever
			// notifyDataSetChanged is called, instead of reusing existing views.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough here.
			return view == object;
		}
	}



	@Override
	public void onClick(View v) {
		// buttonSave only breaks out of the switch so that the save block below runs; ids other
		// than the two buttons return without doing anything.
		switch (v.getId()) {
			case R.id.buttonSave:
				break;
			case R.id.buttonShare:
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/*");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						// On Q the stored string is already a content URI; an empty string sends
						// the chooser with no stream attached.
						String filePath = getMediaPath(binding.viewPager.getCurrentItem());
						if (!TextUtils.isEmpty(filePath)) {
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
					} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							Uri photoUri = FileProvider.getUriForFile(this,
									"com.app.statussaverforwhatsapp.provider",
                                    new File(getMediaPath(binding.viewPager.getCurrentItem())));
							intent.putExtra(Intent.EXTRA_STREAM, photoUri);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

					} else {
						Uri imageUri  = Uri.parse("file://" + new File(getMediaPath(binding.viewPager.getCurrentItem())).getAbsolutePath());
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, imageUri);
					}

					startActivity(Intent.createChooser(intent, getString(R.string.shareimageto)));
					return;
				}catch (Exception ignored) {}
				break;
			default:
				return;
		}
		// Save the current image; also reached when sharing failed. From Q the path is a content
		// URI string, copied into MediaStore.
		try {
			String path = getMediaPath(binding.viewPager.getCurrentItem());
			boolean saved = true;
			// The save result picks the snackbar text, either picturesaved or error_save_file.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				saved = StatusPresenter.MediaSaver.copyToMediaStore(this, path, MediaType.IMAGE);
			else
				saved = fileSaver.saveImage(new File(path).getAbsoluteFile());
			AppDialogs.showSnackbar(getApplicationContext(), binding.rootLayout,
					saved ? R.string.picturesaved : R.string.error_save_file);
		}catch (Exception ignored) {}
	}

	/**
	 * Gets path of image at a
	 * specific position in that order.
	 */
	synchronized String getMediaPath(int position) {
		// An out-of-range position or a null list throws here; both callers in onClick catch it.
		return mediaPaths.get(position);
	}
	/**
	 * Only when the flag is set does the activity return result code 113 with an empty intent;
	 * otherwise no result is set.
	 */
	private void finishWithResultIfChanged() {
		if (itemsChanged) {
			Intent intent = new Intent();
			setResult(113, intent);
		}
	}

	@Override
	public void onThumbnailClick(int position) {
		binding.viewPager.setCurrentItem(position);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityGaleriaBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		fileSaver = new StatusPresenter.MediaSaver(this);

		// The flag is static and outlives each instance, so it is reset for every new gallery.
		itemsChanged = false;
		// Get intent extras
		Intent intent = getIntent();
		extras = intent.getExtras();
		if (extras != null) {
			// A missing "position" extra gives 0, the first image.
			startPosition = extras.getInt("position");
			// Ads part
			adType = extras.getString("tipoads", "admob");
			adEnabled = extras.getString("habilitado", "true");
		}

		mediaPaths = intent.getStringArrayListExtra("list");

		// Setting view pager at the
		// thumbnail section
		pageTransformer = new ZoomPageTransformer();
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, mediaPaths);
		binding.viewPager.setAdapter(imagePagerAdapter);
		binding.viewPager.setCurrentItem(startPosition);
		binding.viewPager.setPageTransformer(true, pageTransformer);
		binding.thumbnails.hasFixedSize();
		binding.thumbnails.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL,
				false));
		thumbnailAdapter = new SelectableAdapter(mediaPaths, this, this);
		binding.thumbnails.setAdapter(thumbnailAdapter);
		// The highlight is written into the adapter directly, so notifyDataSetChanged is needed to
		// redraw it.
		thumbnailAdapter.selectedPosition = startPosition;
		thumbnailAdapter.notifyDataSetChanged();
		binding.thumbnails.scrollToPosition(startPosition);

		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping updates the highlighted thumbnail and scrolls the strip so it stays
				// visible.
				thumbnailAdapter.selectedPosition = position;
				binding.thumbnails.getAdapter().notifyDataSetChanged();
				binding.thumbnails.scrollToPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		connectionCheck = new ConexionCheck(this);
		loadAd();
	}

	void loadAd() {
		// parseBoolean is true only for "true" in any case, so a null or any other value hides the
		// banner.
		if (connectionCheck.isConnected() && Boolean.parseBoolean(adEnabled)) {

			if (adType.equals("admob")) {
				try {
					AdManager.getInstance().loadBanner(this, binding.adContainer);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			AdManager.getInstance().hideBanner(binding.adContainer);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		AdManager adManager = AdManager.getInstance();
		adManager.pause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AdManager adManager = AdManager.getInstance();
		adManager.resume();
	}

	@Override
	public void onBackPressed() {
		finishWithResultIfChanged();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager adManager = AdManager.getInstance();
		adManager.destroy();
	}
}
