/*
 * Binder interface for the billing service with one call, sendRequest, taking and returning an
 * optional Bundle. Stub.asInterface returns a same-process implementation when the binder has one
 * and otherwise wraps the binder in Proxy. Proxy writes the request into a Parcel and sends
 * transaction code 1, while Stub.onTransact on the service side reads it, calls sendRequest and
 * writes the reply. Both sides must write and read the same descriptor string and the same 0/1
 * presence flag before each Bundle.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MarketBillingService extends IInterface {
  abstract class Stub extends Binder implements MarketBillingService {
    public static MarketBillingService asInterface(IBinder binder) {
      // A null binder yields null rather than a Proxy.
      if (binder == null) {
        return null;
      }

      IInterface iface =
          binder.queryLocalInterface("com.android.vending.billing.IMarketBillingService");
      // A local object is used directly, skipping Parcel marshalling.
      if (iface != null && iface instanceof MarketBillingService) {
        return (MarketBillingService) iface;
      } else {
        return new Proxy(binder);
      }
    }

    @Override
    public boolean onTransact(int code, Parcel from, Parcel to, int flags)
        throws RemoteException {
      switch (code) {
        case 1598968902:
          {
            // For this code the service answers with its descriptor string.
            to.writeString("com.android.vending.billing.IMarketBillingService");
            return true;
          }
        case 1:
          {
            // Checks the descriptor token that Proxy writes with writeInterfaceToken before
            // reading the payload.
            from.enforceInterface("com.android.vending.billing.IMarketBillingService");
            // A leading 1 means a Bundle follows and 0 means null, mirroring what Proxy writes.
            Bundle response = sendRequest(from.readInt() != 0
                ? Bundle.CREATOR.createFromParcel(from)
                : null);
            // Written before the result flag so Proxy's readException finds the status first.
            to.writeNoException();
            if (response != null) {
              to.writeInt(1);
              response.writeToParcel(to, 1);
            } else {
              to.writeInt(0);
            }
            return true;
          }
      }
      // Any other code goes to Binder's default handling.
      return super.onTransact(code, from, to, flags);
    }

    static final class Proxy implements MarketBillingService {
      private IBinder remote;

      @Override
      public final Bundle sendRequest(Bundle request) throws RemoteException {
        // Pooled Parcels are recycled in the finally block even when transact throws.
        Parcel to = Parcel.obtain();
        Parcel from = Parcel.obtain();
        try {
          to.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
          if (request != null) {
            to.writeInt(1);
            request.writeToParcel(to, 0);
          } else {
            to.writeInt(0);
          }
          // Flags 0 make a blocking call that returns only after the reply Parcel is filled.
          remote.transact(1, to, from, 0);
          // Rethrows an exception reported by the service side before the result is read.
          from.readException();
          return from.readInt() != 0 ? Bundle.CREATOR.createFromParcel(from) : null;
        } finally {
          from.recycle();
          to.recycle();
        }
      }

      @Override
      public final IBinder asBinder() {
        return remote;
      }

      Proxy(IBinder binder) {
        remote = binder;
      }
    }
  }

  Bundle sendRequest(Bundle bundle)
      throws RemoteException;
}
