/*
 * Starts a worker thread that picks a device identifier provider by the upper-cased
 * Build.MANUFACTURER value, also checking system properties for the last two cases. Most branches
 * bind a vendor service, then either send raw Binder transactions or call a client helper, pass
 * the returned string to the callback's onResult, and resolve the callback's Promise with an empty
 * string in a finally block. Three branches instead hand the callback to MsaIdHelper. The callback
 * is shared state read by every branch, and it must be a PromiseCallback wherever it is cast.
 * getSystemProperty reads android.os.SystemProperties by reflection and backs isFreemeOs and
 * isSsui.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.utils.CommonTools;

import java.lang.reflect.Method;

public class DeviceIdFetcher {
    /**
     * Read once into a local at the start of each branch; when it is null the fetch still runs,
     * but onResult and promise resolution are skipped.
     */
    public IdCallback callback;

    public DeviceIdFetcher(IdCallback callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods; the fetch branches cast it to PromiseCallback to reach onResult and the
     * promise field, so a non-null callback of any other type fails there with ClassCastException.
     */
    public interface IdCallback {}

    // 获取厂商名
    public final String getManufacturer() {
        // Upper-cased so the uppercase literals in startFetch match however the build reports
        // case, e.g. "Abc" becomes "ABC".
        return Build.MANUFACTURER.toUpperCase();
    }

    /**
     * Returns at once; results arrive later through the callback from the worker thread. Calling
     * it again starts another independent thread that shares the same callback.
     */
    public final void startFetch(Context context) {
        // 启动新线程执行获取逻辑，避免阻塞主线程
        new Thread(new Runnable() {
            // run() executes on the new thread, so the service waits, sleeps and binder
            // transactions below stay off the caller's thread.
            @Override
            public void run() {
                // Branches are tested in order and the first match wins; if none matches, the
                // thread ends without touching the callback.
                if ("ASUS".equals(getManufacturer().toUpperCase())) { // 华硕
                    ServiceConnector sc = new ServiceConnector(context);
                    String resultId = null;
                    IdCallback cb = callback;
                    // getPackageInfo throws NameNotFoundException when the service package is not
                    // installed, which skips binding and goes to the catch and finally blocks.
                    try {
                        // 检查服务可用性并执行AIDL调用
                        sc.context.getPackageManager().getPackageInfo("com.asus.msa.SupplementaryDID", 0);
                        Intent intent = new Intent();
                        intent.setAction("com.asus.msa.action.ACCESS_DID");
                        ComponentName cn = new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
                        intent.setComponent(cn);
                        // A false result means the service could not be bound; nothing is sent and
                        // only the finally block runs.
                        boolean bindResult = sc.context.bindService(intent, sc.serviceConnection, Context.BIND_AUTO_CREATE);
                        if (bindResult) {
                            // The connector's queue supplies the IBinder handed over by its
                            // service connection, so this step depends on the bind above having
                            // succeeded.
                            IBinder aidlInterface = sc.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                // The interface token must be written first so the remote stub
                                // accepts the call; readException then consumes the reply's status
                                // header and rethrows a remote failure before the string is read.
                                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                                aidlInterface.transact(3, data, reply, 0);
                                reply.readException();
                                resultId = reply.readString();
                            } catch (Throwable t) {
                                // On failure resultId stays null, and onResult below still
                                // receives that null.
                                data.recycle();
                                reply.recycle();
                                t.printStackTrace();
                            }
                            data.recycle();
                            reply.recycle();

                            // 通知回调成功结果
                            if (cb != null) {
                                ((PromiseCallback) cb).onResult(resultId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // 确保无论成功失败都返回结果
                        if (cb != null) {
                            // Runs on every path, including after a successful onResult, and
                            // always resolves the promise with an empty string.
                            Promise promise = ((PromiseCallback) cb).promise;
                            float density = CommonTools.DENSITY;
                            promise.resolve("");
                        }
                    }

                } else if ("HUAWEI".equals(getManufacturer().toUpperCase())) { // 华为
                    ServiceBinderHelper sbh = new ServiceBinderHelper(context);
                    IdCallback cb = callback;
                    String resultId = null;
                    try {
                        // Same installed-package check as the first branch; a missing package ends
                        // in catch and finally.
                        sbh.context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                        intent.setPackage("com.huawei.hwid");
                        // bound is kept on the helper so the finally block unbinds only a
                        // connection that was actually made.
                        sbh.bound = sbh.context.bindService(intent, sbh.connection, Context.BIND_AUTO_CREATE);
                        if (sbh.bound) {
                            IBinder aidlService = sbh.binderQueue.take();
                            // 第一次调用，读取ID字符串
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                                aidlService.transact(1, data, reply, 0);
                                reply.readException();
                                resultId = reply.readString();
                            } catch (Throwable t) {
                                data.recycle();
                                reply.recycle();
                                t.printStackTrace();
                            }
                            data.recycle();
                            reply.recycle();

                            // 第二次调用，读取整型结果
                            data = Parcel.obtain();
                            reply = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                                // The same transaction code is sent a second time and its int
                                // reply is read and dropped; failures here are swallowed without a
                                // stack trace.
                                aidlService.transact(1, data, reply, 0);
                                reply.readException();
                                reply.readInt();
                            } catch (Throwable t) {
                                data.recycle();
                                reply.recycle();
                            }
                            data.recycle();
                            reply.recycle();
                            
                            // 通知回调
                            if (cb != null) {
                                ((PromiseCallback) cb).onResult(resultId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cb != null) {
                            Promise promise = ((PromiseCallback) cb).promise;
                            float density = CommonTools.DENSITY;
                            promise.resolve("");
                        }
                        // 确保资源释放
                        if (sbh.bound) {
                            // Unbinding after the promise is resolved releases the service whether
                            // or not the transactions succeeded.
                            sbh.context.unbindService(sbh.connection);
                        }

                    }

                } else if ("OPPO".equals(getManufacturer().toUpperCase())) { // OPPO
                    OpenIdClient oc = new OpenIdClient(context);
                    IdCallback cb = callback;
                    String resultId = null;
                    try {
                        // On this plain worker thread Looper.myLooper() returns null, so the check
                        // passes; it throws only if this code runs on the main thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new IllegalStateException("Cannot run on MainThread");
                        }
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
                        intent.setComponent(cn);
                        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                        // No installed-package check precedes this bind; when the service is
                        // absent bindService returns false and the branch falls through to
                        // finally.
                        oc.bound = oc.context.bindService(intent, oc.connection, Context.BIND_AUTO_CREATE);
                        if (oc.bound) {
                            try {
                                // 等待服务连接
                                SystemClock.sleep(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The fixed 3000 ms sleep is the only wait for the connection. If
                            // service is still null, the return still runs the finally block, so
                            // the promise is resolved with an empty string while onResult is never
                            // called.
                            if (oc.service == null) {
                                return;
                            }
                            // Only the OUID value becomes resultId; the DUID and AUID values are
                            // fetched and discarded.
                            resultId = oc.getOaid("OUID");
                            oc.getOaid("DUID");
                            oc.getOaid("AUID");
                            
                            // 通知回调
                            if (cb != null) {
                                ((PromiseCallback) cb).onResult(resultId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The inner try keeps a failing resolve or unbindService from escaping
                        // run() as an uncaught exception.
                        try {
                            if (cb != null) {
                                Promise promise = ((PromiseCallback) cb).promise;
                                float density = CommonTools.DENSITY;
                                promise.resolve("");
                            }
                            // 确保资源释放
                            if (oc.bound) {
                                oc.context.unbindService(oc.connection);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("ONEPLUS".equals(getManufacturer().toUpperCase())) { // 一加
                    OpenIdHelper oi = new OpenIdHelper(context);
                    IdCallback cb = callback;
                    String resultId = null;
                    try {
                        // Same main-thread guard and bind-then-sleep sequence as the previous
                        // branch, carried out through OpenIdHelper.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            throw new IllegalStateException("Cannot run on MainThread");
                        }
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName("com.heytap.openid" , "com.heytap.openid.IdentifyService");
                        intent.setComponent(cn);
                        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                        boolean bindResult = oi.context.bindService(intent, oi.connection, Context.BIND_AUTO_CREATE);
                        if (bindResult) {
                            try {
                                // 等待服务连接
                                SystemClock.sleep(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null service after the 3000 ms wait returns early; finally still
                            // resolves the promise with an empty string.
                            if (oi.service == null) {
                                return;
                            }
                            resultId = oi.getOpenId("OUID");
                            oi.getOpenId("DUID");
                            oi.getOpenId("AUID");
                            
                            // 通知回调
                            if (cb != null) {
                                ((PromiseCallback) cb).onResult(resultId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cb != null) {
                            Promise promise = ((PromiseCallback) cb).promise;
                            float density = CommonTools.DENSITY;
                            promise.resolve("");
                        }
                    }
                } else if ("SAMSUNG".equals(getManufacturer().toUpperCase())) { // 三星
                    ServiceConnector2 samsungConnector = new ServiceConnector2(context);
                    IdCallback cb = callback;
                    String resultId = null;
                    try {
                        // Throws when the device ID service package is not installed, skipping
                        // straight to catch and finally.
                        samsungConnector.context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
                        Intent intent = new Intent();
                        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                        boolean bindResult = samsungConnector.context.bindService(intent, samsungConnector.serviceConnection, Context.BIND_AUTO_CREATE);
                        if (bindResult) {
                            IBinder aidlService = samsungConnector.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                                // Binder.FIRST_CALL_TRANSACTION is the code of the first method
                                // declared in the remote AIDL interface.
                                aidlService.transact(Binder.FIRST_CALL_TRANSACTION, data, reply, 0);
                                reply.readException();
                                resultId = reply.readString();
                            } catch (Throwable t) {
                                reply.recycle();
                                data.recycle();
                                t.printStackTrace();
                            }
                            reply.recycle();
                            data.recycle();
                            
                            // 通知回调
                            if (cb != null) {
                                ((PromiseCallback) cb).onResult(resultId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cb != null) {
                            Promise promise = ((PromiseCallback) cb).promise;
                            float density = CommonTools.DENSITY;
                            promise.resolve("");
                        }
                    }
                } else if ("ZTE".equals(getManufacturer().toUpperCase())) {
                    // 中兴
                    new MsaIdHelper(context).requestOaid(callback);
                } else if ("FERRMEOS".equals(getManufacturer().toUpperCase()) || isFreemeOs()) {
                    // FreemeOS
                    new MsaIdHelper(context).requestOaid(callback);
                } else if ("SSUI".equals(getManufacturer().toUpperCase()) || isSsui()) {
                    // SSUI
                    new MsaIdHelper(context).requestOaid(callback);
                }
            }
        }).start();
    }

    // 获取系统属性
    public final String getSystemProperty(String propKey) {
        // Calls the hidden android.os.SystemProperties.get(key, default) through reflection.
        String ret;
        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", String.class, String.class);
            // A property that is not set yields the default "unknown"; the Class object passed as
            // receiver is ignored because get is static.
            ret = (String) getMethod.invoke(SystemPropertiesClass, propKey, "unknown");
        } catch (Exception e) {
            // Any reflection failure returns null, which callers treat as empty through
            // TextUtils.isEmpty.
            ret = null;
        }
        return ret;
    }

    public boolean isFreemeOs() {
        String freemeName = getSystemProperty("ro.build.freeme.label");
        // True only when the label equals FREEMEOS ignoring case; "unknown" and null both give
        // false.
        if (!TextUtils.isEmpty(freemeName) && (freemeName.equalsIgnoreCase("FREEMEOS"))) return true;
        return false;
    }

    public boolean isSsui() {
        String ssui = getSystemProperty("ro.ssui.product");
        // Any non-empty value other than "unknown" counts, so a set product string yields true,
        // while an unset property ("unknown") or a reflection failure (null) yields false.
        if (!TextUtils.isEmpty(ssui) && (!ssui.equalsIgnoreCase("unknown"))) return true;
        return false;
    }
}
