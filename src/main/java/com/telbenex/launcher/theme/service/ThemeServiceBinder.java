package com.telbenex.launcher.theme.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side of the launcher's theme manager service.
 */
public class ThemeServiceBinder {
    public static final String DESCRIPTOR = "com.telbenex.launcher.theme.service.IThemeManagerService";
    public static final int TRANSACTION_APPLY_THEME = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder remote;

    public ThemeServiceBinder(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Asks the launcher to apply the theme of the package.
     *
     * @return true if the launcher applied it
     */
    public boolean applyTheme(String packageName, String themeKey, String channel) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(packageName);
            data.writeString(themeKey);
            data.writeString(channel);
            boolean handled = remote.transact(TRANSACTION_APPLY_THEME, data, reply, 0);
            reply.readException();
            return handled && reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
