/*
 * Shows one bitmap full screen, with a toolbar and a details panel laid over it, and saves that
 * bitmap to storage from the menu. The static open method must run first. It fills sharedBitmap,
 * either from the tapped view's drawable or by decoding the file in the image pipeline's main disk
 * cache, and then starts the activity; onCreate only reads that field. Tapping the image slides
 * both overlays out of view or back in. On API 23 and up, saving first asks for storage
 * permissions under request code 123, and onRequestPermissionsResult continues the save once the
 * first permission is granted.
 */
package com.ixlalin.activities.browsers;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.utils.ImageUtils;
import com.ixlalin.views.TouchImageView;

@SuppressWarnings("deprecation")
public class ImageActivity extends BaseActivity {

	/**
	 * Carries the bitmap from open to onCreate and saveBitmap. Because it is static it outlives
	 * any one activity, and each call to open replaces it, with null when no image was found.
	 */
	public static Bitmap sharedBitmap;
	private AppBarLayout appBar;
	private View detailsView;
	/**
	 * Starts true because both overlays are visible when the screen opens. The click listener
	 * flips it after each animation starts, so it always records the state just reached.
	 */
	private boolean detailsShown = true;


	@Override
	protected void onCreate(Bundle savedBundle) {
		super.onCreate(savedBundle);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// From KitKat on, the window draws under a translucent status bar. Older versions
				// fall back to plain fullscreen.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			} else {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}


			// Replaces the process-wide VM policy with a fresh builder's policy, which detects
			// nothing, so any VM checks set earlier stop for the whole app.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

			setContentView(R.layout.activity_image);

			Toolbar toolbar = findViewById(R.id.toolbar);
			appBar = findViewById(R.id.appbar);
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}

			detailsView = findViewById(R.id.linear_details);

			if (getIntent().getExtras() != null) {
				Bundle extras = getIntent().getExtras();
				setTitle(extras.getString("name"));
				String details = extras.getString("details");
				// Only an exactly empty string hides the panel. Every other value, including a
				// missing extra, shows it.
				if (details != null && details.equals("")) {
					detailsView.setVisibility(View.GONE);
				} else {
					detailsView.setVisibility(View.VISIBLE);
					TextView detailsText = findViewById(R.id.txt_details);
					// The three trailing newlines add blank lines below the text.
					detailsText.setText(String.format("%s\n\n\n", details));
				}
			}

			TouchImageView imageView = findViewById(R.id.imageView);

			// sharedBitmap is null when open found nothing in the disk cache, and the view then
			// shows no image.
			imageView.setImageBitmap(sharedBitmap);

			imageView.setOnClickListener(v -> {
				if (detailsShown) {
					hideOverlays();
				} else {
					showOverlays();
				}

				detailsShown = !detailsShown;
			});



			// The window enter and exit transitions used by setupTransitions exist only from API
			// 21.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				setupTransitions();
			}


		} catch (Exception e) {
			// A failure during setup is only printed, and the activity stays open in whatever
			// state it reached.
			e.printStackTrace();
		}

	}

	private void saveBitmap() {
		try {
			// A non-empty returned path counts as success. An exception is printed and shows no
			// message.
			if (ImageStorage.save(sharedBitmap, "Images", "Resumes").length() > 0) {
				showMessage(getString(R.string.save_successfully));
			} else {
				Toast.makeText(this, R.string.error_can_not_catch_this_file, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// In this screen the share item saves the image, which is why onCreateOptionsMenu
			// gives it a download icon.
			case R.id.action_share:
				checkPermissionsAndSave();
				return true;

			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_share, menu);
		menu.findItem(R.id.action_share).setIcon(R.drawable.ic_file_download_white_24dp);

		return true;
	}


	/**
	 * Below API 23 the permissions are granted at install, so the save runs at once. Code 123 ties
	 * the request to onRequestPermissionsResult.
	 */
	void checkPermissionsAndSave() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
				return;
			}
		}
		saveBitmap();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 123) {
			// Only the first result, the read permission, is checked. If it is denied, nothing is
			// saved and no message is shown.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveBitmap();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}



	/**
	 * The exit uses a Slide and the entry a Fade, each lasting 1000 ms.
	 */
	private void setupTransitions() {

		Slide slide = new Slide();
		slide.setDuration(1000);
		getWindow().setExitTransition(slide);

		Fade fade = new Fade();
		fade.setDuration(1000);
		getWindow().setEnterTransition(fade);

	}


	/**
	 * An empty imgUrl takes the bitmap straight from sharedView, which must then hold a
	 * BitmapDrawable. Otherwise the image is looked up by key. If nothing is found, sharedBitmap
	 * is cleared, so no earlier image is shown or saved. Any exception, such as a null imgUrl or a failed cast, is printed
	 * and the activity is not started.
	 */
	public static void open(Context context, String name, String details, String imgUrl,  ImageView sharedView) {
		try {

			Intent intent = new Intent(context, ImageActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("details", details);
			intent.putExtras(bundle);


			if (imgUrl.equals("")) {
				sharedBitmap = ((BitmapDrawable) sharedView.getDrawable()).getBitmap();
			} else {

				// Create the data key
				ImageRequest imageRequest = ImageRequest.fromUri(ImageUtils.parseUri(imgUrl));
				CacheKey key;
				// The encoded key identifies the undecoded file bytes that the pipeline keeps on
				// its disk cache.
				key = (imageRequest == null) ? null : DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);

				// Only the main disk cache is searched, so an image held only in memory or in
				// another cache is not found.
				FileCache mainFileCache = ImagePipelineFactory.getInstance().getDiskCachesStoreSupplier().get().getMainFileCache();
				if (mainFileCache.hasKey(key)) {
					// The cast assumes the cache resource is backed by a file.
					FileBinaryResource resource = (FileBinaryResource) mainFileCache.getResource(key);
					// Decodes the whole file at full size, with no downsampling.
					sharedBitmap = BitmapFactory.decodeFile(resource.getFile().getAbsolutePath());


				} else {
					sharedBitmap = null;
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String transitionName = context.getString(R.string.ShowImage);
				// The context must be an Activity for this cast. The shared element is matched in
				// the target layout by this transition name.
				ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, transitionName);
				context.startActivity(intent, options.toBundle());
			} else {
				context.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void hideOverlays() {

		try {
			// Translations are in pixels. The toolbar moves up by its height plus 150, and the
			// details panel moves down by its height plus 1000, so both clear the screen. For a
			// 168-pixel toolbar the offset is -318.
			appBar.animate().translationY(-appBar.getHeight() - 150).setInterpolator(new AccelerateInterpolator(2)).start();

			detailsView.animate().translationY(detailsView.getHeight() + 1000).setInterpolator(new AccelerateInterpolator(2)).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showOverlays() {

		try {

			// A translation of 0 returns each view to its laid-out place, and the decelerating
			// interpolator eases it in.
			appBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

			detailsView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the default back handling, which on API 21 and up runs
		// the return transition.
		finish();
	}

}
