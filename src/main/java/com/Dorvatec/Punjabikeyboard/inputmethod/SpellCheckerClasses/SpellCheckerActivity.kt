/*
 * Sends the field's text to the platform spell checker and applies the result in one of two ways:
 * a selected single word gets suggestions in a horizontal list that splice it back into the text,
 * while a check with no selection rewrites the field with flagged words wrapped in red font tags.
 * checkSpelling chooses the mode and records the prefix, suffix and word list that
 * onGetSentenceSuggestions and onItemClick later read, so those fields must be set before the
 * callback arrives. A new spell checker session is opened in each onResume and closed in onPause,
 * and PunjabiIMEVoice.spellCheckerScreenOpen follows the same lifecycle. Speak, copy, share, back
 * and delete go through onClick, each disabling the action buttons for half a second; speech uses
 * a TextToSpeech engine created on first tap and shut down in onDestroy.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.suggestions.SuggestionAdapter
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.model.Suggestion
import com.Dorvatec.Punjabikeyboard.inputmethod.ViewIds
import com.Dorvatec.Punjabikeyboard.inputmethod.SpellSuggestionHelper
import com.Dorvatec.Punjabikeyboard.inputmethod.activity.MainActivity
import com.Dorvatec.Punjabikeyboard.inputmethod.app.MyApplication
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.loadBannerAd
import com.Dorvatec.Punjabikeyboard.inputmethod.ads.BannerAdsKt.showInterstitialAd
import com.Dorvatec.Punjabikeyboard.inputmethod.binding.SpellCheckerBinding
import com.Dorvatec.Punjabikeyboard.inputmethod.ime.PunjabiIMEVoice
import com.Dorvatec.Punjabikeyboard.inputmethod.ContextUtilsKt.loadShimmerAd
import com.facebook.shimmer.ShimmerFrameLayout

import java.util.Locale

/**
 * Activity that sends text to the platform spell checker and shows the result. A selected word
 * gets tappable suggestions. Without a selection the whole text comes back with flagged words
 * marked in red. Speak, copy, share and delete act on the same field.
 */
class SpellCheckerActivity : Activity(), SpellCheckerSession.SpellCheckerSessionListener,
    SuggestionAdapter.SuggestionClickListener, View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * Inflated on first access; onCreate's setContentView(binding.root) is that access, so the
     * nativeAd views used by loadNativeAd belong to the layout on screen.
     */
    private val binding by lazy { SpellCheckerBinding.inflate(layoutInflater) }
    private var prefixText = ""
    private var suffixText = ""
    /**
     * startIndex and endIndex are the ordered selection bounds that getSelectedText writes and
     * checkSpelling uses to cut the prefix and suffix.
     */
    private var startIndex = 0
    private var endIndex = 0
    /**
     * The selection split on single spaces; more than one piece means the selection spans a space
     * and is rejected.
     */
    private lateinit var selectedWords: MutableList<String>
    /**
     * The trimmed full text split on single spaces. The highlighter rebuilds the text from these
     * pieces joined by single spaces, so an index into this list is also a word position.
     */
    private lateinit var textWords: List<String>
    /**
     * Positions j of suggestion entries flagged as typos, matched against textWords indices and
     * cleared after each highlight.
     */
    private lateinit var misspelledIndices: MutableList<Int>
    /**
     * True while a selected-word request is pending; the callback reads it to pick the suggestion
     * list over highlighting, then resets it.
     */
    private var singleWordMode = false
    private var hasMisspelledWords = false
    private var textToSpeech: TextToSpeech? = null
    /**
     * Text from the tap that created the engine; onInit speaks it once the engine is ready and
     * then clears it.
     */
    private var pendingSpeech: String? = null
    /**
     * The same list object is handed to SuggestionAdapter, so clearing or adding to it and
     * notifying the adapter changes the shown rows.
     */
    private lateinit var mSugList: MutableList<Suggestion>
    private var app: MyApplication? = null
    private var adContainer: FrameLayout? = null
    private var nativeAdLayout: ConstraintLayout? = null
    private var adFrame: FrameLayout? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var suggestionsRecyclerView: RecyclerView? = null
    private var settingsButton: ImageButton? = null
    private var backButton: ImageButton? = null
    private var checkSpellButton: Button? = null
    /**
     * Null until the first onResume and replaced on every resume; requests go through a safe call,
     * so nothing is sent while it is null.
     */
    private var spellCheckerSession: SpellCheckerSession? = null
    private var inputEditText: EditText? = null
    private var suggestionLayout: ConstraintLayout? = null



    /**
     * Wraps the whole string in one Suggestion, so every info from one onGetSuggestions call shows
     * as a single row.
     */
    private fun addSuggestionsToList(sb: StringBuilder) {
        mSugList.add(Suggestion(sb.toString()))
        suggestionsRecyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Every `!!` throws if the view is missing from the layout. This runs half a second after
     * disableButtonsTemporarily.
     */
    private fun enableButtons() {
        findViewCached(ViewIds.speakButton)!!.isEnabled = true
        findViewCached(ViewIds.copyButton)!!.isEnabled = true
        findViewCached(ViewIds.shareButton)!!.isEnabled = true
        findViewCached(ViewIds.deleteButton)!!.isEnabled = true
        backButton?.apply { this.isEnabled = true }
    }

    private fun advanceUsageCount() {

        // Counts checks and shows an interstitial on every second one once the count is 1 or 2.
        // From 1 it goes to 2 with no ad, then the next call resets it to 1 and shows one. The
        // `!!` throws if app or spellCheckerAdCount is null.
        if (app?.spellCheckerAdCount!! > 1) {
            app?.spellCheckerAdCount = 1
            showInterstitialAd(this)
        } else {
            app?.spellCheckerAdCount=app?.spellCheckerAdCount!! + 1
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    /**
     * Taps are routed to onClick, which picks the action by the tapped view's id.
     */
    private fun setClickListeners() {
        findViewCached(ViewIds.copyButton)!!.setOnClickListener(this)
        findViewCached(ViewIds.deleteButton)!!.setOnClickListener(this)
        findViewCached(ViewIds.shareButton)!!.setOnClickListener(this)
        findViewCached(ViewIds.speakButton)!!.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        settingsButton?.setOnClickListener(this)
    }

    /**
     * Taps that come within 500 ms of the last handled one hit disabled buttons and are ignored.
     * The re-enable is posted to the main looper, so it runs on the UI thread.
     */
    private fun disableButtonsTemporarily() {

        findViewCached(ViewIds.speakButton)!!.isEnabled = false
        findViewCached(ViewIds.copyButton)!!.isEnabled = false
        findViewCached(ViewIds.shareButton)!!.isEnabled = false
        findViewCached(ViewIds.deleteButton)!!.isEnabled = false
        backButton?.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
            enableButtons()
        }, 500)
    }

    /**
     * Passes the shimmer placeholder, the ad container, the large native layout and the ad unit id
     * string to loadShimmerAd.
     */
    private fun loadNativeAd() = loadShimmerAd(
        this,
        binding.nativeAd.splashShimmer,
        binding.nativeAd.nativeAdContainerView,
        R.layout.large_nativead,
        getString(R.string.native_id)
    )


    /**
     * Sends the text as one TextInfo and asks for at most 5 suggestions per word. The answer
     * arrives later in onGetSentenceSuggestions.
     */
    private fun requestSentenceSuggestions(text: String) {
        spellCheckerSession?.getSentenceSuggestions(arrayOf(TextInfo(text)), 5)
    }




    /**
     * Unlike the activity's own onItemClick, this one replaces the whole field with the chosen
     * word.
     */
    private val suggestionClickListener = object : SuggestionAdapter.SuggestionClickListener {
        override fun onItemClick(view: View, position: Int) {
            inputEditText?.setText(mSugList[position].word)
        }
    }



    /**
     * Also stores the selection's bounds in startIndex and endIndex, which cut the text around the
     * selected word.
     */
    private fun getSelectedText(): String {
        val selectionStart = inputEditText!!.selectionStart
        val selectionEnd = inputEditText!!.selectionEnd
        // The min and max order the bounds, so a backward selection from 6 to 2 still gives 2..6.
        // With no selection both bounds are -1, coerceAtLeast(0) turns them into 0..0, and the
        // result is empty.
        startIndex = 0.coerceAtLeast(selectionStart.coerceAtMost(selectionEnd))
        endIndex = 0.coerceAtLeast(selectionStart.coerceAtLeast(selectionEnd))
        return inputEditText!!.text.subSequence(startIndex, endIndex).toString()
    }

    /**
     * Whitespace-only text counts as empty and only shows a toast. An empty selection (a bare
     * caret) means a whole-text check.
     */
    private fun checkSpelling() {
       if (inputEditText?.text.toString().trim().isNotEmpty()) {
            val selectedText = getSelectedText()
            if (selectedText.isEmpty()) {
                singleWordMode = false
                val trimmedText = inputEditText?.text.toString().trim()
                textWords = trimmedText.split(" ")
                requestSentenceSuggestions(trimmedText)
            } else {
                // The usage count and any interstitial come before the single-word check, so a
                // rejected multi-word selection still counts.
                advanceUsageCount()
                singleWordMode = true
                selectedWords = selectedText.split(" ").toMutableList()
                // "lvoe tea" splits into two pieces, so only the toast is shown and no request is
                // sent.
                if (selectedWords.size > 1) {
                    showToast("Please select single word!")
                } else {
                    // Both cuts use the untrimmed field text, which is the text the selection
                    // bounds were taken from.
                    prefixText = inputEditText?.text.toString().substring(0, startIndex)
                    suffixText = inputEditText?.text.toString().substring(endIndex, inputEditText?.text.toString().length)
                    requestSentenceSuggestions(selectedWords[0])
                }
            }

        } else {
            showToast("No text found!")
        }
    }

    /**
     * The toast shows first in every case. The intent names the system settings' spell checker
     * screen by explicit component; if no such activity exists, the exception's message is shown
     * instead.
     */
    fun openSpellCheckerSettings(): Unit {
        Toast.makeText(this, "Please turn on the spell checker from setting", Toast.LENGTH_LONG).show()
        val componentName = ComponentName("com.android.settings", "com.android.settings.Settings\$SpellCheckersSettingsActivity")
        val spellIntent = Intent()
        spellIntent.addCategory("android.intent.category.LAUNCHER")
        spellIntent.setComponent(componentName)
        spellIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(spellIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, e.message.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends plain text with the title as subject and the message as body through the system
     * chooser, so the user picks the target app.
     */
    fun Activity.shareText(title:String, message:String) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, message)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(intent, "Share text to.."))
    }


    /**
     * Replaces the primary clip with the message under a fixed label, then confirms with a toast.
     */
    fun Activity.copyText(message: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Copied Text", message)
        clipboard.setPrimaryClip(clipData)
        showToast(getString(R.string.copy_text))
    }



    /**
     * The engine is created on first use and starts up asynchronously; onInit sets its language
     * once it is ready and speaks the first tap's text. A tap while it is speaking stops speech
     * instead of queueing more, and QUEUE_ADD appends rather than interrupts.
     */
    fun speakText(languageTag: String, text: String) {
        if (textToSpeech == null) {
            pendingSpeech = text
            textToSpeech = TextToSpeech(this, this)
            return
        }

        // The language is set again before every later tap, so the given tag applies from then on;
        // the first tap's text uses onInit's fixed en-GB.
        textToSpeech?.setLanguage(Locale.forLanguageTag(languageTag))

        if (textToSpeech?.isSpeaking!!) {
            textToSpeech?.stop()
        } else {
            textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, null)
        }
    }


    /**
     * The rebuilt text is set as plain text, so line breaks and markup-like characters stay as
     * typed.
     */
    override fun onItemClick(view: View, position: Int) {
        // Retrieve the selected suggestion from the list
        val selectedSuggestion = mSugList[position].word

        // Construct the corrected text using prefix and suffix
        val correctedText = prefixText + selectedSuggestion + suffixText

        // Clear the EditText field and set the corrected text
        inputEditText?.setText("")

        // Set the corrected text into the inputEditText
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inputEditText?.setText(correctedText)
        } else {
            inputEditText?.setText(correctedText)
        }

        // Move the cursor to the end of the inputEditText
        inputEditText?.text?.let { inputEditText?.setSelection(it.length) }
    }





    /**
     * Maps view ids to views found by findViewCached. Entries last as long as the activity, and
     * views are only ever looked up by id.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // Looks up a view by id and caches it once found
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A miss is not stored, so an id absent from the layout is looked up again on every
            // call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Hides the soft keyboard on any touch while a view has focus, then dispatches normally, so
     * the touch still reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (this.currentFocus != null) {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                this.currentFocus!!.windowToken, 0
            )
        }
        return super.dispatchTouchEvent(ev)
    }


    // Override the default back button behavior
    override fun onBackPressed() {
            // Check if this is the root task
            if (isTaskRoot) {
                // As the task's root, a plain back would close the task, so MainActivity is
                // started and this screen finished instead.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish() // Close the current activity
            } else {
                super.onBackPressed()


            }
    }


    /**
     * `view!!` throws on a null view. Each action branch ends by briefly disabling the buttons,
     * except settings.
     */
    override fun onClick(view: View?) {
        when (view!!.id){
            R.id.speak -> {
                // Speaks the whole field, even when empty, always with the en-GB tag.
                speakText("en-GB", inputEditText?.text.toString())
                disableButtonsTemporarily()
            }
            R.id.copy -> {
                // Copy and share check the trimmed text for content but pass the untrimmed text
                // on.
                if (inputEditText?.text.toString().trim().isNotEmpty()) {
                    copyText(inputEditText?.text.toString())
                } else {
                    showToast(getString(R.string.no_text_found))
                }
                disableButtonsTemporarily()
            }

            R.id.share -> {
                if (inputEditText?.text.toString().trim().isNotEmpty()) {
                    val applicationName = resources.getString(R.string.app_name)
                    shareText(applicationName, inputEditText?.text.toString())
                } else {
                    showToast(getString(R.string.no_text_found))
                }
                disableButtonsTemporarily()
            }

            R.id.back -> {


                // Same root-task handling as onBackPressed, so the on-screen back button and the
                // system back behave alike.
                if (isTaskRoot) {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish() // Close the current activity
                } else {
                    super.onBackPressed()


                }
                disableButtonsTemporarily()
            }


            R.id.delete -> {
                // Clears the field, stops speech, hides the suggestion strip and empties the list;
                // the adapter is notified so no stale rows remain.
                inputEditText?.setText("")
                textToSpeech?.stop()
                disableButtonsTemporarily()
                suggestionLayout?.visibility = View.GONE
                mSugList.clear()
                suggestionsRecyclerView?.adapter?.notifyDataSetChanged()

            }
            R.id.settingsButton -> {
                // Opens the system spell checker settings, which matters when no spell checker is
                // enabled and the session cannot be created.
                openSpellCheckerSettings()
            }


        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the findViewById calls below, which search this content view.
        setContentView(binding.root)
        this.actionBar?.hide()

        app= application as MyApplication
        // Set here and in onResume, cleared in onPause and onDestroy, so it is true only between
        // resume and pause plus the first create.
        PunjabiIMEVoice.spellCheckerScreenOpen=true

        // The lateinit lists get their first values here; reading them before onCreate would
        // throw.
        selectedWords = ArrayList()
        textWords = ArrayList()
        mSugList = ArrayList()
        misspelledIndices = ArrayList()

        val toolbarTitle = findViewById<TextView?>(R.id.toolbarTitle)
        settingsButton = findViewById(R.id.settingsButton)
        settingsButton?.setImageResource(R.drawable.ic_baseline_settings_24)
        settingsButton?.visibility = View.VISIBLE
        backButton = findViewById<ImageButton>(R.id.back)
        checkSpellButton = findViewById<Button>(R.id.btnCheckSpell)
        inputEditText = findViewById<EditText>(R.id.inputEditText)
        suggestionsRecyclerView = findViewById<RecyclerView>(R.id.suggestionWordsRecyclerView)
        suggestionLayout = findViewById<ConstraintLayout>(R.id.suggestion_layout)
        backButton?.setImageResource(R.drawable.ic_back_button)
        toolbarTitle?.setText(R.string.spell_checker)
        // Suggestions scroll sideways, one row per word.
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        suggestionsRecyclerView?.layoutManager = linearLayoutManager

        this.adContainer = findViewById<FrameLayout>(R.id.adContainer)
        this.nativeAdLayout = findViewById<ConstraintLayout>(R.id.nativeAd)
        val shimmerFrameLayout = nativeAdLayout?.findViewById<ShimmerFrameLayout>(R.id.shimmerContainerSetting)
        adFrame = nativeAdLayout?.findViewById<FrameLayout>(R.id.adFrame)


        // `!!` throws if the layout has no adContainer.
        loadBannerAd(this, this.adContainer!!)
        loadNativeAd()
        setClickListeners()

        // The check button calls checkSpelling directly instead of going through onClick.
        checkSpellButton?.setOnClickListener { checkSpelling() }

        // Built only when MainActivity.getActivity() returns a non-null activity.
        MainActivity.getActivity()?.let { SpellSuggestionHelper(it) }

    }

    override fun onDestroy() {
        PunjabiIMEVoice.spellCheckerScreenOpen=false
        // Releases the speech engine; stop alone in onPause does not.
        textToSpeech?.shutdown()
        super.onDestroy()
    }

    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo?>?) {
        // Clear the existing suggestions list, and the rows shown from it
        mSugList.clear()
        suggestionsRecyclerView?.adapter?.notifyDataSetChanged()
        // Makes sure each flagged position j goes into misspelledIndices once, even when the inner
        // loop visits several suggestions for it.
        var previousIndex = -1

        // Process each sentence suggestion info
        for (result in results!!) {
            if (result != null) {
                // Each j is one word of the sentence, in the order the service reports them.
                for (j in 0 until result.suggestionsCount) {
                    val suggestionsInfo = result.getSuggestionsInfoAt(j)
                    val suggestionCount = suggestionsInfo.suggestionsCount

                    for (k in 0 until suggestionCount) {
                        // Process single word suggestions
                        if (singleWordMode && result.getSuggestionsInfoAt(j).getSuggestionAt(k).isNotEmpty()) {
                            Log.d("onGetSentence", "onGetSentenceSuggestions: suggestion ${k + 1} of $suggestionCount")
                            mSugList.add(Suggestion(result.getSuggestionsInfoAt(j).getSuggestionAt(k).toString()))
                        } else if (suggestionsInfo.suggestionsAttributes and SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO != 0) {
                            hasMisspelledWords = true

                            // Track misspelled words by their index
                            if (previousIndex != j) {
                                misspelledIndices.add(j)
                                previousIndex = j
                            }
                        }
                    }

                    runOnUiThread {
                        run { }
                    }
                }


                when {
                    // This decision runs after each non-null result's words have been processed.
                    singleWordMode -> {
                        // If there are suggestions, display them
                        if (mSugList.size > 0) {
                            suggestionLayout?.visibility = View.VISIBLE
                            // A fresh adapter with this activity as listener, so taps reach
                            // onItemClick and splice the word between prefixText and suffixText.
                            val adapter = SuggestionAdapter(mSugList,this
                                )
                            suggestionsRecyclerView?.adapter = adapter

                        } else {
                            showToast("No suggestions found!")
                        }
                        // Reset so a later callback is read as a whole-text check unless
                        // checkSpelling sets the flag again.
                        singleWordMode = false
                    }
                    hasMisspelledWords -> {
                        // Highlight misspelled words and display them in red
                        htmlBuilder.clear()
                        // The field is emptied before the rebuilt text replaces it.
                        inputEditText?.setText("")
                        val spanText = SpannableStringBuilder("")

                        // Loop through the actual text and highlight misspelled words
                        for (i in textWords.indices) {
                            var word: String
                            // The words keep their single spaces, flagged words too
                            if (i != 0) htmlBuilder.append(" ")

                            // Relies on j matching the word's position in textWords, which was
                            // split on single spaces. Each word is escaped, so it shows as typed.
                            if (misspelledIndices.contains(i)) {
                                // Highlight the word in red if it's misspelled
                                word = "<font color=\"#FF0000\">${TextUtils.htmlEncode(textWords.get(i))}" + "</font>"
                            } else {
                                // Leave the word unchanged
                                word = TextUtils.htmlEncode(textWords.get(i))
                            }

                            // Append the word or its highlighted version to the text
                            htmlBuilder.append(word)
                        }

                        // Set the modified HTML text back to the EditText, its line breaks kept
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // For ["I", "lvoe", "tea"] with index 1 flagged, the HTML is "I <font
                            // ...>lvoe</font> tea" and only "lvoe" shows in red. Each newline
                            // becomes <br> before parsing, since HTML parsing would otherwise fold
                            // it into a space.
                            inputEditText?.setText(
                                HtmlCompat.fromHtml(htmlBuilder.toString().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
                            )
                        } else {
                            inputEditText?.setText(
                                HtmlCompat.fromHtml(htmlBuilder.toString().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT)
                            )
                        }

                        // Both are reset so the next check starts with no flagged words left over.
                        hasMisspelledWords = false
                        misspelledIndices.clear()

                        // Set the cursor to the end of the text
                        inputEditText?.text?.let { inputEditText?.setSelection(it.length) }

                        // Show that there are misspelled words
                        showToast("Check your Spellings!")
                    }
                    else -> {
                        // No misspelled words, display a success message
                        showToast("No mistakes found!")
                    }
                }
            } else {
                // A null result gets a toast and adds no suggestions.
                showToast("Word not found.")
            }
        }

    }
    /**
     * Shared by all highlight passes and cleared before each one. It is an ordinary property,
     * initialized with the activity even though it is declared after the method.
     */
    private val htmlBuilder = StringBuilder()


    /**
     * Builds one string in which each info adds a newline, each suggestion with a leading comma
     * and the count in brackets. Two suggestions "love" and "live" give "\n,love,live (2)".
     */
    override fun onGetSuggestions(results: Array<SuggestionsInfo>) {
        val sb = StringBuilder()
        for (j in 0 until results.size) {
            val len = results[j].suggestionsCount
            sb.append('\n')
            for (k in 0 until len) {
                sb.append("," + results[j].getSuggestionAt(k))
            }
            sb.append(" (" + len + ")")
        }
        // The row is added on the UI thread, since the list backs the adapter.
        runOnUiThread { addSuggestionsToList(sb) }
    }


    /**
     * On success the engine is set to en-GB and the text saved by the creating tap is spoken.
     * pendingSpeech is cleared in every case, so after a failed start that text is dropped.
     */
    override fun onInit(status: Int) {
        if (status != TextToSpeech.ERROR) {
            textToSpeech!!.setLanguage(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Locale.forLanguageTag("en-GB")
            } else {
                Locale("en-GB")
            })
            pendingSpeech?.let { textToSpeech?.speak(it, TextToSpeech.QUEUE_ADD, null, null) }
        }
        pendingSpeech = null
    }

    override fun onPause() {
        // Closes the session so the service is released while the screen is in the background;
        // onResume opens a new one.
        spellCheckerSession?.close()
        textToSpeech?.stop()
        PunjabiIMEVoice.spellCheckerScreenOpen=false
        super.onPause()
    }

    override fun onResume() {
        // `!!` throws if the text services manager is absent. newSpellCheckerSession returns null
        // when no spell checker is available, and requests are then skipped by the safe call.
        spellCheckerSession = (getSystemService(TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager?)!!.newSpellCheckerSession(
            null, Locale.ENGLISH, this, true)
        PunjabiIMEVoice.spellCheckerScreenOpen=true

        super.onResume()
    }


}
