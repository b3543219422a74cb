/*
 * Defines a one-method readiness notification and a Binder stub that receives it. The stub
 * registers itself under its descriptor. onTransact checks that descriptor on transaction 1, reads
 * one int status and passes it to onSetupReady. Subclasses implement only onSetupReady.
 */
package app.ir.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SetupReadyCallback extends IInterface {

    public abstract void onSetupReady(int status);

//--------------------------------------------------------------------
// Local-side IPC implementation stub class.
//--------------------------------------------------------------------
    public static abstract class SetupReadyCallbackStub extends Binder implements SetupReadyCallback {
    
        public SetupReadyCallbackStub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() { return this; }
        private static final String DESCRIPTOR = "ISetupReadyCallback";
        
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
                                                       throws RemoteException
        {
            switch(code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // No reply is written here; returning true marks the code as handled.
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    onSetupReady(arg0);
                    return true;
                }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
