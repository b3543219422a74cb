/*
 * Describes one remote device as a list of IrKey objects plus text fields, and carries it through
 * a Parcel. irCodes is not kept in step with keys: writeToParcel rebuilds it from the key codes
 * just before writing. readFromParcel reads it back along with the keys, in the same field order
 * the writer uses. The description field is not part of the parcel form.
 */
package app.ir.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RemoteDevice implements Parcelable {

	public enum DeviceType {
		IRDevice, AirConDevice
	}

	public int type = 0;
	public String alias = "", name = "";
	public String vendor = "";
	public int[] irCodes = null;
	/**
	 * The one-argument constructor and readFromParcel need a non-null list here; clearKeys also
	 * replaces a null list before reading.
	 */
	public List<IrKey> keys=  new ArrayList<IrKey>();
	public String category = "";
	public String description = "";
	
	public RemoteDevice(){
	}

	public RemoteDevice(Parcel in) {
		readFromParcel(in);
	}

	public RemoteDevice(String name, String alias, String category,
			String vendor, int type, int[] irCodes, String description, List<IrKey> keys) {
		this.name = name; this.alias = alias; this.category = category; this.vendor = vendor;
		this.type = type; this.irCodes = irCodes; this.description = description; this.keys = keys;
	}

	private void clearKeys() {
		if (keys == null) {
			keys= new ArrayList<IrKey>();
		} else {
			keys.clear();
		}
	}

	/**
	 * Copies the keys' codes in list order. For example, keys with codes 5 and 9 give irCodes {5,
	 * 9}.
	 */
	private void buildCodes(){
		irCodes = new int[keys.size()];
		for(int i = 0; i < irCodes.length; i++)
			irCodes[i] = keys.get(i).code;
	}

	public static final Parcelable.Creator<RemoteDevice> CREATOR = new Parcelable.Creator<RemoteDevice>() {
		public RemoteDevice createFromParcel(Parcel in) {
			return new RemoteDevice(in);
		}

		public RemoteDevice[] newArray(int size) {
			return new RemoteDevice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeInt(type);
			dest.writeString(name);
			
			// A null alias, category or vendor is replaced by "" in the object itself, not only in
			// the parcel.
			if(alias == null) alias = "";
			dest.writeString(alias);
			
			if(category == null) category = "";
			dest.writeString(category);
			
			if(vendor == null) vendor = "";
			dest.writeString(vendor);
			
			// With no keys only a count of 0 is written. Any existing irCodes are then dropped
			// from the parcel.
			if(this.keys == null || this.keys.size() <= 0){
				dest.writeInt(0);
			}else {
				
				buildCodes();
				
				// The count comes before the array so the reader can size irCodes first, since
				// readIntArray fills an array that is already allocated.
				dest.writeInt(irCodes.length);
				dest.writeIntArray(irCodes);
				
				IrKey[] list = new IrKey[keys.size()];
				keys.toArray(list);
				
				dest.writeParcelableArray(list, 0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void readFromParcel(Parcel in) {
		try {
			type = in.readInt();
			name = in.readString();
			alias = in.readString();
			category = in.readString();
			vendor = in.readString();

			// The keys are cleared even when length is 0, so reading an empty device leaves an
			// empty list and keeps the old irCodes.
			int length = in.readInt();
			clearKeys();
			if (length > 0) {
				irCodes = new int[length];
				
				in.readIntArray(irCodes);
				
				// The key array is read only when bytes remain after the codes. A failure while
				// reading the keys keeps the codes that were already read.
				if(in.dataAvail() > 0){
					try{
						Parcelable[] list = in.readParcelableArray(IrKey.class.getClassLoader());
						if(list != null){
							for(Parcelable obj : list){
								keys.add((IrKey)obj);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return name;
	}

}
