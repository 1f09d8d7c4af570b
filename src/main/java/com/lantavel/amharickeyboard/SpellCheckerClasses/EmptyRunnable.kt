/*
 * A single shared Runnable whose run method does nothing.
 */
package com.lantavel.amharickeyboard.SpellCheckerClasses

internal object EmptyRunnable : Runnable {
    override fun run() {}
}
