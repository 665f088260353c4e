/*
 * Stand-in for the ad service's ad request; it asks for nothing.
 */
package com.google.ads;

public class AdRequest {
}
