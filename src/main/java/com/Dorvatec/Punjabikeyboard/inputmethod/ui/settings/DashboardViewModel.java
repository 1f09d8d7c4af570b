/*
 * Holds one text value in a LiveData, which the constructor sets to a fixed message when the
 * ViewModel is created.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.settings;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class DashboardViewModel extends ViewModel {

    private final MutableLiveData<String> message;

    public DashboardViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is dashboard Fragment");
    }
}
