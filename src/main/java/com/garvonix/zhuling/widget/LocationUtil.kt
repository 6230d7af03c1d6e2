/*
 * Reads the device's last known position, looks up at most one address for it with Geocoder and
 * passes that address to the callback. The method returns without calling back when neither
 * location permission is granted, when the network provider is off (after opening the location
 * settings screen) or when there is no cached fix. The nested listener only logs when a provider
 * is enabled.
 */
package com.garvonix.zhuling.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import cn.garberio.appcore.util.toast.ToastUtil
import com.alibaba.fastjson.JSON
import java.io.IOException

class LocationUtil {

    fun location(context: Context,function:(Address?)->Unit){
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val providers = locationManager.getProviders(true)

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Only the network provider is checked, but the read below uses the passive provider,
        // which reports fixes that other providers have already obtained.
        if (!locationManager. isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            ToastUtil.showShort("请打开使用GPS和使用网络定位以提高精度")
            context.startActivity(Intent(Settings. ACTION_LOCATION_SOURCE_SETTINGS))
            return
        }

        val location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)

        if (null == location) {
            ToastUtil.showShort("没有获取到定位信息")
            return
        }

        val latitude = location.getLatitude()
        val longitude = location.getLongitude()
        Log.e("Latitude",latitude.toString())
        Log.e("Longitude",longitude.toString())

        val geocoder = Geocoder(context)
        try {
            val list = geocoder.getFromLocation(latitude, longitude, 1)
            // With maxResults set to 1 the list holds at most one address, and an empty list
            // passes null to the callback. An IOException from the lookup skips the callback
            // entirely.
            function(if (list.isEmpty()) null else list[0])
            Log.e("Geocoder",JSON.toJSONString(list))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    class locationListener : LocationListener {
        override fun onLocationChanged(location: Location) {
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {
            Log.e("位置提供器：","启用")
        }

        override fun onProviderDisabled(provider: String) {}
    }

}
