// Stand-in for the ad network's ad request (an ad service, not rebuilt): it asks for nothing.
package com.google.ads;

public class AdRequest {
}
