/*
 * Callback that receives the CityEntity whose name was tapped in a city list.
 */
package com.galnonix.ui.address;

import modulebase.db.address.CityEntity;

public interface OnCityClickListener {

    void onCityClick(CityEntity cityEntity);
}
