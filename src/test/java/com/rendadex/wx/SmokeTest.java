package com.rendadex.wx;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class SmokeTest extends AppTest {
	@Test
	public void logsIn() throws Exception {
		Account a = newAccount("小明", "1");
		MainGroup main = login(a);
		assertNotNull(main);
	}
}
