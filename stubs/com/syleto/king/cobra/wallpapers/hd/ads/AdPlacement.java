/*
 * Stand-in for the ad network's placements: the place on a screen that an ad is asked for.
 */
package com.syleto.king.cobra.wallpapers.hd.ads;

public enum AdPlacement {
    CONTENT
}
