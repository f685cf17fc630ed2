/*
 * Base for services that are only started and never bound: onBind returns a null binder, so
 * binding clients get no interface.
 */
package com.galvinex.solat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service{

    @Override
    public IBinder onBind(Intent intent){
        return null;
    }
}
