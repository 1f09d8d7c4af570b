/*
 * Provides an Android spell-checker service backed by SuggestionDatabase. Each session's onCreate
 * builds and prepares a database and stores it in the outer checker field, which all sessions
 * share. If prepare throws IOException, checker becomes null and every word is reported as a
 * likely typo with no suggestions. Sentence requests split text on whitespace and send each word
 * through onGetSuggestions, recording where it sits in the text.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.service

import android.service.textservice.SpellCheckerService
import android.util.Log
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo

import com.Dorvatec.Punjabikeyboard.inputmethod.suggestions.SuggestionDatabase

import java.io.IOException

class SpellingService : SpellCheckerService() {

    /**
     * Shared by every session. Each new session replaces it.
     */
    var checker: SuggestionDatabase? = null

    override fun createSession(): Session {
        return SpellSession()
    }

    inner class SpellSession : Session() {

        override fun onCreate() {
            checker = SuggestionDatabase(this@SpellingService)
            try {
                checker?.prepare()
            } catch (e: IOException){
                e.printStackTrace()
                checker = null
            }
        }



        /**
         * Example: "ab" with suggestions [ab, abc] is reported as in the dictionary. With [ac], or
         * with checker null (items null), it is reported as a typo. An empty word gets an empty
         * array and the typo flag.
         */
        override fun onGetSuggestions(textInfo: TextInfo, suggestionsLimit: Int): SuggestionsInfo {
            val word = textInfo.text
            Log.d("spell checker: ", "word of ${word.length} characters")
            val items: Array<String>?

            if (word.isEmpty()) {
                items = arrayOf()
            } else {
                items = checker?.findSuggestions(word)
            }

            // A word is in the dictionary when it comes back among its own suggestions; any other
            // word is flagged as a likely typo.
            return SuggestionsInfo(if (items?.contains(word) == true) SuggestionsInfo.RESULT_ATTR_IN_THE_DICTIONARY
                else SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, items)
        }

        /**
         * Example: "  ab  cd" splits into ["", "ab", "cd"]. The empty piece is skipped, giving
         * offsets 2 and 6 with lengths 2 and 2.
         */
        override fun onGetSentenceSuggestionsMultiple(
            textInfos: Array<out TextInfo>,
            suggestionsLimit: Int
        ): Array<SentenceSuggestionsInfo?> {
            val sentences = ArrayList<SentenceSuggestionsInfo?>()

            for (words in textInfos) {
                val text = words.text
                val array = ArrayList<SuggestionsInfo>()
                val offsets = ArrayList<Int>()
                val lengths = ArrayList<Int>()
                var offset = 0

                // Check each whitespace-separated word on its own.
                for (word in text.split("\\s+".toRegex()).toTypedArray()) {
                    if (word.isNotEmpty()) {
                        // Each word's span in its text: only whitespace lies between offset and it.
                        offset = text.indexOf(word, offset)
                        array.add(onGetSuggestions(TextInfo(word), suggestionsLimit))
                        offsets.add(offset)
                        lengths.add(word.length)
                        offset += word.length
                    }
                }
                // One entry per textInfo, in the order given.
                sentences.add(SentenceSuggestionsInfo(array.toTypedArray(),
                    offsets.toIntArray(),
                    lengths.toIntArray()))
            }
            return sentences.toTypedArray()

        }
    }

}
