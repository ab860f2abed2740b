package com.here.odnp.gnss.cep_estimator;

import android.os.Build;

import com.here.odnp.util.Log;

import java.util.Locale;

/**
 * Utility class for device-specific detections.
 */
public class DeviceUtils {
    private static final String TAG = "posclient.DeviceUtils";
    
    /**
     * Detects whether the device is a Google Pixel phone.
     * 
     * @param manufacturer Build.MANUFACTURER value
     * @param model Build.MODEL value
     * @param device Build.DEVICE value
     * @return true if the device appears to be a Google Pixel phone
     */
    public static boolean isGooglePixelDevice(String manufacturer, String model, String device) {
        Log.d(TAG, "Manufacturer=" + manufacturer + ", Model=" + model + ", Device=" + device);
        
        // Check if manufacturer is "Google"
        if (!"Google".equalsIgnoreCase(manufacturer)) {
            Log.i(TAG, "Not a Google manufacturer -> not Pixel");
            return false;
        }
        
        // Check for Pixel in model name (case insensitive)
        boolean modelHasPixel = (model != null && model.toLowerCase(Locale.US).contains("pixel"));
        // Model names starting with "AOSP on " are also accepted
        boolean modelIsAospOnPixelBoard = (model != null && model.startsWith("AOSP on "));
        
        // The device value is only logged and plays no part in the result. Example: ("Google",
        // "Pixel 7") gives true; ("Google", "Nexus 5") gives false.
        boolean isPixel = modelHasPixel || modelIsAospOnPixelBoard;
        Log.i(TAG, "Pixel detection result: " + isPixel + 
                    " (modelHasPixel=" + modelHasPixel + 
                    ", modelIsAospOnPixelBoard=" + modelIsAospOnPixelBoard + ")");
        
        return isPixel;
    }
    
    /**
     * Detects whether the current device is a Google Pixel phone.
     * 
     * @return true if the device appears to be a Google Pixel phone
     */
    public static boolean isGooglePixelDevice() {
        // Any exception while reading Build fields yields false.
        try {
            return isGooglePixelDevice(Build.MANUFACTURER, Build.MODEL, Build.DEVICE);
        } catch (Exception e) {
            Log.w(TAG, "Pixel detection failed, defaulting to non-Pixel", e);
            return false;
        }
    }
}
