/*
 * Sends each command's frequency and pattern through the platform ConsumerIrManager, which is
 * looked up once in the constructor.
 */
package app.ir.driver;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import ir.base.IrCommand;
import ir.base.IrDriver;

public class ConsumerIrSender extends IrDriver {
	private final ConsumerIrManager irManager;

	
	public ConsumerIrSender(Context context){
		super(context);
		irManager = getIrManager();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private ConsumerIrManager getIrManager() {
		return (ConsumerIrManager)context.getSystemService(Context.CONSUMER_IR_SERVICE);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void send(IrCommand command) {
		// transmit takes the carrier frequency in hertz and alternating on/off durations in
		// microseconds. Exceptions from it are not caught here.
		irManager.transmit(command.frequency, command.pattern);
    	
	}
}
