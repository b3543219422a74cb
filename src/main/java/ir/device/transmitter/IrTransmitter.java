/*
 * detectProfile checks the IR outputs in a fixed order and returns the first one found.
 * applyProfile builds the driver for that profile, and transmit, start and stop pass straight to
 * that driver, so applyProfile must be called before any of them.
 */
package ir.device.transmitter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import app.ir.driver.ConsumerIrSender;
import app.ir.driver.HandlerIrSender;
import app.ir.driver.IrdaSender;
import app.ir.driver.KeyedDeviceSender;
import app.ir.driver.NullSender;
import app.ir.driver.SimpleSender;
import ir.base.IrCommand;
import ir.base.IrDriver;
import ir.device.transmitter.output.DeviceProfile;

/**
 * Finds which IR output the device has and sends commands through the driver for it.
 */
public class IrTransmitter {
	private final Context context;
	private IrDriver driver;

	public IrTransmitter(Context context) {
		this.context = context;
	}

	public DeviceProfile detectProfile() {
		// ConsumerIrManager exists only from API 19, and checking it first means a platform
		// emitter is chosen over any vendor package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ConsumerIrManager irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
			if (irManager != null && irManager.hasIrEmitter()) {
				return DeviceProfile.CONSUMER_IR;
			}
		}
		if (isInstalled("com.htc.cirmodule")) {
			return DeviceProfile.HTC_CIR;
		}
		if (isInstalled("com.lge.qremote")) {
			// LG's QRemote counts as the QuickSet profile only when the QuickSet SDK package is
			// also installed.
			return isInstalled("com.uei.lg.quicksetsdk") ? DeviceProfile.LG_QUICKSET : DeviceProfile.LG_QREMOTE;
		}
		if (context.getSystemService("irda") != null) {
			return DeviceProfile.IRDA;
		}
		return DeviceProfile.NONE;
	}

	private boolean isInstalled(String packageName) {
		try {
			// A NameNotFoundException means the package is not installed; flags 0 asks for no
			// extra package data.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void applyProfile(DeviceProfile profile) {
		switch (profile) {
			case CONSUMER_IR:
				driver = new ConsumerIrSender(context);
				break;
			case HTC_CIR:
				driver = new HandlerIrSender(context);
				break;
			case LG_QUICKSET:
				driver = new SimpleSender(context);
				break;
			case LG_QREMOTE:
				driver = new KeyedDeviceSender(context);
				break;
			case IRDA:
				// If IrdaSender's constructor throws IllegalStateException, NullSender takes its
				// place, so transmit still has a driver to call.
				try {
					driver = new IrdaSender(context);
				} catch (IllegalStateException e) {
					driver = new NullSender(context);
				}
				break;
			default:
				driver = new NullSender(context);
		}
	}

	public void transmit(IrCommand command) {
		driver.send(command);
	}

	public void start() {
		driver.start();
	}

	public void stop() {
		driver.stop();
	}
}
