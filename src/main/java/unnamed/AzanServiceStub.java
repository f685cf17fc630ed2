package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The azan service's binder interface (AzhanService's binder), as its AIDL file declares it. The
 * service is bound in its own process: asInterface hands out the service's own binder.
 */
public interface AzanServiceStub extends IInterface {

    boolean isPlaying() throws RemoteException;

    void mute() throws RemoteException;

    void playWithMethod(int method) throws RemoteException;

    void setForegroundNotificationEnabled(boolean enabled) throws RemoteException;

    void onPrayTimeLoaded() throws RemoteException;

    void onKeySelected(String key) throws RemoteException;

    String getCurrentKey() throws RemoteException;

    abstract class Stub extends Binder implements AzanServiceStub {
        private static final String DESCRIPTOR = "unnamed.AzanServiceStub";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AzanServiceStub asInterface(IBinder binder) {
            return binder == null ? null : (AzanServiceStub) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
