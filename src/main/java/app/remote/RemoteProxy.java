package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy( IBinder binder, String descriptor )
    {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder()
    {
        return this.binder;
    }

    /**
     * Sends data and returns the reply. data is always recycled. The reply is recycled only when an
     * exception escapes, so on success the caller must recycle it.
     */
    protected final Parcel transact( int code, Parcel data ) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            asBinder().transact( code, data, reply, 0 );
            // Rethrows any exception the remote side wrote into the reply, before the caller reads
            // results.
            reply.readException();
        }
        catch( RuntimeException | RemoteException ex )
        {
            reply.recycle();
            throw ex;
        }
        finally
        {
            data.recycle();
        }
        return reply;
    }


    protected final Parcel createRequest()
    {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken( this.descriptor );
        return request;
    }
}
