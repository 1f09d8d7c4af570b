// Stand-in for Google Mobile Ads (not served here): fetches nothing; every load answers "no fill".
package com.google.android.gms.ads;

/** The media of a native ad; none is ever served here. */
public interface MediaContent {
}
