/*
 * Runnable posted by CityInfoCallback that writes the city name into the fragment's city view. It
 * checks the view for null again when it runs.
 */
package com.baidu.nuomi.sale.detail;

class CityNameUpdater implements Runnable {

    final CityInfoCallback parent;

    final String cityName;

    CityNameUpdater(CityInfoCallback parent, String cityName) {
        this.parent = parent;
        this.cityName = cityName;
    }

    @Override
    public void run() {
        if (parent.fragment.cityNameTV != null) {
            parent.fragment.cityNameTV.setText(cityName);
        }
    }
}
