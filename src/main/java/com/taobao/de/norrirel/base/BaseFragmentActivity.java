/*
 * FragmentActivity subclass that adds no fields or behaviour of its own.
 */
package com.taobao.de.norrirel.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
