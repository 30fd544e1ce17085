/*
 * Base for binder service objects. Incoming calls are checked for this stub's descriptor, then
 * passed to handleRequest, which subclasses override.
 */
package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {


    protected RemoteStub( String descriptor )
    {
        // Registers this object under the descriptor, so local lookups return it directly.
        attachInterface( this, descriptor );
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    protected boolean handleRequest( int code, Parcel data, Parcel reply, int flags )
            throws RemoteException
    {
        // By default no call is handled, so every code is reported as unknown.
        return false;
    }

    @Override
    public final boolean onTransact( int code, Parcel data, Parcel reply, int flags )
            throws RemoteException
    {
        // Codes above LAST_CALL_TRANSACTION go to Binder's own handling first
        if( code > 0x00ffffff )
        {
            // If Binder does not take a high code, it still reaches handleRequest, without the
            // interface check.
            if( super.onTransact( code, data, reply, flags ) )
                return true;
        }
        else
        {
            data.enforceInterface( getInterfaceDescriptor() );
        }
        return this.handleRequest( code, data, reply, flags );
    }
}
