/*
 * Shows one sticker pack as a grid and lets the user turn the whole pack on or off for the
 * keyboard. The pack arrives through the intent extras "title", "status" and "list", which
 * StickersFragment fills when a pack is tapped. onCreate reads these extras, sets up the toolbar,
 * binds a StickersGridAdapter over the URI strings and wires the back button and the add/remove
 * button. The add/remove button's label holds the current state, and its click handler matches
 * that label to choose which preference to write. Either write is followed by a toast and closing
 * the screen. Native and banner ads load last.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.DetailStickersBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DetailStickersActivity extends AppCompatActivity {
    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate. Later
     * ad lookups therefore reuse the same views that are on screen.
     */
    private final Lazy bindingLazy = LazyKt.lazy(new Function0<DetailStickersBinding>() {
        @Override
        public final DetailStickersBinding invoke() {
            return DetailStickersBinding.inflate(getLayoutInflater());
        }
    });
    private TextView titleView;
    private ImageButton backButton;
    private Button addAllButton;
    /**
     * Created in onCreate and null before then, which is why the add and remove paths check it
     * before writing.
     */
    private InAppPrefs keyboardHelper;

    private final DetailStickersBinding getBinding() {
        return (DetailStickersBinding) this.bindingLazy.getValue();
    }

    private static final void onBackClick(DetailStickersActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    /**
     * The action is chosen by the exact, case-sensitive button text: "Add All" enables the pack,
     * "Remove All" disables it, and any other text does nothing. The title is the one captured
     * from the intent in onCreate.
     */
    private static final void onAddAllClick(DetailStickersActivity this$0, String title, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Button button = this$0.addAllButton;
        if (Intrinsics.areEqual(button == null ? null : button.getText(), "Add All")) {
            this$0.addAllStickers(title);
        } else {
            Button button2 = this$0.addAllButton;
            if (Intrinsics.areEqual(button2 == null ? null : button2.getText(), "Remove All")) {
                this$0.removeAllStickers(title);
            }
        }
    }

    /**
     * Writes false under the pack title, the same key StickersFragment.buildItem reads to mark a
     * pack as added. It then closes the screen, and the fragment's onResume rebuilds the list with
     * the new state.
     */
    private final void removeAllStickers(String title) {
        InAppPrefs inAppPrefs = this.keyboardHelper;
        if (inAppPrefs != null) {
            inAppPrefs.putBoolean(title, false);
        }
        Toast.makeText(this, "Stickers Successfully remove from keyboard", Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    /**
     * Writes true under the pack title, so the list screen shows the pack as added after it
     * reloads in onResume.
     */
    private final void addAllStickers(String title) {
        InAppPrefs inAppPrefs = this.keyboardHelper;
        if (inAppPrefs != null) {
            inAppPrefs.putBoolean(title, true);
        }
        Toast.makeText(this, "Stickers Successfully added to keyboard", Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    /**
     * The native ad shows a shimmer placeholder in the binding's nativeAd section while it loads.
     * The banner loads into adsLayout.adContainer.
     */
    private final void initAds() {
        ShimmerFrameLayout shimmerFrameLayout = getBinding().nativeAd.splashShimmer;
        Intrinsics.checkNotNullExpressionValue(shimmerFrameLayout, "binding.nativeAd.splashShimmer");
        ContextUtilsKt.loadShimmerAd(this, shimmerFrameLayout, getBinding().nativeAd.nativeAdContainerView,
                com.Dorvatec.Punjabikeyboard.inputmethod.R.layout.large_nativead,
                getString(com.Dorvatec.Punjabikeyboard.inputmethod.R.string.native_id));
        FrameLayout frameLayout = getBinding().adsLayout.adContainer;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.adsLayout.adContainer");
        BannerAdsKt.loadBannerAd(this, frameLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        this.keyboardHelper = new InAppPrefs(this);
        // The status extra defaults to false when absent. The list extra holds the URI strings
        // built by StickersFragment.getStickerUris.
        String title = getIntent().getStringExtra("title");
        boolean status = getIntent().getBooleanExtra("status", false);
        ArrayList list = getIntent().getStringArrayListExtra("list");
        // These lookups search the content view set above, so they have to come after
        // setContentView.
        this.titleView = (TextView) findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.toolbarTitle);
        ImageButton imageButton = (ImageButton) findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.settingsButton);
        if (imageButton != null) {
            imageButton.setVisibility(View.GONE);
        }
        this.backButton = (ImageButton) findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.back);
        ImageButton imageButton2 = this.backButton;
        if (imageButton2 != null) {
            imageButton2.setImageResource(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.ic_back_button);
        }
        this.addAllButton = (Button) findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.addAll);
        // With status true the label becomes "Remove All". Otherwise the label keeps the text the
        // layout gives it, and onAddAllClick reads that text back to decide what to do.
        if (status) {
            Button button = this.addAllButton;
            if (button != null) {
                button.setText("Remove All");
            }
        }
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
        ImageButton imageButton3 = this.backButton;
        if (imageButton3 != null) {
            imageButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    DetailStickersActivity.onBackClick(DetailStickersActivity.this, it);
                }
            });
        }
        View findViewById = findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.gridview);
        // Throws if the layout has no gridview, unlike the toolbar views above, which are checked
        // for null.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.gridview)");
        GridView gridView = (GridView) findViewById;
        // The click listener is null, so tapping a grid cell has no effect on this screen.
        gridView.setAdapter(new StickersGridAdapter(this, list, null));
        Button button2 = this.addAllButton;
        if (button2 != null) {
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    DetailStickersActivity.onAddAllClick(DetailStickersActivity.this, title, it);
                }
            });
        }
        initAds();
    }
}
