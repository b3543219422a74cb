/*
 * Wraps two remote services from the QuickSet SDK package, an IR control service and a setup
 * service. create checks the required apps; the constructor then loads the config, binds both
 * services and registers a device-added receiver. When the setup service connects it registers a
 * ready callback. That callback activates the service and starts a background poll, which calls
 * listener.onReady once both connections, setup readiness and a successful stopIr are seen.
 * Service calls go through ensureSession, which validates or renews the session, and release
 * unregisters callbacks and unbinds everything.
 */
package app.quickset;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.util.SparseArray;
import android.widget.Toast;

import app.ir.aidl.ControlCallback;
import app.ir.aidl.ControlProxy;
import app.ir.aidl.LearnStatusCallback;
import app.ir.aidl.RemoteDevice;
import app.ir.aidl.SetupClient;
import app.ir.aidl.SetupReadyCallback;
import app.provider.devices.DeviceContract;

import java.util.ArrayList;

public class QuickSetController
{
  /**
   * Set by ensureInstalled and read by bindServices and waitForServices as the package to bind and
   * look up; it is shared by all instances.
   */
  private static String sdkPackage = null;
  protected static boolean logEnabled = true;
  /**
   * Reset to false at the start of every ensureSession call and set true only on its successful
   * paths.
   */
  private boolean sessionReady = false;
  protected Context context;
  protected ControlProxy irService;
  protected QuickSetListener listener;
  private String[] projection;

  ServiceConnection irServiceConnection = new ServiceConnection()
  {

     @Override
     public void onServiceConnected(ComponentName cn, IBinder service)
     {
        // Setting irService and irConnected together makes isReady true.
        irService = new ControlProxy(service);
        irConnected = true;
        
         try {
            irService.registerCallback(statusCallback);
         } catch (RuntimeException e) {
            e.printStackTrace();
         }
     }

     @Override
     public void onServiceDisconnected(ComponentName cn) {
        // reconnect rebinds both services and starts another wait thread; bindServices already
        // clears irService, and irConnected is cleared afterwards.
        reconnect();
        irService = null;
        irConnected = false;
     }
  };
  
  protected BroadcastReceiver deviceAddedReceiver = new BroadcastReceiver(){ 
      @Override
      public void onReceive(Context context, Intent intent) {
          if (intent != null) {
              // Intents without the extra fall back to -1 and are ignored.
              int id = intent.getIntExtra("openSdkDeviceId", -1);
              if ( id != -1 ) {
                  if (listener != null) {
                      listener.onDeviceAdded(id);
                  }
              }
          }
      }
  };
  

   /**
    * Registered with the IR service on connect and unregistered in release; it defines no event
    * handlers of its own.
    */
   ControlCallback statusCallback = new ControlCallback() {
      @Override
      public IBinder asBinder() {
         return null;
      }
   };
   
   private RemoteDevice[] devices = null;
   /**
    * Read by the wait thread as one of the four flags it needs before calling onReady.
    */
   protected boolean irConnected = false;
   
   /**
    * Set once stopIr returns SUCCESS in the wait loop; no shown code clears it.
    */
   private boolean irInitialized = false;
   
   /**
    * Forwards learn statuses to listener.onEvent; the wait thread registers it through
    * registerEventListener.
    */
   LearnStatusCallback eventListener = new LearnStatusCallback.LearnStatusCallbackStub() {
        @Override
        public void onLearnResult(int statusCode) {
        }
        
        // An event arriving after release() finds no listener and is dropped.
        @Override
        public void onLearnStatus(int statusCode) {
            if (listener != null) {
                listener.onEvent(statusCode);
            }
        }
         
   };
   
   /**
    * Registered when the setup service connects; it unregisters itself, so it fires once per
    * registration.
    */
   private SetupReadyCallback setupCallback = new SetupReadyCallback.SetupReadyCallbackStub() {
      
      @Override
      public void onSetupReady(int statusCode) {
         try {
            // A non-success status is reported to the listener, but setup continues and activation
            // is still attempted.
            int res = ResultCodes.fromCode(statusCode);
             
            if ( listener != null ) {
               if (res != ResultCodes.SUCCESS) listener.onError(res);
            }
            
            // The boolean from initSession is ignored; readiness is decided later by the wait
            // loop.
            initSession();
            
            resultCode = getSetupResult();
            
            setupReady = true;
            
            setupService.unregisterSetupReadyCallback(setupCallback);
            
            // Starts the polling thread that ends in listener.onReady.
            waitForServices();
         } catch (RuntimeException e) {
            e.printStackTrace();
         }
      }

   };

   private boolean setupConnected = false;
   /**
    * ResultCodes.ERROR is used throughout as the fallback result when a service is unavailable or a
    * remote call fails.
    */
   protected int resultCode = ResultCodes.ERROR;
   /**
    * Created in the constructor; ensureSession recreates it only if it is null.
    */
   protected ConfigLoader config = null;
   
   private boolean setupReady = false;
   private SetupClient setupService;
   /**
    * Counts consecutive NOT_READY answers inside ensureSession; it is reset on success or after
    * the final retry.
    */
   private int retryCount = 0;
   /**
    * Zero means no session has been obtained; ensureSession replaces it when the service reports
    * INVALID_SESSION.
    */
   protected long sessionId = 0;
    
   private ServiceConnection setupServiceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
          try {
              setupService = new SetupClient(service);
              setupConnected = true;
              // getSessionId and getSetupResult both go through ensureSession, which can sleep on
              // this callback's thread and can throw RemoteException.
              sessionId       = getSessionId();
              resultCode      = getSetupResult();
              
              setupService.registerSetupReadyCallback(setupCallback);
          } catch ( Exception e ) {
              // No session yet: setup still reports ready, and onSetupReady fetches one then.
              e.printStackTrace();
              setupService.registerSetupReadyCallback(setupCallback);
          }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         // Clearing setupReady makes the wait loop keep waiting until a new ready callback
         // arrives.
         setupConnected = false;
         setupReady = false;
         setupService = null;
      }
   };
   
   /**
    * Protected constructor used for initialization purposes.
    * 
    * @param context
    * @param listener
    */
   protected QuickSetController(Context context, QuickSetListener listener) {
      this.context = context;
      this.config = new ConfigLoader();
      // register binds both services and registers the receiver; release undoes both.
      register(listener);
   }
   
   /**
    * Creates a QuickSetController instance, or return null 
    * if QuickSet SDK is not installed correctly.
    * 
    * This method also may show a pop-up window, that
    * the user should follow the displayed instructions.
    * 
    * @param context
    * @param listener
    * @return
    */
   public static QuickSetController create(Context context, QuickSetListener listener) 
   {
      // Returns null without binding anything when a required app is missing or disabled, or no
      // SDK package is resolved.
      if ( ensureInstalled(context) ) {
         return new QuickSetController(context, listener);
      } else {
         return null;
      }
   }
   
   
   /**
    * Checks that if the given package is disabled.
    * @param context
    * @param packageName
    * @return True if the package is disabled, otherwise false.
    */
   private static boolean isAppDisabled(Context context, String packageName) {
      try {
         ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
         return !info.enabled;    
      } catch(NameNotFoundException e) {
         // An unknown package counts as enabled; ensureInstalled checks that the package is
         // present first.
         return false;
      }
   }
   
   /**
    * Check if QuickSet SDK is installed. If not displays a pop-up
    * dialog.
    * @param context
    * @return True if the required components are installed, otherwise false.
    */
   public static boolean ensureInstalled(final Context context) 
   {
      // When the remote app is missing, a download request is sent to an app-store service and
      // false is returned at once.
      if ( !isPackageInstalled(context, "com.lge.qremote") ) {
         Intent intent = new Intent("com.lge.appbox.commonservice.update");
         intent.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
         intent.putExtra("packagename", "com.lge.qremote");
         intent.putExtra("type", "download");
           context.startService(intent);
          
           return false;
      }
      
      // A disabled app gets an enable request instead, again returning false.
      if ( isAppDisabled(context, "com.lge.qremote" )) {
         Intent intent = new Intent("com.lge.appbox.commonservice.update");
         intent.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
           intent.putExtra("packagename", "com.lge.qremote");
           intent.putExtra("type", "enable");
           context.startService(intent);
           
         return false;
      }
      
      // Also stores the name in the static sdkPackage that bindServices uses.
      sdkPackage = PackageResolver.resolveSdkPackage(context);
      
      // A non-null name counts as installed; otherwise a non-cancelable notice is shown and false
      // is returned.
      if (sdkPackage != null) return true;
      
      String title = Build.MODEL ;
      
      
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(title);
      
      builder.setMessage(Html.fromHtml("<b>QuickSetSDK is not installed</b>"))
           .setCancelable(false)
           .setPositiveButton(Html.fromHtml("<b>OK</b>"), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                  // "Do nothing" Button Listener
               }
           });
      AlertDialog alert = builder.create();
      alert.show();
      
      return false;
   }

   
   private static boolean isPackageInstalled(Context context, String packageName) {
      try {
         context.getPackageManager().getPackageInfo(packageName, 0);
      } catch (NameNotFoundException e) {
         return false;
      }

       return true;
   }
   
   /**
    * Validates the session, then activates the setup service with the decrypted config; a
    * RemoteException gives false.
    */
   private boolean initSession() {
       try {
          if ( ensureSession() ) {
             return this.setupService.activateQuicksetService(config.readConfig());             
          } else {
              return false;             
          }
      } catch (RemoteException e) {
          e.printStackTrace();
      }
       return false;
   }
   
   protected static String getSdkPackage()
   {
       return sdkPackage;
   }
   
   protected static String getServiceClassName()
   {
      // Both bindings target this class name and are told apart only by the intent action.
      return "com.uei.control.Service";
   }
   
   /**
    * Reconnects all services to QuickSet SDK service.
    */
   private void reconnect() {
       bindServices(this.context);
       waitForServices();
   }

   private boolean isReady() {
       // Both checks are needed because bindServices clears irService while irConnected can still
       // be true until the disconnect handler clears it.
       return (this.irService != null) && (this.irConnected);
   }
   
   
   private void waitForServices() {
      // Every call starts a new thread; reconnect and onSetupReady both start one.
      new Thread() {
         @Override
         public void run() {
            // The 10-second limit counts from here, so the package lookup and the listener
            // registration use up part of it.
            long begin = System.currentTimeMillis();
            boolean packageFound = false;
            try {
               PackageManager pm = QuickSetController.this.context.getPackageManager();
               // If the SDK package is not installed, the thread ends without ever calling
               // onReady.
               pm.getPackageInfo(QuickSetController.getSdkPackage(), 
                       PackageManager.GET_ACTIVITIES);
               packageFound = true;
            } catch (NameNotFoundException nnfe) {
            } 
            
            if ( packageFound ) {
               try {
                   // Goes through ensureSession, so it may sleep up to three seconds or throw, and
                   // a throw ends the thread without onReady.
                   registerEventListener();
                    
                   // poll for up to 10 seconds until both services are connected and initialized
                   while ( System.currentTimeMillis() - begin < 10000 ) {
                     // stopIr doubles as a readiness probe: a SUCCESS reply marks the IR service
                     // initialized.
                     if ( stopIr() == ResultCodes.SUCCESS ) {
                        irInitialized = true;
                     }
   
                     if ((setupConnected == true) && (irConnected == true) && 
                         (setupReady == true) && (irInitialized == true)) {
                        listener.onReady();
                        break;
                     } else {
                        // With 50 ms sleeps, the loop checks about 200 times before it stops
                        // without notifying anyone.
                        Thread.sleep(50);
                     }
                     
                  }
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
         }
      }.start();
   }

   private void showPolicyResource()
   {
       Resources resources = null;
       try {
           resources = this.context.getPackageManager().getResourcesForApplication(
                   "com.lge.qremote");
        } 
       catch (NameNotFoundException e1) 
       {
        }
       
       if( resources != null ) 
       {
           // Looks up the message by resource name in the remote app; an id of 0 means no such
           // resource exists.
           int rId = resources.getIdentifier("ir_3rdapp_mdm_policy", "string", 
               "com.lge.qremote");
           try 
           {
               if ( rId != 0)
               {
                   String msg = resources.getString(rId); 
                   if ( msg != null ) {
                       Toast.makeText(QuickSetController.this.context, msg, Toast.LENGTH_SHORT).show();          
                   }
               }
           }
           catch (NotFoundException ne)
           {
           }
       }
   }
   
   
   
   /**
    * Sends an IR pattern.
    * @param frequency
    * @param pattern
    * @return the result code.
    */
   public int sendPattern(int frequency, int[] pattern)
   {
      try {
         // irService is used without an isReady check; if it is null, the resulting exception is
         // caught and ERROR is returned.
         resultCode = ResultCodes.fromCode(irService.sendIr(frequency, pattern));
         
         // For example, a POLICY_BLOCKED reply shows the remote app's policy text as a short toast
         // and still returns POLICY_BLOCKED.
         if ( resultCode == ResultCodes.POLICY_BLOCKED ) {
            showPolicyResource();
         }
      } catch (RuntimeException e1) {
         resultCode = ResultCodes.ERROR;
         e1.printStackTrace();
      }
      
      return resultCode;
   }
   
   
   /**
    * Describes a result code.
    * @param code
    * @return
    */
   public String describeResult(int code) {
        return ResultCodes.describe(code);
   }
  
   /**
    * Releases the instance and unbinds all services.
    */
    public void release() {        
       // A RemoteException from the session checks skips the remaining unregister calls, but
       // unbinding and receiver removal still run.
       try {
          if (irService != null)
             unregisterCallback(statusCallback);
          
          if (setupService != null) {
             unregisterSetupCallback(setupCallback);
             unregisterEventListener();
          }
      
       } catch (RemoteException e) {
            e.printStackTrace();
       }
       
       unbindIr();
       unbindSetup();
       
       if ( context != null )
           context.unregisterReceiver(deviceAddedReceiver);
       
       // With listener cleared, callbacks that arrive after release find no listener and are
       // dropped.
       context = null;
       listener = null;
   }
   
   /**
    * Binds the services.
    * @param context
    */
   public void bindServices(Context context) {
       // Clearing the reference first keeps isReady false until the new connection arrives.
       irService = null;
       Intent intent = new Intent("IControl");
       intent.setClassName(QuickSetController.getSdkPackage(), QuickSetController.getServiceClassName());
       context.bindService(intent, irServiceConnection, Context.BIND_AUTO_CREATE);

       setupService = null;
       Intent setupIntent = new Intent("ISetup");
       setupIntent.setClassName(QuickSetController.getSdkPackage(), QuickSetController.getServiceClassName());
       context.bindService(setupIntent, setupServiceConnection, Context.BIND_AUTO_CREATE);
   }
   
   /**
    * Register the IR transmit listener.
    * @param listener
    */
   public void register( QuickSetListener listener ) {
       // The listener is set before binding so the connection callbacks can reach it.
       setListener(listener);
       bindServices(context);
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("com.lge.qremote.action.DeviceAdded");
       // Delivers device-added broadcasts to listener.onDeviceAdded until release unregisters the
       // receiver.
       context.registerReceiver(deviceAddedReceiver, intentFilter);
   }
   
   public void unregisterCallback(ControlCallback callback) {
       if (isReady()) {
           irService.unregisterCallback(callback);
       }
   }
   
   public void unregisterSetupCallback(SetupReadyCallback callback) throws RemoteException {
      // When setupService is null, ensureSession starts a reconnect and returns false, so nothing
      // is unregistered.
      if (ensureSession())
         this.setupService.unregisterSetupReadyCallback(callback);
   }
   
   public void setListener( QuickSetListener listener ) {
      this.listener = listener;      
   }
    
   public RemoteDevice[] getDevices() {
       // Returns null until the IR service is connected.
       if (!isReady()) return null;
       
       Context context  = this.context;
          
       ContentResolver resolver = context.getContentResolver();
       
       projection = new String[] { 
              "device_id", 
              "device_name",
              "room_key"
          };
       
       // Lists the non-Flexible device rows from the provider; their ids form the set of allowed
       // types.
       Cursor cursor = resolver.query(DeviceContract.CONTENT_URI, projection, 
                       "device_type_name <> 'Flexible'", null, null);
       
       SparseArray<String> typeTable = null;
       try {
          if ( cursor != null ) {
             if ( cursor.getCount() > 0 ) {
                 // Maps each row's device_id to its device_name; a duplicate id keeps the last
                 // name.
                 typeTable = new SparseArray<String>(cursor.getCount());
                 while (cursor.moveToNext()) {
                    typeTable.put(
                          cursor.getInt(cursor.getColumnIndex("device_id")),
                          cursor.getString(cursor.getColumnIndex("device_name"))
                          );
                 }
             } else {
                 return null;
             }
          } else {
              return null;
          }
          
          // The cursor stays open across this remote call; the finally block closes it, also on
          // the early returns.
          RemoteDevice[] devices = irService.getDevices();
          
          // Records the service's result for this fetch in the shared resultCode.
          this.resultCode = getLastResultCode();
          
          if ( devices != null && devices.length > 0 ) {
              RemoteDevice[] output = ModelCopier.copyDevices(devices);
              ArrayList<RemoteDevice> devs = new ArrayList<RemoteDevice>();              
              for ( RemoteDevice rd : output) {
                 if (rd != null) {
                    // A copied device is kept only if its type value equals a device_id from the
                    // query; for example, type 5 is kept only when a row with device_id 5 exists.
                    if ( typeTable.indexOfKey(rd.type) >= 0) {
                       devs.add(rd);
                    }
                 }
              }
              
              // The filtered list replaces the cached devices field and may be empty if nothing
              // matched.
              this.devices = new RemoteDevice[devs.size()];
              this.devices = devs.toArray(this.devices);
              
          } else {
              return null;
          }
          
       } catch (RuntimeException e) {
          e.printStackTrace();
          return null;
      } finally {
          if ( cursor != null ) cursor.close();
       }
       
       return this.devices;
   }
   
   /**
    * 
    * @return the last obtained result.
    */
   public int getLastResultCode() {
       try {
           if (isReady()) {
               // Raw service codes are mapped through ResultCodes.fromCode, as in the other IR
               // calls.
               return ResultCodes.fromCode(irService.getLastResultCode());
           }
           
           return ResultCodes.ERROR;
        
       } catch (RuntimeException e) {
           e.printStackTrace();
           return ResultCodes.ERROR;
       } 
   }
   
   
   /**
    * Returns ResultCodes.ERROR when no session can be ensured or the call fails.
    */
   public int getSetupResult() {
       try {
          if ( ensureSession() ) {
              // Unlike getLastResultCode, this value is returned without mapping through fromCode.
              return setupService.getLastResultCode();
          }
      } catch (RemoteException e) {
          e.printStackTrace();
      }
       
       return ResultCodes.ERROR;
   }
   
   /**
    * Returns the session ID for api usage.
    * @throws RemoteException
    * @return A valid session Id.
    *         
    */
    public long getSessionId() throws RemoteException {
        long sessId  = 0;
        // Returns 0 when no session can be ensured.
        if (ensureSession())
            sessId = this.setupService.getSession();
        return sessId;
    }
   
   
    /**
    * Checks current session validity. In case of an invalid 
    * session, method tries to obtain a new one.
    * @return True if a valid session is available.
    * @throws RemoteException 
    */
    public boolean ensureSession() throws RemoteException {
        sessionReady = false;
        
        // Recreates the loader if it was cleared; when readConfig returns null, the method returns
        // false before contacting the service.
        if (this.config == null) {
            this.config = new ConfigLoader();
        }
        
        if (this.config == null || this.config.readConfig() == null) {
            return sessionReady;
        }
            
        // With no setup binding yet, it starts a rebind and a wait thread and reports no session
        // for now.
        if (this.setupService == null) {
            reconnect();
            return false;
        }
        
        int result = this.setupService.validateSession(sessionId);
        
        if (result == ResultCodes.SUCCESS) {
            this.retryCount = 0;
            sessionReady = true;
            return sessionReady;
        } 
            
        switch(result) {
        
        case ResultCodes.NOT_READY: {
            // retry up to three times, one second apart
            if (this.retryCount >= 3) {
                this.retryCount = 0;
                throw new RemoteException("IRBlaster not ready");
            }
            try {
               // The sleep blocks the calling thread, which may be a service callback or the wait
               // thread.
               Thread.sleep(1000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            this.retryCount++;
            return ensureSession();
        }
        
        case ResultCodes.INVALID_SESSION: {
            // Fetches a fresh session id; 0 means none could be issued and is treated as failure.
            if ((this.sessionId = this.setupService.getSession()) == 0) {
                throw new RemoteException("IRBlaster not ready");
            }
            break;
        }
        
        // A successful activation falls through to mark the session ready.
        case ResultCodes.NOT_ACTIVATED: {
            // The session is valid but the service is not activated yet; initSession would
            // validate it again and come back here.
            if ((sessionReady = this.setupService.activateQuicksetService(config.readConfig())) == false) {
                throw new RemoteException("IRBlaster not ready");
            }     
        } break;
        
        default:
            // Any other result code is reported as the service not being ready.
            throw new RemoteException("IRBlaster not ready");
        }
        
        // Reached after a new session id was obtained or activation succeeded.
        sessionReady = true;
        return sessionReady;
    }
        
   
    public void registerEventListener() throws RemoteException {
        if (ensureSession())
            this.setupService.registerLearnStatusCallback(eventListener);
    }
    
    /**
     * Returns the mapped code, or ResultCodes.ERROR when the service is not ready or the call
     * fails. waitForServices treats SUCCESS as initialized.
     */
    public int stopIr() {
       // Starting from ERROR means a service that is not ready returns ERROR without making a
       // remote call.
       resultCode = ResultCodes.ERROR;
        try {
            if (isReady()) {
               resultCode = irService.stopIr();
               resultCode = ResultCodes.fromCode(resultCode);
            }
        
        } catch (RuntimeException e) {
            e.printStackTrace();
        } 
        return resultCode;
    }
    
    public void unbindSetup() {
       // The flags are cleared here because unbinding does not trigger onServiceDisconnected.
       context.unbindService(setupServiceConnection);
       
       setupConnected = false;
       setupService = null;
    }
    
    public void unbindIr() {
       context.unbindService(irServiceConnection);
       
       irConnected = false;
       irService = null;
   }
    

    public void unregisterEventListener() throws RemoteException {
        // Only the learn-status listener is removed, and nothing is sent when ensureSession
        // returns false.
        if (ensureSession())
            this.setupService.unregisterLearnStatusCallback(eventListener);
    }
   
}
