/*
 * Lists the sticker packs in a RecyclerView and opens DetailStickersActivity for the pack the user
 * taps. loadItems builds a fixed nine-entry list of six named packs interleaved with three "ads"
 * placeholders. Each named pack gets its icon, an "added" flag read from InAppPrefs under its
 * title, and its drawable URI strings from getStickerUris. onCreateView hands this same list
 * instance to a StickerAdapter. onResume rebuilds the list in place and notifies the adapter, so a
 * change made on the detail screen appears when the user returns. Each pack tap also advances a
 * counter kept on MyApplication that decides when an interstitial ad is shown.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.stickers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs;
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds;
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt;
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity;
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication;
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.StickerClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class StickersFragment extends Fragment {
    /**
     * Cleared in onDestroyView through _$_clearFindViewByIdCache.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap();
    /**
     * This exact list object is passed to the StickerAdapter. It must be changed in place with
     * clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<StickerItem> items = new ArrayList<>();
    private RecyclerView stickersList;
    private FrameLayout adContainer;
    private InAppPrefs keyboardHelper;
    private MyApplication application;
    /**
     * Holds the flag from the most recent buildItem call, overwritten for every named pack.
     */
    private Boolean addedState;

    /**
     * Routes every StickerAdapter click to onItemClick with the tapped item.
     */
    private final StickerClickListener itemClickListener =
            (view, position, item) -> StickersFragment.onItemClick(StickersFragment.this, view, position, item);

    /**
     * Matches the title exactly and with case. Each of the six pack names sets an icon, the added
     * flag and the sticker URIs. "ads" sets only the title. Any other title returns an empty
     * StickerItem. It needs keyboardHelper, which is created in onCreateView; if that is null,
     * checkNotNull throws.
     */
    private final StickerItem buildItem(String title) {
        StickerItem stickerItem = new StickerItem();
        if (title.equals("Comedy")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.comedy9);
            InAppPrefs inAppPrefs = this.keyboardHelper;
            // Reads the flag DetailStickersActivity writes under the same title, defaulting to
            // false for a pack never toggled.
            Boolean valueOf = inAppPrefs == null ? null : Boolean.valueOf(inAppPrefs.getBoolean(title, false));
            this.addedState = valueOf;
            Intrinsics.checkNotNull(valueOf);
            if (valueOf.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            // Passes the stored title back; getStickerUris lowercases it, so "Comedy" matches
            // "comedy".
            ArrayList arrayList = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList);
            stickerItem.setStickers(arrayList);
        }
        if (title.equals("Desi")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.desi1);
            InAppPrefs inAppPrefs2 = this.keyboardHelper;
            Boolean valueOf2 = inAppPrefs2 == null ? null : Boolean.valueOf(inAppPrefs2.getBoolean(title, false));
            this.addedState = valueOf2;
            Intrinsics.checkNotNull(valueOf2);
            if (valueOf2.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            ArrayList arrayList2 = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList2);
            stickerItem.setStickers(arrayList2);
        }
        if (title.equals("Love")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.love1);
            InAppPrefs inAppPrefs3 = this.keyboardHelper;
            Boolean valueOf3 = inAppPrefs3 == null ? null : Boolean.valueOf(inAppPrefs3.getBoolean(title, false));
            this.addedState = valueOf3;
            Intrinsics.checkNotNull(valueOf3);
            if (valueOf3.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            ArrayList arrayList3 = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList3);
            stickerItem.setStickers(arrayList3);
        }
        if (title.equals("Aunty")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.aunty1);
            InAppPrefs inAppPrefs4 = this.keyboardHelper;
            Boolean valueOf4 = inAppPrefs4 == null ? null : Boolean.valueOf(inAppPrefs4.getBoolean(title, false));
            this.addedState = valueOf4;
            Intrinsics.checkNotNull(valueOf4);
            if (valueOf4.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            ArrayList arrayList4 = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList4);
            stickerItem.setStickers(arrayList4);
        }
        if (title.equals("Romantic")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.romantic1);
            InAppPrefs inAppPrefs5 = this.keyboardHelper;
            Boolean valueOf5 = inAppPrefs5 == null ? null : Boolean.valueOf(inAppPrefs5.getBoolean(title, false));
            this.addedState = valueOf5;
            Intrinsics.checkNotNull(valueOf5);
            if (valueOf5.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            ArrayList arrayList5 = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList5);
            stickerItem.setStickers(arrayList5);
        }
        if (title.equals("Angry")) {
            stickerItem.setIcon(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.angry1);
            InAppPrefs inAppPrefs6 = this.keyboardHelper;
            Boolean valueOf6 = inAppPrefs6 == null ? null : Boolean.valueOf(inAppPrefs6.getBoolean(title, false));
            this.addedState = valueOf6;
            Intrinsics.checkNotNull(valueOf6);
            if (valueOf6.booleanValue()) {
                stickerItem.setAdded(true);
            }
            stickerItem.setTitle(title);
            ArrayList arrayList6 = getStickerUris(stickerItem.getTitle());
            Intrinsics.checkNotNull(arrayList6);
            stickerItem.setStickers(arrayList6);
        }
        // Ad placeholders carry only their title, with no icon, flag or stickers.
        if (title.equals("ads")) {
            stickerItem.setTitle(title);
        }
        return stickerItem;
    }

    /**
     * The extra keys "title", "status" and "list" are the ones DetailStickersActivity.onCreate
     * reads. The ad counter advances only after the detail screen has been started.
     */
    private static final void onItemClick(StickersFragment this$0, View view, int position, StickerItem item) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent(this$0.getContext(), DetailStickersActivity.class);
        // NEW_TASK lets the intent start from the fragment's context, whichever kind that context
        // is.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", item.getTitle());
        intent.putExtra("status", item.isAdded());
        intent.putStringArrayListExtra("list", item.getStickers());
        this$0.startActivity(intent);
        this$0.countAndShowAd();
    }

    /**
     * Returns to the previous destination in the navigation graph.
     */
    private static final void onBackButtonClick(StickersFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        NavHostFragment.findNavController(this$0).navigateUp();
    }

    /**
     * Rebuilds the list in place so the adapter's reference stays valid. The fixed order is
     * Comedy, ad, Desi, Love, ad, Aunty, Romantic, ad, Angry, which puts ads at positions 1, 4 and
     * 7.
     */
    private final void loadItems() {
        int size = this.items.size();
        if (size > 0) {
            this.items.clear();
        }
        StickerItem comedy = buildItem("Comedy");
        StickerItem ad1 = buildItem("ads");
        StickerItem desi = buildItem("Desi");
        StickerItem love = buildItem("Love");
        StickerItem ad2 = buildItem("ads");
        StickerItem aunty = buildItem("Aunty");
        StickerItem romantic = buildItem("Romantic");
        StickerItem ad3 = buildItem("ads");
        StickerItem angry = buildItem("Angry");
        this.items.add(comedy);
        this.items.add(ad1);
        this.items.add(desi);
        this.items.add(love);
        this.items.add(ad2);
        this.items.add(aunty);
        this.items.add(romantic);
        this.items.add(ad3);
        this.items.add(angry);
    }

    /**
     * Shows an interstitial whenever the counter exceeds 1 and resets it to 1; otherwise it adds
     * one. Starting from 1, the first tap raises it to 2 with no ad, the second shows an ad and
     * resets it to 1, and so on, giving an ad every second tap.
     */
    private final void countAndShowAd() {
        MyApplication myApplication = this.application;
        // The application field is set in onCreateView. If it is still null, checkNotNull throws
        // instead of the counter being skipped.
        Integer count = myApplication == null ? null : Integer.valueOf(myApplication.adCounter);
        Intrinsics.checkNotNull(count);
        if (count.intValue() > 1) {
            MyApplication myApplication2 = this.application;
            if (myApplication2 != null) {
                myApplication2.adCounter = 1;
            }
            FragmentActivity fragmentActivityRequireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(fragmentActivityRequireActivity, "requireActivity()");
            BannerAdsKt.showInterstitialAd(fragmentActivityRequireActivity);
            return;
        }
        MyApplication myApplication3 = this.application;
        Intrinsics.checkNotNull(myApplication3);
        myApplication3.adCounter++;
    }

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Builds resource URI strings named after the lowercased title plus a running number, starting
     * at 1 and stopping before each loop's bound. The counts are comedy 13, desi 9, love 3, aunty
     * 10, romantic 8 and angry 8. For example, "Love" yields the URIs for love1, love2 and love3.
     * A title matching none of them returns an empty list.
     */
    public final ArrayList<String> getStickerUris(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        ArrayList arrayList = new ArrayList();
        // Locale.ROOT keeps the lowercasing the same whatever locale the device uses, so the
        // comparisons below behave identically everywhere.
        String strToLowerCase = title.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(strToLowerCase, "this as java.lang.String).toLowerCase(locale)");
        if (strToLowerCase.equals("comedy")) {
            int i2 = 1;
            // Runs for i2 from 1 to 13, adding 13 URIs in numeric order.
            while (i2 < 14) {
                Uri drawableUri = getDrawableUri(Intrinsics.stringPlus("comedy", Integer.valueOf(i2)));
                i2++;
                arrayList.add(drawableUri.toString());
            }
        } else {
            String strToLowerCase2 = title.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(strToLowerCase2, "this as java.lang.String).toLowerCase(locale)");
            if (strToLowerCase2.equals("desi")) {
                int i3 = 1;
                while (i3 < 10) {
                    Uri drawableUri2 = getDrawableUri(Intrinsics.stringPlus("desi", Integer.valueOf(i3)));
                    i3++;
                    arrayList.add(drawableUri2.toString());
                }
            } else {
                String strToLowerCase3 = title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(strToLowerCase3, "this as java.lang.String).toLowerCase(locale)");
                if (strToLowerCase3.equals("love")) {
                    int i4 = 1;
                    while (i4 < 4) {
                        Uri drawableUri3 = getDrawableUri(Intrinsics.stringPlus("love", Integer.valueOf(i4)));
                        i4++;
                        arrayList.add(drawableUri3.toString());
                    }
                } else {
                    String strToLowerCase4 = title.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(strToLowerCase4, "this as java.lang.String).toLowerCase(locale)");
                    if (strToLowerCase4.equals("aunty")) {
                        int i5 = 1;
                        while (i5 < 11) {
                            Uri drawableUri4 = getDrawableUri(Intrinsics.stringPlus("aunty", Integer.valueOf(i5)));
                            i5++;
                            arrayList.add(drawableUri4.toString());
                        }
                    } else {
                        String strToLowerCase5 = title.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(strToLowerCase5, "this as java.lang.String).toLowerCase(locale)");
                        if (strToLowerCase5.equals("romantic")) {
                            int i6 = 1;
                            while (i6 < 9) {
                                Uri drawableUri5 = getDrawableUri(Intrinsics.stringPlus("romantic", Integer.valueOf(i6)));
                                i6++;
                                arrayList.add(drawableUri5.toString());
                            }
                        } else {
                            String strToLowerCase6 = title.toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(strToLowerCase6, "this as java.lang.String).toLowerCase(locale)");
                            if (strToLowerCase6.equals("angry")) {
                                int i7 = 1;
                                while (i7 < 9) {
                                    Uri drawableUri6 = getDrawableUri(Intrinsics.stringPlus("angry", Integer.valueOf(i7)));
                                    i7++;
                                    arrayList.add(drawableUri6.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    public final Uri getDrawableUri(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Uri uri = Uri.parse(Intrinsics.stringPlus("android.resource://com.Dorvatec.Punjabikeyboard.inputmethod/drawable/", fileName));
        Intrinsics.checkNotNullExpressionValue(uri, "parse(\"android.resource:…_ID}/drawable/$fileName\")");
        return uri;
    }

    /**
     * onCreateView has already attached the adapter, so this reload and whole-set notify pick up
     * any added flags changed while the detail screen was open.
     */
    @Override
    public void onResume() {
        loadItems();
        RecyclerView recyclerView = this.stickersList;
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(com.Dorvatec.Punjabikeyboard.inputmethod.R.layout.fragment_stickers, container, false);
        // Both helpers must be set before loadItems and countAndShowAd run, because those methods
        // require them to be non-null.
        this.keyboardHelper = new InAppPrefs(getContext());
        this.application = (MyApplication) requireActivity().getApplication();
        this.stickersList = (RecyclerView) root.findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.rvStickers);
        this.adContainer = (FrameLayout) root.findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.adContainer);
        TextView textView = (TextView) root.findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.toolbarTitle);
        ImageButton imageButton = (ImageButton) root.findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.settingsButton);
        if (imageButton != null) {
            imageButton.setVisibility(View.GONE);
        }
        ImageButton imageButton2 = (ImageButton) root.findViewById(com.Dorvatec.Punjabikeyboard.inputmethod.R.id.back);
        if (imageButton2 != null) {
            imageButton2.setImageResource(com.Dorvatec.Punjabikeyboard.inputmethod.R.drawable.ic_back_button);
        }
        if (textView != null) {
            textView.setText("Stickers");
        }
        // The activity comes from a static accessor on MainActivity. If it is null, or the panel
        // is missing, nothing is hidden.
        Activity activity = MainActivity.Companion.getActivity();
        View viewFindViewById = activity == null ? null : activity.findViewById(ViewIds.mainActivityPanel);
        if (viewFindViewById != null) {
            // Hides the main activity's panel while this screen is shown.
            viewFindViewById.setVisibility(View.GONE);
        }
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    StickersFragment.onBackButtonClick(StickersFragment.this, it);
                }
            });
        }
        // Fills the list before the adapter is created, so the first layout already has all nine
        // rows. onResume then rebuilds it once more.
        loadItems();
        FragmentActivity fragmentActivityRequireActivity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(fragmentActivityRequireActivity, "requireActivity()");
        FrameLayout frameLayout = this.adContainer;
        // Throws if the layout has no adContainer, because the banner needs a real container.
        Intrinsics.checkNotNull(frameLayout);
        BannerAdsKt.loadBannerAd(fragmentActivityRequireActivity, frameLayout);
        RecyclerView recyclerView = this.stickersList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        RecyclerView recyclerView2 = this.stickersList;
        if (recyclerView2 != null) {
            // Takes the shared items list and the click listener that opens the detail screen.
            recyclerView2.setAdapter(new StickerAdapter(getContext(), this.items, this.itemClickListener));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // The super call runs first, and then the view cache is emptied.
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
