/*
 * Stand-in for the Baidu map SDK's BikeRoutePlanError (not served by any registry): why a
 * bike route could not be planned.
 */
package com.baidu.mapapi.bikenavi.model;

public class BikeRoutePlanError {
}
