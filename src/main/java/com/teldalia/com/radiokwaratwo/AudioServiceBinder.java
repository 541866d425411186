/*
 * An empty Binder subclass; AudioServiceTest expects AudioService's onBind to return one.
 */
package com.teldalia.com.radiokwaratwo;

import android.os.Binder;

public class AudioServiceBinder extends Binder {
}
