/*
 * Two platform callbacks and two helpers that all work through the shared data and extra slots,
 * whose type depends on the method that runs. onOrientationChanged reads them as an
 * OrientationSession and a DeviceOrientationRequest. onApplyWindowInsets reads them as a v_2 and
 * the h0_2 of initial paddings. registerCallback treats extra as a class-keyed map, and
 * getPlayServicesStatus reads a SparseIntArray cache and an AvailabilityChecker. Each method casts
 * the slots on entry, so the slots must hold the matching types before the call, or the cast
 * throws ClassCastException.
 */
package app.celestial

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.h0_2
import com.android.billingclient.api.v_2
import com.google.android.gms.common.internal.a_2
import com.google.android.gms.internal.location.zzh
import com.google.android.gms.internal.location.zzj
import com.google.android.gms.internal.play_billing.i0_2
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import d3.ResultHolder
import java.util.Objects
import l2.AvailabilityChecker
import m0.InsetsListener
import m0.WindowInsetsState
import app.dispatch.ApiCallback
import app.dispatch.OrientationSession
import v2.Preconditions
import z2.ListenerClient
import z2.ListenerEntry
import z2.ListenerRequest
import z2.OrientationClient
import app.protobuf.ApiKey
import app.protobuf.ClientCallback

/**
 * Members moved unchanged out of CelestialOrbitData, with the data and extra slots they read.
 * Nothing in the app calls them, and they use internals of Play services (the orientation client,
 * availability checker and preconditions), of Material's BottomSheetBehavior and window insets, and
 * the encoders' @Protobuf annotation, which no served package exposes under these names. This file
 * stays out of the build (build-exclude.txt).
 */
class CelestialOrbitDataLibraryParts : ApiCallback, InsetsListener {
    @JvmField
    var data: Any? = null
    /**
     * Second input slot. registerCallback replaces a null here with a HashMap, so after that call
     * it holds a map rather than the types the other methods cast it to.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Registers the session under its key with the orientation client and sends the request. There
     * is one ListenerEntry per key, so a later session with the same key reuses the entry and
     * takes it over.
     */
    override fun onOrientationChanged(
        client: a_2,
        result: Any?
    ) {
            val resultHolder = result as ResultHolder
            val orientationClient = client as OrientationClient
            val request = (data as OrientationSession)
            val orientationRequest = extra as DeviceOrientationRequest?
            val listenerKey = request.key
            // A session whose key was nulled by an earlier takeover fails here with
            // NullPointerException, before the map is touched.
            Objects.requireNonNull(listenerKey)
            // Holding the map lock makes lookup and insert one step, so two calls for the same key
            // cannot both create an entry.
            synchronized(orientationClient.listeners) {
                var listenerTransportEntry = orientationClient.listeners.getOrDefault(listenerKey, null) as ListenerEntry?
                if (listenerTransportEntry == null) {
                    listenerTransportEntry = ListenerEntry("com.google.android.gms.location.IDeviceOrientationListener", 1)
                    listenerTransportEntry.holder = request
                    orientationClient.listeners.put(listenerKey, listenerTransportEntry)
                } else {
                    // The entry's own lock guards the swap of its holder while the map lock is
                    // still held.
                    synchronized(listenerTransportEntry) {
                        val previousSession = listenerTransportEntry.holder
                        if (previousSession !== request) {
                            // The replaced session loses its listener and key, so it keeps no link
                            // to this entry; passing it in again would fail at the null check
                            // above.
                            previousSession.listener = null
                            previousSession.key = null
                            listenerTransportEntry.holder = request
                        }
                    }
                }
                // The send happens whether the entry is new, taken over or unchanged; the caller's
                // ResultHolder travels inside the ListenerRequest.
                val service = orientationClient.l() as ListenerClient
                val locationRequest = zzh(orientationRequest, zzh.g, null)
                service.send(
                    zzj(1, locationRequest, listenerTransportEntry, ListenerRequest(null, resultHolder))
                )
            }

    }

    /**
     * Sets the sheet view's padding and margins from the insets on every inset change. Padding is
     * built from the initial paddings in h0_2, not the current ones, so repeated calls do not add
     * up.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsState
    ): WindowInsetsState {
        val insetsCallback = data as v_2
        val initialPadding = extra as h0_2
        val initialPaddingLeft = initialPadding.a
        val initialPaddingRight = initialPadding.c
        val initialPaddingBottom = initialPadding.d
        val insetsImpl = insets.impl
        val systemBars = insetsImpl.getInsets(7)
        val ime = insetsImpl.getInsets(32)
        val behavior = insetsCallback.g as BottomSheetBehavior<*>
        behavior.w = systemBars.top
        // In right-to-left layouts the start padding sits on the right, so the left edge takes the
        // initial right padding and the right edge takes the left one.
        val isLayoutRtl = i0_2.Q(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        // Each flag on the behavior turns one edge on; an edge whose flag is off keeps the view's
        // current padding.
        if (behavior.o) {
            // Example: initial bottom 16 and bottom inset 48 give padding 64, and a second call
            // with the same insets gives 64 again.
            behavior.v = insets.bottomInset()
            paddingBottom = initialPaddingBottom + behavior.v
        }
        if (behavior.p) {
            paddingLeft = systemBars.left + if (isLayoutRtl) initialPaddingRight else initialPaddingLeft
        }
        if (behavior.q) {
            paddingRight = systemBars.right +
                    if (isLayoutRtl) initialPaddingLeft else initialPaddingRight
        }
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Layout params are reassigned only when a margin actually changed, because
        // setLayoutParams requests a new layout.
        var marginsChanged = false
        if (behavior.s) {
            if (marginLayoutParams.leftMargin != systemBars.left) {
                marginLayoutParams.leftMargin = systemBars.left
                marginsChanged = true
            }
        }
        if (behavior.t) {
            if (marginLayoutParams.rightMargin != systemBars.right) {
                marginLayoutParams.rightMargin = systemBars.right
                marginsChanged = true
            }
        }

        if (behavior.u) {
            if (marginLayoutParams.topMargin != systemBars.top) {
                marginLayoutParams.topMargin = systemBars.top
                view.layoutParams = marginLayoutParams
            } else if (marginsChanged) {
                view.layoutParams = marginLayoutParams
            }
        } else if (marginsChanged) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        if (insetsCallback.f) {
            behavior.m = ime.bottom
        }
        // behavior.I() runs only when the bottom inset or the ime value was stored, so a change
        // affecting only the sides does not call it.
        if (behavior.o || insetsCallback.f) {
            behavior.I()
        }
        return insets
    }

    /**
     * Stores callback under ApiKey's class and creates the map on first use. A second call
     * replaces the first callback, because the key is the same.
     */
    fun registerCallback(callback: ClientCallback) {
        if (extra == null) {
            extra = HashMap<Class<*>, Any>()
        }
        (extra as MutableMap<Any, Any>)[ApiKey::class.java] = callback
    }

    // results are cached per client version; a cached 0 for a newer version counts as available
    fun getPlayServicesStatus(context: Context, apiClient: a_2): Int {
        Preconditions.checkNotNull(context)
        Preconditions.checkNotNull(apiClient)

        val clientVersion = apiClient.h()
        // On a cache hit for this exact version the checker is skipped. Example: with a cache of
        // {12: 0}, client 10 finds no entry, the loop meets version 12 with 0, and 0 is cached for
        // 10. With a cache of {8: 0} the loop finds nothing and the checker decides.
        var status = (data as SparseIntArray).get(clientVersion, -1)
        if (status == -1) {
            status = 0
            var i = 0
            while (true) {
                if (i >= (data as SparseIntArray).size()) {
                    status = -1
                    break
                }
                val key = (data as SparseIntArray).keyAt(i)
                if (key > clientVersion && (data as SparseIntArray).get(key) == 0) {
                    break
                }
                i++
            }
            if (status == -1) {
                // The checker runs only when no higher cached version holds 0; its answer is
                // cached for this version too.
                status = (extra as AvailabilityChecker).checkAvailability(context, clientVersion)
            }
            (data as SparseIntArray).put(clientVersion, status)
        }
        return status
    }
}
