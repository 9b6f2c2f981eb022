/*
 * Drives the trailer detail screen in Robolectric: it loads a trailer by vehicleID from the
 * TestBackend (code 404), shows its fields, and keeps its content container hidden unless a
 * vehicle arrives. Tests check the failure alert, field formatting, the edit button's visibility
 * rules, reloading after an edit returns, and the photo viewer's index and URL list. openTrailer()
 * creates the backend and waits for the container to show, so a test that reuses it must close the
 * previous backend first.
 */
package com.pelvomex.xiaoniuandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.TestBackend;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.model.UserInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrailerDetailActivityTest {

    /**
     * Photo fields in viewer order: licence photo A, road transport licence photo B, then other
     * photo C.
     */
    static final String PHOTOS = "drivingLicenseInfo:{drivingLicensePhotoUrl:'http://127.0.0.1:8601/files/A.png',vin:'LVIN0001',"
            + "expiryDate:'2025-06-30'},roadTransportBusinessLicensePhotoUrl:'http://127.0.0.1:8601/files/B.png',"
            + "arrOtherPhotoInfo:[{fileID:'C',otherPhotoUrl:'http://127.0.0.1:8601/files/C.png'}]";

    /**
     * Stays null in the test that runs without a server, hence the null check in tearDown.
     */
    private TestBackend backend;

    @After
    public void tearDown() throws Exception {
        if (backend != null) {
            backend.close();
        }
    }

    static TrailerDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailerDetailActivity.class).putExtra("vehicleID", "700101");
        TrailerDetailActivity activity = Robolectric.buildActivity(TrailerDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Wraps the field fragment into a lookup reply for vehicle 700101, then waits for the
     * container, which only shows once a vehicle has loaded.
     */
    TrailerDetailActivity openTrailer(String vehicleInfo) throws Exception {
        backend = new TestBackend();
        backend.ok(404, "{vehicleInfo:{vehicleID:'700101'," + vehicleInfo + "}}");
        TrailerDetailActivity activity = open();
        TestBackend.waitFor(() -> activity.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String ext(TrailerDetailActivity activity, int id) {
        return ((NiuItem) activity.findViewById(id)).getExtContentText();
    }

    @Test
    public void withoutAServerItShowsTheFailureAlert() {
        // With no backend listening, the screen shows "网络请求失败" and keeps the container GONE.
        TrailerDetailActivity activity = open();
        assertEquals("挂车详情", ((TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        TestBackend.waitForDialog("网络请求失败");
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
    }

    @Test
    public void ownTrailerShowsEveryFieldAndOpensTheForm() throws Exception {
        String trailer = "isMyVehicle:true,frontPhotoUrl:'http://127.0.0.1:8601/files/H.png',carInfo:{vehicleCode:'沪A1234挂',"
                + "tonnage:'40.0',type:'重型普通半挂车',vehicleCodeColorDesc:'黄色'},roadTranCertCode:'沪交运001',roadTranCertAvailableDate:'2027-01-31'," + PHOTOS;
        TrailerDetailActivity activity = openTrailer(trailer);
        assertEquals(R.drawable.icon_car, shadowOf(((ImageView) activity.findViewById(R.id.vehicleIcon)).getDrawable()).getCreatedFromResId());
        assertEquals("700101", backend.last(404).getAsJsonObject("body").get("vehicleID").getAsString());
        assertEquals("沪A1234挂", ((TextView) activity.findViewById(R.id.vehicleCode)).getText().toString());
        // Tonnage 40.0 tonnes is shown as 40000.0 kilograms.
        assertEquals("40000.0", ext(activity, R.id.tonnage));
        assertEquals("黄色", ext(activity, R.id.vehicleCodeColor));
        assertEquals("重型普通半挂车", ext(activity, R.id.typeID));
        assertEquals("LVIN0001", ext(activity, R.id.vin));
        assertEquals("2025-06-30", ext(activity, R.id.expiryDate));
        assertEquals("沪交运001", ext(activity, R.id.roadTransportCertificateNumber));
        assertEquals("2027-01-31", ext(activity, R.id.roadTransportCertificateExpireDate));
        // With no isCertification field the status reads "尚未认证" and the badge stays hidden.
        assertEquals("尚未认证", ((TextView) activity.findViewById(R.id.Certification)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.CertificationImg).getVisibility());

        // Modify opens TrailerAddActivity for a result, carrying the loaded trailer as
        // "VehicleInfo".
        activity.findViewById(R.id.btnModify).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TrailerAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("沪A1234挂", ((VehicleInfo2) edit.getSerializableExtra("VehicleInfo")).getCarInfo2().getVehicleCode());

        // The next lookup reply has tonnage 41.0; a RESULT_OK from the form makes the screen load
        // again and show 41000.0.
        backend.ok(404, "{vehicleInfo:{vehicleID:'700101'," + trailer.replace("40.0", "41.0") + "}}");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent());
        TestBackend.waitFor(() -> ext(activity, R.id.tonnage).equals("41000.0"));
        activity.findViewById(R.id.arrOtherPhotoInfo).performClick();
        // The other photo is third in the viewer list, after the licence and road transport
        // photos, so it opens at index 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("BigImgUrlID", -1));
        activity.findViewById(R.id.btn_back_activity).performClick();
        // After an edit came back OK, leaving reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aReplyWithoutAVehicleLeavesTheScreenHidden() throws Exception {
        backend = new TestBackend();
        // Both a "null" reply and a null vehicleInfo must leave the screen hidden.
        for (String content : new String[]{"null", "{vehicleInfo:null}"}) {
            backend.ok(404, content);
            // Clearing requests makes the wait below match this loop pass's lookup, not the
            // previous one's.
            backend.requests.clear();
            TrailerDetailActivity activity = open();
            TestBackend.waitFor(() -> backend.last(404) != null);
            // Gives the reply 500 ms more to be handled before checking that the container is
            // still hidden.
            long settled = System.currentTimeMillis() + 500;
            TestBackend.waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        }
    }

    @Test
    public void otherCompanysTrailerIsEditableOnlyForANoCarCarrierPlatform() throws Exception {
        // A certified trailer of another owner shows the badge and hides Modify.
        TrailerDetailActivity activity = openTrailer("isMyVehicle:false,isCertification:true");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.CertificationImg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btnModify).getVisibility());
        // Closed before openTrailer creates a new backend.
        backend.close();

        // Once the user's company is a no-car carrier platform, the same trailer shows Modify.
        NiuApplication.getInstance().setUserInfo(new Gson().fromJson("{companyInfo:{isNoCarCarrierPlatform:true}}", UserInfo.class));
        assertEquals(View.VISIBLE, openTrailer("isMyVehicle:false,isCertification:true").findViewById(R.id.btnModify).getVisibility());
    }

    @Test
    public void eachPhotoOpensTheViewerAtItsIndex() throws Exception {
        TrailerDetailActivity activity = openTrailer(PHOTOS);
        int[] rows = {R.id.driveringLicensePhotoID, R.id.roadTransportCertificatePhotoID, R.id.arrOtherPhotoInfo};
        // Every photo row passes this same list and only its own index.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:8601/files/A.png",
                "http://127.0.0.1:8601/files/B.png", "http://127.0.0.1:8601/files/C.png"));
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            assertEquals(i, viewer.getIntExtra("BigImgUrlID", -1));
            assertEquals(urls, viewer.getStringArrayListExtra("BigImgUrlList"));
        }

        // Opening the viewer at index 1 selects the second of three images; one DPAD-right key
        // press moves the selection to 2.
        Intent viewer = new Intent(activity, ViewPagerImageShower.class).putExtra("BigImgUrlID", 1).putStringArrayListExtra("BigImgUrlList", urls);
        ViewPagerImageShower shower = Robolectric.buildActivity(ViewPagerImageShower.class, viewer).setup().get();
        Gallery gallery = (Gallery) ((ViewGroup) shower.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        gallery.setAnimationDuration(0); // the paused test clock never ends an animated scroll
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.getSelectedItemPosition());
    }
}
