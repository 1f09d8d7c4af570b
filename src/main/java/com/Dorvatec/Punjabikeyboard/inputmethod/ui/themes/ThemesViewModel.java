package com.Dorvatec.Punjabikeyboard.inputmethod.ui.themes;

import androidx.lifecycle.ViewModel;

/**
 * The themes screen's view model; it holds no state of its own.
 */
public final class ThemesViewModel extends ViewModel {
}
