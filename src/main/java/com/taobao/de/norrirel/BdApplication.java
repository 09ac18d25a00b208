/*
 * Application subclass that adds no fields or behaviour of its own.
 */
package com.taobao.de.norrirel;

import android.app.Application;

public class BdApplication extends Application {
}
