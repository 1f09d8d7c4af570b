/*
 * Lets the user pick a gallery image and open a cached copy of it in EditImageActivity, open
 * SavedImagesActivity, and see a native ad. The bottom navigation drives the flow: the gallery
 * item calls pickImage, the result returns through onActivityResult under pickRequestCode, and
 * then goes to openEditor. PunjabiIMEVoice.memeCreatorScreenOpen is true while the screen is
 * resumed and false after pause or destroy. The memeCreatorAdCount counter on the MyApplication
 * instance decides when the saved-photos item also shows an interstitial. The back paths reset
 * that counter to 1. app is set in onCreate, so the navigation callbacks depend on onCreate having
 * run first.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.MemeCreatorBinding
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.copyUriToCache
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.getDisplayName
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.loadShimmerAd
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.showInterstitialAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

class MemeCreatorActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    fun pickImage() {
        // On API 21 to 24 a plain ACTION_GET_CONTENT chooser is shown, and its result comes back
        // to onActivityResult with pickRequestCode.
        if (Build.VERSION.SDK_INT in 21..24) {
            val intent = Intent()
            intent.setType("image/*")
            intent.setAction(Intent.ACTION_GET_CONTENT)
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                pickRequestCode
            )
        } else {
            // Outside API 21-24 the image picker library is used
            val imagePicker = com.github.dhaval2404.imagepicker.ImagePicker.with(this)
            // The builder crops the image, limits the source to the gallery and the listed MIME
            // types, and caps the result at 1080x1920. start then launches it with the same
            // request code as the chooser path.
            imagePicker.crop()
            imagePicker.galleryOnly()
            imagePicker.galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg", "image/webp"))
            imagePicker.maxResultSize(1080, 1920)
            imagePicker.start(pickRequestCode)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_gallery -> {
                pickImage()
                return true
            }

            R.id.nav_saved_photos -> {

                val intent = Intent(this@MemeCreatorActivity, SavedImagesActivity::class.java)
                startActivity(intent)
                // With the counter at 1, the first tap raises it to 2. The next tap sees 2 > 1,
                // sets it back to 1 and shows an interstitial, so the ad appears on every second
                // tap. The saved-images screen is started before the ad.
                if (app?.memeCreatorAdCount!! > 1) {

                    app?.memeCreatorAdCount = 1
                    showInterstitialAd(this@MemeCreatorActivity)
                } else {
                    app!!.memeCreatorAdCount++
                }

                return true
            }
        }
        // Any other menu item is reported as not handled.
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled pick returns silently. Only the image picker's error result shows a toast
        // with its message.
        if (resultCode != RESULT_OK) {
            if (resultCode == com.github.dhaval2404.imagepicker.ImagePicker.RESULT_ERROR) {
                Toast.makeText(
                    this,
                    com.github.dhaval2404.imagepicker.ImagePicker.getError(intent),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            return
        }
        val data: Uri?
        if (Build.VERSION.SDK_INT in 21..24) {
            if (intent != null) {
                data = intent.data!!
            } else {
                data = mFileTemp!!
                getRealPathFromUri(data)!!
            }
        } else {
            data = intent?.data!!
        }
        // Only results for pickRequestCode open the editor, and imageUri keeps the latest chosen
        // image.
        if (requestCode == pickRequestCode) {
            imageUri = data
            openEditor(imageUri!!)
        }
    }

    /**
     * The binding is inflated on first access, which happens in setContentView during onCreate.
     */
    private val binding: MemeCreatorBinding by lazy { MemeCreatorBinding.inflate(layoutInflater) }
    private var nativeAdLayout: ConstraintLayout? = null
    private var adFrame: FrameLayout? = null
    private var imageUri: Uri? = null
    /**
     * This single request code is shared by the chooser path and the picker-library path.
     */
    private val pickRequestCode = 102
    private var mFileTemp: Uri? = null
    private var app: MyApplication? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        supportActionBar?.hide()
        PunjabiIMEVoice.memeCreatorScreenOpen = true;
        app = application as MyApplication

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        val settingsButton = findViewById<ImageButton>(R.id.settingsButton)
        settingsButton?.setVisibility(View.GONE)
        val backButton = findViewById<ImageButton>(R.id.back)
        backButton?.setImageResource(R.drawable.ic_back_button)
        nativeAdLayout = findViewById<ConstraintLayout>(R.id.nativeAd)
        val mShimmerViewContainer =
            nativeAdLayout?.findViewById<ShimmerFrameLayout>(R.id.shimmerContainerSetting)
        adFrame = nativeAdLayout?.findViewById<FrameLayout>(R.id.adFrame)

        toolbarTitle?.setText(R.string.meme_creator)

        // The first bottom menu item is made non-checkable, so it never shows a selected state.
        bottomNavigationView.menu.getItem(0).setCheckable(false)
        backButton?.setOnClickListener { view ->
            onBackPressed()
            app?.memeCreatorAdCount = 1
        }
        bottomNavigationView.setOnNavigationItemSelectedListener(this)
        loadNativeAd()

    }

    /**
     * The native ad uses the shimmer placeholder and container from the binding's nativeAd
     * include, with the large_nativead layout and the native_id unit string.
     */
    private fun loadNativeAd() {
        loadShimmerAd(
            this,
            binding.nativeAd.splashShimmer,
            binding.nativeAd.nativeAdContainerView,
            R.layout.large_nativead,
            getString(R.string.native_id)
        )
    }

    override fun onDestroy() {
        PunjabiIMEVoice.memeCreatorScreenOpen = false;
        super.onDestroy()
    }

    override fun onPause() {
        PunjabiIMEVoice.memeCreatorScreenOpen = false;
        super.onPause()
    }

    override fun onResume() {
        PunjabiIMEVoice.memeCreatorScreenOpen = true;
        super.onResume()
    }

    /**
     * Reads the MediaStore DATA column of the first row for this URI. When the query gives no
     * cursor, it falls back to the URI's own path component.
     */
    private fun getRealPathFromUri(uri: Uri): String? {
        var cursor = managedQuery(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        } else {
            return uri.path
        }
    }

    override fun onBackPressed() {
        // Resets the counter so the next visit starts from 1 again.
        app?.memeCreatorAdCount = 1
        super.onBackPressed()
    }

    private fun openEditor(imageUri: Uri) {
        // Resolve the image's display name
        val displayName = getDisplayName(this, imageUri)

        // Copy the image file to the cache directory
        copyUriToCache(this, imageUri, displayName)
        // The editor gets the path as externalCacheDir + "/" + displayName, for example
        // ".../cache/photo.jpg" for an image named photo.jpg.
        val intent = Intent(this, EditImageActivity::class.java).putExtra(
            "filePath",
            externalCacheDir.toString() + "/" + displayName
        )

        // Start EditImageActivity
        startActivity(intent)
    }
}
