package com.bridenia;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stub API server (stubs/stubserver) before the first test of the run. */
public class StubServerListener extends RunListener {
	@Override
	public void testStarted(Description description) throws Exception {
		stubserver.StubServer.start();
	}
}
