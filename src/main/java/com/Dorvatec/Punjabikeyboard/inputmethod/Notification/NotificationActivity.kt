/*
 * Shows the most recent push notification on a full-screen page, with its title, body and image
 * read from app preferences, plus a small native ad. onCreate binds the views, starts the ad and
 * image loads, clears the pending-notification flag and wires the back, copy and share buttons.
 * When the image arrives, it is shown and written to a JPEG file, and that path is kept in
 * imagePath. shareText later attaches that file through a FileProvider URI. The copy and share
 * buttons are both disabled for one second after either is pressed.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.Notification

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.InAppPrefs
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.refreshAd
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.messaging.FirebaseMessaging

import com.google.android.gms.tasks.Task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

class NotificationActivity : AppCompatActivity() {
    private var backImage: ImageView? = null
    private var shareButton: ImageButton? = null
    private var copyButton: ImageButton? = null
    private var notificationImage: ImageView? = null
    private var titleView: TextView? = null
    private var bodyView: TextView? = null
    private var loadedBitmap: Bitmap? = null

    /**
     * Parent of the ad views; shimmerContainer and adFrame are looked up inside it, not in the
     * activity root.
     */
    private var nativeAdLayout: ConstraintLayout? = null
    private var shimmerContainer: ShimmerFrameLayout? = null
    private var adFrame: FrameLayout?= null

    /**
     * Raw values from preferences; they stay empty when nothing is stored, unlike the text views,
     * which get fallback strings.
     */
    private var title: String = ""
    private var body: String = ""
    /**
     * Empty until the image has loaded and been saved; shareText treats empty as no image.
     */
    private var imagePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.notification_activity)
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val prefs = InAppPrefs(this@NotificationActivity)

        backImage = findViewById(R.id.img_back)

        copyButton = findViewById(R.id.copyBtn)
        shareButton = findViewById(R.id.shareBtn)

        notificationImage = findViewById(R.id.imageNotification)
        titleView = findViewById(R.id.title)
        bodyView = findViewById(R.id.body)

        nativeAdLayout = findViewById(R.id.native_ad)
        shimmerContainer = nativeAdLayout!!.findViewById(R.id.shimmerContainerSetting)
        adFrame = nativeAdLayout!!.findViewById(R.id.adFrame)

        // Fills the small native ad layout into adFrame, using shimmerContainer as its loading
        // placeholder.
        refreshAd(
            this,
            shimmerContainer!!,
            R.layout.native_ad_layout_small,
            adFrame!!,
            getString(R.string.native_id),
            null,
            null
        )

        // Only logs when a token arrives; the token value is neither stored nor shown.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String?> ->
            if (task.isSuccessful && task.result != null) {
                Log.e("Token", "FCM token received")
            }
        }

        // Marks the notification as seen by clearing the stored flag.
        prefs.putBoolean("Notification", false)
        var imageUrl =
            "https://play-lh.googleusercontent.com/zGi6cgc4rhIpLIkYazN5W0NN_zzHh6h77aZiXlr9Mzz57ujib9KisnPxX7ifBs-iWBo=s180-rw"

        // Uses the fixed default URL when nothing is stored. The check below keeps that default
        // if the lookup returns null or an empty image.
        val image: String? = prefs.getString(
            "NotificationImage",
            "https://play-lh.googleusercontent.com/zGi6cgc4rhIpLIkYazN5W0NN_zzHh6h77aZiXlr9Mzz57ujib9KisnPxX7ifBs-iWBo=s180-rw"
        )

        if (!image.isNullOrEmpty()) {
            imageUrl = image
        }

        title = prefs.getString("NotificationTitle", "")
        body = prefs.getString("NotificationBody", "")

        if (title.isNotEmpty()) {
            titleView?.text = title
        } else {
            titleView?.text = "Punjabi Keyboard"
        }

        if (body.isNotEmpty()) {
            bodyView?.text = body
        } else {
            bodyView?.text = "Notification"
        }

        // Glide does its network and decode work off the main thread, and its callbacks arrive on
        // the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            loadImage(imageUrl)
        }


        backImage?.setOnClickListener {
            onBackPressed()
        }

        // Copies the displayed text, so the fallback strings are copied when nothing is stored.
        copyButton?.setOnClickListener {
            copyToClipboard(titleView!!.text.toString(), bodyView!!.text.toString())
            disableButtonsTemporarily()
        }

        // Unlike copy, sharing uses the raw title and body fields, so empty values are sent as
        // empty extras.
        shareButton?.setOnClickListener {
            shareText()
            disableButtonsTemporarily()
        }
    }


    /**
     * Pressing either button locks both buttons for 1000 ms, which blocks repeated copies or
     * stacked share choosers.
     */
    private fun disableButtonsTemporarily() {
        copyButton!!.isEnabled = false
        shareButton!!.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({ enableButtons(this@NotificationActivity) }, 1000)
    }

    private fun loadImage(imageUrl: String) {
        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                // Runs on the main thread, so the JPEG compression in saveBitmap blocks it for the
                // duration of the write.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    notificationImage!!.setImageBitmap(resource)
                    // Each successful load overwrites the same file, so the path always points at
                    // the latest image.
                    imagePath = saveBitmap(resource)
                    loadedBitmap = resource // Store the loaded bitmap
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Returns the absolute path of the saved JPEG. It returns an empty string only when the
     * directory neither exists nor can be created.
     */
    private fun saveBitmap(finalBitmap: Bitmap): String {
        var fname = ""
        val myDir = File(getExternalFilesDir("").toString())
        if (myDir.exists() || myDir.mkdirs()) {
            // The name is fixed, so there is at most one saved image in the directory.
            val fname1 = "JPEG_FILE_NAME.jpg"
            val file = File(myDir, fname1)
            fname = file.absolutePath
            // If opening or writing throws, the error is only printed and the path is still
            // returned. The file may then be missing or partly written.
            try {
                val out = FileOutputStream(file)
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fname
    }

    private fun shareText() {
        try {
            // The authority must match the FileProvider declared for the app. Before the image
            // has loaded, or when it failed, the path is empty and only the text is shared. Any
            // failure in building or sending the share is caught and only printed.
            val imageUri: Uri? = if (imagePath.isEmpty()) null else FileProvider.getUriForFile(
                this,
                "com.Dorvatec.Punjabikeyboard.inputmethod.provider",
                File(imagePath)
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // A wildcard type lets the chooser offer targets for both the text and the
                // optional image stream.
                type = "*/*"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, body)
                if (imageUri != null) putExtra(Intent.EXTRA_STREAM, imageUri)
            }
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    override fun onBackPressed() {
        // When this is the only activity in its task, as when it is opened straight from a
        // notification, pressing back opens MainActivity instead of leaving the app.
        if (isTaskRoot) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }


    private fun copyToClipboard(title: String, subTitle: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Title and body are joined with a single newline, for example "Hi" and "Sale" become
        // "Hi\nSale".
        val clip = ClipData.newPlainText("Copied Text", "$title\n$subTitle")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Text Copied", Toast.LENGTH_LONG).show()
    }

    companion object {

        /**
         * Called from the delayed handler in disableButtonsTemporarily; it takes the activity
         * explicitly because companion members have no instance of their own.
         */
        private fun enableButtons(activity: NotificationActivity) {
            activity.copyButton!!.isEnabled = true
            activity.shareButton!!.isEnabled = true
        }
    }
}
