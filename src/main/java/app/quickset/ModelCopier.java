/*
 * Builds copies of RemoteDevice values for callers. Each device gets a new IrKey object for each
 * of its keys, while its other fields are passed to the new device as they are. Null and empty
 * inputs become null rather than empty results.
 */
package app.quickset;

import app.ir.aidl.IrKey;
import app.ir.aidl.RemoteDevice;

import java.util.ArrayList;
import java.util.List;

class ModelCopier
{
   public static RemoteDevice copyDevice(RemoteDevice inputDevice) 
   {
      if ( inputDevice == null ) return null;
      
      return new RemoteDevice(inputDevice.name, inputDevice.alias, inputDevice.category, inputDevice.vendor, 
            inputDevice.type, inputDevice.irCodes, inputDevice.description, 
            copyCommands(inputDevice.keys));
   }
   
   public static IrKey copyCommand(IrKey inputKey) 
   {
      return (inputKey != null) ? new IrKey(inputKey.name, inputKey.code, inputKey.repeat, inputKey.delay) : null;
   }
   
   public static List<IrKey> copyCommands(List<IrKey> inputKeys) {
      // An empty key list returns null, not an empty list, so a copied device may carry null keys.
      if ( inputKeys == null || inputKeys.size() <= 0) return null;
      
      List<IrKey> outputKeys = new ArrayList<IrKey>(inputKeys.size());
      
      for (IrKey inputKey : inputKeys ) {
          // A null entry stays null in the copy, which keeps positions aligned.
          outputKeys.add(copyCommand(inputKey));
      }
      
      return outputKeys;
   }
   
   public static RemoteDevice[] copyDevices(RemoteDevice[] inputDevices) {
      
      RemoteDevice[] outputDevices = null;
      
      if (inputDevices != null && inputDevices.length > 0) {
           outputDevices = new RemoteDevice[inputDevices.length];
           
           for (int i = 0; i < inputDevices.length; i++) {
               outputDevices[i] = ModelCopier.copyDevice(inputDevices[i]);
           }
      }
      
      return outputDevices;
   }
}
