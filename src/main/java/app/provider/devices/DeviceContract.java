package app.provider.devices;

import android.net.Uri;

/**
 * The QuickSet device provider: rows of device_id, device_name, room_key, device_type_name.
 */
public class DeviceContract {
	/**
	 * Content URI of the devices table; each row holds the four columns named above.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.uei.lg.quicksetsdk.devices/devices");
}
