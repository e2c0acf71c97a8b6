// Stand-in for the ad service's AdRequest: the ad service is not rebuilt, this lets the game run.
package com.google.ads;

public class AdRequest {
}
