// Plain stand-in for Facebook Audience Network's AdSize (not the real library).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
