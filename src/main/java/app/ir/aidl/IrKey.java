/*
 * Holds one IR key (a name, an int code, a repeat flag and a Short delay) and carries it through a
 * Parcel. writeToParcel puts out code, name, repeat and delay, and readFromParcel reads them back
 * in that same order, so the two methods must change together.
 */
package app.ir.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IrKey  implements Parcelable {
	public String name = "";
	public int code = 0;
	public boolean repeat = false;
	public Short delay = 0;
	
	private IrKey(Parcel in) {
		readFromParcel(in);
	}
	
	public IrKey(String key, int code, boolean repeat, Short delay){
		this.name = key; this.code = code; this.repeat = repeat; this.delay = delay;
	}
	
	public static final Parcelable.Creator<IrKey> CREATOR = new Parcelable.Creator<IrKey>() {
		public IrKey createFromParcel(Parcel in) {
			return new IrKey(in);
		}

		public IrKey[] newArray(int size) {
			return new IrKey[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		try {
			dest.writeInt(this.code);
			dest.writeString(name);
			// The flag is written as 1 or 0, and on reading any value other than 1 becomes false.
			dest.writeInt(this.repeat ? 1 : 0);
			// The Short delay is written as a full int, and readFromParcel casts it back to short.
			dest.writeInt(this.delay.shortValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void readFromParcel(Parcel in) {
		try {
			code = in.readInt();
			this.name = in.readString();
			this.repeat = in.readInt() == 1;
			this.delay = (short) in.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public String toString(){
		return  name;
	}
}
