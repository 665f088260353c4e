package com.example.template;

/**
 * Static container class for holding a reference to your YouTube Developer Key.
 */
public class DeveloperKey {
	
	/**
	 *  Place your developer key in this constant
	 */
	public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
	/**
	 * Ad unit identifier, kept as a compile-time constant beside the developer key.
	 */
	public static final String DEVELOPER_ADS = "YOUR_AD_UNIT_ID";
  
}
