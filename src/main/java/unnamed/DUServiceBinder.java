/*
 * Answers incoming Binder calls for one remote interface. It reads string arguments, plus a
 * listener binder for some codes, and passes them to static DUHelper methods, along with the held
 * service's context a where a call needs one. onTransact checks the caller's interface token for
 * each numbered call and runs the helper inside a try that prints and swallows failures. It then
 * writes one of four reply shapes: a zero int, only the no-exception header, a map or a string.
 * Codes it does not know go to Binder's own handling.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.DUService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DUServiceBinder extends Binder implements IInterface {
    public final DUService service;

    @Override
    public IBinder asBinder() {
        return this;
    }

    public DUServiceBinder(DUService service) {
        super();
        this.service = service;
        // attachInterface makes queryLocalInterface with this descriptor return this object, so a
        // caller in the same process can call it without parceling.
        this.attachInterface(this, "cn.shuzilm.core.IDUService");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Never changes: every reply path returns true, and only unknown codes take the
        // superclass's result.
        boolean handled = true;
        // For the code tested here, the else branch checks no token and replies with the bare
        // descriptor string and no exception header; all other codes go through the switch.
        if (code != 1598968902) {
            // The labels choose the reply by where a case exits. break replyWithStatus writes the
            // header and a zero int, break replyEmpty writes the header alone, and a plain break
            // writes the header and the result map.
            replyWithStatus: {
                replyEmpty: {
                    Map result;
                    switch (code) {
                        case 1: {
                            // enforceInterface runs outside the try, so a token mismatch is not
                            // caught here and no argument is read.
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();

                            try {
                                DUHelper helper = DUHelper.d;
                                JSONObject extras = DUHelper.i;
                                // The helper d is only null-checked. The pair goes into the static
                                // JSONObject i keyed by the first string, so a repeated key
                                // replaces its earlier value.
                                Objects.requireNonNull(helper);
                                extras.put(first, second);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cases 1 and 2 reply with a zero int whether or not the helper threw.
                            break replyWithStatus;
                        }
                        case 2: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();

                            try {
                                DUHelper.A(first, second);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break replyWithStatus;
                        }
                        case 3: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();

                            try {
                                DUHelper.w(this.service.a, first, second);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cases 3, 4 and 9 send back only the no-exception header.
                            break replyEmpty;
                        }
                        case 4: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();

                            try {
                                DUHelper.z(this.service.a, first, second);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break replyEmpty;
                        }
                        case 5: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();
                            String deviceId;

                            try {
                                Context context = this.service.a;
                                Context helperContext = DUHelper.b;
                                try {
                                    // A null map from u raises NullPointerException and gives an
                                    // empty id. A map without device_id gives null, which is
                                    // written as a null string.
                                    deviceId = (String) DUHelper.u(context, first, second, 0, null).get("device_id");
                                } catch (NullPointerException e) {
                                    deviceId = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                deviceId = "";
                            }

                            // Cases 5 and 8 write their own reply and return, skipping the shared
                            // reply code at the end.
                            reply.writeNoException();
                            reply.writeString(deviceId);
                            return handled;
                        }
                        case 6: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();
                            String third = data.readString();
                            // Starting from an empty map means a throwing helper still sends an
                            // empty map.
                            result = new HashMap();

                            try {
                                // Case 6 passes 0 and no listener to y; case 7 reads a listener
                                // binder and passes 1 with it.
                                result = DUHelper.y(this.service.a, first, second, third, 0, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 7: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();
                            String third = data.readString();
                            DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());
                            result = new HashMap();

                            try {
                                result = DUHelper.y(this.service.a, first, second, third, 1, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        case 8: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            String first = data.readString();
                            String second = data.readString();
                            DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());
                            Map values = new HashMap();

                            try {
                                values = DUHelper.v(this.service.a, first, second, 1, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            reply.writeNoException();
                            reply.writeMap(values);
                            return handled;
                        }
                        case 9: {
                            data.enforceInterface("cn.shuzilm.core.IDUService");
                            DUListener listener = DUListenerStub.asInterface(data.readStrongBinder());

                            try {
                                Context context = this.service.a;
                                Context helperContext = DUHelper.b;
                                try {
                                    Context applicationContext = context.getApplicationContext();
                                    // The task gets the application context and the caller's
                                    // listener; the reply below is written whatever the task does.
                                    DUHelper.p.execute(new DeviceIdTask(applicationContext, listener));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break replyEmpty;
                        }
                        // Unknown codes get Binder's default handling and its return value.
                        default:
                            return super.onTransact(code, data, reply, flags);
                    }

                    // The no-exception header goes first because the caller reads it before any
                    // result; a reply without it would be misread.
                    reply.writeNoException();
                    reply.writeMap(result);
                    return handled;
                }

                reply.writeNoException();
                return handled;
            }

            reply.writeNoException();
            reply.writeInt(0);
        } else {
            reply.writeString("cn.shuzilm.core.IDUService");
        }

        return handled;
    }
}
