// Host-side stand-in (tests and the start only) for the Play services a map needs: see the class comment.
package com.dorrilor.avisclickngo

import android.os.Handler
import android.os.Looper

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

import java.lang.reflect.Proxy

/**
 * Host-side stand-in (tests and the start only, not app code) for the Play services the Maps SDK
 * needs and Robolectric lacks: getMapAsync hands the callback, as a device would once the map is
 * ready, a GoogleMap on a delegate that draws nothing and answers defaults (markers keep their tag).
 * CameraUpdateFactory and BitmapDescriptorFactory get delegates of the same kind. Registered for
 * every test in src/test/resources/robolectric.properties.
 */
@Implements(SupportMapFragment::class)
class ShadowSupportMapFragment {
    @RealObject
    lateinit var fragment: SupportMapFragment

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        CameraUpdateFactory.zza(standIn(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(standIn(zze::class.java))
        val map = GoogleMap(standIn(IGoogleMapDelegate::class.java))
        // as on a device, a map fragment that is gone before its map is ready calls no one back
        Handler(Looper.getMainLooper()).post { if (fragment.isAdded) callback.onMapReady(map) }
    }

    companion object {
        /** A delegate of [type] answering defaults; a marker's delegate (zzt) keeps the tag set through zze and returns it from zzk. */
        fun <T> standIn(type: Class<T>): T {
            var tag: IObjectWrapper = ObjectWrapper.wrap(null)
            return type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, m, args ->
                val r = m.returnType
                when {
                    m.name == "equals" && args?.size == 1 && r == java.lang.Boolean.TYPE && m.parameterTypes[0] == Any::class.java -> proxy === args[0]
                    m.name == "hashCode" && args == null -> System.identityHashCode(proxy)
                    m.name == "toString" && args == null -> "stand-in " + type.name
                    type == zzt::class.java && m.name == "zze" -> { tag = args!![0] as IObjectWrapper; null }
                    type == zzt::class.java && m.name == "zzk" -> tag
                    r == IObjectWrapper::class.java -> ObjectWrapper.wrap(args?.firstOrNull())
                    r == String::class.java -> ""
                    r.isInterface -> standIn(r)
                    r.isPrimitive && r != Void.TYPE -> java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0)
                    else -> null
                }
            })
        }
    }
}
