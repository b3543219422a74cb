/*
 * Client side of a binder interface identified by the token "ISetup". Each method writes that
 * token and its arguments into a fresh Parcel, then calls transact on the stored binder with a
 * fixed transaction code. It checks the reply for a remote exception and then reads the result.
 * Calls block until the reply arrives, because flags are 0. If the binder is null or anything
 * throws, nothing is read and the method returns its preset default. A caller therefore cannot
 * tell a failed call from a remote reply that holds the same value.
 */
package app.ir.aidl;

import android.os.IBinder;
import android.os.Parcel;

public class SetupClient 
{
    /**
     * When this binder is null, every method returns its default and makes no transaction.
     */
    private IBinder remote = null;

   /**
    * Constructor 
    * @param remote IBinder 
    */
    public SetupClient(IBinder remote) 
    {
        this.remote = remote;
     }

   /**
    * Validate session ID
    *  
    * @param session long 
    * @return int success code of calling this interface.
    */
    public int validateSession(long session)
    {
        // The value 1 is returned if there is no binder or the call throws.
        int ret = 1;
        // Both parcels are recycled in the finally block on every path that has a binder.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                // The remote side compares this token with its own descriptor, so it must match
                // exactly.
                data.writeInterfaceToken("ISetup");
                data.writeLong(session);
                // The code 24 selects the remote method. It must match the service's numbering, as
                // must every other code in this class.
                remote.transact(24, data, reply, 0);
                reply.readException();
                // The int is read only after readException, which throws if the remote side
                // reported an exception.
                ret = reply.readInt();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return ret;
    }

    /**
     * Register SetupReadyCallback.
     *  
     * @param callback ISetupReadyCallback the callback interface
     */
    public void registerSetupReadyCallback(SetupReadyCallback callback)
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                // A null callback is sent as a null binder, not skipped. What the remote side does
                // with it is up to the remote side.
                data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                // Code 26 registers the callback, and code 27 in unregisterSetupReadyCallback
                // removes it. The two must be passed the same callback object.
                remote.transact(26, data, reply, 0);
                reply.readException();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Registers a callback for the learning status notifications.
     * @param callback Callback to register for notifications
     */
    public void registerLearnStatusCallback(LearnStatusCallback callback)
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                // Code 46 registers a learning callback, and code 47 unregisters it.
                remote.transact(46, data, reply, 0);
                reply.readException();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
    
    /**
     * Unregisters a callback for the learning status notifications.
     * @param callback Callback to unregister from 
     * notifications
     */
    public void unregisterLearnStatusCallback(LearnStatusCallback callback)
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        
        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                remote.transact(47, data, reply, 0);
                reply.readException();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
    
    /**
     * Unregister SetupReadyCallback. 
     *  
     * @param callback ISetupReadyCallback the callback interface
     */
    public void unregisterSetupReadyCallback(SetupReadyCallback callback)
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                remote.transact(27, data, reply, 0);
                reply.readException();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Returns the last result code.
     *  
     *  @return int result code.
     */
    public int getLastResultCode()
    {
        int ret = 1;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                // This reads the last result code from the setup interface, which is separate from
                // the control interface's own result code.
                remote.transact(22, data, reply, 0);
                reply.readException();
                ret = reply.readInt();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return ret;
    }

    
    /**
     * This method can be used to get the session ID
     *  
     *  @return long session ID.
     */
    public long getSession()
    {
        // The value -1 is returned when no session could be read.
        long ret = -1L;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                // Code 4 returns a long, so the reply is read with readLong rather than readInt.
                remote.transact(4, data, reply, 0);
                reply.readException();
                ret = reply.readLong();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return ret;
    }
    
    /**
     * Activates the QuickSet service for the given package.
     *  
     * @param packageName package name to activate for
     * @return boolean
     */
    public boolean activateQuicksetService(String packageName)
    {
        // The method returns false if there is no binder or the call fails.
        boolean ret = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        if (remote != null) {
            try {
                data.writeInterfaceToken("ISetup");
                data.writeString(packageName);
                remote.transact(1, data, reply, 0);
                reply.readException();
                // Any nonzero int in the reply counts as true.
                ret = (reply.readInt() != 0);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                reply.recycle();
                data.recycle();
            }
        }
        return ret;
    }
}
