package it.zensalio;

import android.app.Application;

/** The application: the one instance that the rest of the app reaches through {@link #getInstance()}. */
public class ZensaLio extends Application {

    private static ZensaLio instance;

    public static ZensaLio getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
