/*
 * Fills a request JSON builder with the app, device, geo, sdk_version and user sections, then
 * copies extraParams over the top. The advertising id is resolved first because both device.id and
 * device.is_test depend on it. Device data comes from sticky battery broadcasts, telephony,
 * connectivity, screen size and a persisted id in SharedPreferences. Location is read only when a
 * location permission is granted. Every source that is missing or unavailable falls back to a
 * fixed default such as -1, "UNKNOWN", an empty string or 0.0.
 */
package app.story.data

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import androidx.core.content.ContextCompat
import app.story.Peltedor
import app.peltedor.data.config.PeltedorConfig
import com.appsamurai.peltedor.PeltedorInit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.json
import java.util.Locale
import java.util.TimeZone

internal class ParamsFiller(private val context: Context, private val config: PeltedorConfig?, private val peltedor: PeltedorInit, private val extraParams: JsonObject?) : (JsonObjectBuilder) -> Unit {

    /**
     * Suppressions cover reading hardware ids and calls whose permissions are checked at runtime
     * or whose failure is caught.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    override fun invoke(requestParams: JsonObjectBuilder): Unit = with(requestParams) {

        "app" to json { AppInfoFiller(context = context).invoke(this) }

        var advertisingId = ""
        try {
            // The advertising id client is looked up by reflection, so if that library is absent,
            // the ClassNotFoundException lands in the catch and the id stays empty.
            val advertisingIdClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
            val getInfoMethod = advertisingIdClass.getMethod("getAdvertisingIdInfo", Context::class.java)

            // Passing null as the receiver works because getAdvertisingIdInfo is static.
            val result = getInfoMethod.invoke(null, context)

            val infoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient\$Info")
            val isLimitedMethod = infoClass.getMethod("isLimitAdTrackingEnabled")
            val getIdMethod = infoClass.getMethod("getId")

            // When the user has limited ad tracking, an empty id is sent instead of the real one.
            advertisingId = if (isLimitedMethod.invoke(result) as Boolean) "" else getIdMethod.invoke(result) as String

        } catch (e: Exception) {
            // Advertising id is not available, an empty id is sent
            advertisingId = ""
        }

        "device" to json {

            val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver returns the current sticky battery intent without
            // actually registering anything, or null if none is available.
            val batteryStatus = context.registerReceiver(null, batteryFilter)
            // The percentage is level/scale×100, e.g. level 45 with scale 100 gives 45.0, and
            // level 3 with scale 5 gives 60.0; with no intent the result is -1.
            val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100

            "battery_level" to (if (batteryStatus != null) level / scale.toFloat() * 100 else -1f)

            // The same sticky intent is queried a second time, here for charging status.
            val chargeFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val charge = context.registerReceiver(null, chargeFilter)
            val status = charge?.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING) ?: BatteryManager.BATTERY_STATUS_NOT_CHARGING
            // A full battery is reported as CHARGING too.
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

            "battery_state" to (if (isCharging) "CHARGING" else "NOT_CHARGING")


            // The operator code string from telephony; it can be empty when there is no SIM or
            // network.
            val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            "carrier_id" to telephonyManager.networkOperator

            "connection_type" to (if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PERMISSION_GRANTED) {

                val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                // On Android M and above, active network capabilities are used; on older versions,
                // the deprecated activeNetworkInfo is used; a null network on either path counts
                // as not Wi-Fi.
                val isWifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val network: Network? = connectivityManager.activeNetwork
                    val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)

                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                } else {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
                }

                if (isWifi) {
                    "WIFI"
                } else {
                    // Cellular types not listed here, such as 5G NR, are reported as UNKNOWN, and so
                    // is the type when reading it needs the phone-state permission that the app lacks.
                    when (try { telephonyManager.networkType } catch (e: SecurityException) { TelephonyManager.NETWORK_TYPE_UNKNOWN }) {
                        // Cellular radio types are collapsed into generation labels, 2G, 3G or 4G.
                        TelephonyManager.NETWORK_TYPE_GPRS -> "2G" //"GPRS"
                        TelephonyManager.NETWORK_TYPE_EDGE -> "2G" //"EDGE"
                        TelephonyManager.NETWORK_TYPE_1xRTT -> "2G" //"CDMA - 1xRTT"
                        TelephonyManager.NETWORK_TYPE_CDMA -> "2G" //"CDMA"
                        TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                        TelephonyManager.NETWORK_TYPE_UMTS -> "3G" //"UMTS"
                        TelephonyManager.NETWORK_TYPE_HSDPA -> "3G" //"HSDPA"
                        TelephonyManager.NETWORK_TYPE_HSUPA -> "3G" //"HSUPA"
                        TelephonyManager.NETWORK_TYPE_HSPA -> "3G"  //"HSPA"
                        TelephonyManager.NETWORK_TYPE_EVDO_0 -> "3G" //"CDMA - EvDo rev. 0"
                        TelephonyManager.NETWORK_TYPE_EVDO_A -> "3G" //"CDMA - EvDo rev. A"
                        TelephonyManager.NETWORK_TYPE_EVDO_B -> "3G" //"CDMA - EvDo rev. B"
                        TelephonyManager.NETWORK_TYPE_EHRPD -> "3G" //"eHRPD"
                        TelephonyManager.NETWORK_TYPE_HSPAP -> "3G" //"HSPA+"
                        TelephonyManager.NETWORK_TYPE_LTE -> "4G" //"LTE"
                        else -> "UNKNOWN"
                    }
                }
            } else {
                "UNKNOWN"
            })

            "hardware_version" to Build.BOARD
            "headphone_plugged" to false
            "height" to Peltedor.ScreenSize.getScreenSize(context).second
            "id" to advertisingId

            "is_test" to (config?.testDevices?.contains(advertisingId) ?: false)


            // First check from SharedPreferences
            val key = "stryly-was-here"
            // The preference key is the Base64 form of a fixed string, with NO_WRAP so it has no
            // trailing newline.
            val idKey = Base64.encodeToString(key.toByteArray(), Base64.NO_WRAP)

            val sharedPref = context.getSharedPreferences("stryly-id", Context.MODE_PRIVATE)
            val encodedId = sharedPref.getString(idKey, null)
            // On first run the id is built from ANDROID_ID with a prefix, Base64-encoded and
            // stored; later calls reuse the stored value, so unique_id stays the same across
            // sessions.
            if (encodedId == null) {
                val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                val base64Encoded = Base64.encodeToString("stryly-$deviceId"
                        .toByteArray(), Base64.NO_WRAP)

                // apply writes asynchronously, and the freshly computed value is sent immediately
                // without waiting for the write.
                sharedPref.edit().run { this.putString(idKey, base64Encoded); apply() }
                "unique_id" to base64Encoded

            } else {
                "unique_id" to encodedId
            }


            "language" to (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0].language else context.resources.configuration.locale.language)
            "locale" to (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0].toString() else context.resources.configuration.locale.toString())
            "make" to Build.BRAND
            "model" to Build.MODEL
            "orientation" to (if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "PORTRAIT" else "LANDSCAPE")

            "os" to json(OsInfoFiller)

            "storage_bytes_available" to -1
            "timezone" to TimeZone.getDefault().id
            "width" to Peltedor.ScreenSize.getScreenSize(context).first

            // Ends the builder block with Unit so its result type stays Unit whatever the last
            // statement is.
            Unit
        }

        // Returns only the last known location, which can be null; no fresh fix is requested.
        fun getLocation(context: Context): Location? {

            val permissionCoarse = ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
            val permissionFineLocation = ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)

            if (permissionCoarse == PERMISSION_GRANTED || permissionFineLocation == PERMISSION_GRANTED) {
                val locationManager = context.applicationContext
                        .getSystemService(Context.LOCATION_SERVICE) as? LocationManager

                // The GPS provider is preferred when fine location is granted; with only coarse
                // location, the network provider is used.
                return if (permissionFineLocation == PERMISSION_GRANTED && locationManager != null) {
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                } else if (permissionCoarse == PERMISSION_GRANTED && locationManager != null) {
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } else null

            } else {
                return null
            }
        }

        val location = getLocation(context)

        "geo" to json {
            "country" to (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0].country else context.resources.configuration.locale.country).toUpperCase(Locale.ENGLISH)
            "lat" to (location?.latitude ?: 0.0)
            "long" to (location?.longitude ?: 0.0)
            Unit
        }

        "sdk_version" to "1.3.1"
        "user" to json(UserInfoFiller(peltedor))
        // Extra parameters are copied last, after all computed sections.
        extraParams?.content?.forEach {
            it.key to it.value
        }
    }
}
