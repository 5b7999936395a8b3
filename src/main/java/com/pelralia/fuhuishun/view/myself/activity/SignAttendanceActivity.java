/*
 * Gets a location fix after checking or asking for fine location permission, shows it with the
 * distance to the sign point, and on the sign button posts a sign record. locate takes the newest
 * last known fix and subscribes to every enabled provider; onLocationChanged replaces mLocation
 * with each update and redraws. mLocation is the shared state: the button refuses until it exists,
 * the distance and range check read it, and sign sends its coordinates. On success the screen sets
 * RESULT_OK and closes; updates are removed in onDestroy.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.Locale;

/**
 * 考勤打卡: today's sign-in of the logged-in user. The device location comes from the
 * LocationManager; where the login gave a sign point (LoginUser latitude, longtitude) and a
 * range in metres (signRange), signing is refused outside it. The server records the first sign
 * of the day as the on-work sign and a later one as the off-work sign. Started for a result by
 * AttendanceMainActivity, which reloads on RESULT_OK.
 */
public class SignAttendanceActivity extends BaseActivity implements View.OnClickListener, LocationListener {

    /**
     * Request code that ties onRequestPermissionsResult back to the request made in initView.
     */
    private static final int REQUEST_LOCATION = 1;

    private TextView mTvLocation;
    private EditText mEtRemark;
    private LocationManager mLocationManager;
    /**
     * Latest fix; null until a last known location or the first update arrives.
     */
    private Location mLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_attendance;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("考勤打卡");
        mTvLocation = (TextView) findViewById(R.id.tv_sign_location);
        mEtRemark = (EditText) findViewById(R.id.et_sign_remark);
        findViewById(R.id.btn_sign).setOnClickListener(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            // locate then runs later, from onRequestPermissionsResult, and only if the permission
            // is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // An empty result array, as from a cancelled request, is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locate();
            } else {
                mTvLocation.setText("没有定位权限，无法打卡");
            }
        }
    }

    /**
     * The latest known fix of the enabled providers is shown at once; updates follow while the
     * screen is open.
     */
    @SuppressWarnings("MissingPermission")
    private void locate() {
        mTvLocation.setText("正在定位…");
        for (String provider : mLocationManager.getProviders(true)) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            // Keeps the newest fix by time across providers; e.g. one fix at time 1000 and another
            // at 2000 leaves the one at 2000.
            if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                mLocation = last;
            }
            // minTime 0 and minDistance 0 ask for every update, delivered on the main looper so
            // onLocationChanged can touch views directly.
            mLocationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
        }
        // With no last known fix the text stays at 正在定位… until the first update calls
        // showLocation.
        if (mLocation != null) {
            showLocation();
        }
    }

    private void showLocation() {
        float distance = distance();
        // A negative distance means no sign point, so only the coordinates show; otherwise metres
        // are rounded, e.g. 123.6 shows as 124米.
        mTvLocation.setText("当前位置：" + place(mLocation)
                + (distance < 0 ? "" : "\n距考勤地点" + Math.round(distance) + "米"));
    }

    /**
     * Metres from the sign point the login gave, or -1 where it gave none.
     */
    private float distance() {
        LoginUser user = LoginUser.getInstance();
        if (TextUtils.isEmpty(user.getLatitude()) || TextUtils.isEmpty(user.getLongtitude())) {
            // An empty coordinate means no sign point, which also turns off the range check in
            // onClick.
            return -1;
        }
        float[] results = new float[1];
        // Precondition: mLocation is set, which both callers ensure, and the login's coordinates
        // parse as doubles.
        Location.distanceBetween(Double.parseDouble(user.getLatitude()), Double.parseDouble(user.getLongtitude()),
                mLocation.getLatitude(), mLocation.getLongitude(), results);
        return results[0];
    }

    private static String place(Location location) {
        // Locale.US keeps a dot as decimal separator on any device locale; e.g.
        // 31.230416,121.473701 becomes 31.23042,121.47370.
        return String.format(Locale.US, "%.5f,%.5f", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_sign:
                if (mLocation == null) {
                    ToastUtil.show(this, "正在定位，请稍后再打卡");
                    return;
                }
                String range = LoginUser.getInstance().getSignRange();
                float distance = distance();
                // Refused only when a sign point and a range both exist and the distance is over
                // the range; e.g. range "200" refuses 250 m but allows exactly 200 m.
                if (distance >= 0 && !TextUtils.isEmpty(range) && distance > Float.parseFloat(range)) {
                    ToastUtil.show(this, "不在考勤范围内");
                    return;
                }
                sign();
                break;
            default:
                break;
        }
    }

    private void sign() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        // The session cookie goes as a header and the token as a parameter, both taken from
        // Myapplication.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("userId", LoginUser.getInstance().getId());
        params.put("latitude", String.valueOf(mLocation.getLatitude()));
        params.put("longitude", String.valueOf(mLocation.getLongitude()));
        // signLocation carries the same formatted coordinates the screen shows.
        params.put("signLocation", place(mLocation));
        params.put("remark", mEtRemark.getText().toString());

        RequestHelper.post("http://sandbox.example/api/sign/save", params, new VolleyCallback<SignResult.Item>(this) {
            @Override
            public void onVolleySuccess(SignResult.Item result) {
                ToastUtil.show(SignAttendanceActivity.this, "打卡成功");
                // RESULT_OK is what tells the starting screen that a sign was saved and it should
                // reload.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        showLocation();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes this listener from every provider it was registered with in locate, so
        // updates stop once the screen is gone.
        mLocationManager.removeUpdates(this);
    }
}
