/*
 * Sends IR frames through a CirController, which is built with a Handler on the main looper. start
 * and stop connect and disconnect the controller. send checks that the controller is bound and
 * then posts a task to the main thread. That task wraps the frequency and pattern in an IrFrame
 * and transmits it. Exceptions are swallowed at each step.
 */
package app.ir.driver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ir.control.CirController;
import app.ir.frame.IrFrame;
import ir.base.IrCommand;
import ir.base.IrDriver;

public class HandlerIrSender extends IrDriver {
	private final CirController helper;
    private final Handler handler;
    
    public HandlerIrSender(Context context){
    	super(context);
    	// The handler is tied to the main looper, so posted SendTasks run on the main thread in
    	// the order they were posted.
    	handler = new MessageHandler(Looper.getMainLooper());
    	helper = new CirController(context, handler);
    }
    
    
	private static class MessageHandler extends Handler {
		// MessageHandler class constructor
		public MessageHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				int val = msg.arg1;
				break;
				
			case 2:
				val = msg.arg1;
				break;

			default:
				break;
			}
		}
	}
	
	private class SendTask implements Runnable {

		private int frequency;
		private int[] pattern;
		
		public SendTask(int frequency, int[] pattern){
			this.frequency = frequency;
			this.pattern = pattern;
		}
		
		public void run() {
			try {
				// The leading 1 is passed through as given. Any exception from building or
				// transmitting the frame is dropped.
				IrFrame frame = new IrFrame(1, frequency, pattern);
				helper.transmitIrCmd(frame, false);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void send(IrCommand command) {
		try {
			// If the controller is not bound, the command is discarded, not queued.
			if (helper.isBound()) {
				handler.post(new SendTask(command.frequency, command.pattern));
			}
		} catch (Exception e) {
		}
	}


	@Override
	public void start() {
		try {
			helper.connect();
		} catch (Exception e) {
		}
	}


	@Override
	public void stop() {
		try {
			helper.disconnect();
		} catch (Exception e) {
		}
	}

}
