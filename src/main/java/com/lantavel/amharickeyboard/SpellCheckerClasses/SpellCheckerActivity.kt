/*
 * Checks text in an edit field with the system spell checker, either one selected word or the
 * whole text. checkSpelling picks the mode and stores the split words or the text around the
 * selection in fields. It then sends one TextInfo through the session opened in onResume and
 * closed in onPause. Results arrive later in onGetSentenceSuggestions, which either lists
 * suggestions in a RecyclerView or rewrites the text as HTML with flagged words in red. Tapping a
 * suggestion splices it back between the stored surrounding text. Header icons copy, share, clear
 * or toggle a container, and ads are set up once in onCreate.
 */
package com.lantavel.amharickeyboard.SpellCheckerClasses

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.Dorvatec.Punjabikeyboard.inputmethod.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.lantavel.amharickeyboard.SpellCheckerClasses.adapter.SuggestionAdapter
import com.lantavel.amharickeyboard.SpellCheckerClasses.model.SuggestionItem
import com.lantavel.amharickeyboard.ViewIds
import com.lantavel.amharickeyboard.helpers.AdSizeHelper
import com.lantavel.amharickeyboard.helpers.NativeAdLoader

class SpellCheckerActivity : Activity(),
    SpellCheckerSession.SpellCheckerSessionListener,
    SuggestionAdapter.SuggestionClickListener, View.OnClickListener {

    /**
     * Replaced on each resume and closed on pause; requestSentenceSuggestions skips the request
     * while this is null.
     */
    private var spellCheckerSession: SpellCheckerSession? = null
    /**
     * Whole trimmed text split on single spaces; the red-marking rebuild reads these words by
     * index.
     */
    private lateinit var actualText: MutableList<String>
    /**
     * Suggestions for the selected word, cleared at the start of each result callback and indexed
     * by position in onSuggestionClick.
     */
    private lateinit var mSugList: MutableList<SuggestionItem>
    /**
     * The selection split on spaces; only its first element is sent, and only when the split
     * yields exactly one piece.
     */
    private lateinit var inputDataList: MutableList<String>
    /**
     * Indexes of suggestion infos flagged as likely typos that returned suggestions, each recorded
     * once.
     */
    private lateinit var strIndexNum: MutableList<Int>
    /**
     * Selection bounds ordered low to high and clamped at 0 by getSelectedText, then used to cut
     * textBefore and textAfter.
     */
    private var startIndex = 0
    private var endIndex = 0
    private lateinit var suggestionLayoutManager: LinearLayoutManager
    /**
     * Raw EditText selection values, which may run in either direction.
     */
    private var selectionStart = 0
    private var selectionEnd = 0
    /**
     * Set by checkSpelling before the request and read by the asynchronous callback to choose its
     * branch, then reset there.
     */
    private var hasSelection = false
    private var hasMistakes = false
    /**
     * One flag shared by both container toggles in onClick.
     */
    private var showContainer = false
    /**
     * Text around the selected word, captured when the request is sent so onSuggestionClick can
     * rebuild the full text.
     */
    private var textBefore = ""
    private var textAfter = ""
    /**
     * Reused for each whole-text rebuild and cleared before it.
     */
    private val resultBuilder = StringBuilder()

    /**
     * All lists are created here before any spell checker callback can read them; the layout
     * manager is made once and reused for every suggestion adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spell_checker)

        // init objects
        inputDataList = ArrayList()
        actualText = ArrayList()
        mSugList = ArrayList()
        strIndexNum = ArrayList()
        TextView(this)
        setImageClickListeners()

        // get LayoutManager instance
        suggestionLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // run spell checker code
        findViewById<Button>(ViewIds.btnCheck).setOnClickListener { checkSpelling() }

        // The cast throws ClassCastException if the native ad view is not a ConstraintLayout.
        NativeAdLoader().load(this, findViewById<View>(ViewIds.nativeAdLayout) as ConstraintLayout)

        // show & setup adView
        setupAdView()
    }

    /**
     * The back icon calls super.onBackPressed directly, and the four spell icons route to onClick
     * with this activity as listener.
     */
    private fun setImageClickListeners() {
        findViewById<ImageView>(ViewIds.imgBack).setOnClickListener { super.onBackPressed() }
        findViewById<ImageView>(ViewIds.img_add_spell).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.img_del_spell).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.img_copy_spell).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.img_share_spell).setOnClickListener(this)
    }

    // Returns the selected text, whichever direction the selection was made in
    private fun getSelectedText(): String {
        selectionStart = findViewById<EditText>(ViewIds.editText_spellCheck).selectionStart
        selectionEnd = findViewById<EditText>(ViewIds.editText_spellCheck).selectionEnd
        // Example: selectionStart 9 and selectionEnd 4 give startIndex 4 and endIndex 9, and a
        // negative value clamps to 0.
        startIndex = 0.coerceAtLeast(selectionStart.coerceAtMost(selectionEnd))
        endIndex = 0.coerceAtLeast(selectionStart.coerceAtLeast(selectionEnd))
        return findViewById<EditText>(ViewIds.editText_spellCheck).text.subSequence(startIndex, endIndex).toString()
    }

    /**
     * A null locale with true as the last argument makes the session follow the spell checker's
     * own language settings. The call can return null when no spell checker is enabled.
     */
    override fun onResume() {
        super.onResume()
        val tsm =
            getSystemService(TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
        spellCheckerSession = tsm.newSpellCheckerSession(
            null, null, this, true
        )
    }

    override fun onPause() {
        super.onPause()
        if (spellCheckerSession != null) {
            spellCheckerSession!!.close()
        }
    }

    override fun onClick(v: View?) {
        // v!! throws if onClick is ever called with a null view.
        when (v!!.id) {
            R.id.img_add_ocr -> {
                // Each tap flips the shared flag and the container's visibility between GONE and
                // VISIBLE.
                if (showContainer) {
                    findViewById<ConstraintLayout>(ViewIds.lay_imgs_container_ocr).visibility = View.GONE
                    showContainer = false
                } else {
                    findViewById<ConstraintLayout>(ViewIds.lay_imgs_container_ocr).visibility = View.VISIBLE
                    showContainer = true
                }
            }
            R.id.img_add_spell -> {
                if (showContainer) {
                    findViewById<ConstraintLayout>(ViewIds.lay_imgs_container_spell).visibility = View.GONE
                    showContainer = false
                } else {
                    findViewById<ConstraintLayout>(ViewIds.lay_imgs_container_spell).visibility = View.VISIBLE
                    showContainer = true
                }
            }
            // Copying happens only when the text is not blank; otherwise a toast is shown.
            R.id.img_copy_ocr, R.id.img_copy_spell -> {
                val text = findViewById<EditText>(ViewIds.editText_spellCheck).text.toString()
                if (text.trim().isNotEmpty()) {
                    copyText(findViewById<EditText>(ViewIds.editText_spellCheck).text.toString())
                } else {
                    showToast(getString(R.string.no_text_found))
                }
            }
            // Clearing empties the field and hides the suggestion card, but leaves the word and
            // suggestion lists as they are.
            R.id.img_del_ocr, R.id.img_del_spell -> {
                findViewById<EditText>(ViewIds.editText_spellCheck).setText("")
                findViewById<ConstraintLayout>(ViewIds.cardShowSuggestions).visibility = View.GONE
            }
            R.id.img_share_ocr, R.id.img_share_spell -> {
                val text1 = findViewById<EditText>(ViewIds.editText_spellCheck).text.toString()
                if (text1.trim().isNotEmpty()) {
                    // The share subject is the app_name string, and blank text shows a toast
                    // instead.
                    val mess = resources.getString(com.karumi.dexter.R.string.app_name)
                    shareText(mess, findViewById<EditText>(ViewIds.editText_spellCheck).text.toString())
                } else {
                    showToast(getString(R.string.no_text_found))
                }
            }
        }
    }

    /**
     * Receives results for the single TextInfo sent by requestSentenceSuggestions. A selected word
     * fills mSugList; whole text marks every range flagged as a likely typo that got
     * suggestions.
     */
    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo?>?) {
        // The adapter built below gets this same list, so it holds only the results of the current
        // request.
        mSugList.clear()
        // Starting at -1 means the first flagged range index always differs and is recorded.
        var preOffset = -1
        // results!! throws if the session passes null; a null entry only shows a toast and is
        // skipped.
        for (info in results!!) {
            if (info == null) {
                val toast1 = Toast.makeText(this, "Word not found.", Toast.LENGTH_SHORT)
                toast1.show()
                continue
            }
            // Number of SuggestionsInfo ranges the checker split this sentence into.
            val len = info.suggestionsCount
            for (i in 0 until len) {
                val splitInfo = info.getSuggestionsInfoAt(i)
                // When a range has no suggestions the inner loop never runs, so that range is
                // never marked.
                val sugLen = splitInfo.suggestionsCount
                for (j in 0 until sugLen) {
                    // A selected word collects its non-empty suggestions; anything else flagged as a
                    // typo marks a mistake
                    if (hasSelection) {
                        if (info.getSuggestionsInfoAt(i).getSuggestionAt(j).isNotEmpty()) {
                            val str = info.getSuggestionsInfoAt(i)
                                .getSuggestionAt(j)
                            mSugList.add(SuggestionItem(str))
                            continue
                        }
                    }
                    // Only a range flagged as a likely typo is a mistake.
                    if (splitInfo.suggestionsAttributes and SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO == 0) continue
                    hasMistakes = true
                    // Example: range 2 with three suggestions passes j = 0, 1 and 2 but adds 2
                    // only once, since preOffset becomes 2 after the first.
                    if (preOffset != i) {
                        strIndexNum.add(i)
                        preOffset = i
                    }
                }
                runOnUiThread(EmptyRunnable)
            }
            // Once every range is scanned, selection mode shows a list, otherwise the text is
            // rebuilt or a no-mistakes toast appears.
            if (hasSelection) {
                if (mSugList.size > 0) {
                    // Show Suggestion List
                    findViewById<ConstraintLayout>(ViewIds.cardShowSuggestions).visibility = View.VISIBLE
                    // A new adapter is made for each result, with this activity as its click
                    // listener.
                    val adapter =
                        SuggestionAdapter(mSugList, this)
                    findViewById<RecyclerView>(ViewIds.suggRecycler).layoutManager =
                        suggestionLayoutManager
                    findViewById<RecyclerView>(ViewIds.suggRecycler).adapter = adapter
                    adapter.notifyDataSetChanged()
                    // Shows the selected word the suggestions are for.
                    findViewById<TextView>(ViewIds.tvWrongText).text = inputDataList[0]
                } else {
                    val toast1 =
                        Toast.makeText(this, "No suggestions found!", Toast.LENGTH_SHORT)
                    toast1.show()
                }
                // Reset so the next check defaults to whole-text mode unless checkSpelling sets it
                // again.
                hasSelection = false
            } else if (hasMistakes) {
                resultBuilder.clear()
                findViewById<EditText>(ViewIds.editText_spellCheck).setText("")
                SpannableStringBuilder("")
                // Builds HTML: words in strIndexNum become red, all words are escaped and joined by
                // single spaces, and line breaks are kept.
                val wordLength = actualText.size
                // Example: actualText ["I", "hav", "it"] with strIndexNum [1] builds I, then hav
                // wrapped in the red font tag, then it, joined by spaces.
                for (w in 0 until wordLength) {
                    if (w != 0) {
                        resultBuilder.append(" ")
                    }
                    if (strIndexNum.contains(w)) {
                        val tempText = "<font color=\"#FF0000\">"
                        resultBuilder.append(tempText + TextUtils.htmlEncode(actualText[w]) + "</font>")
                    } else {
                        resultBuilder.append(TextUtils.htmlEncode(actualText[w]))
                    }
                }
                // Newlines stay inside the space-split words and are swapped for <br> after
                // escaping, so the inserted tags are not escaped themselves.
                findViewById<EditText>(ViewIds.editText_spellCheck).setText(
                    HtmlCompat.fromHtml(
                        resultBuilder.toString().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                )
                // Both are reset so marks from this check do not carry into the next whole-text
                // check.
                hasMistakes = false
                strIndexNum.clear()
                // Moves the cursor to the end of the rebuilt text.
                findViewById<EditText>(ViewIds.editText_spellCheck).setSelection(
                    findViewById<EditText>(ViewIds.editText_spellCheck).text.length
                )
                showToast("Check your Spellings!")
            } else {
                showToast("No mistakes found!")
            }
        }
    }

    /**
     * Only sentence-level requests are made, so this per-word callback has nothing to handle.
     */
    override fun onGetSuggestions(results: Array<SuggestionsInfo?>?) {}

    /**
     * Results come back asynchronously in onGetSentenceSuggestions; blank text shows a toast and
     * sends nothing.
     */
    private fun checkSpelling() {
        val str = findViewById<EditText>(ViewIds.editText_spellCheck).text.toString()
        val seqText: CharSequence
        if (str.trim().isNotEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.cardShowSuggestions).visibility =
                View.GONE
            // Also stores startIndex and endIndex, which are used below to cut the surrounding
            // text.
            seqText = getSelectedText()
            // A bare cursor gives an empty selection, which falls through to whole-text mode.
            if (seqText.isNotEmpty()) {
                hasSelection = true
                // A selection containing a space splits into several pieces and is rejected with a
                // toast.
                inputDataList = seqText.split(" ") as MutableList<String>
                if (inputDataList.size > 1) {
                    showToast("Please select single word!")
                } else {
                    val text = findViewById<EditText>(ViewIds.editText_spellCheck).text.toString()
                    textBefore = text.substring(0, startIndex)
                    textAfter = text.substring(endIndex, text.length)
                    requestSentenceSuggestions(inputDataList[0])
                }
            } else {
                hasSelection = false
                val text = findViewById<EditText>(ViewIds.editText_spellCheck).text.toString().trim()
                // Consecutive spaces yield empty strings here, and these still count as word
                // positions for the red marking.
                actualText = text.split(" ") as MutableList<String>
                requestSentenceSuggestions(text)
            }
        } else {
            val toast1 = Toast.makeText(this, "No text found!", Toast.LENGTH_SHORT)
            toast1.show()
        }
    }

    /**
     * Wraps the string in one TextInfo and asks for at most 5 suggestions per range; no request is
     * made while the session is null.
     */
    private fun requestSentenceSuggestions(selectedString: String) {
        val textInfo = arrayOf(TextInfo(selectedString))
        spellCheckerSession?.getSentenceSuggestions(textInfo, 5)
    }

    /**
     * The ad unit id and size are set before loadAd, which the AdView needs before it can load.
     */
    private fun setupAdView() {
        val adSizeHelper = AdSizeHelper(this)

        val adContainer = findViewById<FrameLayout>(R.id.ad_view_container)
        val adView = AdView(this@SpellCheckerActivity)
        adView.adUnitId = getString(R.string.admob_id)
        adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.adSize = adSizeHelper.getAdSize()
        adView.loadAd(adRequest)
    }

    private fun showToast(str: String) {
        val toast = Toast.makeText(this, str, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onSuggestionClick(view: View, position: Int) {
        val mSelectedText = mSugList[position].getText()
        val beginText = textBefore
        val endText = textAfter
        findViewById<EditText>(ViewIds.editText_spellCheck).setText("")
        // The new text is textBefore + suggestion + textAfter, as plain text.
        findViewById<EditText>(ViewIds.editText_spellCheck).setText(
            "$beginText$mSelectedText$endText"
        )
        // Places the cursor at the end of the replaced text.
        findViewById<EditText>(ViewIds.editText_spellCheck).setSelection(
            findViewById<EditText>(ViewIds.editText_spellCheck).text.length
        )
    }

    /**
     * Every touch hides the soft keyboard while a view has focus, and the event is still
     * dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (this.currentFocus != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A member extension on Activity that puts the text on the clipboard labelled "Copied Text",
     * then confirms with a toast.
     */
    fun Activity.copyText(text: String) {
        val clipboard =
            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val myClip: ClipData = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(myClip)
        showToast(getString(R.string.copy_text))
    }

    /**
     * Sends the text as text/plain through a system chooser, so the user picks the target app.
     */
    fun Activity.shareText(subject: String, text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Share text to..")
        startActivity(shareIntent)
    }
}
