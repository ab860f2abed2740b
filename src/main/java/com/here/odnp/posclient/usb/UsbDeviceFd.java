/*
 * Tracks at most one open USB connection and publishes its descriptor as an int, with -1 meaning
 * none. askPermissionIfConnected is the entry point. It registers the three receivers once, scans
 * the attached devices, and then opens a device that already has permission, requests permission
 * (the answer arrives later in usbReceiver), or waits for an attach broadcast. openConnection
 * closes any earlier connection, opens the device and claims the first usable interface, then
 * stores that connection's descriptor through setFd. mUsbLock serialises the permission and detach
 * handlers, the attach worker thread and the scan.
 */
package com.here.odnp.posclient.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.here.odnp.posclient.PosClientManager;
import com.here.odnp.util.Log;

import java.util.HashMap;

/**
 * Singleton giving PosApi access to a supported uBlox USB module (ZED-F9R or NEO-M8U).
 * It looks for the uBlox device, asks for the USB permission if needed and opens it (claiming an interface
 * with a BULK IN endpoint), so that its fd can be handed to the PosClientManager.
 * Whenever the fd becomes available or goes away (permission denied, device detached, singleton destroyed),
 * the PosClientManager is informed through notifyUsbFdChanged().
 * Attach and detach of the device are tracked with broadcast receivers.
 */
public class UsbDeviceFd
{
    /**
     * NO means no usable descriptor is held now, YES means one was obtained, and ASKING means a
     * system permission request is pending and its outcome will arrive through usbReceiver.
     */
    public enum PermissionState { NO, YES, ASKING }

    public static final String TAG = "UsbDeviceFd";
    /**
     * Action of the permission PendingIntent; setPackage limits delivery to this package, and
     * usbReceiver handles only this action.
     */
    private static final String ACTION_USB_PERMISSION = "com.here.odnp.posclient.usb.USB_PERMISSION";
    private static final int UBLOX_VENDOR_ID = 5446;
    private static final int UBLOX_ZED_F9R_ID = 425;
    private static final int UBLOX_NEO_M8U_ID = 424;
    /**
     * Product IDs accepted together with UBLOX_VENDOR_ID; the scan and both attach and detach
     * receivers match against this list.
     */
    private static final int[] SUPPORTED_UBLOX_PRODUCT_IDS = {UBLOX_ZED_F9R_ID, UBLOX_NEO_M8U_ID};

    /**
     * Created lazily by getInstance and cleared by destroy; both are static synchronized, so all
     * access through them uses the class lock.
     */
    static UsbDeviceFd mUsbDeviceFd;
    /**
     * These flags let askPermissionIfConnected register each receiver only once and let destroy
     * unregister only what was registered; Android throws IllegalArgumentException when an
     * unregistered receiver is unregistered.
     */
    private boolean mIsReceiverRegistered;
    private boolean mIsDetachReceiverRegistered;
    private boolean mIsAttachReceiverRegistered;
    /**
     * Owned by this instance; every open goes through closeConnection first, so at most one
     * connection is held.
     */
    private UsbDeviceConnection mUsbDeviceConnection;
    private PosClientManager mPosClientManager;
    /**
     * Volatile because getFd reads it without mUsbLock, while receivers and the attach thread
     * write it.
     */
    private volatile int mFdUBloxDeviceConnection = -1;
    /**
     * Set after each scan and cleared on detach; together with a held descriptor it lets
     * askPermissionIfConnected return YES without rescanning.
     */
    private boolean mInitialScanCompleted = false;
    /**
     * Guards the connection, the descriptor and the scan flag across broadcast callbacks, the
     * attach thread and askPermissionIfConnected.
     */
    private final Object mUsbLock = new Object();

    /**
     * Receivers are unregistered first so that no later broadcast can reopen the device. Then,
     * under mUsbLock, the manager is told the descriptor is gone, the connection is closed and the
     * descriptor reset. Last, the instance is dropped so the next getInstance builds a fresh one.
     * The context should be the one the receivers were registered on.
     */
    public static synchronized void destroy(final Context context)
    {
        Log.v(TAG, "destroy called");
        if (UsbDeviceFd.mUsbDeviceFd != null) {
            if (UsbDeviceFd.mUsbDeviceFd.mIsReceiverRegistered) {
                context.unregisterReceiver(UsbDeviceFd.mUsbDeviceFd.usbReceiver);
                UsbDeviceFd.mUsbDeviceFd.mIsReceiverRegistered = false;
            }

            if (UsbDeviceFd.mUsbDeviceFd.mIsDetachReceiverRegistered) {
                context.unregisterReceiver(UsbDeviceFd.mUsbDeviceFd.usbDetachReceiver);
                UsbDeviceFd.mUsbDeviceFd.mIsDetachReceiverRegistered = false;
            }

            if (UsbDeviceFd.mUsbDeviceFd.mIsAttachReceiverRegistered) {
                context.unregisterReceiver(UsbDeviceFd.mUsbDeviceFd.usbAttachReceiver);
                UsbDeviceFd.mUsbDeviceFd.mIsAttachReceiverRegistered = false;
            }

            synchronized (UsbDeviceFd.mUsbDeviceFd.mUsbLock) {
                // The manager is told only when a descriptor was held, and before close(), so it
                // learns of the change while its descriptor still refers to the open connection.
                if (UsbDeviceFd.mUsbDeviceFd.mFdUBloxDeviceConnection != -1) {
                    UsbDeviceFd.mUsbDeviceFd.notifyUsbFdChanged(-1);
                }

                if (mUsbDeviceFd.mUsbDeviceConnection != null) {
                    mUsbDeviceFd.mUsbDeviceConnection.close();
                    mUsbDeviceFd.mUsbDeviceConnection = null;
                }
                mUsbDeviceFd.setFd(-1);
            }

            UsbDeviceFd.mUsbDeviceFd = null;
        }
    }

    /**
     * Synchronized on the class like destroy, so creation and teardown cannot interleave.
     */
    public static synchronized UsbDeviceFd getInstance()
    {
        Log.v(TAG, "getInstance called");
        if (UsbDeviceFd.mUsbDeviceFd == null) {
            UsbDeviceFd.mUsbDeviceFd = new UsbDeviceFd();
        }
        return UsbDeviceFd.mUsbDeviceFd;
    }

    /**
     * Produces a label used only in endpoint log lines; isochronous and unknown transfer types
     * both give "OTHER".
     */
    private static String getString(final int type)
    {
        switch (type) {
            case UsbConstants.USB_ENDPOINT_XFER_BULK:
                return "BULK";
            case UsbConstants.USB_ENDPOINT_XFER_INT:
                return "INTERRUPT";
            case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                return "CONTROL";
            default:
                return "OTHER";
        }
    }

    /**
     * Checks only the product ID, so every caller tests the vendor ID separately before calling
     * this.
     */
    private static boolean isSupportedUBloxDevice(final int productId) {
        for (final int supportedProductId : SUPPORTED_UBLOX_PRODUCT_IDS) {
            if (productId == supportedProductId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A change made while no manager is set is only logged and is not replayed when
     * setPosClientManager is called later.
     */
    private void notifyUsbFdChanged(final int fd)
    {
        if (this.mPosClientManager != null) {
            this.mPosClientManager.setUsbDeviceFd(fd);
        } else {
            Log.w(TAG, "No PosClientManager set, fd change not notified: " + fd);
        }
    }

    /**
     * Assigned in an instance initializer, so it exists before askPermissionIfConnected can
     * register it.
     */
    BroadcastReceiver usbReceiver;

    {
        this.usbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent == null) {
                    Log.e(UsbDeviceFd.TAG, "Received null intent in usbReceiver");
                    return;
                }

                Log.v(UsbDeviceFd.TAG, "Received USB permission intent: " + intent);
                final String action = intent.getAction();
                // A grant with a device opens it, which sets the descriptor; a denial or a missing
                // device sets -1. Either way the manager is then notified of the resulting value,
                // so a denial is reported as -1.
                if (UsbDeviceFd.ACTION_USB_PERMISSION.equals(action)) {
                    synchronized (UsbDeviceFd.this.mUsbLock) {
                        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        Log.v(UsbDeviceFd.TAG, "Permission result: action=" + action + " device=" + device + " granted=" + intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));

                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (device != null) {
                                Log.v(UsbDeviceFd.TAG, "User gave permission to use uBlox F9 USB device");
                                UsbDeviceFd.this.openConnection(context, device);
                            } else {
                                Log.e(UsbDeviceFd.TAG, "No device in permission result intent");
                                UsbDeviceFd.this.setFd(-1);
                            }
                        } else {
                            Log.e(UsbDeviceFd.TAG, "User did not give permission to use uBlox F9 USB device");
                            UsbDeviceFd.this.setFd(-1);
                        }

                        UsbDeviceFd.this.notifyUsbFdChanged(UsbDeviceFd.this.getFd());
                    }
                }
            }
        };
    }

    /**
     * Only a detach of a device matching the vendor ID and the product list tears the connection
     * down; other devices are ignored.
     */
    BroadcastReceiver usbDetachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                Log.e(UsbDeviceFd.TAG, "Received null intent in usbDetachReceiver");
                return;
            }

            final String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null && device.getVendorId() == UBLOX_VENDOR_ID && isSupportedUBloxDevice(device.getProductId())) {
                    Log.v(UsbDeviceFd.TAG, "uBlox USB device detached: " + device.getDeviceName());
                    synchronized (UsbDeviceFd.this.mUsbLock) {
                        UsbDeviceFd.this.closeConnection();
                        UsbDeviceFd.this.setFd(-1);
                        UsbDeviceFd.this.notifyUsbFdChanged(-1);
                        // Clearing the flag, together with the -1 descriptor, makes the next
                        // askPermissionIfConnected call rescan the device list.
                        UsbDeviceFd.this.mInitialScanCompleted = false;
                    }
                }
            }
        }
    };

    BroadcastReceiver usbAttachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                Log.e(UsbDeviceFd.TAG, "Received null intent in usbAttachReceiver");
                return;
            }

            final String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null && device.getVendorId() == UBLOX_VENDOR_ID && isSupportedUBloxDevice(device.getProductId())) {
                    Log.v(UsbDeviceFd.TAG, "uBlox USB device attached: " + device.getDeviceName());

                    // The work moves to a fresh thread so that onReceive returns at once. The
                    // thread then waits on mUsbLock if a scan or permission result is in progress.
                    new Thread(() -> {
                        try {
                            synchronized (UsbDeviceFd.this.mUsbLock) {
                                // Acts only when no descriptor is held, so an attach for a device
                                // already opened by the scan leaves that connection alone.
                                if (UsbDeviceFd.this.mFdUBloxDeviceConnection == -1) {
                                    Log.v(UsbDeviceFd.TAG, "Re-requesting USB permission after device attach");
                                    final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                                    if (usbManager == null) {
                                        Log.e(UsbDeviceFd.TAG, "UsbManager is not available in usbAttachReceiver");
                                        return;
                                    }

                                    Log.v(UsbDeviceFd.TAG, "Attach handler: " +
                                            "device: " + device.getDeviceName() +
                                            " vendor: " + device.getVendorId() +
                                            " product: " + device.getProductId() +
                                            " hasPermission: " + usbManager.hasPermission(device) +
                                            " currentFd: " + UsbDeviceFd.this.mFdUBloxDeviceConnection
                                    );

                                    // Without permission a request is made, and usbReceiver later
                                    // opens the device and notifies. With permission the device is
                                    // opened and the manager notified right here.
                                    if (!usbManager.hasPermission(device)) {
                                        // Mutable so the system can add EXTRA_DEVICE and
                                        // EXTRA_PERMISSION_GRANTED. With request code 0 and
                                        // FLAG_UPDATE_CURRENT, both request sites share one
                                        // PendingIntent.
                                        final PendingIntent permissionIntent = PendingIntent.getBroadcast(
                                                context, 0,
                                                new Intent(UsbDeviceFd.ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                                        usbManager.requestPermission(device, permissionIntent);
                                    } else {
                                        Log.v(UsbDeviceFd.TAG, "Already have permission for re-attached device");
                                        UsbDeviceFd.this.openConnection(context, device);
                                        UsbDeviceFd.this.notifyUsbFdChanged(UsbDeviceFd.this.getFd());
                                    }
                                } else {
                                    Log.v(UsbDeviceFd.TAG, "Attach event but already have open connection (fd=" + UsbDeviceFd.this.mFdUBloxDeviceConnection + ")");
                                }
                            }
                        } catch (final Exception e) {
                            // Exceptions are logged and not rethrown; the worker thread simply
                            // ends.
                            Log.e(UsbDeviceFd.TAG, "Error handling USB attach event", e);
                        }
                    }).start();
                }
            }
        }
    };

    /**
     * Returns YES when a descriptor is held or was just obtained, ASKING after a permission
     * request, and NO otherwise. This method never calls notifyUsbFdChanged itself: on YES or NO
     * the caller reads getFd, and on ASKING usbReceiver notifies later.
     */
    public PermissionState askPermissionIfConnected(final Context context)
    {
        synchronized (this.mUsbLock) {
            final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                Log.e(UsbDeviceFd.TAG, "UsbManager is not available");
                this.setFd(-1);
                return PermissionState.NO;
            }

            // Receivers are registered before the scan, even if no device is present, so a later
            // attach is still seen. On API 33+ the permission receiver is not exported because
            // only this app's PendingIntent sends its action; the attach and detach broadcasts
            // come from the system, so those receivers are exported.
            if (!this.mIsReceiverRegistered) {
                final IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this.usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(this.usbReceiver, filter);
                }
                this.mIsReceiverRegistered = true;
                Log.v(UsbDeviceFd.TAG, "usbReceiver was registered");
            }

            if (!this.mIsDetachReceiverRegistered) {
                final IntentFilter detachFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this.usbDetachReceiver, detachFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(this.usbDetachReceiver, detachFilter);
                }
                this.mIsDetachReceiverRegistered = true;
                Log.v(UsbDeviceFd.TAG, "usbDetachReceiver was registered");
            }

            if (!this.mIsAttachReceiverRegistered) {
                final IntentFilter attachFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(this.usbAttachReceiver, attachFilter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(this.usbAttachReceiver, attachFilter);
                }
                this.mIsAttachReceiverRegistered = true;
                Log.v(UsbDeviceFd.TAG, "usbAttachReceiver was registered");
            }

            // Skips the rescan only when a scan has run and a descriptor is still held.
            if (this.mInitialScanCompleted && this.mFdUBloxDeviceConnection != -1) {
                Log.v(UsbDeviceFd.TAG, "Initial scan already completed and valid fd exists");
                return PermissionState.YES;
            }

            UsbDevice deviceFound = null;

            final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            // If several supported devices are attached, the last one in HashMap iteration order
            // wins, and HashMap does not define that order.
            for (final UsbDevice device : deviceList.values()) {
                final int vendorId = device.getVendorId();
                final int productId = device.getProductId();

                Log.d(UsbDeviceFd.TAG, "Found USBDevice (vendor " + vendorId + ", product " + productId + ") at: " + device.getDeviceName());
                if (vendorId == UBLOX_VENDOR_ID) {
                    if (UsbDeviceFd.isSupportedUBloxDevice(productId)) {
                        deviceFound = device;
                        Log.v(UsbDeviceFd.TAG, "Supported uBlox device found (product ID: " + productId + ")");
                    }
                }
            }

            // Set even when nothing matched, since the scan itself has run.
            this.mInitialScanCompleted = true;
            Log.v(UsbDeviceFd.TAG, "Initial device scan completed");

            // With no device, the method returns NO and leaves it to usbAttachReceiver to pick the
            // device up later.
            if (deviceFound == null) {
                Log.v(UsbDeviceFd.TAG, "uBlox USB device not found, waiting for attach event");
                this.setFd(-1);
                return PermissionState.NO;
            }

            if (!usbManager.hasPermission(deviceFound)) {
                final PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent(UsbDeviceFd.ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                Log.v(UsbDeviceFd.TAG, "Going to requestPermission");
                usbManager.requestPermission(deviceFound, permissionIntent);
                return PermissionState.ASKING;
            }

            Log.v(UsbDeviceFd.TAG, "We already have USB permission");
            // openConnection has already stored the descriptor; its boolean result only selects
            // YES or NO.
            return this.openConnection(context, deviceFound) ? PermissionState.YES : PermissionState.NO;
        }
    }

    /**
     * Read without mUsbLock; the volatile field gives the latest written value, which can be -1.
     */
    public int getFd()
    {
        return this.mFdUBloxDeviceConnection;
    }

    /**
     * Does nothing when no connection is open, so it can be called before every open and on every
     * detach.
     */
    private void closeConnection()
    {
        if (this.mUsbDeviceConnection != null) {
            Log.v(UsbDeviceFd.TAG, "Closing USB device connection");
            this.mUsbDeviceConnection.close();
            this.mUsbDeviceConnection = null;
        }
    }

    /**
     * Returns true only when an interface was claimed and a descriptor was stored; on any failure
     * the stored descriptor becomes -1. The receivers, the attach thread and
     * askPermissionIfConnected call it while holding mUsbLock.
     */
    public boolean openConnection(final Context context, final UsbDevice device) {
        final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        if (usbManager == null) {
            Log.e(UsbDeviceFd.TAG, "UsbManager is null in openConnection");
            this.setFd(-1);
            return false;
        }

        Log.v(UsbDeviceFd.TAG, "openConnection called for " + device.getDeviceName());
        Log.v(UsbDeviceFd.TAG, "hasPermission=" + usbManager.hasPermission(device));

        // Any previous connection is closed first, so a reopen after a re-attach does not keep the
        // old handle.
        this.closeConnection();

        int fdTemp = -1;

        this.mUsbDeviceConnection = usbManager.openDevice(device);
        if (mUsbDeviceConnection == null) {
            Log.w(UsbDeviceFd.TAG, "Opening USB device failed: " + device.getDeviceName());
        } else {
            final int interfaceCount = device.getInterfaceCount();
            boolean interfaceClaimed = false;
            boolean deviceBulkInEndpointFound = false;
            // Interfaces are tried in index order. The first one with a bulk IN endpoint that can
            // be claimed wins and ends the loop, and a failed claim moves on to the next
            // candidate. Example: interface 0 has only an interrupt IN endpoint and interface 1
            // has bulk IN and bulk OUT; 0 is skipped, 1 is claimed and its connection's descriptor
            // is used.
            for (int i=0; i<interfaceCount; i++) {
                final UsbInterface usbInterface = device.getInterface(i);
                boolean canBeUsed = false;
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    final UsbEndpoint usbEndPoint = usbInterface.getEndpoint(j);
                    final int endpointNumber = usbEndPoint.getEndpointNumber();
                    final int direction = usbEndPoint.getDirection();
                    final int type = usbEndPoint.getType();
                    final int maxPacketSize = usbEndPoint.getMaxPacketSize();
                    final String typeString = getString(type);
                    final String directionString = (direction == UsbConstants.USB_DIR_IN) ? "IN" : "OUT";
                    final StringBuilder sb = new StringBuilder();
                    sb.append("USBEndpoint: ");
                    sb.append("Endpoint #");
                    sb.append(endpointNumber);
                    sb.append(", Direction: ");
                    sb.append(directionString);
                    sb.append(", Type: ");
                    sb.append(typeString);
                    sb.append(", MaxPacketSize: ");
                    sb.append(maxPacketSize);
                    Log.d(TAG, sb.toString());

                    // Any bulk IN endpoint marks the whole interface usable; scanning continues
                    // over its remaining endpoints only to log them.
                    if ((direction == UsbConstants.USB_DIR_IN) && (type == UsbConstants.USB_ENDPOINT_XFER_BULK)) {
                        final StringBuilder ssb = new StringBuilder();
                        ssb.append("USBEndpoint: ");
                        ssb.append("This is the BULK IN endpoint we need. Endpoint: ");
                        ssb.append(endpointNumber);
                        Log.d(TAG, ssb.toString());
                        deviceBulkInEndpointFound = true;
                        canBeUsed = true;
                    }
                }
                Log.v(TAG, "correctInterfaceFound: " + canBeUsed);

                if (canBeUsed) {
                    // Detach the kernel driver from the interface if needed.
                    final boolean forceDetach = true;
                    // Passing true lets Android detach a kernel driver bound to the interface so
                    // the claim can succeed.
                    if (!this.mUsbDeviceConnection.claimInterface(usbInterface, forceDetach)) {
                        Log.w(TAG, "Failed to claim interface #" + i);
                    } else {
                        interfaceClaimed = true;
                        Log.v(TAG, "Claimed interface #" + i + ": " + usbInterface);
                        break;
                    }
                }
            }

            // These two flags only tell apart, in the log, "no candidate interface" and "candidate
            // found but claim failed".
            if (!deviceBulkInEndpointFound) {
                Log.w(TAG, "No BULK IN endpoint found on supported uBlox device");
            } else if (!interfaceClaimed) {
                Log.w(TAG, "Found BULK IN endpoint, but failed to claim a suitable interface");
            }

            if (interfaceClaimed) {
                // The descriptor belongs to the UsbDeviceConnection and stays valid only until
                // that connection is closed.
                fdTemp = mUsbDeviceConnection.getFileDescriptor();
                Log.v(TAG, "File descriptor from UsbManager is " + fdTemp);
            } else {
                // No suitable interface could be claimed, so let go of the device.
                this.closeConnection();
            }
        }

        // fdTemp is still -1 if the open failed or nothing was claimed, so the stored value and
        // the return value agree.
        this.setFd(fdTemp);
        return fdTemp != -1;
    }

    /**
     * Only writes the field; callers notify the manager separately when needed.
     */
    public void setFd(final int fdTemp)
    {
        this.mFdUBloxDeviceConnection = fdTemp;
    }

    /**
     * No current descriptor is pushed when the manager is set, so a manager set after an open sees
     * it only through getFd or the next change.
     */
    public void setPosClientManager(final PosClientManager posClientManager)
    {
        this.mPosClientManager = posClientManager;
    }
}
