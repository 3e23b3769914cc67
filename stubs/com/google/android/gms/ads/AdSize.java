// Stand-in for Google's ad service (play-services-ads): not the real library, see README.
package com.google.android.gms.ads;

/**
 * An ad's size in dp.
 */
public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
