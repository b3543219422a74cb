package app.ir.aidl;

import android.os.IBinder;
import android.os.Parcel;

/**
 * Hand-written client proxy for the "IControl" binder interface. Each call writes the token,
 * transacts and reads the reply.
 */
public class ControlProxy {
	private IBinder remote = null;

	/**
	 * Constructor
	 * 
	 * @param remote IBinder
	 */
	public ControlProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Send IR code to devices.
	 * 
	 * @param frequency IR frequency
	 * @param pattern   An array of IR timing pattern
	 * @return int      result code, 1 if the call could not be made
	 */
	public int sendIr(int frequency, int[] pattern) {
		// 1 is returned when there is no binder or the transaction throws. Both parcels are
		// recycled on every path that has a binder.
		int ret = 1;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				data.writeInt(frequency);
				data.writeIntArray(pattern);
				// The transaction codes must match the remote service's numbering. Changing one
				// sends the call to a different method.
				remote.transact(16, data, reply, 0);
				// Rethrows an exception reported by the remote side, which the catch below then
				// logs.
				reply.readException();
				ret = reply.readInt();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
		return ret;
	}
	
	/**
	 * Stops sending IR.
	 * 
	 * @return int
	 */
	public int stopIr() {
		int ret = 1;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				remote.transact(4, data, reply, 0);
				reply.readException();
				ret = reply.readInt();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
		return ret;
	}

	/**
	 * Register a callback to IControl proxy.
	 * 
	 * @param callback IControlCallback registered callback handler
	 */
	public void registerCallback(ControlCallback callback) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				// A null callback is sent as a null binder and not skipped.
				data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
				remote.transact(11, data, reply, 0);
				reply.readException();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}

	/**
	 * Unregister a callback to IControl proxy.
	 * 
	 * @param callback IControlCallback registered callback handler
	 */
	public void unregisterCallback(ControlCallback callback) {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
				remote.transact(12, data, reply, 0);
				reply.readException();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}

	/**
	 * Returns the last result code.
	 * 
	 * @return int
	 */
	public int getLastResultCode() {
		int ret = 1;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				remote.transact(13, data, reply, 0);
				reply.readException();
				ret = reply.readInt();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
		return ret;
	}

	/**
	 * Get all available devices
	 * 
	 * @return RemoteDevice[]
	 */
	public RemoteDevice[] getDevices() {
		// Null when there is no binder or the call fails, and callers must handle that.
		RemoteDevice[] devicelist = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		if (remote != null) {
			try {
				data.writeInterfaceToken("IControl");
				remote.transact(8, data, reply, 0);
				reply.readException();
				devicelist = reply.createTypedArray(RemoteDevice.CREATOR);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
		return devicelist;
	}
}
