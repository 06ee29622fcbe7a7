package com.ibm.host.connect.s3270.jetty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ProfileNameTest {

	@Test
	void newProfileNameIsCutToFortyAndNumberedPastTaken() {
		String base = "A".repeat(45);
		String cut = "A".repeat(40);
		assertEquals(cut + "_copy", ProfileManager.getNewProfileName(Set.of(), base, "_copy"));
		assertEquals("TSO_copy-2", ProfileManager.getNewProfileName(Set.of("TSO_copy", "TSO_copy-1"), "TSO", "_copy"));
	}
}
