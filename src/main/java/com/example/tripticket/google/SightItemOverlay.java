/*
 * Marks each passed place with a pin and shows one shared pop-up above the tapped pin; tapping the
 * pop-up opens a directions link from the stored user position to that place. The constructor
 * attaches the hidden pop-up to the map view of the given GoogleMapActivity. onTap(int) records
 * the tapped pin's coordinates in end and moves the pop-up there, while a tap that misses every
 * pin hides it.
 */
package com.example.tripticket.google;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.tripticket.activity.R;
import com.example.tripticket.source.Users;
import com.example.tripticket.source.XXYY;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class SightItemOverlay extends ItemizedOverlay<OverlayItem> {
	
    /**
     * Backing list read by createItem and size.
     */
    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	
	MapView mapView;
	/**
	 * Height of the passed marker's bounds; only logged here.
	 */
	int iconHeight;
	public View overlay_Pop;
    /**
     * Destination of the directions link, overwritten on each pin tap; yy holds latitude and xx
     * longitude, as strings.
     */
    XXYY end;
    
    /**
     * A given marker is returned unchanged; null gets the pushpin drawable with bounds set to its
     * intrinsic size.
     */
    public static Drawable getDefaultMarker(Drawable marker, Context context) {
    	if (marker == null) {
    		Drawable mDefaultMarker=context.getResources().getDrawable(R.drawable.pushpin);
    		marker = mDefaultMarker;
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
    	}
        return marker;
    }

    public SightItemOverlay(Drawable mDefaultMarker, GoogleMapActivity context) {
        // boundCenterBottom anchors the pin's bottom centre on its point.
        super(boundCenterBottom(getDefaultMarker(mDefaultMarker, context)));
        iconHeight = mDefaultMarker.getBounds().height();
        
        Log.i("mylog", "iconHeight: " + iconHeight);
        
        mapView = context.mapView;
        // One pop-up view serves every tap; BOTTOM_CENTER puts its bottom edge on the point it is
        // laid out at.
        overlay_Pop=LayoutInflater.from(context).inflate(R.layout.addoverlay_pop_layout, null);
        overlay_Pop.setLayoutParams(new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, 
        										MapView.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER));
        mapView.addView(overlay_Pop);
        overlay_Pop.setVisibility(View.GONE); //乘车路线窗口
        overlay_Pop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The start point comes from Users.lat/lon, written by updateWithLocation; with no
				// latitude yet, or an empty one, no route is requested.
				if (Users.lat == null || Users.lat.length() == 0) {
					context.showText("定位不成功,无法查询乘车路线!");
				} else {
					Log.i("mylog", String.format("tax path: start: %s,%s end: %s,%s", 
							Users.lat, Users.lon, end.getYyString(), end.getXxString()));
					
					// saddr is the user position and daddr the place, both as latitude,longitude;
					// ACTION_VIEW lets whichever app handles the link show the route.
					String search = String.format("http://ditu.google.cn/maps?f=d" +
							"&source=s_d&saddr=%s,%s&daddr=%s,%s" +
							"&hl=zh&t=m&dirflg=h", 
							Users.lat, Users.lon, end.getYyString(), end.getXxString());
					Intent mApps = new Intent();
					mApps.setAction(android.content.Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(search.trim());
					mApps.setData(content_url);
					context.startActivity(mApps);
				}
			}
		});
        
        // Set before any click can happen; each pin tap then fills it.
        end = new XXYY();
    }

    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        // populate runs after every add so ItemizedOverlay rebuilds its items from createItem and
        // size.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return mOverlays.get(i);
    }

    @Override
    public int size() {
        return mOverlays.size();
    }
	
	@Override
	public void draw(Canvas canvas, 
						MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}
	
	@Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        // The base onTap returns true when a pin was hit, routing it to onTap(int); a miss hides
        // the pop-up.
        boolean isFocus = super.onTap(p, mapView);
        if (!isFocus) {
            overlay_Pop.setVisibility(View.GONE);
        }
        return isFocus;
    }
	
	@Override
    protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		final GeoPoint iPoint = item.getPoint();
		final int lat = iPoint.getLatitudeE6();
		final int log = iPoint.getLongitudeE6();
		
		// Microdegrees back to degrees: a latitudeE6 of 30500000 is stored as "30.5".
		end.setYy(lat / 1E6 + "");
		end.setXx(log / 1E6 + "");
		
		MapView.LayoutParams layoutParas = (MapView.LayoutParams) overlay_Pop.getLayoutParams();
		// Re-anchors the pop-up at the pin; updateViewLayout below applies the new point.
		layoutParas.point = new GeoPoint( lat, log );
    	
    	TextView content = (TextView)overlay_Pop.findViewById(R.id.overlay_pop_title);
    	// The title is hidden, so the pop-up shows only the snippet, which holds the place name.
    	content.setVisibility(View.GONE);
    	
    	content = (TextView)overlay_Pop.findViewById(R.id.overlay_pop_content);
    	content.setText(item.getSnippet());
    	
    	mapView.updateViewLayout( overlay_Pop, layoutParas );
    	overlay_Pop.setVisibility( View.VISIBLE );
    	
    	return true;
	}
}
