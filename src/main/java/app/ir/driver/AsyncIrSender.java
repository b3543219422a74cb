/*
 * Base for drivers that send patterns through a QuickSetController created at construction, with
 * this object as its listener. send does nothing until the controller calls onReady. After that,
 * each send first runs the subclass hook prepare and then passes the command's frequency and
 * pattern to the controller. stop releases the controller.
 */
package app.ir.driver;

import android.content.Context;

import app.quickset.QuickSetController;
import app.quickset.QuickSetListener;
import ir.base.IrCommand;
import ir.base.IrDriver;

public abstract class AsyncIrSender extends IrDriver implements QuickSetListener {
	protected final QuickSetController sender;
	private boolean ready = false;
	
	
	public AsyncIrSender(Context context){
		super(context);

		sender = QuickSetController.create(context, this);
	}
	
	public abstract void prepare();
	
	@Override
	public void send(IrCommand command){
		try {
			// A command sent before onReady is dropped without notice, and so is any exception
			// from prepare or sendPattern.
			if(ready){
				prepare();
				sender.sendPattern(command.frequency, command.pattern);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReady() {
		// Subclasses that override onReady must call this method, or send stays disabled.
		ready = true;
	}


	@Override
	public void onEvent(int event) {
		
		
	}


	@Override
	public void onDeviceAdded(int deviceId) {
		
		
	}


	@Override
	public void start() {
		
		
	}
	@Override
	public void stop() {
		try {
			sender.release();
		} catch (Exception e) {
		}
	}

	@Override
	public void onError(int errorCode) {
		
		
	}
}
