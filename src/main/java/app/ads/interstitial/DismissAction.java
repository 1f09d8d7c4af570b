package app.ads.interstitial;

import h.t;
import h.z.c.j_2;

final class DismissAction extends j_2 implements h.z.b.a<t> {
    final h.z.b.a<t> action;

    DismissAction(h.z.b.a<t> action) {
        super(0);
        this.action = action;
    }


        public final void runAndClear() {

            h.z.b.a<t> callback = this.action;
            if (callback != null) {
                callback.a();
            }
            // Cleared after running so a later callback does not run the same action again.
            InterstitialAdManager.Companion.setPendingAction(null);
        }

    @Override
    public t a() {
        runAndClear();
        return t.a;
    }
}
