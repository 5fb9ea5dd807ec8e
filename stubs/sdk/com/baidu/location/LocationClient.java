// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): reads the platform's last
// known location (GPS, then network) and delivers it to the listeners, every scan span while started.
// The address is the fix's "address" extra when it carries one, else the platform Geocoder's.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(loc);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(locate);
		handler.post(locate);
		return 0;
	}

	/** Null when no provider has a fix. */
	private BDLocation currentLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			// With no permission or no fix, listeners get null, where the SDK delivers a
			// BDLocation carrying an error location type.
			return null;
		}
		if (fix == null) {
			return null;
		}
		String addr = null;
		if (option.needAddress && fix.getExtras() != null) {
			addr = fix.getExtras().getString("address");
		}
		if (option.needAddress && addr == null) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					addr = list.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				addr = null;
			}
		}
		// Platform coordinates are passed as they are, while the SDK converts them to the
		// coordinate type set in the options.
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), addr);
	}
}
