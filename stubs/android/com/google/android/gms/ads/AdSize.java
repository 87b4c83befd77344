// Plain stand-in for Google Mobile Ads' AdSize (not the real library).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
