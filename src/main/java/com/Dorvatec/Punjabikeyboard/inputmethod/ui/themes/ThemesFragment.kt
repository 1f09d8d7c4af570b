/*
 * Shows a list of keyboard themes with ad rows mixed in, and saves the one the user picks.
 * onCreateView rebuilds the list, marks the saved index as selected and hands the list together
 * with itemSelectListener to ThemesAdapter. A pick then changes that same list in place and
 * refreshes the adapter. Picks take effect only while the keyboard is the default input method,
 * and some picks are followed by an interstitial, counted through themesAdCount on the application
 * object. The lifecycle callbacks keep PunjabiIMEVoice.themeScreenOpen true while the screen is in
 * the foreground.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.themes

import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.loadBannerAd
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.showInterstitialAd
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.isDefaultInputMethod
import com.Dorvatec.Punjabikeyboard.inputmethod.listeners.ItemSelectListener
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.showToast
import com.Dorvatec.Punjabikeyboard.inputmethod.model.SelectableItem

class ThemesFragment : Fragment() {


    companion object{
        /**
         * Kept in the companion, so it is shared by every instance of this fragment.
         */
        private var isAdPending=false
    }
    var recyclerView: RecyclerView? = null
    private var myApplication: MyApplication? = null
    /**
     * The position of an item in this list is the value saved for it and read back on the next
     * load, so ad rows count toward positions too.
     */
    private val themes = ArrayList<SelectableItem>()
    private var progressDialog: ProgressDialog?=null
    private var adContainer: FrameLayout?=null

    private val itemSelectListener: ItemSelectListener =
        ItemSelectListener { view, obj, i ->
            val activity =activity
            activity?.let {
                // If the keyboard is not the default input method, nothing changes and only a
                // toast is shown.
                if (isDefaultInputMethod(it)) {
                    // Others are cleared before the pick is marked, so only the picked item stays
                    // selected.
                    deselectOthers(obj)
                    obj.setSelected(true)
                    // The index goes through setConfirmPinPassword and is read back with
                    // getConfirmPinPassword in onCreateView.
                    InAppPrefs(it).setConfirmPinPassword(i)
                    Toast.makeText(context, "Theme set Successfully ", Toast.LENGTH_LONG).show()
                    // Every row is redrawn because both the old and the new selection changed.
                    recyclerView?.adapter?.notifyDataSetChanged()
                    // Worked example: if the count starts at 1, the first pick raises it to 2 and
                    // the second finds 2 > 1, shows the ad and resets it to 1. From then on an ad
                    // shows on every second pick. Because the count lives on the application, it
                    // carries over between visits to this screen.
                    if (myApplication!!.themesAdCount > 1) {
                        myApplication?.themesAdCount = 1
                        showProgressDialog()
                        showInterstitialAd(requireActivity())
                        if (isAdPending && isNetworkAvailable()) {
                            isAdPending = false
                        }
                        // The dialog is dismissed as soon as showInterstitialAd returns.
                        progressDialog?.dismiss()

                    } else {
                        myApplication!!.themesAdCount++
                    }
                } else {
                    showToast(it, "Enable punjabi keyboard to apply theme")
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themesViewModel =
            ViewModelProvider(this).get(ThemesViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_themes, container, false)
        PunjabiIMEVoice.themeScreenOpen=true
        // The running application holds themesAdCount, so its count lasts across views.
        myApplication = requireActivity().application as MyApplication
        val titleTextView = root.findViewById<TextView>(R.id.toolbarTitle)
        val settingsButton = root.findViewById<ImageButton>(R.id.settingsButton)
        adContainer = root.findViewById<FrameLayout>(R.id.adContainer)
        settingsButton?.visibility = View.GONE
        val backButton = root.findViewById<ImageButton>(R.id.back)
        backButton?.setImageResource(R.drawable.ic_back_button)
        titleTextView?.text = "Keyboard Themes"
        // Hides the activity's homeOnlyView while this screen is built.
        MainActivity.getActivity()?.findViewById<View>(ViewIds.homeOnlyView)?.visibility =
            View.GONE

        backButton?.setOnClickListener {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
        }
        // Read before the list is built so that selectTheme can mark that index.
        val selected = InAppPrefs(context).getConfirmPinPassword()

        // The list must be filled before selectTheme, which only marks an index that already
        // exists. The fragment keeps its list when its view is made again, so it is emptied first.
        themes.clear()
        addThemes()
        selectTheme(selected)
        recyclerView = root.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = ThemesAdapter(context, themes, itemSelectListener)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadBanner()
    }

    private fun loadBanner() {
        // Returns early if the view has no ad container or the fragment is no longer attached to
        // an activity.
        val adContainer =adContainer ?: return
        loadBannerAd(activity ?: return,adContainer)
    }

    /**
     * The "ads" entries, with icon 0, sit at indices 1, 4, 7, 10 and 13. A theme's saved value is
     * its index here, so inserting or reordering entries changes which theme a stored value
     * selects; "Pink Style", for instance, is index 2.
     */
    private fun addThemes() {
        val gridItem1 = SelectableItem("Day Style", R.drawable.keyboard1, false)
        val gridItem2 = SelectableItem("ads", 0, false)
        val gridItem3 = SelectableItem("Pink Style", R.drawable.keyboard2, false)
        val gridItem4 = SelectableItem("Sky Style", R.drawable.keyboard3, false)

        val gridItem5 = SelectableItem("ads", 0, false)
        val gridItem6 = SelectableItem("Sun Light Style", R.drawable.keyboard4, false)
        val gridItem7 = SelectableItem("Dark Love Style", R.drawable.keyboard5, false)

        val gridItem8 = SelectableItem("ads", 0, false)
        val gridItem9 = SelectableItem("Beach Style", R.drawable.keyboard6, false)
        val gridItem10 = SelectableItem("Funky Style", R.drawable.keyboard7, false)

        val gridItem11 = SelectableItem("ads", 0, false)
        val gridItem12 = SelectableItem("Colorful Style", R.drawable.keyboard8, false)
        val gridItem13 = SelectableItem("Sea Style", R.drawable.keyboard9, false)

        val gridItem14 = SelectableItem("ads", 0, false)
        val gridItem15 = SelectableItem("Purple Haze Style", R.drawable.keyboard10, false)

        // Add items to the list
        themes.add(gridItem1)
        themes.add(gridItem2)
        themes.add(gridItem3)
        themes.add(gridItem4)
        themes.add(gridItem5)
        themes.add(gridItem6)
        themes.add(gridItem7)
        themes.add(gridItem8)
        themes.add(gridItem9)
        themes.add(gridItem10)
        themes.add(gridItem11)
        themes.add(gridItem12)
        themes.add(gridItem13)
        themes.add(gridItem14)
        themes.add(gridItem15)
    }

    private fun selectTheme(position: Int) {
        // A position outside 0..14 leaves every item unselected.
        for (i in themes.indices) {
            if (i == position) {
                themes[i].setSelected(true)
                break
            }
        }
    }

    private fun deselectOthers(selectedItem: SelectableItem) {
        for (i in themes.indices) {
            if (themes[i] != selectedItem) {
                themes[i].setSelected(false)
            }
        }
    }

    private fun showProgressDialog() {
        // A new dialog is made on each ad pick and stored in progressDialog so that the listener
        // can dismiss it.
        progressDialog = ProgressDialog(context, R.style.MyAlertDialogStyle)
        progressDialog?.setSecondaryProgress(R.color.colorPrimary)
        progressDialog?.show()
        progressDialog?.setMessage("Please Wait")
        progressDialog?.setCancelable(false)
    }

    fun  isNetworkAvailable(): Boolean {
        // Throws if the fragment has no context, because the cast is to a non-null type.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo means there is no active network, so the result is false.
        if (connectivityManager.activeNetworkInfo != null) {

            return connectivityManager.activeNetworkInfo!!.isConnected
        }
        return false
    }

    override fun onDestroy() {
        PunjabiIMEVoice.themeScreenOpen=false
        super.onDestroy()
    }
    override fun onResume() {
        // Paired with onPause so that the flag is true only while the fragment is resumed;
        // onCreateView also sets it before the first resume.
        PunjabiIMEVoice.themeScreenOpen=true
        super.onResume()
    }

    override fun onPause() {
        PunjabiIMEVoice.themeScreenOpen=false
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
