/*
 * Declares no methods beyond IInterface, so implementers supply only asBinder.
 */
package app.ir.aidl;

import android.os.IInterface;

public interface ControlCallback extends IInterface {
}
