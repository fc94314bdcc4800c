/*
 * Stand-in for the Baidu map SDK's IWEngineInitListener (not served by any registry): hears
 * whether the walk navigation engine started.
 */
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
