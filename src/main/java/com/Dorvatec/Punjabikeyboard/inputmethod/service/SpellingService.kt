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
     * Shared by every session; each session's onCreate replaces it with a new instance.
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
            }
        }



        override fun onGetSuggestions(textInfo: TextInfo, suggestionsLimit: Int): SuggestionsInfo {
            val word = textInfo.text
            Log.d("spell checker: ", word)
            val items: Array<String>?

            if (word.isEmpty()) {
                items = arrayOf()
            } else {
                // Null when checker is null; suggestionsLimit is not applied to the result.
                items = checker?.findSuggestions(word)
            }

            // Every checked word is flagged as a likely typo, even when items is empty or null.
            return SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, items)
        }

        override fun onGetSentenceSuggestionsMultiple(
            textInfos: Array<out TextInfo>,
            suggestionsLimit: Int
        ): Array<SentenceSuggestionsInfo?> {
            val array = ArrayList<SuggestionsInfo>()

            for (words in textInfos) {
                val text = words.text

                // Check each whitespace-separated word on its own.
                for (word in text.split("\\s+".toRegex()).toTypedArray()) {
                    // Leading whitespace yields an empty first token, e.g. " ab" splits to ["",
                    // "ab"].
                    if (word.isNotEmpty()) {
                        array.add(onGetSuggestions(TextInfo(word), suggestionsLimit))
                    }
                }
            }
            // Words from all textInfos are merged into one entry, so the returned array always has
            // length 1.
            return arrayOf(SentenceSuggestionsInfo(array.toTypedArray(),
                IntArray(array.size),
                IntArray(array.size)))

        }
    }

}
