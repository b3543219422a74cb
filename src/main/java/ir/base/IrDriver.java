package ir.base;

import android.content.Context;

/**
 * Base of every IR output driver: it sends commands through one kind of device IR hardware.
 */
public abstract class IrDriver {
	protected final Context context;

	public IrDriver(Context context) {
		this.context = context;
	}

	/**
	 * The pattern's unit depends on the driver, as listed for each DeviceProfile.
	 */
	public abstract void send(IrCommand command);

	/** Called when the screen that sends comes to the front; drivers with a service connect here. */
	public void start() {
	}

	/** Called when the screen that sends goes away; drivers with a service release it here. */
	public void stop() {
	}
}
