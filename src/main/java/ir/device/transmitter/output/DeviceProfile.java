package ir.device.transmitter.output;

/**
 * The kinds of IR output a device can have; each is served by one driver in app.ir.driver.
 */
public enum DeviceProfile {
	/** Platform ConsumerIrManager with an emitter: ConsumerIrSender, pattern in microseconds. */
	CONSUMER_IR,
	/** HTC's CIR module service: HandlerIrSender, pattern in carrier cycles. */
	HTC_CIR,
	/** LG's QRemote with the QuickSet SDK package: SimpleSender, pattern in microseconds. */
	LG_QUICKSET,
	/** LG's QRemote alone, sending for the device set up in it: KeyedDeviceSender, microseconds. */
	LG_QREMOTE,
	/** The old "irda" system service: IrdaSender, code string in carrier cycles. */
	IRDA,
	/** No IR output: NullSender. */
	NONE
}
