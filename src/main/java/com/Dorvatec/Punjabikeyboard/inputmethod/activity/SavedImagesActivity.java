/*
 * Lists .png and .jpg files from the app's external "Photo" folder in a two-column grid and opens
 * ImageViewerDialog on a tapped item. imageList is handed to ImageGalleryAdapter at construction.
 * loadImages clears and refills imageList in place and then calls refresh on the adapter. The list
 * is reloaded in onResume and whenever onImagesReady is called. Grid taps step the app-wide
 * savedImagesAdCount and show an interstitial when it is above 1.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.ImageData;
import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.NativeAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.ImageGalleryAdapter;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.OnItemClickListener;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.ImagesListener;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.dialog.ImageViewerDialog;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

public final class SavedImagesActivity extends AppCompatActivity
        implements OnItemClickListener, ImagesListener {

    private final int spanCount = 2;
    /**
     * Filled by findCachedView. Ids with no view are never stored, so they are looked up again on
     * every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * getGalleryAdapter throws UninitializedPropertyAccessException while this is still null, so
     * it is assigned first in onCreate.
     */
    public ImageGalleryAdapter galleryAdapter;
    private ConstraintLayout nativeAdLayout;
    private ShimmerFrameLayout shimmerLayout;
    private FrameLayout adFrame;
    private ImageButton backButton;
    /**
     * Cleared and refilled in place by loadImages; the same reference goes to the adapter and into
     * the dialog bundle.
     */
    private ArrayList<ImageData> imageList = new ArrayList<>();

    private MyApplication app;

    private final AlphaAnimation fadeInOut = new AlphaAnimation(5F, 0.8F);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_images);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        app = (MyApplication) getApplication();

        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        ImageButton settingsButton = findViewById(R.id.settingsButton);
        if (settingsButton != null) {
            settingsButton.setVisibility(View.GONE);
        }
        backButton = findViewById(R.id.back);
        if (backButton != null) {
            backButton.setImageResource(R.drawable.ic_back_button);
        }

        if (toolbarTitle != null) {
            toolbarTitle.setText(R.string.saved_photos);
        }

        // The adapter has to be set before the next line, which reads it through
        // getGalleryAdapter.
        setGalleryAdapter(new ImageGalleryAdapter(imageList));
        getGalleryAdapter().setListener(this);
        // The RecyclerView is resolved through the cache, so the second lookup reuses the first.
        int recyclerViewId = ViewIds.recyclerView;
        ((RecyclerView) findCachedView(recyclerViewId)).setLayoutManager(new GridLayoutManager(this, spanCount));
        ((RecyclerView) findCachedView(recyclerViewId)).setAdapter(getGalleryAdapter());

        if (backButton != null) {
            backButton.setOnClickListener(view -> onBackClicked(this, view));
        }

        nativeAdLayout = findViewById(R.id.nativeAd);
        shimmerLayout = nativeAdLayout == null ? null : nativeAdLayout.findViewById(R.id.shimmerContainerSetting);
        adFrame = nativeAdLayout == null ? null : nativeAdLayout.findViewById(R.id.adFrame);

        // refreshAd needs both views; these throw if the nativeAd include or its shimmer and frame
        // children are missing.
        Objects.requireNonNull(shimmerLayout);
        Objects.requireNonNull(adFrame);
        NativeAdsKt.refreshAd(this, shimmerLayout, R.layout.native_ad_layout_mini, adFrame, getString(R.string.native_id), null, null);

    }

    /**
     * Plays the fade on the tapped back button, then runs the normal back handling and finish().
     */
    private static final void onBackClicked(SavedImagesActivity activity, View it) {
        it.startAnimation(activity.fadeInOut);
        activity.onBackPressed();
        activity.finish();
    }

    public final void setGalleryAdapter(ImageGalleryAdapter adapter) {
        galleryAdapter = adapter;
    }

    @Override
    public void onImagesReady(@NonNull ArrayList<ImageData> newList) {
        loadImages(getExternalFilesDir("Photo") + "");
    }

    @Override
    public void onItemClick(int position) {

        // Carries the whole list and the tapped position to ImageViewerDialog.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("images", imageList);
        bundle.putInt("position", position);

        // app is set in onCreate, so the check only fails on a tap before onCreate. Starting from
        // 1, the first tap raises the count to 2 and the second shows an interstitial and resets it to
        // 1.
        Integer count = app == null ? null : app.savedImagesAdCount;
        Objects.requireNonNull(count);
        if (count > 1) {
            if (app != null) app.savedImagesAdCount = 1;
            BannerAdsKt.showInterstitialAd(this);
        } else {
            Objects.requireNonNull(app);
            app.savedImagesAdCount++;
        }
        // Opens the dialog 500 ms later on the main looper, after the ad step above has run.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    showImagesDialog(this, bundle);
                },
                500L
        );
    }

    /**
     * Shows the dialog through a new transaction under the tag "Saved Images".
     */
    private static final void showImagesDialog(SavedImagesActivity activity, Bundle bundle) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ImageViewerDialog imageDialog = new ImageViewerDialog();
        imageDialog.setArguments(bundle);

        imageDialog.show(ft, "Saved Images");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is refreshed here and again at the end of loadImages.
        getGalleryAdapter().refresh();
        loadImages(getExternalFilesDir("Photo") + "");
    }

    /**
     * Returns null when the id has no view, leaving the cache unchanged.
     */
    public View findCachedView(int id) {

        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    /**
     * Creates the folder if it is missing (mkdir makes one level only). Names must end exactly in
     * .png or .jpg, case-sensitive, so a.PNG or b.jpeg are skipped. Each entry holds path + "/" +
     * name, plus the name.
     */
    public final ArrayList<ImageData> loadImages(String path) {
        imageList.clear();
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
            if (file.isDirectory()) {

                File[] listFile = new File(path).listFiles();
                // Throws if listFiles returns null. The catch below prints it, the list keeps
                // whatever was added so far, and the adapter is still refreshed.
                Objects.requireNonNull(listFile);

                for (File files : listFile) {
                    // only .png and .jpg files are listed
                    String name = files.getName();
                    if (!name.endsWith(".png")) {
                        String n = files.getName();
                        if (!n.endsWith(".jpg")) {
                            continue;
                        }
                    }
                    imageList.add(new ImageData(path + "/" + files.getName(), files.getName()));
                }
            }
        } catch (Exception ioException) {
            ioException.printStackTrace();
        }
        getGalleryAdapter().refresh();
        return imageList;
    }

    public final ImageGalleryAdapter getGalleryAdapter() {
        ImageGalleryAdapter imageGalleryAdapter = galleryAdapter;
        if (imageGalleryAdapter != null)
            return imageGalleryAdapter;
        throw new UninitializedPropertyAccessException("lateinit property galleryAdapter has not been initialized");
    }

}
