/*
 * Drives the trailer add/edit form through Robolectric against a local TestBackend, covering the
 * empty form, a form prefilled from a saved VehicleInfo2, and the submit, upload, plate-lookup and
 * OCR paths. Each test opens the activity with open(), acts on it through views and shadow
 * dialogs, and feeds results back as the form's child screens would. The helper pickPhoto(), and
 * select() for the selectors, each consume the next started-for-result intent, so they must run
 * right after the click that starts that screen. Assertions read the request bodies the backend
 * records by code.
 */
package com.pelvomex.xiaoniuandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.TestBackend;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TrailerAddActivityTest {

    /**
     * Saved trailer in lenient Gson JSON (single quotes, unquoted keys): tonnage 40.0 shows in the
     * form as 40000.0, color '2' is submitted as vehicleCodeColor, and roadTranCertCode comes back
     * as roadTransportCertificateNumber on submit.
     */
    static final String SAVED = "{vehicleID:'700101',isMyVehicle:true,carInfo:{vehicleCode:'沪A1234挂',tonnage:'40.0',type:'重型普通半挂车',"
            + "typeID:'3010',vehicleCodeColor:'2',vehicleCodeColorDesc:'黄色'},drivingLicenseInfo:{drivingLicensePhotoUrl:"
            + "'http://127.0.0.1:8601/files/F1.png',vin:'LVIN0001',registerDate:'2019-03-15'},roadTranCertCode:'沪交运001'}";

    /**
     * A fresh backend per test, closed in tearDown, so replies and recorded requests never leak
     * between tests.
     */
    private TestBackend backend;
    /**
     * Small PNG in the app cache dir, reused for every photo pick and as the source whose bytes
     * the picker's copy must match.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        // Registered before every test, so every photo upload in any test gets fileID F9; that is
        // why both the licence photo and the other photo submit as F9.
        backend.ok(910, "{fileID:'F9',fileUrl:'http://127.0.0.1:8601/files/F9.png'}");
        photo = TestBackend.png(RuntimeEnvironment.getApplication().getCacheDir());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    /**
     * A null argument gives the empty "new" form; otherwise the JSON becomes the serializable
     * "VehicleInfo" extra that puts the form in edit mode.
     */
    static TrailerAddActivity open(String vehicleInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrailerAddActivity.class);
        if (vehicleInfo != null) {
            intent.putExtra("VehicleInfo", new Gson().fromJson(vehicleInfo, VehicleInfo2.class));
        }
        TrailerAddActivity activity = Robolectric.buildActivity(TrailerAddActivity.class, intent).setup().get();
        // Idles the main looper so work the activity posted during setup has run before the test
        // looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static NiuItem item(Activity activity, int id) {
        return (NiuItem) activity.findViewById(id);
    }

    /**
     * The form holds six photo slots in R.id.picList; slot 0 is the licence front, slot 1 the
     * licence back, and slot 5 feeds arrOtherPhotoInfo.
     */
    static View slot(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.picList)).getChildAt(index);
    }

    /** Taps a photo slot, picks 相册 and hands the picked file back as the picker screen does. */
    static void pickPhoto(Activity activity, int index, File file) {
        slot(activity, index).performClick();
        // Item 1 of the menu is 相册 (order 拍照, 相册, 取消, as the menu test checks).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The same intent is handed back to receiveResult so the form sees its own request code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", file.getPath()));
    }

    /** Runs a selector the form opened, taps a row, and hands its result back to the form. */
    static void select(Activity activity, int rowId, String rowName) {
        activity.findViewById(rowId).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The selector loads its rows from the backend, so the test waits for a non-empty list
        // before tapping a row by its shown name.
        DictSelectorActivity selector = DictSelectorActivityTest.open(request);
        TestBackend.waitFor(() -> DictSelectorActivityTest.list(selector).getCount() > 0);
        DictSelectorActivityTest.tap(selector, DictSelectorActivityTest.rows(selector).indexOf(rowName));
        // Forwards the selector's own result code and intent to the form exactly as the framework
        // would.
        shadowOf(activity).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    JsonObject submitted() {
        // Waits until a submit request (code 401) has been recorded, then returns the body of the
        // latest one.
        TestBackend.waitFor(() -> backend.last(401) != null);
        return backend.last(401).getAsJsonObject("body");
    }

    /** Presses a dialog button; its listener runs from the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Without idling, the button listener's posted work would not have run when the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensEmptyFormAndBackFinishes() {
        TrailerAddActivity activity = open(null);
        assertEquals("新增挂车", activity.getTitle().toString());
        // An empty form still shows six slots, each with its empty placeholder (ll) visible.
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.picList)).getChildCount());
        assertEquals(View.VISIBLE, slot(activity, 5).findViewById(R.id.ll).getVisibility());
        // The plate field is editable only for a new trailer; the edit-mode test checks it is
        // disabled.
        assertTrue(item(activity, R.id.niVehicleNumber)._edit.isEnabled());
        activity.findViewById(R.id.btn_back_activity).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPlateOrLicencePhotoStopsTheSubmit() {
        TrailerAddActivity activity = open(null);
        // The plate is checked before the photos: the first press fails on the empty plate, the
        // second, with a plate, on the missing required photo.
        activity.findViewById(R.id.btnGo).performClick();
        assertEquals("请填写车牌号码", ShadowToast.getTextOfLatestToast());

        item(activity, R.id.niVehicleNumber).setEditContent("沪A1234挂");
        activity.findViewById(R.id.btnGo).performClick();
        assertEquals("请检查必填图片是否选择", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> true);
        // Neither failed validation may reach the backend.
        assertNull(backend.last(401));
    }

    @Test
    public void dateRowsOpenAPickerOnTheirValueAndShowThePickedDate() {
        TrailerAddActivity activity = open(null);
        // Seven date rows share the same picker behaviour.
        int[] rows = {R.id.registerDate, R.id.issueDate, R.id.expiryDate, R.id.roadTranCertCodeTime, R.id.roadTransportCertificateCheckDate,
                R.id.ownerRoadTransportOperationPermitStartDate, R.id.ownerRoadTransportOperationPermitEndDate};
        for (int row : rows) {
            activity.findViewById(row).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months are zero-based: (2024, 0, 5) is 5 January 2024, shown as
            // "2024-01-05".
            picker.updateDate(2024, 0, 5);
            press(picker, DialogInterface.BUTTON_POSITIVE);
            assertEquals("2024-01-05", item(activity, row).getExtContentText());
        }
        activity.findViewById(R.id.registerDate).performClick();
        // Reopening a row starts the picker on the date it already shows, here year 2024.
        assertEquals(2024, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    @Test
    public void newTrailerUploadsItsPhotoAndSubmitsWithPickedTypeAndColour() throws Exception {
        // Dictionary reply with two types; select() taps the row whose name matches, so typeID
        // 3010 is submitted.
        backend.ok(7091, "{arrDicts:[{id:'3001',name:'重型半挂牵引车'},{id:'3010',name:'重型普通半挂车'}]}");
        backend.ok(401, "{vehicleID:'700101'}");
        TrailerAddActivity activity = open(null);

        select(activity, R.id.niCarType, "重型普通半挂车");
        assertEquals("car_type", backend.last(7091).getAsJsonObject("body").get("type").getAsString());
        assertEquals("重型普通半挂车", item(activity, R.id.niCarType).getExtContentText());
        select(activity, R.id.niCarColor, "黄色");
        assertEquals("黄色", item(activity, R.id.niCarColor).getExtContentText());

        pickPhoto(activity, 0, photo);
        TestBackend.waitFor(() -> slot(activity, 0).findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        JsonObject upload = backend.last(910);
        // The licence slot uploads with privateField driveringLicensePhotoID and bizType 8.
        assertEquals("driveringLicensePhotoID", upload.getAsJsonObject("header").get("privateField").getAsString());
        assertEquals(8, upload.getAsJsonObject("body").get("bizType").getAsInt());
        pickPhoto(activity, 5, photo);
        TestBackend.waitFor(() -> slot(activity, 5).findViewById(R.id.iv).getVisibility() == View.VISIBLE);

        item(activity, R.id.niVehicleNumber).setEditContent("沪A1234挂");
        // Tonnage is typed in kilograms and submitted in tonnes: "40000" becomes carInfo.tonnage
        // "40.0".
        item(activity, R.id.tonnage).setEditContent("40000");
        activity.findViewById(R.id.btnGo).performClick();
        JsonObject body = submitted();
        // A new trailer's submit carries no vehicleID.
        assertFalse(body.has("vehicleID"));
        JsonObject carInfo = body.getAsJsonObject("carInfo");
        assertEquals("沪A1234挂", carInfo.get("vehicleCode").getAsString());
        assertEquals("40.0", carInfo.get("tonnage").getAsString());
        assertEquals("3010", carInfo.get("typeID").getAsString());
        assertEquals("2", carInfo.get("vehicleCodeColor").getAsString());
        assertEquals("F9", body.getAsJsonObject("drivingLicenseInfo").get("driveringLicensePhotoID").getAsString());
        assertEquals("F9", body.getAsJsonArray("arrOtherPhotoInfo").get(0).getAsJsonObject().get("fileID").getAsString());

        // After a successful submit the form finishes with RESULT_OK and returns a TrailerModeInfo
        // extra built from the reply's vehicleID 700101 and the typed plate.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject trailer = new Gson().toJsonTree(shadowOf(activity).getResultIntent().getSerializableExtra("TrailerModeInfo")).getAsJsonObject();
        assertEquals("700101", trailer.get("vehicleID").getAsString());
        assertEquals("沪A1234挂", trailer.get("vehicleCode").getAsString());
    }

    @Test
    public void savedTrailerFillsTheFormAndSubmitsToItsVehicle() {
        backend.ok(401, "{vehicleID:'700101'}");
        TrailerAddActivity activity = open(SAVED);
        assertEquals("修改挂车", ((android.widget.TextView) activity.findViewById(R.id.activity_title)).getText().toString());
        // Saved tonnage 40.0 tonnes shows as 40000.0 kilograms.
        assertEquals("40000.0", item(activity, R.id.tonnage).getEditContent());
        assertEquals("黄色", item(activity, R.id.niCarColor).getExtContentText());
        assertEquals("2019-03-15", item(activity, R.id.registerDate).getExtContentText());
        assertFalse(item(activity, R.id.niVehicleNumber)._edit.isEnabled());
        // A saved licence photo URL fills slot 0, so no pick is needed before submitting.
        assertEquals(View.VISIBLE, slot(activity, 0).findViewById(R.id.iv).getVisibility());

        item(activity, R.id.grossMass).setEditContent("45000");
        activity.findViewById(R.id.btnGo).performClick();
        JsonObject body = submitted();
        // Edit mode submits to the saved vehicleID and keeps fields the user did not touch, such
        // as typeID and the road transport certificate.
        assertEquals("700101", body.get("vehicleID").getAsString());
        assertEquals("45000", body.getAsJsonObject("drivingLicenseInfo").get("grossMass").getAsString());
        assertEquals("3010", body.getAsJsonObject("carInfo").get("typeID").getAsString());
        assertEquals("沪交运001", body.get("roadTransportCertificateNumber").getAsString());
    }

    @Test
    public void refusedSubmitShowsTheServerMessageAndKeepsTheForm() {
        // Failure reply with code -99 and a server message; the body is "null".
        backend.reply(401, -99, "牌照号【沪A1234挂】已被其他挂车使用", "null");
        TrailerAddActivity activity = open(SAVED);
        // Slot 5 is filled so the resubmit can show that arrOtherPhotoInfo holds one entry, not
        // one per attempt.
        pickPhoto(activity, 5, photo);
        TestBackend.waitFor(() -> slot(activity, 5).findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btnGo).performClick();
        // The server message appears in a dialog; closing it leaves the form open with its values.
        press(TestBackend.waitForDialog("牌照号【沪A1234挂】已被其他挂车使用"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
        assertEquals("40000.0", item(activity, R.id.tonnage).getEditContent());

        // Clearing the recorded requests makes submitted() wait for the second submit instead of
        // returning the refused one.
        backend.requests.clear();
        activity.findViewById(R.id.btnGo).performClick();
        assertEquals(1, submitted().getAsJsonArray("arrOtherPhotoInfo").size());
    }

    @Test
    public void leavingThePlateOffersTheSavedTrailerAndAnUnknownPlateClearsTheForm() {
        // The lookup reply describes a trailer owned elsewhere (isMyVehicle false).
        backend.ok(404, "{vehicleInfo:" + SAVED.replace("isMyVehicle:true", "isMyVehicle:false") + "}");
        TrailerAddActivity activity = open(null);
        leavePlate(activity, "沪A1234挂");
        AlertDialog dialog = TestBackend.waitForDialog("牌照号【沪A1234挂】的挂车系统已录入");
        JsonObject query = backend.last(404).getAsJsonObject("body");
        assertEquals("沪A1234挂", query.get("vehicleCode").getAsString());
        // The lookup sends the plate with isOnlyTrailer "1".
        assertEquals("1", query.get("isOnlyTrailer").getAsString());
        // Accepting the offer fills the form from the found trailer, including VIN and tonnage
        // (40.0 → 40000.0).
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("LVIN0001", item(activity, R.id.carSbm).getEditContent());
        assertEquals("40000.0", item(activity, R.id.tonnage).getEditContent());

        // A lookup that finds nothing clears what the previous lookup filled: text fields empty,
        // the type back to its "车辆类型" placeholder, and the licence slot emptied.
        backend.ok(404, "{vehicleInfo:null}");
        leavePlate(activity, "沪C0000挂");
        TestBackend.waitFor(() -> item(activity, R.id.carSbm).getEditContent().isEmpty());
        assertEquals("", item(activity, R.id.tonnage).getEditContent());
        assertEquals("车辆类型", item(activity, R.id.niCarType).getExtContentText());
        assertEquals(View.VISIBLE, slot(activity, 0).findViewById(R.id.ll).getVisibility());
        activity.findViewById(R.id.btnGo).performClick();
        // With the licence photo cleared, the submit stops at the photo check again.
        assertEquals("请检查必填图片是否选择", ShadowToast.getTextOfLatestToast());
        submitWithLicencePhoto(activity);
    }

    /** Types a plate and leaves the field, which starts the plate lookup. */
    static void leavePlate(Activity activity, String number) {
        NiuItem plate = item(activity, R.id.niVehicleNumber);
        plate.setEditContent(number);
        // Focus is taken and then dropped so the field sees a focus loss, which is what starts the
        // lookup.
        plate._edit.requestFocus();
        plate._edit.clearFocus();
    }

    /** Uploads the licence photo, submits, and checks that the form saves a new trailer. */
    void submitWithLicencePhoto(TrailerAddActivity activity) {
        pickPhoto(activity, 0, photo);
        // Waits until slot 0 holds the uploaded file ID before submitting, since the submit needs
        // it.
        TestBackend.waitFor(() -> "F9".equals(activity.picList.get(0).getFiledId()));
        activity.findViewById(R.id.btnGo).performClick();
        // No vehicleID is sent, because neither path leaves the form bound to the looked-up
        // trailer.
        assertFalse(submitted().has("vehicleID"));
    }

    @Test
    public void cancellingTheSavedTrailerKeepsTheFormANewTrailer() {
        // Same offer, this time for the user's own trailer (isMyVehicle true).
        backend.ok(404, "{vehicleInfo:" + SAVED + "}");
        TrailerAddActivity activity = open(null);
        leavePlate(activity, "沪A1234挂");
        // Declining the offer clears the plate and leaves the form as a new trailer.
        press(TestBackend.waitForDialog("牌照号【沪A1234挂】的挂车系统已录入"), DialogInterface.BUTTON_NEGATIVE);
        NiuItem plate = item(activity, R.id.niVehicleNumber);
        assertEquals("", plate.getEditContent());
        plate.setEditContent("沪C0000挂");
        submitWithLicencePhoto(activity);
    }

    @Test
    public void photoMenuRunsThePickerScreenWhichReturnsALocalCopy() throws Exception {
        TrailerAddActivity activity = open(null);
        slot(activity, 0).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拍照", shadowOf(menu).getItems()[0].toString());
        assertEquals("相册", shadowOf(menu).getItems()[1].toString());
        assertEquals("取消", shadowOf(menu).getItems()[2].toString());
        shadowOf(menu).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The licence slot starts the picker with request code 100 and the drivers_license sample
        // image.
        assertEquals(100, pick.requestCode);
        assertEquals(R.drawable.drivers_license, pick.intent.getIntExtra("SAMPLE_IMG", 0));

        // Without a CAMERA extra, the picker shows the sample image and asks for
        // ACTION_GET_CONTENT.
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick.intent).setup().get();
        ImageView sample = (ImageView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.drivers_license, shadowOf(sample.getDrawable()).getCreatedFromResId());
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File copy = new File(shadowOf(picker).getResultIntent().getStringExtra("IMAGE_PATH"));
        // The picker returns a path to its own copy of the chosen file, with the same bytes as the
        // original.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath())));

        // Handing the picker's result to the form starts the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestBackend.waitFor(() -> backend.last(910) != null);

        // With CAMERA true the picker starts ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT URI;
        // registering a stream for that URI lets the picker read the "captured" image when the
        // result comes back with no data.
        Intent camera = new Intent(activity, ImagePickActivity.class).putExtra("CAMERA", true);
        ImagePickActivity shooter = Robolectric.buildActivity(ImagePickActivity.class, camera).setup().get();
        Intent capture = shadowOf(shooter).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStream(output, new FileInputStream(photo));
        shadowOf(shooter).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(shooter).getResultCode());
    }

    @Test
    public void licenceOcrFillsTheFormAndAsksWhenThePlateDiffers() {
        // OCR of the licence front: register_date '20190315' is shown as "2019-03-15", and the
        // plate fills the empty field.
        backend.ocrReply = "{result:{number:'沪A1234挂',register_date:'20190315'}}";
        TrailerAddActivity activity = open(null);
        pickPhoto(activity, 0, photo);
        TestBackend.waitFor(() -> item(activity, R.id.niVehicleNumber).getEditContent().equals("沪A1234挂"));
        assertEquals("2019-03-15", item(activity, R.id.registerDate).getExtContentText());
        assertTrue(backend.ocrRequests.get(0).contains("front"));

        // Once the typed plate differs from the recognised one, a re-pick asks before replacing
        // it; accepting puts the OCR plate in the field.
        item(activity, R.id.niVehicleNumber).setEditContent("沪A9999挂");
        pickPhoto(activity, 0, photo);
        AlertDialog dialog = TestBackend.waitForDialog("自动识别出的牌照号【沪A1234挂】与所填写的不同，是否继续？");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("沪A1234挂", item(activity, R.id.niVehicleNumber).getEditContent());

        // OCR of the licence back: gross_mass and approved_load lose their "kg" suffix and fill
        // grossMass and tonnage, and the month "2025年06月" becomes its last day, "2025-06-30".
        backend.ocrReply = "{result:{gross_mass:'40000kg',approved_load:'30000kg',inspection_record:'检验有效期至2025年06月'}}";
        pickPhoto(activity, 1, photo);
        TestBackend.waitFor(() -> item(activity, R.id.grossMass).getEditContent().equals("40000"));
        assertEquals("30000", item(activity, R.id.tonnage).getEditContent());
        assertEquals("2025-06-30", item(activity, R.id.expiryDate).getExtContentText());
        // Request 2 is the third OCR call (slot 0 twice, then slot 1) and asks for the back side.
        assertTrue(backend.ocrRequests.get(2).contains("back"));
    }

    @Test
    public void editingRefusesALicenceOfAnotherPlate() {
        // In edit mode a licence for another plate is refused: plate and VIN keep their saved
        // values.
        backend.ocrReply = "{result:{number:'沪B6789挂',vin:'OTHER'}}";
        TrailerAddActivity activity = open(SAVED);
        pickPhoto(activity, 0, photo);
        AlertDialog dialog = TestBackend.waitForDialog("自动识别出的牌照号【沪B6789挂】与该载具不同请重新上传");
        assertEquals("沪A1234挂", item(activity, R.id.niVehicleNumber).getEditContent());
        assertEquals("LVIN0001", item(activity, R.id.carSbm).getEditContent());
        // The upload still completes before the dialog is closed.
        TestBackend.waitFor(() -> "F9".equals(activity.picList.get(0).getFiledId()));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.btnGo).performClick();
        // After the refusal the required licence photo no longer counts as chosen, so the submit
        // stops.
        assertEquals("请检查必填图片是否选择", ShadowToast.getTextOfLatestToast());
    }
}
