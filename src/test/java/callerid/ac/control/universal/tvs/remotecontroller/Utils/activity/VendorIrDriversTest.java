package callerid.ac.control.universal.tvs.remotecontroller.Utils.activity;

import static callerid.ac.control.universal.tvs.remotecontroller.Utils.activity.RemoteScreensTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStart.idleUntil;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ir.aidl.IrKey;
import app.ir.aidl.RemoteDevice;
import app.ir.driver.SimpleSender;
import app.ir.frame.IrFrame;
import app.ir.signal.IrSignal;
import app.quickset.QuickSetController;
import app.quickset.QuickSetListener;
import ir.base.IrCommand;
import ir.device.transmitter.IrTransmitter;
import ir.device.transmitter.output.DeviceProfile;
import stubs.device.ShadowConsumerIrManager;
import stubs.device.VendorIrServices;

/** A key pressed on a remote screen of a phone whose IR output is a vendor service, not the platform's. */
@RunWith(RobolectricTestRunner.class)
public class VendorIrDriversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private IrSignal power;
    private Intent tv;

    @Before
    public void phoneWithoutThePlatformEmitterAndASavedTv() throws Exception {
        RemoteFlowTest.phoneWithEmitterAndStorage(app);
        // Turned off after the shared phone setup, so that detection looks past the platform
        // emitter to the vendor packages and services.
        ShadowConsumerIrManager.hasEmitter = false;
        String file = RemoteScreensTest.save(app, "Samsung", "TV", "objects1.txt", 0, null).getName();
        // Entry 0 of the same file the screen opens, encoded as 32 bits, so the expected timings
        // and frequency match what the power key produces.
        power = IrSignal.CodeEncoder.encode(32, RemoteScreensTest.codes(app, "objects/", "objects1.txt", 0).getInt("power"));
        tv = new Intent(app, TVREMOTEActivity.class).putExtra("file", file).putExtra("filespace", "notshortcut");
    }

    @Test
    public void htcModuleGetsRegisterTheFrameInCyclesThenUnregister() {
        VendorIrServices.HtcCirModule module = VendorIrServices.HtcCirModule.install(app);
        assertEquals(DeviceProfile.HTC_CIR, new IrTransmitter(app).detectProfile());
        ActivityController<TVREMOTEActivity> screen = Robolectric.buildActivity(TVREMOTEActivity.class, tv).setup();
        // Runs the main looper so the bind completes and the register message (what 1) is handled
        // before the key is pressed.
        idle();
        click(screen.get(), "power");
        idle();
        // On failure the message shows the whats received, which tells a missing send from a
        // missing register.
        assertEquals(module.messages.toString(), 1, module.frames.size());
        IrFrame frame = module.frames.get(0);
        assertEquals(power.frequency, frame.getFrequency());
        // the NEC code ends on a mark: HTC gets it closed by a lead-out space
        assertArrayEquals(power.timings, Arrays.copyOf(frame.getPulses(), power.timings.length));
        // With n timings the frame carries n + 1 pulses, and the first n are the code's own.
        assertEquals(power.timings.length + 1, frame.getPulses().length);

        screen.pause().stop().destroy();
        // Teardown posts the unregister message, so the looper must run before the log is checked;
        // 1, 4, 2 means exactly one register, one send and one unregister.
        idle();
        assertEquals(Arrays.asList(1, 4, 2), module.messages);
        assertEquals(1, Shadows.shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void quickSetSendsInMicrosecondsOnceBoundAndReleaseUnbindsBoth() throws Exception {
        VendorIrServices.QuickSet quickSet = VendorIrServices.QuickSet.install(app);
        assertEquals(DeviceProfile.LG_QUICKSET, new IrTransmitter(app).detectProfile());
        ActivityController<TVREMOTEActivity> screen = Robolectric.buildActivity(TVREMOTEActivity.class, tv).setup();
        // Sends made before the service is bound are dropped, so the key is pressed again on each
        // round until the first send is kept, for at most 2000 rounds.
        assertTrue(idleUntil(() -> {
            click(screen.get(), "power");
            return !quickSet.sent.isEmpty();
        }));
        // Each kept send is the frequency followed by the pattern, hence one entry more than the
        // timings.
        int[] sent = quickSet.sent.get(0);
        assertEquals(power.frequency, sent[0]);
        assertEquals(power.timings.length + 1, sent.length);
        // Cycles become microseconds: round(cycles × 1e6 / frequency); 342 cycles at 38028 Hz give
        // 8993 µs.
        assertEquals(Math.round(power.timings[0] * 1e6 / power.frequency), sent[1]);

        screen.pause().stop().destroy();
        idle();
        assertTrue(quickSet.calls.contains("IControl 12"));
        // Release unbinds two connections, one for IControl and one for ISetup.
        assertEquals(2, Shadows.shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void quickSetSendsNothingBeforeBoundMapsResultCodesAndReportsASetupError() throws Exception {
        VendorIrServices.QuickSet quickSet = VendorIrServices.QuickSet.install(app);
        SimpleSender driver = new SimpleSender(app);
        driver.send(new IrCommand(38000, new int[]{100, 200}));
        // Nothing is bound yet, so the send is not kept and does not throw.
        assertTrue(quickSet.sent.isEmpty());
        // not bound yet: the controller answers 1, "unavailable", instead of failing
        assertEquals(1, QuickSetController.create(app, driver).sendPattern(38000, new int[]{100, 200}));

        // The setup-ready callback carries this status, and the controller reports it through
        // onError before onReady.
        quickSet.setupStatus = 9;
        final List<String> heard = new ArrayList<>();
        QuickSetController controller = QuickSetController.create(app, new QuickSetListener() {
            public void onReady() {
                heard.add("ready");
            }

            public void onEvent(int code) {
            }

            public void onDeviceAdded(int id) {
            }

            public void onError(int code) {
                heard.add("error " + code);
            }
        });
        assertTrue(idleUntil(() -> heard.contains("ready")));
        // The error comes first in the list, ahead of "ready".
        assertEquals("error 9", heard.get(0));
        quickSet.sendResult = 42;
        // The service answers 42 and the controller returns 1; 18 comes back unchanged and has its
        // own description.
        assertEquals(1, controller.sendPattern(38000, new int[]{100, 200}));
        quickSet.sendResult = 18;
        assertEquals(18, controller.sendPattern(38000, new int[]{100, 200}));
        assertEquals("IR blocked by device policy", controller.describeResult(18));
    }

    @Test
    public void qRemoteDriverAsksForTheDevicesOnceReadyAndSendsThroughIControl() throws Exception {
        VendorIrServices.QuickSet quickSet = VendorIrServices.QuickSet.install(app);
        // The devices list is static and install clears it, so this device is the only one the
        // service and the provider list.
        VendorIrServices.QuickSet.devices.add(new RemoteDevice("Hall TV", "", "TV", "Sony", 3, null, "",
                new ArrayList<>(Arrays.asList(new IrKey("power", 1, false, (short) 0)))));
        IrTransmitter transmitter = new IrTransmitter(app);
        transmitter.applyProfile(DeviceProfile.LG_QREMOTE);
        // Transmitted again on each round, since sends before binding are dropped.
        assertTrue(idleUntil(() -> {
            transmitter.transmit(new IrCommand(38000, new int[]{100, 200}));
            return !quickSet.sent.isEmpty();
        }));
        assertTrue(idleUntil(() -> quickSet.calls.contains("IControl 8")));
        // Frequency first, then the pattern of this command without change.
        assertArrayEquals(new int[]{38000, 100, 200}, quickSet.sent.get(0));
    }

    @Test
    public void irdaServiceGetsTheCodeStringInCycles() {
        VendorIrServices.Irda irda = VendorIrServices.Irda.install(app);
        assertEquals(DeviceProfile.IRDA, new IrTransmitter(app).detectProfile());
        ActivityController<TVREMOTEActivity> screen = Robolectric.buildActivity(TVREMOTEActivity.class, tv).setup();
        // The irda service is called directly, so its log is checked without running the looper.
        click(screen.get(), "power");
        // Expected string: frequency, then each timing after a comma; for 38000 Hz with timings
        // 100 and 200 it would be "38000,100,200".
        StringBuilder code = new StringBuilder().append(power.frequency);
        for (int timing : power.timings) {
            code.append(',').append(timing);
        }
        assertEquals(Arrays.asList(code.toString()), irda.written);

        // a service without write_irsend is no output: a key sends nothing and throws nothing
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("irda", new Object());
        IrTransmitter transmitter = new IrTransmitter(app);
        transmitter.applyProfile(transmitter.detectProfile());
        // The test passes only if this does not throw; nothing can be written because the service
        // has no write_irsend.
        transmitter.transmit(new IrCommand(38000, new int[]{100, 200}));
    }

    /**
     * Runs the main looper's queued tasks once, with no retry or sleep, unlike idleUntil.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
