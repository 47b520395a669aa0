/*
 * Stand-in for the Google AdMob ad service, which is not rebuilt here: a request for an ad,
 * carrying nothing.
 */
package com.google.ads;

public class AdRequest {
}
