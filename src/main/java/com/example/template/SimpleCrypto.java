package com.example.template;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the decoder of the code's hidden strings. Those strings stay hidden: decrypt
 * decodes nothing and always throws, so each caller's own catch runs.
 */
public class SimpleCrypto {

	public static String decrypt(String seed, String encrypted) throws GeneralSecurityException {
		throw new GeneralSecurityException("The string stays hidden: it is not decoded.");
	}

}
