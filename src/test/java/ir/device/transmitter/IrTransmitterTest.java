package ir.device.transmitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ir.signal.IrSignal;
import ir.device.transmitter.output.DeviceProfile;
import ir.device.transmitter.pattern.IrCommand;
import ir.device.transmitter.pattern.IrCommandEncoder;
import ir.device.transmitter.pattern.SignalType;
import stubs.device.ShadowConsumerIrManager;

@RunWith(RobolectricTestRunner.class)
public class IrTransmitterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void phoneWithEmitter() {
		ShadowConsumerIrManager.reset();
	}

	@Test
	public void remoteCodeGoesOutThroughThePlatformEmitterInMicroseconds() {
		IrTransmitter transmitter = new IrTransmitter(context);
		DeviceProfile profile = transmitter.detectProfile();
		assertEquals(DeviceProfile.CONSUMER_IR, profile);
		transmitter.applyProfile(profile);
		transmitter.start();

		IrSignal signal = IrSignal.CodeEncoder.encode(32, 0x20DF10EF);
		// The timings are cycle counts, so the command is built as Cycles and encoded for the
		// detected profile before transmitting.
		transmitter.transmit(new IrCommandEncoder(profile).encode(new IrCommand(SignalType.Cycles, signal.frequency, signal.timings)));

		assertEquals(1, ShadowConsumerIrManager.sent.size());
		ShadowConsumerIrManager.Transmission sent = ShadowConsumerIrManager.sent.get(0);
		assertEquals(38028, sent.frequency);
		assertEquals(signal.timings.length, sent.pattern.length);
		// 342 cycles of 38028 Hz are the NEC leader mark of about 9 ms.
		assertEquals(8993, sent.pattern[0]);
		// Each entry is converted the same way: round(cycles × 1e6 / 38028).
		assertEquals(Math.round(signal.timings[3] * 1e6 / 38028), sent.pattern[3]);
	}

	@Test
	public void deviceWithoutIrGetsTheNullDriverAndSendsNothing() {
		ShadowConsumerIrManager.hasEmitter = false;
		IrTransmitter transmitter = new IrTransmitter(context);
		DeviceProfile profile = transmitter.detectProfile();
		assertEquals(DeviceProfile.NONE, profile);
		transmitter.applyProfile(profile);
		// Under NONE, transmit and stop do nothing and do not throw.
		transmitter.transmit(new ir.base.IrCommand(38000, new int[]{100, 200}));
		transmitter.stop();
		assertTrue(ShadowConsumerIrManager.sent.isEmpty());
	}

	@Test
	public void detectionFollowsTheVendorIrPackages() {
		ShadowConsumerIrManager.hasEmitter = false;
		IrTransmitter transmitter = new IrTransmitter(context);
		// Installed packages stay installed, so the order of checks shows precedence: the QuickSet
		// SDK outranks QRemote, and the HTC module outranks both.
		install("com.lge.qremote");
		assertEquals(DeviceProfile.LG_QREMOTE, transmitter.detectProfile());
		install("com.uei.lg.quicksetsdk");
		assertEquals(DeviceProfile.LG_QUICKSET, transmitter.detectProfile());
		install("com.htc.cirmodule");
		assertEquals(DeviceProfile.HTC_CIR, transmitter.detectProfile());
	}

	/**
	 * Registers an empty package under the name, which is enough for detection to see it.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		Shadows.shadowOf(context.getPackageManager()).installPackage(info);
	}
}
