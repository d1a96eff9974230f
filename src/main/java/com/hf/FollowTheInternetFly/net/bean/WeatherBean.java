package com.hf.FollowTheInternetFly.net.bean;

/**
 * 雷达天气信息（IWeatherService.getWeather 的返回）；目前没有调用者读取其中的字段
 */
public class WeatherBean {
}
