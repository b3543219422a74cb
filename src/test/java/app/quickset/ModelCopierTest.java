/*
 * Fills every public field of a RemoteDevice, including one IrKey, copies it with
 * ModelCopier.copyDevice, and checks that the copy and its key are new objects holding equal
 * values.
 */
package app.quickset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import java.util.Collections;

import app.ir.aidl.IrKey;
import app.ir.aidl.RemoteDevice;

public class ModelCopierTest {

	@Test
	public void copiedDeviceKeepsEveryFieldAndKey() {
		RemoteDevice device = new RemoteDevice();
		device.name = "Living room TV";
		device.alias = "tv";
		device.category = "TV";
		device.vendor = "LG";
		device.type = 3;
		device.irCodes = new int[]{7};
		device.description = "main";
		device.keys = Collections.singletonList(new IrKey("POWER", 7, true, (short) 40));

		RemoteDevice copy = ModelCopier.copyDevice(device);
		// assertNotSame checks identity, so a copier that returned the same object fails here even
		// though every field would match.
		assertNotSame(device, copy);
		assertEquals("Living room TV", copy.name);
		assertEquals("tv", copy.alias);
		assertEquals("TV", copy.category);
		assertEquals("LG", copy.vendor);
		assertEquals(3, copy.type);
		assertArrayEquals(new int[]{7}, copy.irCodes);
		assertEquals("main", copy.description);
		IrKey key = copy.keys.get(0);
		// The key has to be a separate object too, not the original list's element.
		assertNotSame(device.keys.get(0), key);
		assertEquals("POWER", key.name);
		assertEquals(7, key.code);
		assertEquals(true, key.repeat);
		assertEquals(Short.valueOf((short) 40), key.delay);
	}
}
