/*
 * Stand-ins for the vendor IR services of phones without the platform IR service (devices and
 * vendor services; not rebuilt): HTC's CIR module (a bound Messenger service), LG's QuickSet SDK
 * (the "IControl" and "ISetup" binder services of com.uei.control.Service and its device provider)
 * and the old "irda" system
 * service. Each is registered the way Robolectric lets a test register a package, a bound service or
 * a system service, answers the calls the app's drivers make, and keeps what it was asked to send.
 */
package stubs.device;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ir.aidl.RemoteDevice;
import app.ir.frame.IrFrame;
import app.provider.devices.DeviceContract;

public class VendorIrServices {

    static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        // as on Android, unbinding does not call onServiceDisconnected; only a dying service does
        Shadows.shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** HTC's CIR module: keeps the "what" of each message (1 register, 4 send, 2 unregister) and each frame sent. */
    public static class HtcCirModule extends Handler {
        public final List<Integer> messages = new ArrayList<>();
        public final List<IrFrame> frames = new ArrayList<>();

        private HtcCirModule() {
            super(Looper.getMainLooper());
        }

        public static HtcCirModule install(Application app) {
            HtcCirModule module = new HtcCirModule();
            VendorIrServices.install(app, "com.htc.cirmodule");
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName("com.htc.cirmodule", "com.htc.cirmodule.CIRControlService"), new Messenger(module).getBinder());
            return module;
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
            if (msg.what == 4) {
                frames.add((IrFrame) msg.getData().getSerializable("Command"));
            }
        }
    }

    /** LG's QuickSet SDK: setup reports ready with setupStatus; each sendIr is kept and answered with sendResult. */
    public static class QuickSet {
        public static final String PACKAGE = "com.uei.lg.quicksetsdk";
        /** Each sendIr as {frequency, pattern..}. */
        public final List<int[]> sent = Collections.synchronizedList(new ArrayList<>());
        /** The IControl and ISetup transaction codes, in the order they came. */
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public int sendResult = 0;
        public int setupStatus = 0;
        /** The devices set up in QuickSet, as its service and its device provider list them. */
        public static final List<RemoteDevice> devices = new ArrayList<>();

        public static QuickSet install(Application app) {
            QuickSet quickSet = new QuickSet();
            VendorIrServices.install(app, "com.lge.qremote");
            VendorIrServices.install(app, PACKAGE);
            ComponentName service = new ComponentName(PACKAGE, "com.uei.control.Service");
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("IControl").setComponent(service), service, quickSet.control);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent("ISetup").setComponent(service), service, quickSet.setup);
            devices.clear();
            Robolectric.setupContentProvider(Devices.class, DeviceContract.CONTENT_URI.getAuthority());
            return quickSet;
        }

        private final Binder control = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("IControl");
                calls.add("IControl " + code);
                reply.writeNoException();
                if (code == 16) { // sendIr
                    int frequency = data.readInt();
                    int[] pattern = data.createIntArray();
                    int[] call = new int[pattern.length + 1];
                    call[0] = frequency;
                    System.arraycopy(pattern, 0, call, 1, pattern.length);
                    sent.add(call);
                    reply.writeInt(sendResult);
                } else if (code == 8) { // getDevices
                    reply.writeTypedArray(devices.toArray(new RemoteDevice[0]), 0);
                } else if (code == 4 || code == 13) { // stopIr, getLastResultCode
                    reply.writeInt(0);
                }
                // Any code, known or not, gets no exception and true here. An AIDL-generated stub
                // hands unknown codes to Binder.onTransact, which answers false.
                return true;
            }
        };

        private final Binder setup = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("ISetup");
                calls.add("ISetup " + code);
                reply.writeNoException();
                if (code == 26) { // registerSetupReadyCallback: the service answers once it is ready
                    final IBinder callback = data.readStrongBinder();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Parcel ready = Parcel.obtain();
                        ready.writeInterfaceToken("ISetupReadyCallback");
                        ready.writeInt(setupStatus);
                        ready.setDataPosition(0);
                        try {
                            callback.transact(1, ready, null, 0);
                        } catch (RemoteException e) {
                            throw new IllegalStateException(e);
                        }
                        ready.recycle();
                    });
                } else if (code == 22 || code == 24) { // getLastResultCode, validateSession
                    reply.writeInt(0);
                } else if (code == 4) { // getSession
                    reply.writeLong(1);
                } else if (code == 1) { // activateQuicksetService
                    reply.writeInt(1);
                }
                return true;
            }
        };
    }

    /** QuickSet's device provider: a row for each device. */
    public static class Devices extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(new String[]{"device_id", "device_name", "room_key", "device_type_name"});
            for (RemoteDevice device : QuickSet.devices) {
                rows.addRow(new Object[]{device.type, device.name, "Living room", "TV"});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The old "irda" system service: keeps each code string written to it. */
    public static class Irda {
        public final List<String> written = new ArrayList<>();

        public static Irda install(Application app) {
            Irda irda = new Irda();
            ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("irda", irda);
            return irda;
        }

        public void write_irsend(String code) {
            written.add(code);
        }
    }
}
