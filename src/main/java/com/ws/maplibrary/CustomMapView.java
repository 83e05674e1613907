/*
 * Wraps either an AMap TextureMapView or a Google MapView in one RelativeLayout and hides which
 * one is in use behind a single API for location display, compass-driven rotation, a moving plane
 * marker, a flight line to a tapped target, and tapped waypoints or an orbit point. The choice is
 * made once, in the constructor, from the last known location or the device region, and every
 * public method then branches on the same china flag. The host must forward onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy, and onCreate must run before any drawing call.
 * Callers pass and receive WGS-84 coordinates; the AMap branch converts to and from GCJ-02 at each
 * boundary, and the Google branch uses them unchanged.
 */
package com.ws.maplibrary;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.ws.maplibrary.listener.OnMapClickListener;
import com.ws.maplibrary.location.LocationUtils;
import com.ws.maplibrary.model.LngLat;
import com.ws.maplibrary.utils.CompassUtils;
import com.ws.maplibrary.utils.CoordinateTransformUtil;
import com.ws.maplibrary.utils.RegionUtils;
import com.ws.maplibrary.utils.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both map SDKs' click interfaces so one object receives taps from whichever map was
 * created; only the matching onMapClick overload is ever registered.
 */
public class CustomMapView extends RelativeLayout implements OnMapReadyCallback, AMap.OnMapClickListener, GoogleMap.OnMapClickListener {

    private static String TAG = "CustomMapView";

    private Context mContext;
    /**
     * Decides, once in init, which SDK is used; true means the AMap view and fields are live and
     * every Google field stays null, and false means the reverse.
     */
    private boolean china = true;

    // 高德地图
    private TextureMapView gaodeMv;
    private AMap gaodeMap;
    /**
     * Set only when AMap calls activate on the LocationSource registered in initGaode; until then
     * setMyLocation pushes nothing to the AMap location dot.
     */
    private LocationSource.OnLocationChangedListener aLocationChangedListener;

    // 谷歌地图
    private MapView googleMv;
    private GoogleMap googleMap;
    /**
     * Gates setMarkPoint and compass rotation; it becomes true on AMap's map-loaded callback or at
     * the end of onMapReady for Google.
     */
    private boolean isMapReady;
    private com.google.android.gms.maps.model.Marker googlePlaneMarker;
    private com.google.android.gms.maps.model.Marker googleTargetMarker;
    private com.google.android.gms.maps.model.Polyline googlePolyline;
    /**
     * Google counterpart of aLocationChangedListener, filled by the Google LocationSource's
     * activate callback.
     */
    private com.google.android.gms.maps.LocationSource.OnLocationChangedListener gLocationChangedListener;

    /**
     * Latest fix from LocationUtils, kept in WGS-84; tap handling returns early while it is null.
     */
    private Location myLocation;
    /**
     * Orientation last applied to the camera, used as the reference for the 8 degree threshold in
     * setAutoRotation.
     */
    private float lastOrientation;
    private Marker gaodePlaneMarker;
    private Marker gaodeTargetMarker;
    private Polyline gaodePolyline;
    private OnMapClickListener onMapClickListener;

    private LocationUtils locationUtils;
    private SharePreferenceHelp sharePreferenceHelp;
    /**
     * While false, taps never add waypoints; the AMap handler still accepts an orbit tap when
     * isCycle is set.
     */
    private boolean isMoreAllowed = false;
    private boolean first = true;//标志当前要开始的地图坐标点
    /**
     * Upper bound for pointValue; a tap is accepted as a waypoint only while pointValue is below
     * it, and reaching it sets first back to true.
     */
    private int pointMax = 0;//地图坐标点最大值
    /**
     * One-shot orbit mode for AMap taps; cleared only after a tap whose distance falls inside the
     * accepted radius range.
     */
    private boolean isCycle = false;
    private int pointValue = 0;//地图坐标点当前值
    /**
     * Whole-metre distance from the current location to the last orbit tap, also returned to
     * callers through getDistanceCycle.
     */
    private int distanceCycle;
    /**
     * Orbit marker icons indexed by radius minus 5, so the 26 entries cover radii 5 to 30 metres;
     * a 12 m radius picks index 7, icon_cycle_8.
     */
    private int[] icon = new int[]{R.drawable.icon_cycle_1, R.drawable.icon_cycle_2, R.drawable.icon_cycle_3,
            R.drawable.icon_cycle_4, R.drawable.icon_cycle_5, R.drawable.icon_cycle_6,
            R.drawable.icon_cycle_7, R.drawable.icon_cycle_8, R.drawable.icon_cycle_9,
            R.drawable.icon_cycle_10, R.drawable.icon_cycle_11, R.drawable.icon_cycle_12,
            R.drawable.icon_cycle_13, R.drawable.icon_cycle_14, R.drawable.icon_cycle_15,
            R.drawable.icon_cycle_16, R.drawable.icon_cycle_17, R.drawable.icon_cycle_18,
            R.drawable.icon_cycle_19, R.drawable.icon_cycle_20, R.drawable.icon_cycle_21,
            R.drawable.icon_cycle_22, R.drawable.icon_cycle_23, R.drawable.icon_cycle_24,
            R.drawable.icon_cycle_25, R.drawable.icon_cycle_26};
    private List<com.google.android.gms.maps.model.Marker> googleList = new ArrayList<>();//用来保存地图上的坐标点集合
    private List<Marker> gaodeList = new ArrayList<>();
    private List<LatLng> gaodeLatLng = new ArrayList<>();
    private List<com.google.android.gms.maps.model.LatLng> googleLatlng = new ArrayList<>();//用来保存每个坐标点，来绘制路线
    private List<com.google.android.gms.maps.model.Polyline> googleLine = new ArrayList<>();//用来保存每条路线
    private List<Polyline> gaodeLine = new ArrayList<>();
    private CompassUtils compassUtils;
    /**
     * Raw tap positions in each map's own coordinates; beginFlying uses them as the flight target,
     * so a tap must come before beginFlying.
     */
    private double gaodeClickLng, gaodeClickLat, googleClickLng, googleClickLat;
    private com.google.android.gms.maps.model.Marker googleMarker, googleMarkerBegin;
    private Marker gaoMarker, gaoMarkerBegin;

    public int getDistanceCycle() {
        return distanceCycle;
    }

    public void setPointMax(int pointMax) {
        this.pointMax = pointMax;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public CustomMapView(Context context) {
        super(context);
        init(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Reads the last known location before any map exists so it can pick the SDK: with a fix,
     * RegionUtils.isCh decides from its latitude and longitude, without one RegionUtils.isZh
     * decides from the context alone.
     */
    private void init(Context context) {
        mContext = context;
        locationUtils = new LocationUtils(mContext);
        sharePreferenceHelp = SharePreferenceHelp.getInstance(mContext);
        Location location = locationUtils.getLastKnownLocation();
        if (location != null) {
            china = RegionUtils.isCh(context, location.getLatitude(), location.getLongitude());
        } else {
            china = RegionUtils.isZh(context);
        }
        myLocation = location;
        // Only the chosen map view is created and added; the other view field stays null, which is
        // what the lifecycle methods' null checks rely on.
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (china) {
            gaodeMv = new TextureMapView(context);
            addView(gaodeMv, lps);
        } else {
            googleMv = new MapView(context);
            addView(googleMv, lps);
        }
    }

    /**
     * AMap is usable synchronously after onCreate, so it is configured and given the last location
     * right away; Google delivers its map later through onMapReady, so Google-branch methods need
     * that callback to have run.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (china) {
            gaodeMv.onCreate(savedInstanceState);
            gaodeMap = gaodeMv.getMap();
            initGaode();
            Location location = locationUtils.getLastKnownLocation();
            if (location != null) {
                setMyLocation(location);
            }
            gaodeMap.setOnMapClickListener(this);
        } else {
            googleMv.onCreate(savedInstanceState);
            googleMv.getMapAsync(this);
        }
        // Registered for both SDKs; each fix updates myLocation and is forwarded to whichever
        // location listener has been activated.
        locationUtils.setLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                myLocation = location;
                setMyLocation(location);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        });
    }

    /**
     * 0 为标准地图  1 为卫星地图
     **/
    public void setMapMode(int type) {
        // Values other than 0 and 1 match no branch and leave the map type unchanged. On the
        // Google branch googleMap must already be set by onMapReady.
        if (china) {
            if (type == 0) {
                gaodeMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else if (type == 1) {
                gaodeMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        } else {
            if (type == 0) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else if (type == 1) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * Configures AMap controls and a custom location dot, zooms to level 19, and installs a
     * LocationSource that only stores the listener AMap hands over, so positions reach the dot
     * solely through setMyLocation.
     */
    private void initGaode() {
        setMapMode(2);
        UiSettings uiSettings = gaodeMap.getUiSettings();

        uiSettings.setTiltGesturesEnabled(false);//禁用手势倾斜功能
        uiSettings.setRotateGesturesEnabled(true);//允许旋转
        uiSettings.setZoomControlsEnabled(true);//控制缩放
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setMyLocationButtonEnabled(true);//显示默认定位按钮
        uiSettings.setScaleControlsEnabled(true);//控制比例尺显示

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_my_location));//设置定位蓝点的Style
        myLocationStyle.radiusFillColor(Color.argb(50, 2, 146, 255));//设置圆形的填充颜色
        gaodeMap.setMyLocationStyle(myLocationStyle);

        gaodeMap.moveCamera(CameraUpdateFactory.zoomTo(19.0F));
        LocationSource locationSource = new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                aLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        };
        gaodeMap.setLocationSource(locationSource);
        // Enabling the location layer is what makes AMap call activate on the source above and
        // fill aLocationChangedListener.
        gaodeMap.setMyLocationEnabled(true);

        // Marker taps are converted from GCJ-02 back to WGS-84 before reaching the listener, while
        // the raw GCJ-02 values are stored for beginFlying. Returning true consumes the tap, and
        // it still returns true when no listener is set.
        gaodeMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (onMapClickListener != null) {
                    com.amap.api.maps.model.LatLng latLng = marker.getPosition();
                    gaodeClickLng = latLng.longitude;
                    gaodeClickLat = latLng.latitude;
                    double[] cors = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                    onMapClickListener.onMapClick(new LngLat(cors[0], cors[1]));
                }
                return true;
            }
        });
        gaodeMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                isMapReady = true;
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Log.i(TAG, "-onMapReady-");
        this.googleMap = googleMap;
        setMapMode(2);
        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setRotateGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(this);

        com.google.android.gms.maps.LocationSource locationSource = new com.google.android.gms.maps.LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                Log.i(TAG, "-LocationSource.activate-");
                gLocationChangedListener = onLocationChangedListener;
            }

            @Override
            public void deactivate() {
                Log.i(TAG, "-LocationSource.deactivate-");
            }
        };

        googleMap.setLocationSource(locationSource);
        googleMap.setMyLocationEnabled(true);
        Location location = locationUtils.getLastKnownLocation();
        if (location != null) {
            setMyLocation(location);
        }
        isMapReady = true;
    }

    /**
     * Keeps target, zoom and tilt and sets the bearing to 90 plus the given orientation; an
     * orientation of 30 gives a bearing of 120.
     */
    public void moveCamera(float newOrientation) {
        if (china) {
            com.amap.api.maps.model.CameraPosition oldCameraPosition = gaodeMap.getCameraPosition();
            com.amap.api.maps.model.CameraPosition gaodeCP = new com.amap.api.maps.model.CameraPosition(oldCameraPosition.target,
                    oldCameraPosition.zoom, oldCameraPosition.tilt, 90 + newOrientation);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(gaodeCP);
            gaodeMap.moveCamera(cameraUpdate);
        } else {
            com.google.android.gms.maps.model.CameraPosition oldCameraPosition = googleMap.getCameraPosition();
            com.google.android.gms.maps.model.CameraPosition googleCP = new com.google.android.gms.maps.model.CameraPosition(oldCameraPosition.target,
                    oldCameraPosition.zoom, oldCameraPosition.tilt, 90 + newOrientation);
            com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(googleCP);
            googleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * AMap expects GCJ-02, so a copy of the fix with converted longitude and latitude is sent
     * there; Google receives the WGS-84 fix unchanged. Before either listener is activated the
     * call has no visible effect.
     */
    public void setMyLocation(Location location) {
        if (aLocationChangedListener != null) {
            double[] cors = CoordinateTransformUtil.wgs84togcj02(location.getLongitude(), location.getLatitude());
            Location gLocation = new Location(location);
            gLocation.setLongitude(cors[0]);
            gLocation.setLatitude(cors[1]);
            aLocationChangedListener.onLocationChanged(gLocation);// 显示系统小蓝点
        }
        if (gLocationChangedListener != null) {
            gLocationChangedListener.onLocationChanged(location);
        }
    }

    /**
     * Creates the compass helper once; repeated calls keep the first helper and listener.
     */
    public void setAutoRotation() {
        if (compassUtils == null) {
            compassUtils = new CompassUtils(getContext());
            compassUtils.setCompassLister(new CompassUtils.CompassLister() {
                @Override
                public void onOrientationChange(float orientation) {
                    // Only changes of more than 8 degrees from the last applied orientation move
                    // the camera; from 0, a reading of 5 is ignored and 9 is applied. Readings are
                    // dropped until the map is ready.
                    if (Math.abs((orientation - lastOrientation)) > 8 && isMapReady) {
                        moveCamera(orientation);
                        lastOrientation = orientation;
                    }
                }
            });
        }
    }


    /**
     * Takes WGS-84 input; the AMap branch converts to GCJ-02 first. The plane marker is created on
     * the first call and moved afterwards.
     */
    public void movePlane(double lng, double lat, float circleRotateAngle) {
        if (china) {
            double[] cors = CoordinateTransformUtil.wgs84togcj02(lng, lat);
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(cors[1], cors[0]);
            if (gaodePlaneMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
                gaodePlaneMarker = gaodeMap.addMarker(markerOptions);
            } else {
                gaodePlaneMarker.setPosition(latLng);
            }
            // AMap rotation adds the camera bearing to the given angle, while Google uses 360
            // minus both; with a bearing of 120 and an angle of 10, AMap gets 130 and Google gets
            // 230.
            float gaodeAngle = gaodeMap.getCameraPosition().bearing + circleRotateAngle;
            gaodePlaneMarker.setRotateAngle(gaodeAngle);
        } else {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lng);
            if (googlePlaneMarker == null) {
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions().position(latLng).
                        icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
                googlePlaneMarker = googleMap.addMarker(markerOptions);
            } else {
                googlePlaneMarker.setPosition(latLng);
            }
            float googleAngle = 360 - googleMap.getCameraPosition().bearing - circleRotateAngle;
            googlePlaneMarker.setRotation(googleAngle);
        }
    }

    /**
     * Replaces any earlier target marker and flight line with a marker at the last tapped position
     * and a two-point blue line from the WGS-84 start to it. The start is converted to GCJ-02 only
     * for AMap, while the target is already in each map's own coordinates.
     */
    public void beginFlying(double lngStart, double latStart) {
        if (china) {
            com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(gaodeClickLat, gaodeClickLng);
            if (gaodeTargetMarker != null)
                gaodeTargetMarker.remove();
            gaodeTargetMarker = gaodeMap.addMarker(new MarkerOptions().position(latLng));

            double[] cors = CoordinateTransformUtil.wgs84togcj02(lngStart, latStart);
            List<com.amap.api.maps.model.LatLng> latLngs = new ArrayList<>();
            latLngs.add(new com.amap.api.maps.model.LatLng(cors[1], cors[0]));
            latLngs.add(latLng);
            if (gaodePolyline != null)
                gaodePolyline.remove();
            gaodePolyline = gaodeMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(Color.BLUE));
        } else {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(googleClickLat, googleClickLng);
            if (googleTargetMarker != null)
                googleTargetMarker.remove();
            googleTargetMarker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng));
            List<com.google.android.gms.maps.model.LatLng> latLngs = new ArrayList<>();
            latLngs.add(new com.google.android.gms.maps.model.LatLng(latStart, lngStart));
            latLngs.add(latLng);
            if (googlePolyline != null)
                googlePolyline.remove();
            googlePolyline = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(latLngs).width(10).color(Color.BLUE));
        }
    }

    /**
     * Removes the target marker and flight line for both SDKs; null checks cover the SDK that was
     * never used. The references are kept, so a later beginFlying calls remove on them again
     * before drawing new ones.
     */
    public void finishFlying() {
        if (gaodePolyline != null)
            gaodePolyline.remove();
        if (gaodeTargetMarker != null)
            gaodeTargetMarker.remove();
        if (googlePolyline != null)
            googlePolyline.remove();
        if (googleTargetMarker != null)
            googleTargetMarker.remove();
    }

    public void onDestroy() {
        if (gaodeMv != null) {
            gaodeMv.onDestroy();
        }
        if (googleMv != null) {
            googleMv.onDestroy();
        }
    }

    public void onResume() {
        if (gaodeMv != null) {
            gaodeMv.onResume();
        }
        if (googleMv != null) {
            googleMv.onResume();
        }
    }

    public void onPause() {
        if (gaodeMv != null) {
            gaodeMv.onPause();
        }
        if (googleMv != null) {
            googleMv.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (gaodeMv != null) {
            gaodeMv.onSaveInstanceState(outState);
        }
        if (googleMv != null) {
            googleMv.onSaveInstanceState(outState);
        }
    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }


    public Location getMyLocation() {
        return myLocation;
    }

    public float getLastOrientation() {
        return lastOrientation;
    }

    /**
     * Removes every waypoint and orbit marker and every accumulated polyline from the map and
     * empties the stored path points. The marker and line lists keep their entries, and pointValue
     * and first are not reset.
     */
    public void deletePoint() {
        if (china) {
            if (gaodeList != null && gaodeList.size() > 0) {
                for (int i = 0; i < gaodeList.size(); i++) {
                    gaodeList.get(i).remove();
                }
            }
            if (gaodeLatLng != null && gaodeLatLng.size() > 0) {
                gaodeLatLng.clear();
            }
            if (gaodeLine != null && gaodeLine.size() > 0) {
                for (int j = 0; j < gaodeLine.size(); j++) {
                    gaodeLine.get(j).remove();
                }
            }
        } else {
            if (googleList != null && googleList.size() > 0) {
                for (int i = 0; i < googleList.size(); i++) {
                    googleList.get(i).remove();
                }
            }
            if (googleLatlng != null && googleLatlng.size() > 0) {
                googleLatlng.clear();
            }
            if (googleLine != null && googleLine.size() > 0) {
                for (int j = 0; j < googleLine.size(); j++) {
                    googleLine.get(j).remove();
                }
            }
        }
    }

    /**
     * Does nothing until the map is ready. The marker is created once and moved on later calls;
     * coordinates go to the map unchanged, with no WGS-84 to GCJ-02 conversion.
     */
    public void setMarkPoint(double lng, double lat) {
        if (isMapReady) {
            if (china) {
                if (gaoMarker == null) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
                    markerOptions.position(new LatLng(lat, lng));
                    gaoMarker = gaodeMap.addMarker(markerOptions);
                } else {
                    gaoMarker.setPosition(new LatLng(lat, lng));
                }
            } else {
                if (googleMarker == null) {
                    com.google.android.gms.maps.model.MarkerOptions mo = new com.google.android.gms.maps.model.MarkerOptions();
                    mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
                    mo.position(new com.google.android.gms.maps.model.LatLng(lat, lng));
                    googleMarker = googleMap.addMarker(mo);
                } else {
                    googleMarker.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));
                }
            }
        }
    }

    /**
     * Unlike setMarkPoint, this has no readiness check, so gaodeMap or googleMap must already
     * exist. The AMap branch uses the plane icon and the Google branch uses icon_gcoding.
     */
    public void setBeginPoint(double lng, double lat) {
        if (china) {
            if (gaoMarkerBegin == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_plane_location));
                markerOptions.position(new LatLng(lat, lng));
                gaoMarkerBegin = gaodeMap.addMarker(markerOptions);
            } else {
                gaoMarkerBegin.setPosition(new LatLng(lat, lng));
            }
        } else {
            if (googleMarkerBegin == null) {
                com.google.android.gms.maps.model.MarkerOptions mo = new com.google.android.gms.maps.model.MarkerOptions();
                mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
                mo.position(new com.google.android.gms.maps.model.LatLng(lat, lng));
                googleMarkerBegin = googleMap.addMarker(mo);
            } else {
                googleMarkerBegin.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (getMyLocation() == null) {
            return;
        }
        if (!isMoreAllowed || pointValue >= pointMax) {
            if (isCycle) {
                gaodeClickLng = latLng.longitude;
                gaodeClickLat = latLng.latitude;
                double[] cors = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
                if (onMapClickListener != null) {
                    onMapClickListener.onMapClick(new LngLat(cors[0], cors[1]));
                }
                // The tap is converted to WGS-84 so it can be measured against myLocation, which
                // is also WGS-84. The listener is told about the tap before the radius is checked.
                distanceCycle = (int) CoordinateTransformUtil.getDistanceValue(getMyLocation().getLongitude(), getMyLocation().getLatitude(), cors[0], cors[1]);
                // Only radii from 5 to 30 m are accepted, which keeps distanceCycle - 5 inside the
                // 26-entry icon table; outside that range a toast is shown and isCycle stays set
                // so the next tap is tried again.
                if (distanceCycle < 5 || distanceCycle > 30) {
                    Toast.makeText(mContext, "环绕半径范围为5m-30m", Toast.LENGTH_LONG).show();
                    return;
                }
                isCycle = false;
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(icon[distanceCycle - 5]));
                markerOptions.position(latLng);
                markerOptions.draggable(true);
                Marker marker = gaodeMap.addMarker(markerOptions);
                gaodeList.add(marker);
                gaodeMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
            return;
        }
        // The counter advances before the distance check below, so a tap rejected by that check
        // still uses up one of the pointMax slots.
        pointValue += 1;
        gaodeClickLng = latLng.longitude;
        gaodeClickLat = latLng.latitude;
        double[] cors = CoordinateTransformUtil.gcj02towgs84(latLng.longitude, latLng.latitude);
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(new LngLat(cors[0], cors[1]));
        }
        // CoordinateTransformUtil.getDistance decides in WGS-84 whether the tap is valid relative
        // to the current location; a rejected tap adds no marker, line or stored value.
        if (!CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(), getMyLocation().getLatitude(), cors[0], cors[1])) {
            Toast.makeText(mContext, "\u65e0\u6548\u5750\u6807\u70b9", Toast.LENGTH_LONG).show();
            return;
        }
        if (first) {
            first = false;
            sharePreferenceHelp.setStringValue("longitude" + String.valueOf(pointValue), String.valueOf(0.0));
            sharePreferenceHelp.setStringValue("latitude" + String.valueOf(pointValue), String.valueOf(0.0));
        }
        // Each accepted waypoint is saved as WGS-84 strings under keys with the point's number
        // appended to longitude and latitude, so the third point is stored under longitude3 and
        // latitude3.
        sharePreferenceHelp.setStringValue("longitude" + String.valueOf(pointValue), String.valueOf(cors[0]));
        sharePreferenceHelp.setStringValue("latitude" + String.valueOf(pointValue), String.valueOf(cors[1]));
        gaodeLatLng.add(latLng);
        // Reaching pointMax sets first back to true so the next run of points starts over.
        if (pointValue == pointMax) {
            first = true;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        markerOptions.position(latLng);
        Marker marker = gaodeMap.addMarker(markerOptions);
        gaodeList.add(marker);
        gaodeMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // A new polyline through every stored point is added on each tap, and older ones are kept;
        // after three points the map holds three overlapping lines, all of which deletePoint
        // removes.
        PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE).width(10);
        for (LatLng point : gaodeLatLng) {
            polylineOptions.add(new LatLng(point.latitude, point.longitude));
        }
        Polyline polyline = gaodeMap.addPolyline(polylineOptions);
        gaodeLine.add(polyline);
    }

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latLng) {
        if (getMyLocation() == null) {
            return;
        }
        if (!isMoreAllowed || pointValue >= pointMax) {
            return;
        }
        pointValue += 1;
        googleClickLng = latLng.longitude;
        googleClickLat = latLng.latitude;
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(new LngLat(latLng.longitude, latLng.latitude));
        }
        // Same validity check as the AMap handler, applied directly to the tapped coordinates.
        if (!CoordinateTransformUtil.getDistance(getMyLocation().getLongitude(), getMyLocation().getLatitude(), googleClickLng, googleClickLat)) {
            Toast.makeText(mContext, "\u65e0\u6548\u5750\u6807\u70b9", Toast.LENGTH_LONG).show();
            return;
        }
        if (first) {
            first = false;
            sharePreferenceHelp.setStringValue("longitude" + String.valueOf(pointValue), String.valueOf(0.0));
            sharePreferenceHelp.setStringValue("latitude" + String.valueOf(pointValue), String.valueOf(0.0));
        }
        sharePreferenceHelp.setStringValue("longitude" + String.valueOf(pointValue), String.valueOf(googleClickLng));
        sharePreferenceHelp.setStringValue("latitude" + String.valueOf(pointValue), String.valueOf(googleClickLat));
        googleLatlng.add(latLng);
        if (pointValue == pointMax) {
            first = true;
        }
        com.google.android.gms.maps.model.MarkerOptions mo = new com.google.android.gms.maps.model.MarkerOptions();
        mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding));
        mo.position(latLng);
        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(mo);
        googleList.add(marker);
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions().color(Color.BLUE).width(10);
        for (com.google.android.gms.maps.model.LatLng point : googleLatlng) {
            polylineOptions.add(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
        }
        com.google.android.gms.maps.model.Polyline polyline = googleMap.addPolyline(polylineOptions);
        googleLine.add(polyline);
    }

    public void setMoreAllowed(boolean moreAllowed) {
        isMoreAllowed = moreAllowed;
    }

    public int getPointValue() {
        return pointValue;
    }

    /**
     * Arms orbit mode for the next AMap tap that is not taken as a waypoint; the Google tap
     * handler never reads this flag.
     */
    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }
}
