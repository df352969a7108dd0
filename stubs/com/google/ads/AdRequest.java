/*
 * A plain stand-in for the ad SDK's ad request, which is not rebuilt here.
 */
package com.google.ads;

public class AdRequest {
}
