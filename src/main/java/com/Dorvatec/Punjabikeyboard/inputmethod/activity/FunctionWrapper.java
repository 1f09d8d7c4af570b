/*
 * Lets a Kotlin zero-argument function serve as an AppBarConfiguration navigate-up callback:
 * onNavigateUp runs the function and unboxes its result, while equality and hashing defer to the
 * wrapped function, so wrappers around equal functions act as one listener.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.activity;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a Kotlin Function0 to AppBarConfiguration.OnNavigateUpListener; wrappers compare by the
 * wrapped function.
 */
public final class FunctionWrapper implements AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {

    private final Function0 function0;

    public FunctionWrapper(Function0 function) {
        this.function0 = function;
    }

    @Override
    public final boolean onNavigateUp() {
        // The function must return a non-null Boolean, or the cast or unboxing fails.
        return (Boolean) this.function0.invoke();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function0;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to another AppBarConfiguration.OnNavigateUpListener adapter wrapping an equal
        // function.
        if ((obj instanceof AppBarConfiguration.OnNavigateUpListener) && (obj instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same delegate equals compares, so equal wrappers get equal hash codes.
        return getFunctionDelegate().hashCode();
    }
}
