/*
 * Gson target for the weather response. Each field is filled from the JSON key with the same name,
 * PM included, so renaming a field breaks its mapping; there are only getters.
 */
package com.eldero.android.product.base.light.mvp;

/**
 * 天气信息（weather_new.do）
 */
public class WeatherEntity {
    private String city;
    private String weather;
    private String daypicurl;
    private String temperature;
    private String PM;
    private String advice;

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getDaypicurl() {
        return daypicurl;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPM() {
        return PM;
    }

    public String getAdvice() {
        return advice;
    }
}
