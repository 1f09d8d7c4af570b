/*
 * Spell-checks a list of words one at a time through a platform spell checker session and lets the
 * user fix misspelled words from a popup. restartCheck requests the first word, and each word-mode
 * reply in onGetSuggestions marks that word correct or misspelled, requests the next word, marks
 * the misspelled words with red clickable spans and reports to the callback. Tapping a span sets
 * menuMode and asks for suggestions for that word, and the menu-mode reply opens a popup. The
 * chosen entry replaces or removes the word in words, and then the whole pass starts again. The
 * fields words, suggestionIndex, currentWord and menuMode carry state between these asynchronous
 * replies, and the lateinit words and textView must hold values before a pass begins.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import java.util.Locale

class SpellSuggestionHelper(

    private val activity: Activity, private  var callback: SuggestionCallback?=null
) : SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * The words being checked, in order; menu choices edit this list, and the rebuilt text comes
     * from it.
     */
    private lateinit var words: List<String>
    /**
     * Index of the next word to request; after each request it sits one past currentWord.
     */
    private var  suggestionIndex:Int=0
    /**
     * Chooses the branch of onGetSuggestions: false for the word-by-word pass, true for a popup
     * request after a span tap.
     */
    private var menuMode:Boolean=false
    private  lateinit var anchorView: View
    private lateinit var textView: EditText
    /**
     * Word whose word-mode reply is awaited; a reply is always filed under this word.
     */
    private var currentWord:String=""
    /**
     * restartCheck clears both lists; a word can enter correctWords twice, which does not change
     * the contains check.
     */
    private var misspelledWords=mutableListOf<String>()
    private var correctWords=mutableListOf<String>()
    /**
     * Word whose popup is pending; it is passed on as the word to replace or remove.
     */
    private  var clickedWord:String=""
    // session
    private var spellSession: SpellCheckerSession? = null

    /**
     * Item titles are compared with this text, so a suggestion spelled the same way would act as
     * removal.
     */
    private val  removeLabel="Remove"
    init {
        // get spell check service
        val textServicesManager = activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
        //create a new session
        spellSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, true)
        // close a disconnected session; without a session open spell checker settings
        checkSpellSession()
    }

    private fun checkSpellSession() {
        // A null session means no spell checker is enabled, so its settings are opened.
        if (spellSession?.isSessionDisconnected == true) {
            spellSession?.close()
        } else if (spellSession == null) {
            openSpellCheckerSettings()
        }
    }

    /**
     * Each search starts one past the previous match, so repeated pairs for the same word mark
     * successive occurrences. For example, "teh cat teh" with two "teh" pairs marks index 0 and
     * then index 8.
     */
    private fun applyHighlights(
        textView: EditText,
        color: Int,
        underline: Boolean,
        vararg suggestions: Pair<String, View.OnClickListener>
    ) : SpannableString{
        // The copy keeps the spans already on the text, so calling this once per misspelled word
        // builds up all the highlights.
        val spannable = SpannableString(textView.text)
        var startIndex = -1
        for (suggestion in suggestions) {
            val clickableSpan = ClickableSuggestionSpan(textView, color, underline, suggestion)
            startIndex = textView.text.toString().indexOf(suggestion.first, startIndex + 1)
            spannable.setSpan(
                clickableSpan,
                startIndex,
                startIndex + suggestion.first.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod sends taps on the text to the ClickableSpan onClick handlers.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannable, TextView.BufferType.SPANNABLE)

        return  spannable
    }


    /**
     * Saves the anchor and the word, then switches to menu mode before requesting up to three
     * suggestions, so that the reply opens the popup instead of going on with the pass.
     */
    private fun onSuggestionClicked(word: String, view: View) {

         anchorView=view
        clickedWord=word
        menuMode=true
        spellSession?.getSuggestions(TextInfo(word), 3)


    }




    /**
     * Opens the system spell checker settings screen through an explicit component; if no activity
     * matches, the exception message is shown as a toast.
     */
    private fun openSpellCheckerSettings() {
        //create an intent to open spell checker settings
        Toast.makeText(activity, "Please turn on the spell checker from setting", Toast.LENGTH_LONG).show()
        val cn = ComponentName(
            "com.android.settings",
            "com.android.settings.Settings\$SpellCheckersSettingsActivity"
        )
        // start the intent
        val intent = Intent()
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.component = cn
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, ex.message.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Resets all state for a pass and, for non-empty text, displays it and requests the first
     * word. The checked words come from words, not from str, so the two must agree for
     * highlighting to find them. Empty text leaves the field blank and makes no request.
     */
    private fun restartCheck(str:String){
        suggestionIndex=0
        textView.setText("")
        misspelledWords.clear()
        correctWords.clear()
        menuMode=false
        if(str.length>0) {
            // The first word is requested here, so the chain goes on from the second.
            currentWord = words.get(suggestionIndex++)
            Log.d("curWord1", "word 0 of ${words.size}")
            textView.setText(str)
            // A failed request shows a reset prompt instead of propagating.
            try {
                spellSession?.getSuggestions(TextInfo(currentWord), 3)
            }catch (e:Exception){
                Toast.makeText(activity, "Please reset", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Adds at most ten suggestions and then always adds Remove last; for example, 12 suggestions
     * give 10 entries plus Remove.
     */
    private fun showSuggestionMenu(str:String,view: View, suggests: List<String>) {
        var  popup=PopupMenu(activity, view)
        popup.menuInflater.inflate(R.menu.popup_menu, popup.menu)
        var count=0
        for(sug in suggests){
            if(count<10){
                popup.menu.add(sug)
            }
            count++

        }
        popup.menu.add(removeLabel)


        popup.setOnMenuItemClickListener { item -> onMenuItemSelected(str, item) }
        popup.show()
    }


    /**
     * Replaces the first occurrence of oldStr in words with the chosen title, or drops it for
     * Remove. The text is then rebuilt with a space before every word, and the check restarts. For
     * example, [teh, cat] with "the" chosen gives " the cat".
     */
    private fun onMenuItemSelected(oldStr: String, item: MenuItem): Boolean {
        var updatedText=""
        if(item.title != removeLabel) {
            var updatedWords = words.toMutableList()
            val ind = words.indexOf(oldStr)
            updatedWords.removeAt(ind)
            updatedWords.add(ind, item.title.toString())
            words = updatedWords
            for(word in words){
                updatedText+=" " + word

            }
        }
        else{
            var updatedWords = words.toMutableList()
            var i =words.indexOf(oldStr)
            updatedWords.removeAt(i)

            words = updatedWords
            for(word in words){
                updatedText+=" " + word

            }

        }

        restartCheck(updatedText)
        // Returning true marks the menu click as handled.
        return true
    }

    override fun onGetSuggestions(results: Array<SuggestionsInfo>) {
        if(!menuMode){
            Log.d("curWord", "word ${suggestionIndex}")
            for(result in results.indices) {
                val  suggestionsCount = results[result].suggestionsCount
                // A word the service flags as in its dictionary is correct.
                if (results[result].suggestionsAttributes and SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY != 0) correctWords.add(currentWord)

                for(i in 0 until  suggestionsCount){
                    val str = results[result].getSuggestionAt(i)
                    Log.d("allsuggg", "suggestion ${i + 1} of $suggestionsCount")
                    // A word also counts as correct if the service returns it verbatim among its
                    // suggestions.
                    if(str == currentWord){
                        correctWords.add(currentWord)
                        break
                    }

                }

            }

            // A word is filed as misspelled only when no result marked it correct.
            if(!correctWords.contains(currentWord))misspelledWords.add(currentWord)

            Log.d("curWordinf", "i ${suggestionIndex} s ${words.size}")
            // While words remain, the next word is requested and the index moves on. An empty word
            // gets no request, so no further reply arrives and the pass stops there.
            if(suggestionIndex < words.size) {
                currentWord = words.get(suggestionIndex)
                Log.d("curWord1", "word ${suggestionIndex}")
                if(currentWord.length>0) spellSession?.getSuggestions(TextInfo(currentWord), 3)
                suggestionIndex += 1

            }

            // Create the suggestion spans for each word

            if(misspelledWords.isNotEmpty()){
                for(misspelledWord in misspelledWords) {
                    applyHighlights(
                        textView,
                        android.R.color.holo_red_dark,
                        true,
                        Pair(misspelledWord, View.OnClickListener { view -> onSuggestionClicked(misspelledWord, view) })
                    )
                }
            }

            // currentWord here is already the word just requested, or the last word once the list
            // is exhausted.
            callback?.onWordSuggestions(currentWord, textView, misspelledWords)
        }
        else{

            // Menu mode gathers every suggestion from all results into one list for the popup.
            val allSuggestion = mutableListOf<String>()
            for(result in results.indices) {
                val  suggestionsCount = results[result].suggestionsCount
                for(i in 0 until  suggestionsCount){
                    val str = results[result].getSuggestionAt(i)
                    Log.d("allsuggg", "suggestion ${i + 1} of $suggestionsCount")
                    allSuggestion.add(str)

                }

            }

            // With no suggestions, a toast is shown and the popup still opens with only Remove.
            if (allSuggestion.isEmpty()) {
                val spannable = SpannableString(removeLabel)
                val color = Color.RED
                val startIndex = 0
                val endIndex = spannable.length
                val flags = 0
                spannable.setSpan(ForegroundColorSpan(color), startIndex, endIndex, flags)
                Toast.makeText(activity, "No Suggestion found", Toast.LENGTH_SHORT).show()
            }
            showSuggestionMenu(clickedWord, anchorView, allSuggestion)
        }

    }

    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo>) {
        // not using in this case
    }

     /**
      * Called after each word-mode reply with the latest requested word, the edit text and the
      * misspelled words so far.
      */
     interface SuggestionCallback{
         fun onWordSuggestions(currentWord:String, textView:TextView, misspelledWords:MutableList<String>)
    }


}
