/*
 * An IR driver whose send ignores every command.
 */
package app.ir.driver;

import android.content.Context;

import ir.base.IrCommand;
import ir.base.IrDriver;

public class NullSender extends IrDriver {

	public NullSender(Context context) {
		super(context);
	}

	@Override
	public void send(IrCommand command) {
	}

}
