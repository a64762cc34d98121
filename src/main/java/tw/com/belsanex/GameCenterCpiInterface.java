/*
 * Binder interface with one call, sendMessage, which carries a package name and a message string
 * across processes. Stub.asInterface returns the local object when the binder lives in the same
 * process, and otherwise wraps it in Proxy. Proxy writes the interface token and both strings into
 * a parcel. Stub.onTransact reads them back in the same order and calls the implementation. The
 * descriptor string must be identical in the constructor, asInterface, onTransact and Proxy.
 */
package tw.com.belsanex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameCenterCpiInterface extends IInterface
{
     void sendMessage(String PackageName, String Message) throws RemoteException;
     
     abstract class Stub extends Binder implements GameCenterCpiInterface
     {
     	public Stub() {
         	// Registering the descriptor here is what lets queryLocalInterface in asInterface find
         	// this object without going through a Proxy.
         	attachInterface(this, "tw.com.belsanex.GameCenterCpiInterface");
     	}     
     	public static GameCenterCpiInterface asInterface(IBinder binder) {
			if (binder == null)
         	return null;	 
			IInterface iface = binder.queryLocalInterface("tw.com.belsanex.GameCenterCpiInterface");         	
			if (iface != null && iface instanceof GameCenterCpiInterface)
            	return (GameCenterCpiInterface)iface;
         	return new Proxy(binder);         	
     	}
         
     	@Override
     	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
     	{
     		String descriptor = "tw.com.belsanex.GameCenterCpiInterface";             
     		switch (code) {             
     			case TRANSACTION_sendMessage:
     			{
     				// Throws SecurityException unless the parcel starts with the token that Proxy
     				// writes.
     				data.enforceInterface(descriptor);
     				// The read order must match the Proxy's write order: package name first, then
     				// message.
     				String arg0 = data.readString();
     				String arg1 = data.readString();
     				sendMessage(arg0, arg1);
     				// Pairs with reply.readException in the Proxy. It signals that the call
     				// succeeded.
     				reply.writeNoException();
     				return true;
     			}
     			case INTERFACE_TRANSACTION:
     			{
     				reply.writeString(descriptor);
     				return true;
     			}
     		}     
     		// Unknown codes are passed to Binder, which returns false for them.
     		return super.onTransact(code, data, reply, flags);
     	}        	

     	/**
     	 * Proxy and onTransact must use this same code, or the call is never dispatched.
     	 */
     	private static final int TRANSACTION_sendMessage = (FIRST_CALL_TRANSACTION + 0);
                    
     	@Override
     	public IBinder asBinder()
     	{
     		return this;
     	}
     	
     	private static class Proxy implements GameCenterCpiInterface
     	{
     		private IBinder remote;
         	
     		Proxy(IBinder iBinder) {
     			this.remote = iBinder;
     		}
             
     		@Override
     		public IBinder asBinder() {
     			return remote;
     		}
             
     		@Override
     		public void sendMessage(String PackageName, String Message) throws RemoteException {
     			Parcel data = Parcel.obtain();
     			Parcel reply = Parcel.obtain();
     			try {
     				data.writeInterfaceToken("tw.com.belsanex.GameCenterCpiInterface");
     				data.writeString(PackageName);
     				data.writeString(Message);                    
     				remote.transact(TRANSACTION_sendMessage, data, reply, 0);
     				// Rethrows on the caller's side any exception that the remote onTransact wrote
     				// into the reply.
     				reply.readException();
     			}
     			finally {
     				// Both parcels come from a shared pool, so they are recycled even when
     				// transact throws.
     				reply.recycle();
     				data.recycle();
     			}
     		}
     	} 
     }
}
