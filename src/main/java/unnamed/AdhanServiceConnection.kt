/*
 * Binds to the azan service and, once connected, hands the prayer entry's key to it through the
 * binder interface; disconnection is ignored.
 */
package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.galvinex.solat.home.entity.PrayTimeEntity

class AdhanServiceConnection(private val entityWrapper: PrayTimeEntity) : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        AzanServiceStub.Stub.asInterface(service).onKeySelected(entityWrapper.key)
    }
}
