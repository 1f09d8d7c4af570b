/*
 * Runs the app's main screen: a navigation host with bottom tabs, a side drawer that launches
 * other activities, and Play Core flexible in-app updates. onCreate wires the nav controller to
 * the bottom bar and picks the opening tab from a one-shot preference or the launch extras. It
 * also starts an update check. Moving to three of the four top-level tabs goes through a counter
 * on the application object that shows an interstitial every second time. A downloaded update,
 * reported by installStateListener or found again in onResume, brings up a restart snackbar. Back
 * at the start destination opens an exit bottom sheet with a native ad instead of leaving.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RatingBar.OnRatingBarChangeListener
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController

import com.Dorvatec.Punjabikeyboard.inputmethod.Notification.NotificationActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.SpellCheckerActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.SpeechToTextActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.Translator.VoiceTranslatorActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.refreshAd
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.showInterstitialAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.infideap.drawerbehavior.AdvanceDrawerLayout

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private lateinit var navController: NavController
    /**
     * Nullable, but onBackPressed and onNavigationItemSelected dereference it with !!, so both
     * rely on onCreate having assigned it.
     */
    private var drawerLayout: AdvanceDrawerLayout? = null
    private var toolbar: Toolbar? = null
    /**
     * Replaced by a new dialog on every showBottomSheet call, so it only ever points at the latest
     * exit sheet.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * These three ad views are looked up inside the bottom sheet each time it is built, not in the
     * activity layout.
     */
    private var nativeAdContainer: ConstraintLayout? = null
    private var shimmerContainer: ShimmerFrameLayout? = null
    private var adFrame: FrameLayout? = null
    private var appUpdateManager: AppUpdateManager? = null
    /**
     * Read once in onCreate and used only to choose the bell icon. It is not refreshed when the
     * activity resumes.
     */
    private var notificationEnabled = false

    private var application: MyApplication? = null
    /**
     * Last value reported by the rating bar listener and read by the submit button. It is a field,
     * so it keeps its value across later dialogs.
     */
    private var rating: Float = 0F
    /**
     * Registered in initAppUpdate and unregistered in onDestroy. It reacts only to the DOWNLOADED
     * status and ignores every other install state.
     */
    private val installStateListener =
        InstallStateUpdatedListener { state -> // Listener for the update state
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Log.d("TAG", "An update has been downloaded")
                showUpdateSnackbar()
            }
        }

    // Views already looked up by findViewCached, keyed by id
    val viewCache: MutableMap<Int, View> = LinkedHashMap()


    companion object {
        // Store the current active activity
        @SuppressLint("StaticFieldLeak")
        private var currentActivity: Activity? = null

        // Method to get the current active activity
        fun getActivity(): Activity? {
            // This holds the latest MainActivity to reach onCreate. It returns null until then, and
            // again once that activity is destroyed.
            return currentActivity
        }

        // Method to finish the current active activity
        fun finishActivity() {
            // Does nothing when no instance is held, for example before the first onCreate or
            // after onDestroy has cleared the reference.
            currentActivity?.finish()
        }
    }


    @SuppressLint("WrongConstant", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        supportActionBar?.hide()

        val bottomNavigationView: BottomNavigationView = findViewById(R.id.navBottomView)
        // Must be assigned before a tab is selected below, because that selection fires the
        // destination listener, which reads mainTabsAdCount through this field.
        application = getApplication() as MyApplication
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Declaring all four tabs as top-level keeps the Up arrow off each of them. The trailing
        // lambda returns false, so an Up press with nothing left to pop is reported as unhandled.
        val appBarConfiguration =
            AppBarConfiguration(
                setOf(
                    R.id.navigation_home,
                    R.id.navigation_settings,
                    R.id.navigation_themes,
                    R.id.navigation_stickers
                ),
                null
            ) { false }
        setupActionBarWithNavController(navController, appBarConfiguration)
        bottomNavigationView.setupWithNavController(navController)


        // Added before the opening tab is chosen, so the first selection in onCreate already
        // counts. For example, launching with "From Service" selects settings and moves the
        // counter from 1 to 2 with no ad.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.navigation_settings ||
                destination.id == R.id.navigation_themes ||
                destination.id == R.id.navigation_stickers
            ) {
                showInterstitialIfNeeded()
            }

        }


        val inAppPrefs = InAppPrefs(this)
        notificationEnabled = inAppPrefs.getBoolean("Notification", false)

        toolbar = findViewById(R.id.toolbarMain)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        val settingsBtn = findViewById<ImageButton>(R.id.settingsButton)

        settingsBtn?.visibility = View.GONE
        // Get references to navigation and notification buttons
        val navIconBot = findViewById<ImageButton>(R.id.navIcon)

        val notiBtn = findViewById<ImageButton>(R.id.notiBtn)

        // Initially show the toolbar
        toolbar?.visibility = View.VISIBLE
        toolbarTitle.text = "Punjabi Keyboard"

        // The "Notification" preference defaults to false, which gives the plain toolbar bell.
        notiBtn.setImageResource(if (notificationEnabled) R.drawable.ic_bell_noti else R.drawable.ic_bell_toolbar)

        // The cast throws if drawer_layout is not an AdvanceDrawerLayout, because the
        // drawer-library calls below need that type.
        val drawer = findViewById<View>(R.id.drawer_layout) as AdvanceDrawerLayout
        drawerLayout = drawer

        // Setup drawer toggle
        val toggle = ActionBarDrawerToggle(
            this, drawer, findViewCached(ViewIds.toolbar) as Toolbar?,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()

        val navView = findViewById<View>(R.id.nav_view) as NavigationView
        navView.setNavigationItemSelectedListener(this)

        // advance drawer
        drawerLayout?.setViewScale(GravityCompat.START, 0.9f)
        drawerLayout?.setViewElevation(GravityCompat.START, 20f)
        drawerLayout?.useCustomBehavior(GravityCompat.END)

        // Having a reselect listener means tapping the tab that is already selected does nothing.
        // It does not navigate again and does not run the ad counter.
        bottomNavigationView.setOnNavigationItemReselectedListener { /* NO-OP */ }

        val sharedPreferences = getSharedPreferences("checkSetting", MODE_PRIVATE)
        // The one-shot "btn_clicked" flag takes priority over the intent extras. clear() wipes the
        // whole "checkSetting" file, so the flag applies to one launch only.
        if (sharedPreferences.getBoolean("btn_clicked", false)) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_themes)
            sharedPreferences.edit().clear().apply()
        } else {
            val fromService = intent.getBooleanExtra("From Service", false)
            val themes = intent.getBooleanExtra("From Theme", false)

            // "From Service" is checked before "From Theme", so when both extras are true the
            // settings tab wins. With neither extra, home is selected.
            if (fromService) {
                bottomNavigationView.selectedItemId = R.id.navigation_settings
            } else if (themes) {
                bottomNavigationView.selectedItemId = R.id.navigation_themes
            } else {
                bottomNavigationView.selectedItemId = R.id.navigation_home
            }
        }
        // Set the current activity
        currentActivity = this


        navIconBot.setOnClickListener { drawerLayout?.openDrawer(GravityCompat.START) }
        notiBtn.setOnClickListener {
            // The notification screen is started first and the interstitial is requested
            // afterwards.
            var i = Intent(this, NotificationActivity::class.java)
            startActivity(i)
            showInterstitialAd(this)
        }

        // Runs last, after the views exist, because showUpdateSnackbar needs toolbar.
        initAppUpdate()


    }

    override fun onResume() {
        super.onResume()
        // A download can finish while the app is in the background, so every resume asks again and
        // offers the restart. The manager is null only before initAppUpdate has run.
        appUpdateManager?.appUpdateInfo
            ?.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // An update has already been downloaded; offer to restart.
                    showUpdateSnackbar()
                }
            }
    }

    override fun onDestroy() {
        // Unregistering stops the manager from calling back into a destroyed activity.
        appUpdateManager?.unregisterListener(installStateListener)
        // Cleared only if this instance is still the one held, so an older instance being
        // destroyed does not wipe a newer one's reference.
        if (currentActivity === this) currentActivity = null
        super.onDestroy()
    }

    fun findViewCached(viewId: Int): View? {
        // The return null inside the lambda exits findViewCached and stores nothing. A missing
        // view is therefore looked up again on the next call instead of being cached as absent.
        return viewCache.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

    fun openPlayStore() {
        // Builds the store details page for this app's own package name. ACTION_VIEW hands it to a
        // browser or store app.
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    //  rating dialog
    @SuppressLint("MissingInflatedId")
    fun showRatingDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only the submit and not-now buttons close the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_ratebar)

        val ratingBar = dialog.findViewById<View>(R.id.pdfRatingBar) as RatingBar
        val rateMsgText = dialog.findViewById<View>(R.id.rateMsgText) as TextView
        val submitRatingBtn = dialog.findViewById<View>(R.id.submitRating) as ImageView
        val notNow = dialog.findViewById<View>(R.id.notNowButton) as ImageView

        ratingBar.onRatingBarChangeListener =
            OnRatingBarChangeListener { ratingBar1: RatingBar?, rating: Float, fromUser: Boolean ->
                this.rating = rating
                // The threshold is strict. A rating of 5 shows the continue icon and the message,
                // while 4 switches to the feedback icon and hides the message.
                if (rating > 4.0f) {
                    submitRatingBtn.setImageResource(R.drawable.ic_resource_continue)
                    rateMsgText.visibility = View.VISIBLE
                } else {
                    submitRatingBtn.setImageResource(R.drawable.ic_feedback)
                    rateMsgText.visibility = View.GONE
                }
            }
        // Uses the same strict threshold as the listener, so the button's icon always matches
        // where it leads: the store above 4, the feedback email otherwise.
        submitRatingBtn.setOnClickListener { v: View? ->
            if (rating > 4.0f) {
                openPlayStore()
                dialog.dismiss()
            } else {
                dialog.dismiss()
                sendFeedbackEmail()
            }
        }
        notNow.setOnClickListener { v: View? ->
            dialog.dismiss()
        }

        dialog.show()
    }

    fun sendFeedbackEmail() {
        //To customize the email via the Email Apps, we need the following mailto-format
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The mailto selector limits the chooser to email apps. The ACTION_SEND intent still
        // carries the recipient, subject and body extras.
        emailIntent.selector = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.type = "text/plain"

        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@company.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feed back Punjabi Voice Keyboard")
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Tell us which issues you are facing using Punjabi Voice Keyboard App?"
        )

        startActivity(Intent.createChooser(emailIntent, "Send Email"))
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // One Intent is reused per tap. Only the branch that matches sets its class, so the
        // rate-us and share items never start it.
        val bundle = Intent()
        when (item.itemId) {
            R.id.nav_rate_us -> {
                showRatingDialog()
            }

            R.id.nav_notification -> {
                bundle.setClass(this, NotificationActivity::class.java)
                // Each launch adds FLAG_ACTIVITY_NEW_TASK before starting, and every activity
                // launch is followed by an interstitial request.
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)

            }

            R.id.nav_share_app -> {
                shareApp()
            }

            R.id.nav_word_pronounce -> {
                bundle.setClass(this, PronounceActivity::class.java)
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)

            }

            R.id.nav_voice_translator -> {
                bundle.setClass(this, VoiceTranslatorActivity::class.java)
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)

            }

            R.id.nav_speech_text -> {
                bundle.setClass(this, SpeechToTextActivity::class.java)
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)
            }

            R.id.nav_spell_checker -> {
                bundle.setClass(this, SpellCheckerActivity::class.java)
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)
            }

            R.id.nav_meme_creator -> {
                bundle.setClass(this, MemeCreatorActivity::class.java)
                bundle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(bundle)
                showInterstitialAd(this)
            }
        }

        // Runs for every item, including ids not handled above. Returning true marks the tapped
        // item as selected.
        drawerLayout!!.closeDrawer(GravityCompat.START)
        return true
    }

    fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Punjabi Keyboard")

        val shareMessage =
            "Take a look at this very good Punjabi Voice Keyboard App! \"Punjabi Keyboard – English to Punjabi Typing input\" - Get it on Google Play: https://play.google.com/store/apps/details?id=com.Dorvatec.Punjabikeyboard.inputmethod&hl=en_AU&gl=US"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)

        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }


    // on back press
    override fun onBackPressed() {
        // At the start destination, back always opens the exit sheet and never reaches
        // super.onBackPressed. The activity is then left only through the sheet's exit button.
        if (navController.graph.startDestination == navController.currentDestination?.id) {
            showBottomSheet()
        }
        // Away from the start destination, back first closes an open start drawer. Otherwise it
        // falls through to normal back navigation.
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        } else {
            if (navController.graph.startDestination != navController.currentDestination?.id) {
                // Not on the start destination, so go back normally
                super.onBackPressed()
            }
        }
    }

    private fun showBottomSheet() {
        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog?.setContentView(R.layout.bottom_sheet_dialog_layout)

        val cancelButton = bottomSheetDialog?.findViewById<TextView>(R.id.button_cancel)
        val exitButton = bottomSheetDialog?.findViewById<TextView>(R.id.button_exit)
        nativeAdContainer = bottomSheetDialog?.findViewById(R.id.native_ad)
        shimmerContainer = nativeAdContainer?.findViewById(R.id.shimmerContainerSetting)
        adFrame = nativeAdContainer?.findViewById(R.id.adFrame)

        nativeAdContainer?.visibility = View.VISIBLE

        // The native ad is requested only when both the shimmer container and the ad frame are
        // found in the sheet. If either is missing, the container is shown empty.
        shimmerContainer?.let {
            adFrame?.let { it1 ->
                val adId = getString(R.string.native_id)

                refreshAd(
                    this,
                    it, R.layout.native_ad_layout_small, it1, adId, null, null
                )
            }
        }
        cancelButton?.setOnClickListener {
            bottomSheetDialog?.dismiss()
        }

        exitButton?.setOnClickListener {
            // finishAffinity closes this activity and the ones below it in the task with the same
            // affinity.
            finishAffinity()
        }

        bottomSheetDialog?.show()
    }

    /**
     * Alternates the counter between 1 and 2 so an ad shows on every second qualifying
     * destination. Starting from 1, the calls go 1→2 with no ad, then 2→1 with an ad, and so on.
     * The !! throws if mainTabsAdCount is null.
     */
    private fun showInterstitialIfNeeded() {
        // The !! on mainTabsAdCount throws if the application has not set it.
        if (application?.mainTabsAdCount!! > 1) {
            application?.mainTabsAdCount = 1
            showInterstitialAd(this)
        } else {
            application?.mainTabsAdCount = 2
        }
    }

    private fun showUpdateSnackbar() {
        // The toolbar's root view serves as the anchor, so this needs onCreate to have run.
        // LENGTH_INDEFINITE keeps the bar up until the user acts.
        val snackbar = Snackbar.make(
            toolbar!!.rootView,
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
            .setAction("RESTART") {
                // For a flexible update, completeUpdate installs the downloaded update and
                // restarts the app.
                appUpdateManager?.completeUpdate()
            }
            .setActionTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimary,
                    this.theme
                )
            )
        snackbar.show()
    }

    private fun checkForUpdates() {
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo

        Log.d("TAG", "Checking for updates")

        // The flow starts only when an update is available and the flexible type is allowed.
        // Immediate updates are never requested.
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Log.d("TAG", "Update available")
                appUpdateManager?.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    100
                )
            } else {
                Log.d("TAG", "No Update available")
            }
        }
    }

    private fun initAppUpdate() {
        // The manager must be created before checkForUpdates, which reads it. With a null manager
        // the check would silently do nothing.
        appUpdateManager = AppUpdateManagerFactory.create(this)

        checkForUpdates()
        // Downloads started by the flow are reported to installStateListener, which shows the
        // snackbar once the status reaches DOWNLOADED.
        appUpdateManager?.registerListener(installStateListener)
    }

}
