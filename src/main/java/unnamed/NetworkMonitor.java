/*
 * Tracks whether the device has an active network connection by listening for the system
 * connectivity-change broadcast. It reports to the listener only when the connected state flips.
 * onStart registers the receiver and takes a fresh snapshot of the state. onStop unregisters it.
 * The registered flag makes repeated start or stop calls harmless. onDestroy does nothing.
 */
package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkMonitor implements ConnectivityMonitor {
  private final Context appContext;
  
  private final ConnectivityMonitor.ConnectivityListener listener;
  
  // Reports a change whenever the connected state flips.
  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      boolean wasConnected = NetworkMonitor.this.connected;
      NetworkMonitor.this.connected = isNetworkConnected(context);
      if (wasConnected != NetworkMonitor.this.connected)
        NetworkMonitor.this.listener.onConnectivityChanged(NetworkMonitor.this.connected); 
    }
  };
  
  private boolean connected;
  
  private boolean registered;
  
  public NetworkMonitor(Context context, ConnectivityMonitor.ConnectivityListener listener) {
    // Keeps the application context, so the broadcast registration stays independent of the
    // Context object passed in.
    this.appContext = context.getApplicationContext();
    this.listener = listener;
  }
  
  private boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // No active network, or one that is not connected, counts as disconnected.
    return (activeNetwork != null && activeNetwork.isConnected());
  }
  
  private void registerReceiver() {
    if (this.registered)
      return; 
    // Snapshotting before registering means the first broadcast is compared against the current
    // state rather than a stale value from an earlier session.
    this.connected = isNetworkConnected(this.appContext);
    Context context = this.appContext;
    BroadcastReceiver broadcastReceiver = this.connectivityReceiver;
    IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    context.registerReceiver(broadcastReceiver, intentFilter);
    this.registered = true;
  }
  
  private void unregisterReceiver() {
    if (!this.registered)
      return; 
    // The receiver may only be unregistered while registered; the guard above prevents an
    // unregister call on a receiver that was never added.
    this.appContext.unregisterReceiver(this.connectivityReceiver);
    this.registered = false;
  }
  
  @Override
  public void onStart() {
    registerReceiver();
  }
  
  @Override
  public void onStop() {
    unregisterReceiver();
  }
  
  @Override
  public void onDestroy() {}
}
