package com.Dorvatec.Punjabikeyboard.inputmethod.SpellCheckerClasses.model

/** One word offered by the spell checker. */
data class Suggestion(val word: String)
