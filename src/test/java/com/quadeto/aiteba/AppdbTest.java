package com.quadeto.aiteba;

import static org.junit.Assert.assertTrue;

import com.quadeto.aiteba.model.Appdb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppdbTest {

	@Test
	public void applicationFromManifestCreatesItsCacheTables() {
		Appdb app = (Appdb) RuntimeEnvironment.getApplication();
		assertTrue(app == Appdb.getApplication());
		for (String table : new String[] { "aiservice_aiteba", "aiservice_aitebabannar", "aimeui_aitebjishi",
				"aiorder_aitebaing", "aiorder_aitebaend", "aimeui_aitebaphotowall", "aiservicecollect_aiteba" })
			assertTrue(table, app.aitebaSQL.tabbleIsExist(table));
	}
}
