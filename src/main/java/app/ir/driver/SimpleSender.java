/*
 * An asynchronous driver whose prepare step does nothing before each send.
 */
package app.ir.driver;

import android.content.Context;

public class SimpleSender extends AsyncIrSender {

	public SimpleSender(Context context) {
		super(context);

	}

	@Override
	public void prepare() {
		
		
	}

}
