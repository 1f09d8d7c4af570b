/*
 * Shows the keyboard setup screen and takes the user through adding, enabling and selecting the
 * PunjabiIMEVoice input method. On each resume it registers a receiver for input-method changes,
 * works out state 1, 2 or 3, and redraws the button and texts to match. The settings button acts
 * on that state: it opens the system input-method settings or shows the input-method picker, and
 * first offers a record-audio dialog when that permission is missing. When the receiver sees this
 * IME become the default, it sets a preference flag, shows an animation and navigates home after
 * 1500 ms. It also loads a native ad and a banner into the layout.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.settings

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs
import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.loadBannerAd
import com.Dorvatec.Punjabikeyboard.inputmethod.analytics.AnalyticsHelper
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.SettingsFragmentBinding
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.loadShimmerAd
import com.Dorvatec.Punjabikeyboard.inputmethod.service.MyService
import com.Dorvatec.Punjabikeyboard.inputmethod.utils.KeyboardUtils

class SettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding's !! throws if it is read outside
     * that span.
     */
    private var _binding: SettingsFragmentBinding? = null
    /**
     * Created in onViewCreated; ImeChangeReceiver writes its flag through it.
     */
    var inAppPrefs: InAppPrefs? = null
        private set
    private val binding get() = _binding!!
    private var imeReceiver: ImeChangeReceiver? = null
    private var analytics: AnalyticsHelper? = null
    /**
     * Taken from the activity in onViewCreated and passed to KeyboardUtils by refreshState, which
     * first runs in onResume, after this is set.
     */
    private var inputMethodManager: InputMethodManager? = null

    // An AlphaAnimation is a means of animating the alpha value of a View's start and end values for a given duration.
    private val fadeAnimation = AlphaAnimation(5f, 0.8f)

    /**
     * Starts at 1 and is first recomputed by refreshState in onResume; the meanings of the values
     * are listed above updateUi's callers below.
     */
    private var state = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = SettingsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Only stores the value; the screen changes only when updateUi runs afterwards, as it does in
     * the receiver.
     */
    fun setState(s: Int) {
        this.state = s
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host's main toolbar is hidden only if MainActivity.getActivity() returns an
        // activity that contains it.
        binding.toolbarMain.backButton.setVisibility(View.GONE)
        binding.toolbarMain.toolbarTitle.setText("Keyboard Setting")
        val activityHolder = MainActivity.getActivity()
        val homeOnlyView = activityHolder?.findViewById<View>(ViewIds.homeOnlyView)
        homeOnlyView?.setVisibility(View.GONE)

        binding.toolbarMain.backButton.setOnClickListener { v: View ->
            onBackClicked(
                this,
                v
            )
        }

        this.inAppPrefs = InAppPrefs(context)
        analytics = AnalyticsHelper(requireContext())
        binding.settingsButton.setOnClickListener { v: View ->
            onSettingsButtonClicked(
                this,
                v
            )
        }

        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        loadAds()

    }

    private fun openInputMethodSettings() {
        // When the user returns from the system screen, onResume runs refreshState and updateUi
        // again, so changes made there appear.
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        startActivityForResult(intent, 0)
    }

    // state == 1 add
    // state == 2 enable
    // state == 3 disable

    // In onResume, check the enabled and default state of our IME and change UI elements
    // appropriately.
   override fun onResume() {
        // A new receiver is made on each resume; onPause unregisters it, so the two calls must
        // stay paired.
        imeReceiver = ImeChangeReceiver()
        val filter = IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED)
        // Listen for input method changes to update the UI
        requireActivity().registerReceiver(imeReceiver, filter)
        // - refresh state
        refreshState()

        // Runs after refreshState so the button and texts reflect the state just computed.
        updateUi()
        super.onResume()
    }

    private fun refreshState() {

        // Example: enabled but another keyboard is the default gives 2; enabled and default gives
        // 3; not enabled gives 1 without checking the default.
        if (KeyboardUtils.isKeyboardEnabled(context, inputMethodManager)) {
            // state = 2 -> IME turned on but not selected as default input
            state = 2
            if (isImeDefault()) {
                // state = 3 -> IME selected as default input
                state = 3
            }
        } else {
            state = 1
        }
    }

    private fun showPickerOrPermissionDialog() {

        // If RECORD_AUDIO is missing, the explanation dialog appears first, and the picker is
        // reached from there through its buttons.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            showPermissionDialog()
        } else {
            // Show the Picker Popup IMEs List
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    // Check whether our IME is the default input method
    fun isImeDefault(): Boolean {
        // You can check the IME settings by running the following command on your adb shell
        // adb shell settings get secure default_input_method
        val id = Settings.Secure.getString(
            requireActivity().getContentResolver(),
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // If the setting is not in package/class form, unflattenFromString returns null and the
        // comparison below is false.
        val unFlatted = ComponentName.unflattenFromString(id)
        // True only for the PunjabiIMEVoice component in this app's package.
        return ComponentName(requireActivity(), PunjabiIMEVoice::class.java) == unFlatted
    }

    fun updateUi() {
        // A state outside 1 to 3 leaves the screen as it is.
        when (state) {
            /**
             * "Add", our IME is not enabled yet
             */
            1 -> showAddState()

            /**
             * "Enable", our IME is enabled but not the default input method
             */
            2 -> showEnableState()

            /**
             * "Disable", our IME is the default input method
             */
            3 -> showDisableState()
        }
    }

    private fun showAddState() {
        binding.settingsButton.setImageResource(R.drawable.ic_btn_settings)
        binding.status.setText(R.string.add)
        binding.text.setText(R.string.add_keyboard_settings)
    }

    private fun showEnableState() {
        binding.settingsButton.setImageResource(R.drawable.ic_btn_enable)
        binding.status.setText(R.string.enable)
        binding.text.setText(R.string.enable_keyboard_settings)
    }

    private fun showDisableState() {
        binding.settingsButton.setImageResource(R.drawable.ic_btn_disable)
        binding.status.setText(R.string.disable)
        binding.text.setText(R.string.disable_keyboard_settings)
    }

    override fun onPause() {
        // Pairs with the registerReceiver call in onResume.
        requireActivity().unregisterReceiver(imeReceiver)
        super.onPause()
    }

    private fun requestPermissionAndShowPicker() {
        val permissionListener: com.gun0912.tedpermission.PermissionListener = object : com.gun0912.tedpermission.PermissionListener {
            override fun onPermissionGranted() {
                // Permission Granted
                // Show the Picker Popup IMEs List
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            }

            // On denial nothing more happens here and the picker is not shown, unlike the Deny
            // button in the custom dialog.
            override fun onPermissionDenied(deniedPermissions: List<String>) {
            }
        }

        // Requests only RECORD_AUDIO; the outcome arrives through permissionListener.
        com.gun0912.tedpermission.TedPermission.with(activity)
            .setPermissionListener(permissionListener)
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(Manifest.permission.RECORD_AUDIO)
            .check()
    }

    private fun showPermissionDialog() {
        // When the fragment has no activity, no dialog is shown.
        activity?.let { context ->
            val permissionDialog = Dialog(context)
            permissionDialog.setContentView(R.layout.permission_dialog)
            permissionDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            permissionDialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Cancelling by back or an outside tap closes the dialog without showing the picker,
            // because only the two buttons open it.
            permissionDialog.setCancelable(true)
            val allowBtn: Button = permissionDialog.findViewById(R.id.allowBtn)
            val denyBtn: Button = permissionDialog.findViewById(R.id.denyBtn)
            denyBtn.setOnClickListener { v: View ->
                onDenyClicked(
                    permissionDialog,
                    this,
                    v
                )
            }
            allowBtn.setOnClickListener { v: View ->
                onAllowClicked(
                    permissionDialog,
                    this,
                    v
                )
            }
            permissionDialog.show()
        }
    }



    /**
     * Each ad load is skipped when the fragment has no activity.
     */
    private fun loadAds(){
        activity?.let { context ->
            val shimmerLayout = binding.nativeAd.splashShimmer
            val nativeAdContainer = binding.nativeAd.nativeAdContainerView
            val adId = getString(R.string.native_id)

            // Shows the shimmer while the native ad for native_id loads into the container using
            // the large_nativead layout.
            loadShimmerAd(
                context,shimmerLayout,nativeAdContainer,R.layout.large_nativead,adId

            )


        }
        activity?.let { context ->
            val adContainer = binding.adsLayout.adContainer
            loadBannerAd(
                context,adContainer
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view is not kept after this point.
        _binding = null
    }

    // ================== Click Listeners ==================

    private fun onDenyClicked(permissionDialog: Dialog, fragment: SettingsFragment, view: View) {
        // Deny still opens the picker, only without the audio permission.
        permissionDialog.dismiss()
        // Show the Picker Popup IMEs List
        (fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
    }

    private fun onAllowClicked(permissionDialog: Dialog, fragment: SettingsFragment, view: View) {
        permissionDialog.dismiss()
        // Allow passes to the permission request; the picker opens only if it is granted.
        fragment.requestPermissionAndShowPicker()
    }


    private fun onBackClicked(fragment: SettingsFragment, view: View) {
        NavHostFragment.findNavController(fragment)
            .navigateUp()
    }

    private fun onSettingsButtonClicked(fragment: SettingsFragment, view: View) {
        // analytics is null until onViewCreated runs, so the log is skipped before then.
        if(fragment.analytics!=null){
            fragment.analytics!!.logEvent("Setting Button", "Tapped")
        }
        // Uses the state from the last refreshState or the receiver; state 3 falls through to the
        // final branch.
        if (fragment.state == 1) {
            fragment.openInputMethodSettings()

            // MyService is started only in state 1, alongside the system settings screen.
            val intent = Intent(fragment.context, MyService::class.java)
            fragment.context?.startService(intent)

        } else if (fragment.state == 2) {

            // In state 2 the button is animated before the picker or permission dialog appears.
            view.startAnimation(fragment.fadeAnimation)
            fragment.showPickerOrPermissionDialog()
        } else {
            // Show the Picker Popup IMEs List
            (fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    /**
     * Inner so it can read and write the fragment's state, binding and inAppPrefs.
     */
    @Suppress("DEPRECATION")
    inner class ImeChangeReceiver : BroadcastReceiver() {
        private fun navigateHome(fragment: SettingsFragment) {
            NavHostFragment.findNavController(fragment).navigate(R.id.navigation_home)
        }

        override fun onReceive(context: Context, intent: Intent) {
            // Sent by the system when the input method changes
            if (intent.action == Intent.ACTION_INPUT_METHOD_CHANGED) {
                // Checks the default directly instead of calling refreshState, so this handler
                // only ever sets 3 or 2.
                if (isImeDefault()) {
                    setState(3)
                    if (inAppPrefs != null) {
                        // Records under the key "Comedy" that the IME became the default.
                        inAppPrefs!!.putBoolean("Comedy", true)
                    }
                    binding.animationView.visibility = View.VISIBLE
                    // Posted on the animation view, so navigation runs 1500 ms later on the main
                    // thread while the animation shows.
                    binding.animationView.postDelayed({
                        navigateHome(this@SettingsFragment)
                    }, 1500) // 1500ms delay!
                } else {
                    setState(2)
                }
                // setState alone does not redraw, so this call applies the new state to the
                // screen.
                updateUi()
            }
        }
    }
}
