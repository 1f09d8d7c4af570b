/*
 * Holds one text value in a LiveData, set to a fixed message when the ViewModel is constructed.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class HomeViewModel extends ViewModel {

    private final MutableLiveData<String> message;

    public HomeViewModel() {
        message = new MutableLiveData<>();
        message.setValue("This is home Fragment");
    }
}
