/*
 * Looks up the device's OAID by a path chosen from the manufacturer and resolves a React Native
 * Promise with it. Some makes hand the work to helper.requestOaid or LenovoOaidReader and leave
 * resolving to the OaidPromiseCallback. The Meizu branch queries a content provider and resolves
 * inside its own branch. Nubia, Vivo, Xiaomi and BlackShark read the id in this method and resolve
 * at the end. A manufacturer that matches no branch gets an empty string.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.utils.CommonTools;

public final class OaidFetchTask implements Runnable {
    public final Activity activity;
    public final Promise promise;

    public OaidFetchTask(Promise promise, Activity activity) {
        this.promise = promise;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Promise promise = this.promise;
        Context context = activity;
        float density = CommonTools.DENSITY;
        // OaidPromiseCallback wraps the promise. This method resolves through that callback's
        // promise field.
        OaidHelper helper = new OaidHelper(new OaidPromiseCallback(promise));
        LogUtil.d("getManufacturer",
                Utils.newStringBuilder("getManufacturer===> ").append(helper.getManufacturer()).toString());
        // ASUS is matched by uppercase equality; every other make is matched through
        // Utils.isManufacturer.
        boolean isAsus = "ASUS".equals(helper.getManufacturer().toUpperCase());
        String oaid = null;
        // settleHere marks branches whose outcome is decided in this method. It lets the final
        // block resolve even when oaid stays null.
        boolean settleHere = false;
        if (isAsus) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "HUAWEI")) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "LENOVO")) {
            new LenovoOaidReader(context).read(helper.callback);
        } else if (Utils.isManufacturer(helper, "MOTOLORA")) {
            new LenovoOaidReader(context).read(helper.callback);
        } else if (Utils.isManufacturer(helper, "MEIZU")) {
            OaidHelper.Callback callback = helper.callback;
            Cursor cursor = null;
            try {
                // getPackageInfo throws if the Meizu provider package is not installed. Control
                // then goes to the catch, and the finally still resolves the promise.
                context.getPackageManager().getPackageInfo("com.meizu.flyme.openidsdk", 0);
                Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                // The only selection argument is "oaid"; the projection, selection and sort order
                // are all null.
                cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
                String meizuOaid;
                if (cursor == null || cursor.isClosed()) {
                    meizuOaid = null;
                } else {
                    cursor.moveToFirst();
                    int valueIndex = cursor.getColumnIndex("value");
                    // The value index counts from zero. The other indexes count only when above
                    // zero, so a column that is missing (-1) or at index 0 reads as absent.
                    meizuOaid = valueIndex >= 0 ? cursor.getString(valueIndex) : null;
                    int codeIndex = cursor.getColumnIndex("code");
                    if (codeIndex > 0) {
                        cursor.getInt(codeIndex);
                    }
                    int expiredIndex = cursor.getColumnIndex("expired");
                    if (expiredIndex > 0) {
                        cursor.getLong(expiredIndex);
                    }
                }
                // Passes the Meizu id to the callback before the finally block runs; the id may be
                // null.
                if (callback != null) {
                    ((OaidPromiseCallback) callback).onOaid(meizuOaid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // the promise is always settled, with an empty id if nothing was delivered
                if (callback != null) {
                    ((OaidPromiseCallback) callback).promise.resolve("");
                }
            }
        } else if (Utils.isManufacturer(helper, "NUBIA")) {
            settleHere = true;
            Uri uri = Uri.parse("content://cn.nubia.identity/identity");
            int sdkInt = Build.VERSION.SDK_INT;
            ContentProviderClient client = null;
            try {
                // If no provider is registered for this URI the client is null. The call below
                // then throws, the catch absorbs it, and oaid stays null.
                client = context.getContentResolver().acquireContentProviderClient(uri);
                Bundle bundle = client.call("getOAID", null, null);
                // Only code 0 yields an id. Any other code, or a missing code read as -1, leaves
                // oaid null.
                if (bundle.getInt("code", -1) == 0) {
                    oaid = bundle.getString("id");
                } else {
                    bundle.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (client != null) {
                    // ContentProviderClient.close exists from API 24 on; older releases need
                    // release.
                    if (sdkInt >= 24) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
        } else if (Utils.isManufacturer(helper, "OPPO")) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "SAMSUNG")) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "VIVO")) {
            settleHere = true;
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            // A null cursor, or one with no row, leaves oaid null. The cursor is closed only when
            // it is not null.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    oaid = cursor.getString(cursor.getColumnIndex("value"));
                }
                cursor.close();
            }
        } else if (Utils.isManufacturer(helper, "XIAOMI")) {
            settleHere = true;
            // Xiaomi and BlackShark both use XiaomiOaidReader, and its result may be null.
            oaid = new XiaomiOaidReader(context).read();
        } else if (Utils.isManufacturer(helper, "BLACKSHARK")) {
            settleHere = true;
            oaid = new XiaomiOaidReader(context).read();
        } else if (Utils.isManufacturer(helper, "ONEPLUS")) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "ZTE")) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "FERRMEOS") || helper.isFreemeOs()) {
            helper.requestOaid(context);
        } else if (Utils.isManufacturer(helper, "SSUI") || helper.isSsui()) {
            helper.requestOaid(context);
        } else {
            settleHere = true;
        }
        // Example: a Vivo device with no row ends with oaid null and settleHere true, so the
        // promise gets "". An Oppo device leaves both unset, so nothing resolves here.
        OaidHelper.Callback resultCallback = helper.callback;
        // Branches that read the id here, and manufacturers that match no branch, resolve here,
        // with an empty id when none was found. Other branches depend on the callback.
        if (resultCallback != null && (oaid != null || settleHere)) {
            ((OaidPromiseCallback) resultCallback).promise.resolve(oaid != null ? oaid : "");
        }
    }
}
