/*
 * Resolves the package name of the QuickSet SDK and caches it in a static field, so later calls
 * return the first answer without querying the package manager again. The lookup may also replace
 * defaultPackage with the first installed package whose name starts with the SDK prefix.
 */
package app.quickset;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageResolver
{
    private static String sdkPackageName = null;
    private static String defaultPackage = "com.uei.lg.quicksetsdk";
    
    protected static String resolveSdkPackage(Context context)
    {
        if (sdkPackageName != null) return sdkPackageName;
        
        if ( findInstalledPackage(defaultPackage, context)) {
            sdkPackageName = defaultPackage;
        } else {
            sdkPackageName = "com.uei.lg.quicksetsdk";
        }
        
        return sdkPackageName;
    }
    
    private static boolean findInstalledPackage(String keyword, Context context)
    {
        PackageManager packageManager;
        
        packageManager = context.getPackageManager();
        if (packageManager != null) 
        {
            try 
            {
                List<PackageInfo> installedPackages = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);
                if (installedPackages == null) return true;
                
                for (PackageInfo info : installedPackages)
                {
                    if (!info.packageName.startsWith("com.uei.lg.quicksetsdk")) continue;
                    // This rewrites the static defaultPackage, which resolveSdkPackage then stores
                    // when the lookup returns true.
                    defaultPackage = info.packageName;
                    break;
                }
                
            } catch (Exception e) {
                // Any exception from the package query counts as not found.
                return false;
            }
        }
         
        return true;
    }
}
