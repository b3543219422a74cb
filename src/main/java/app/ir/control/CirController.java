package app.ir.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.ir.frame.IrFrame;

import java.util.UUID;

/**
 * A class to control IR signals transmission through the CIR control service.
 * Whether a connection to the service is established can be checked through {@link #isBound()}.
 */
public class CirController {

    private Context context = null;
    /**
     * Set only in onServiceConnected and cleared on disconnect or unbind; transmit and send do
     * nothing while it is false.
     */
    private boolean bound = false;
    /** True from bindService until unbindService, whether or not the service is connected. */
    private boolean registered = false;
    private Handler handler = null;
    private Messenger serviceMessenger = null;
    private String tag = "CIRControl";


    /**
     * Replies with what 1, 2, 6 and 7 are forwarded with data and arguments to the UI handler; 7
     * also goes to the default handling and other codes only go there.
     */
    class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // replies from the service are forwarded to the UI handler
            switch (msg.what) {
                case 1:
                case 2:
                case 6:
                    sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
                    return;
                case 7:
                    sendToUi(msg.what, msg.getData(), msg.arg1, msg.arg2);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Passed as replyTo on every outgoing message so the service's answers arrive at ReplyHandler.
     */
    private final Messenger replyMessenger = new Messenger(new ReplyHandler());

    private boolean sendToService(int what, Bundle data) {
        if (!bound || serviceMessenger == null) {
            return false;
        }
        try {
            // A message with no data is still sent when data is null.
            Message msg = Message.obtain(null, what);
            if (data != null) {
                msg.setData(data);
            }
            msg.replyTo = replyMessenger;
            serviceMessenger.send(msg);
            return true;
        } catch (RemoteException error) {
            error.printStackTrace();
            return false;
        }
    }

    private void sendToUi(int what, Bundle data, int arg1, int arg2) {
        if (handler == null) {
            return;
        }
        Message msg = Message.obtain(null, what, arg1, arg2);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    //Global service connection
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName serviceName, IBinder iBinder) {
            serviceMessenger = new Messenger(iBinder);
            bound = true;
            Bundle data = new Bundle();
            UUID RID = UUID.randomUUID();
            data.putSerializable("RID", RID);
            // Sends what 1 with a fresh RID as soon as the binder arrives, then tells the UI with
            // what 8 that the link is up.
            sendToService(1, data);
            sendToUi(8, null, 0, 0);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Called when the service process ends unexpectedly; a later transmit returns null
            // until a new connection arrives.
            serviceMessenger = null;
            bound = false;
        }
    };

    public CirController(Context context, Handler uiHandler) {
        // With a null context the controller is left unusable: context and handler stay null and
        // every public entry point returns early.
        if (context != null) {
            this.context = context;
            this.handler = uiHandler;
        }
    }

    private void startRemoteService() {
        Intent intent = new Intent();
        intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        context.startService(intent);
    }

    private void stopRemoteService() {
        Intent intent = new Intent();
        intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        context.stopService(intent);
    }

    /**
     * Transmit an infrared frame
     * @param frame the frame to transmit
     * @param dropUnsentFrame value sent to the service as the "Drop" flag
     * @return the RID (Request ID) to identify the transmission (asynchronous)
     */
    public UUID transmitIrCmd(final IrFrame frame, final boolean dropUnsentFrame) {
        // A null return means nothing was sent.
        if (context == null || ! bound) {
            return null;
        }
        // The returned RID identifies the request in later asynchronous replies.
        synchronized (this) {
            Bundle data = new Bundle();
            data.putSerializable("Command", frame);
            UUID RID = UUID.randomUUID();
            data.putSerializable("RID", RID);
            data.putBoolean("Drop", dropUnsentFrame);
            return sendToService(4, data) ? RID : null;
        }
    }

    public void bindToService() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService");
        registered = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbind from the service. If you're not sure, you can always call this procedure before destroying your application
     */
    public void unbindFromService() {
        // Tells the service with what 2 before unbinding, when it is connected; a binding whose
        // service died or never connected is still unbound.
        if (registered) {
            if (bound && serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            context.unbindService(connection);
            registered = false;
            bound = false;
        }
    }

    /**
     *
     * @return <code>true</code> if this controller is connected to the service
     */
    public boolean isBound() {
        return bound;
    }

    /**
     * Call this method to start and bind to the service
     */
    public void connect() {
        // Starting the service as well as binding keeps it alive independently of this binding
        // until disconnect stops it.
        if (context != null && ! bound) {
            startRemoteService();
            bindToService();
        }
    }

    /**
     * Call this method to unbind from and stop the service
     */
    public void disconnect() {
        if (context == null) {
            return;
        }
        // Unbinding first lets message 2 reach the service before it is stopped.
        unbindFromService();
        stopRemoteService();
    }
}
