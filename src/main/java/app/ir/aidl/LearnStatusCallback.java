/*
 * Defines two learning notifications and a Binder stub that receives them from another process.
 * The stub attaches itself under its descriptor string. onTransact reads one int from each
 * incoming call and dispatches it: transaction 1 goes to onLearnStatus and transaction 2 to
 * onLearnResult. Subclasses implement only the two callbacks.
 */
package app.ir.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LearnStatusCallback extends IInterface {
    
    /**
     * Invoked as status changes
     * @param status status code
     */
    public void onLearnStatus(int status);
    
    /**
     * Invoked when learning result is available
     * @param resultCode resultCode
     */
    public void onLearnResult(int resultCode);

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class LearnStatusCallbackStub extends Binder implements LearnStatusCallback {
        public LearnStatusCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() { return this; }
        /**
         * The sender must write this same token first, because enforceInterface checks it before
         * transactions 1 and 2 are read.
         */
        private static final String DESCRIPTOR = "ILearnIRStatusCallback";
        
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) 
                                                       throws RemoteException {
            switch(code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Neither case writes anything to the reply. The method returns true to mark the code
            // as handled.
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onLearnStatus(data.readInt());
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onLearnResult(data.readInt());
                return true;
            }
            // Any other transaction code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
