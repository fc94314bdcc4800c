/*
 * Stand-in for the Baidu map SDK's WalkRoutePlanError (not served by any registry): why a
 * walk route could not be planned.
 */
package com.baidu.mapapi.walknavi.model;

public class WalkRoutePlanError {
}
