/*
 * Runs ConfigLoader.readConfig on a new thread whose context class loader is null, and expects it
 * to return null rather than throw.
 */
package app.quickset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigLoaderTest {

	@Test
	public void loadsOnAThreadWithoutAContextClassLoader() throws Exception {
		// A one-slot array carries either the result or the thrown failure out of the lambda.
		final Object[] outcome = new Object[1];
		Thread thread = new Thread(() -> {
			try {
				// no config is shipped, so there is none to read
				outcome[0] = new ConfigLoader().readConfig();
			} catch (Throwable failure) {
				outcome[0] = failure;
			}
		});
		thread.setContextClassLoader(null);
		thread.start();
		thread.join();
		assertEquals(null, outcome[0]);
	}
}
