/*
 * Shows the translations the user saved, read back from the app's default shared preferences, in a
 * vertical list. onCreate initialises the Mobile Ads SDK and loads a banner into the ad container.
 * It then fills the RecyclerView through BookmarkAdapter with the list stored as JSON under the
 * preference key "key". The back button closes the screen and logs an "ivback" event. The
 * empty-state image is kept in a static field so code outside this activity can reach it.
 */
package com.lantavel.amharickeyboard.Translator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantavel.amharickeyboard.adapter.BookmarkAdapter;
import com.lantavel.amharickeyboard.model.TranslationItem;
import com.lantavel.amharickeyboard.ads.AdSizeHelper;
import com.lantavel.amharickeyboard.tracking.EventLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BookMarkActivity extends AppCompatActivity {

    ImageView backImage;
    TextView activityNameText;
    RecyclerView recyclerView;
    EventLogger tracker;
    /**
     * Static so it can be reached without a reference to this activity. It holds the view from
     * whichever instance ran onCreate most recently.
     */
    public static ImageView noFilesImage;

    private void loadBannerAd() {
        AdSizeHelper adSizeHelper = new AdSizeHelper(this);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        // The view is added to its container before its size is set. The size comes from
        // AdSizeHelper, and loadAd comes after setAdSize because an AdView needs its size before
        // it loads.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id));
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = adSizeHelper.getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Reads a Gson-encoded ArrayList of TranslationItem stored under the given key. The TypeToken
     * keeps the element type, which erasure would otherwise lose, so Gson builds TranslationItem
     * objects rather than maps. A missing key gives a null string, which Gson parses to null. That
     * case returns a new empty list, so callers never receive null.
     */
    public ArrayList<TranslationItem> loadBookmarks(String key) {
        ArrayList<TranslationItem> arrayList = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, null);
        Type type = new TypeToken<ArrayList<TranslationItem>>() {
        }.getType();
        ArrayList<TranslationItem> arrayList2 = gson.fromJson(json, type);

        if (arrayList2 == null) {
            return new ArrayList<>();
        }
        return arrayList2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);

        noFilesImage = findViewById(R.id.img_nofiles);
        // The ad SDK is started without waiting for it: the listener is empty, and the banner is
        // requested right after this call, before initialisation reports complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadBannerAd();

        backImage = findViewById(R.id.ivbackPron);
        recyclerView = findViewById(R.id.recyclerviewbookmark);
        activityNameText = findViewById(R.id.tv_activity_name);
        activityNameText.setText("Saved Translation");


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        // This must be the same key the bookmarks were saved under. An absent key yields an empty
        // list, and that list is handed to the adapter directly.
        ArrayList<TranslationItem> arrayList = loadBookmarks("key");
        BookmarkAdapter bookmarkAdapter = new BookmarkAdapter(this, arrayList);
        recyclerView.setAdapter(bookmarkAdapter);
        tracker = new EventLogger(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged after onBackPressed has begun finishing the activity. The
                // tracker was created in onCreate, before this listener could run.
                onBackPressed();
                tracker.logEvent("ivback", "ivback");
            }
        });
    }

}
