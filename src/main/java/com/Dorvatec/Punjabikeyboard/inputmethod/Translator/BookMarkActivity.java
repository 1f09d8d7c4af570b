/*
 * Lists the saved translations. onCreate reads a JSON array stored in the default
 * SharedPreferences under the literal key "key", deserializes it with Gson into TranslationItem
 * objects and hands the list to a TranslationHistoryAdapter. The back arrow leaves the screen and
 * logs an analytics event. Mobile ads are initialized with an empty completion callback before the
 * views are set up.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Translator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.R;
import com.Dorvatec.Punjabikeyboard.inputmethod.adapter.TranslationHistoryAdapter;
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper;
import com.Dorvatec.Punjabikeyboard.inputmethod.model.TranslationItem;

import java.util.ArrayList;

public class BookMarkActivity extends androidx.appcompat.app.AppCompatActivity {
    ImageView backButton;
    RecyclerView recyclerView;
    TextView titleView;
/**
 * Static so that code outside this activity can reach the empty-state image; it holds the view
 * from the most recent onCreate.
 */
public static    ImageView noFilesImage;

    AnalyticsHelper analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);

        noFilesImage = findViewById(R.id.img_nofiles);
        com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {

            }
        });
        backButton = findViewById(R.id.ivbackPron);
        recyclerView = findViewById(R.id.recyclerviewbookmark);
        titleView = findViewById(R.id.tv_activity_name);


        titleView.setText("Saved Translation");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        // The bookmarks are read once here, so entries saved while this screen is open appear only
        // when it is created again.
        TranslationHistoryAdapter translationHistoryAdapter = new TranslationHistoryAdapter(BookMarkActivity.this, loadBookmarks("key"));
        recyclerView.setAdapter(translationHistoryAdapter);
        analytics = new AnalyticsHelper(BookMarkActivity.this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                // Logged after onBackPressed has been requested; the activity object is still
                // alive at that point, so the helper can still send the event.
                analytics.logEvent("ivback","ivback");
            }
        });


    }

    /**
     * Gson returns null for a null string, so a key that was never written gives an empty list
     * instead of null. A stored value that is not valid JSON for this type makes fromJson throw,
     * and nothing here catches it.
     */
    public ArrayList<TranslationItem> loadBookmarks(String key) {
        ArrayList<TranslationItem> bookmarksList = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String json = prefs.getString(key, null);
        ArrayList<TranslationItem> data= bookmarksList = new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<TranslationItem>>(){}.getType());
        if(data==null){
            bookmarksList  = new ArrayList<>();
            return bookmarksList;
        }
        return data;
    }


}
