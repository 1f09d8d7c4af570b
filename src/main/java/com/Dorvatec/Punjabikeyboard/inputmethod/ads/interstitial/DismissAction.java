/*
 * Wraps a caller's action as a no-argument Kotlin function that runs the action, if there is one,
 * and then empties the manager's shared pending-action slot; invoke just delegates to runAndClear.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.ads.interstitial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
    final Function0<Unit> action;

    DismissAction(Function0<Unit> action) {
        // Arity 0 matches Function0.
        super(0);
        this.action = action;
    }


        /**
         * A null action is skipped, but the slot is still cleared.
         */
        public final void runAndClear() {

            Function0<Unit> callback = this.action;
            if (callback != null) {
                callback.invoke();
            }
            // Cleared after running so a later callback does not run the same action again.
            InterstitialAdManager.Companion.setPendingAction(null);
        }

    @Override
    public Unit invoke() {
        runAndClear();
        return Unit.INSTANCE;
    }
}
