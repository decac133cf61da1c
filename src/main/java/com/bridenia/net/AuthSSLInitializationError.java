/*
 * Extends Error rather than Exception, so catch (Exception) blocks do not intercept it.
 */
package com.bridenia.net;

public class AuthSSLInitializationError extends Error {
	private static final long serialVersionUID = 1L;

	public AuthSSLInitializationError() {
	}

	public AuthSSLInitializationError(String cause) {
		super(cause);
	}
}
