/*
 * Stand-in for the Baidu map SDK's IBEngineInitListener (not served by any registry): hears
 * whether the bike navigation engine started.
 */
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
