/*
 * Styles a run of suggestion text with a themed color resource and an optional underline. On a tap
 * it moves the selection to the start of the text, redraws the widget and then hands the tap to
 * the listener paired with the word.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

 class ClickableSuggestionSpan(private val editText:EditText,
                                 private val color: Int,
                                 private val underline:
                                 Boolean, private val suggestion: Pair<String,
                             View.OnClickListener>
) : ClickableSpan() {


    override fun onClick(widget: View) {
        val textView = widget as TextView
        Selection.setSelection(textView.text as Spannable, 0)
        widget.invalidate()
        suggestion.second.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The color field is a color resource ID, resolved against the edit text's theme, not a
        // raw ARGB value.
        ds.color = ResourcesCompat.getColor(editText.resources, color, editText.context.theme)
        ds.isUnderlineText = underline
    }
}
