/*
 * Empty class; the listener types are separate top-level types named with its prefix.
 */
package com.taobao.de.norrirel.service;

public class BaodianServiceCallback {
}
