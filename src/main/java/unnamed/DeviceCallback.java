package unnamed;

/**
 * Callback handed to the device-fingerprint SDK (DUHelper.u) for its device-id report; the app
 * acts on no result.
 */
public abstract class DeviceCallback {
}
