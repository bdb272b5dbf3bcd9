package com.galdezo.wuclean;

import static com.galdezo.wuclean.Steps.*;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() {
		reset();
	}

	@Test
	public void welcomeShowsLoginSignUpAndFacebook() {
		MainActivity main = open(MainActivity.class);
		String screen = texts(main);
		assertTrue(screen, screen.contains("Login") && screen.contains("Sign up") && screen.contains("Facebook"));
		started(MainSplash.class);
	}
}
