package app.quickset;

/**
 * Callbacks from QuickSetController. onReady is called from a background thread, and onEvent from
 * a binder thread.
 */
public interface QuickSetListener 
{   
   /**
    * Called when QuickSet service is ready for use.
    */
   public void onReady();
   /**
    * Called when an event is occurred.
    * @param code
    */
   public void onEvent(int code);
   /**
    * Called when a device added to openSDK by user.
    * @param id deviceId
    */
   public void onDeviceAdded(int id);
   
   /**
    * Called when an error is occurred.
    * @param code
    */
   public void onError(int code);
}
