/*
 * Extends the asynchronous driver so that, once ready, it keeps the first device the controller
 * reports with a non-empty key list.
 */
package app.ir.driver;

import android.content.Context;

import app.ir.aidl.IrKey;
import app.ir.aidl.RemoteDevice;

import java.util.List;

public class KeyedDeviceSender extends AsyncIrSender {

	private RemoteDevice device = null;
	
	public KeyedDeviceSender(Context context) {
		super(context);

	}
	


	@Override
	public void onReady() {
		super.onReady();
		// Devices are checked in the order returned, and the loop stops at the first match. If no
		// device has keys, the field stays null.
		for(RemoteDevice device:sender.getDevices()){
			List<IrKey> keys = device.keys;
			if(keys!=null && keys.size() > 0){
				this.device = device;
				break;
			}
		}
	}



	@Override
	public void prepare() {
		
		
	}

}
