/*
 * Application base that publishes its instance statically, initializes ActiveAndroid, and owns one
 * lazily created Volley request queue that all callers share.
 */
package csu.org.dependency.volley;

import androidx.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class DefaultApplication extends MultiDexApplication{
    public static final String TAG = DefaultApplication.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static DefaultApplication instance;

    private RequestQueue requestQueue;

    public static synchronized DefaultApplication getInstance() {
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ActiveAndroid.initialize(this);
    }
    
    /**
     * Any object that is not a Volley Request is ignored.
     */
    public void report(Object obj) {
        // A request handed in here is sent (QuranResourceStore reports its resource request).
        if (obj instanceof Request) {
            addToRequestQueue((Request<?>) obj);
        }
    }

    /**
     * On first use the queue is built and started, with a disk cache in the "volley" folder under
     * the cache directory. The method is synchronized so that two first calls cannot create two
     * queues. Every request is tagged with TAG, so all of them can be cancelled together by that
     * tag.
     */
    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new UrlConnectionNetwork());
            requestQueue.start();
        }
        request.setTag(TAG);
        requestQueue.add(request);
    }
}
