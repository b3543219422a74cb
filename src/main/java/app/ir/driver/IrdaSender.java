/*
 * Sends each command's code string by calling the method write_irsend, looked up by reflection on
 * the system service named "irda". Both the lookup and the method are resolved once in the
 * constructor, so send only invokes the stored Method.
 */
package app.ir.driver;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ir.base.IrCommand;
import ir.base.IrDriver;

public class IrdaSender extends IrDriver {
	private final Object irdaService;
	private Method writeMethod;

	public IrdaSender(Context context){
		super(context);
		irdaService = context.getSystemService("irda");
		
		try {
			// A service without the method is no usable output: the driver is not built.
			writeMethod = irdaService.getClass().getMethod("write_irsend", String.class);
		} catch (NoSuchMethodException e) {
			// The constructor fails here with IllegalStateException, so no driver exists without a
			// write method.
			throw new IllegalStateException("irda service has no write_irsend", e);
		}
	}

	@Override
	public void send(IrCommand command) {
		try {
			// Access or invocation errors are dropped without notice.
			writeMethod.invoke(irdaService, command.code);
		} catch (IllegalAccessException | InvocationTargetException e) {
		}
	}
}
