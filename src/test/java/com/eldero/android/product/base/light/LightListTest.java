/*
 * Tests the weather header, switching city by location, and the light-app groups. Most tests open
 * a WrapFragmentActivity for a type "4" column through screen() or open(), while the first reaches
 * the same content from the home bar's fourth channel. The city name and code are kept in SPUtils,
 * and the location comes from a Location set on the shadow LocationManager plus a shadow Geocoder
 * answer. setWeather edits the portal's JSON, so a refresh for one city code can be told apart
 * from an earlier one. Weather loads asynchronously, so each check waits through showsWeather.
 */
package com.eldero.android.product.base.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.eldero.android.product.Launch;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.webview.activity.WebviewActivity;
import com.eldero.android.product.view.CityChangeDialog;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Locale;

import portal.PortalServer;

/** Weather, location and the light-app groups, in the home's light channel (type "3") or a light-app column (type "4"). */
@RunWith(RobolectricTestRunner.class)
public class LightListTest {

    private static WrapFragmentActivity open() {
        return screen().setup().get();
    }

    /**
     * Returns the controller unstarted, so a test can drive the lifecycle itself, as the
     * destroyed-screen case does.
     */
    private static ActivityController<WrapFragmentActivity> screen() {
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setResourceId("4");
        column.setResourceName("生活");
        column.setResourceType("4");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("ENTITY", column);
        return Robolectric.buildActivity(WrapFragmentActivity.class, start);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void showsWeather(Activity a, String city, String weather) {
        // Waits on the weather text first and then checks the city name.
        TestSupport.waitFor(() -> weather.equals(text(a, R.id.weather_temp_txt)));
        assertEquals(city, text(a, R.id.city_txt));
    }

    /** Android's last known location and the Geocoder's name for it. */
    private static void locateAt(String locality) {
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // The coordinates are the same in every test. Tests differ only in the locality the
        // Geocoder returns for them.
        here.setLatitude(36.07);
        here.setLongitude(120.38);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setLocality(locality);
        // The shadow Geocoder now answers lookups with that single address.
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private static Dialog cityDialog() {
        // Waits for a CityChangeDialog that is showing, since the dialog appears only after the
        // lookup finishes.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CityChangeDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void setWeather(PortalServer portal, String code, String weather) {
        // Changes the weather the portal serves for one city code, so the next request for that
        // code shows the new value.
        portal.data.getAsJsonObject("weather").getAsJsonObject(code).addProperty("weather", weather);
    }

    @Test
    public void weatherOfDefaultCityOpensWeatherPage() throws Exception {
        TestSupport.portal();
        HomeSlideActivity a = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        RadioGroup bar = (RadioGroup) a.findViewById(R.id.home_bottom_rg);
        // The bar is filled from the portal, and its fourth button is the channel being tested.
        TestSupport.waitFor(() -> bar.getChildCount() == 4);
        RadioButton life = (RadioButton) bar.getChildAt(3);
        assertEquals("生活", life.getText().toString());
        life.setChecked(true);
        showsWeather(a, "烟台", "晴");
        assertEquals("12℃~22℃", text(a, R.id.temperature_txt));
        assertEquals("空气质量：良 PM2.5 56", text(a, R.id.airquality_txt));
        assertEquals("天气舒适，适宜外出", text(a, R.id.airquality_level));
        assertEquals(View.VISIBLE, a.findViewById(R.id.airquality_level).getVisibility());
        // The icon is a level drawable whose level the test pins for this city's weather.
        assertEquals(1, ((ImageView) a.findViewById(R.id.weather_temp_img)).getDrawable().getLevel());

        a.findViewById(R.id.weather_air).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("天气预报", web.getStringExtra("TITLE"));
    }

    @Test
    public void locatedCitySwitchesStoredCity() throws Exception {
        PortalServer portal = TestSupport.portal();
        SPUtils.init().put("currentcityname", "北京");
        SPUtils.init().put("currentcitycode", "101010100");
        WrapFragmentActivity a = open();
        showsWeather(a, "北京", "大雪");
        assertEquals(13, ((ImageView) a.findViewById(R.id.weather_temp_img)).getDrawable().getLevel());

        locateAt("青岛市");
        // With a fix in another city, tapping the city area opens the switch dialog. Confirming
        // stores the new name and code and loads that city's weather.
        a.findViewById(R.id.weather_city_r1).performClick();
        cityDialog().findViewById(R.id.city_change_ok).performClick();
        showsWeather(a, "青岛", "小雨");
        assertEquals("青岛", SPUtils.init().getString("currentcityname", ""));
        assertEquals("101120201", SPUtils.init().getString("currentcitycode", ""));

        // the next tap without a fix asks for the switched city's code
        setWeather(portal, "101120201", "阴");
        // An empty Geocoder answer gives no city. The tap then refreshes the stored city, which
        // the changed weather for its code shows.
        shadowOf(LocationClient.geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.emptyList());
        a.findViewById(R.id.weather_city_r1).performClick();
        showsWeather(a, "青岛", "阴");
    }

    @Test
    public void cancelOrNoFixRefreshesCurrentCity() throws Exception {
        PortalServer portal = TestSupport.portal();
        WrapFragmentActivity a = open();
        showsWeather(a, "烟台", "晴");

        // no fix: no dialog, the current city refreshes
        setWeather(portal, "101120501", "阴");
        // Without a fix, no dialog opens and the current city refreshes. The sleep and idle let
        // any late location work finish before the test checks that no dialog exists.
        a.findViewById(R.id.weather_city_r1).performClick();
        showsWeather(a, "烟台", "阴");
        Thread.sleep(300);
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());

        locateAt("青岛市");
        a.findViewById(R.id.weather_city_r1).performClick();
        Dialog dialog = cityDialog();
        setWeather(portal, "101120501", "多云");
        // Cancel keeps the stored city and still refreshes its weather.
        dialog.findViewById(R.id.city_change_cancle).performClick();
        showsWeather(a, "烟台", "多云");
        assertEquals("烟台", SPUtils.init().getString("currentcityname", "烟台"));

        // the screen is closed before the fix comes: location stops, no dialog
        ActivityController<WrapFragmentActivity> closed = screen().setup();
        // The lookup starts and the screen is destroyed at once. Afterwards the latest dialog is
        // still the cancelled one, not showing, so none opened for the destroyed screen.
        closed.get().findViewById(R.id.weather_city_r1).performClick();
        closed.pause().stop().destroy();
        Thread.sleep(300);
        TestSupport.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutPermissionToastSaysSo() throws Exception {
        TestSupport.portal();
        // With coarse location denied, the tap only shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WrapFragmentActivity a = open();
        a.findViewById(R.id.weather_city_r1).performClick();
        assertEquals("您没有授权，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupsOpenByLightAppType() throws Exception {
        TestSupport.portal();
        WrapFragmentActivity a = open();
        LinearLayout groups = (LinearLayout) a.findViewById(R.id.add_grad_view);
        // The light-app columns form two groups, and with two groups each title is shown.
        TestSupport.waitFor(() -> groups.getChildCount() == 2);
        TextView title = (TextView) groups.getChildAt(0).findViewById(R.id.class_title);
        assertEquals("便民服务", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        GridView grid = (GridView) groups.getChildAt(0).findViewById(R.id.apply_grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        // Items 0 and 1 open WebviewActivity with TOP_TYOE "1", and item 2 starts nothing.
        grid.performItemClick(null, 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://public-service.example/jmopen/webapp/html5/jsweather/index.html", web.getStringExtra("URL"));
        assertEquals("天气详情", web.getStringExtra("TITLE"));
        assertEquals("1", web.getStringExtra("TOP_TYOE"));
        grid.performItemClick(null, 1, 1);
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("TOP_TYOE"));
        grid.performItemClick(null, 2, 2);
        assertNull(shadowOf(a).getNextStartedActivity());

        ((GridView) groups.getChildAt(1).findViewById(R.id.apply_grid_view)).performItemClick(null, 0, 0);
        Intent wrap = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), wrap.getComponent().getClassName());
        assertEquals(88, wrap.getIntExtra("type", 0));
        assertEquals("便民资讯", wrap.getStringExtra("lightname"));
        WrapFragmentActivity news = Robolectric.buildActivity(WrapFragmentActivity.class, wrap).setup().get();
        TestSupport.waitFor(() -> Launch.texts(news.getWindow().getDecorView()).contains("水电气缴费网点一览"));
    }

    @Test
    public void singleGroupHasNoTitle() throws Exception {
        PortalServer portal = TestSupport.portal();
        // Giving column 402 the parent "none" leaves one group, whose title is then GONE.
        portal.data.getAsJsonArray("columns").forEach(c -> {
            if ("402".equals(c.getAsJsonObject().get("resourceId").getAsString())) {
                c.getAsJsonObject().addProperty("parid", "none");
            }
        });
        WrapFragmentActivity a = open();
        LinearLayout groups = (LinearLayout) a.findViewById(R.id.add_grad_view);
        TestSupport.waitFor(() -> groups.getChildCount() == 1);
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.class_title).getVisibility());
        assertTrue(((GridView) groups.getChildAt(0).findViewById(R.id.apply_grid_view)).getAdapter().getCount() > 0);
    }
}
