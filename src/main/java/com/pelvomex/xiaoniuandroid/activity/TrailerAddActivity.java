/*
 * Collects a trailer's plate, driving-licence, transport-permit and document-photo data, then
 * submits it either as a new trailer or as an update to an existing one. onCreate builds the views
 * and, when a VehicleInfo extra arrives, fills them through initDataView. Leaving the plate field
 * runs a lookup (request 404) whose answer can bind a trailer that is already recorded. Each
 * picture slot opens a NiuImager; the chosen file is uploaded, and the two licence photos also go
 * to an OCR service whose fields are written back into the form, while responses tagged 910 store
 * file IDs in _hmData keyed by slot name. doCommit checks required slots, prepareSubmitData copies
 * views, model objects and _hmData into the shared _niuDataParser, and the one-argument
 * setResultJsonData hands the saved vehicle ID and plate back to the caller.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.bitmap.BitmapUtils;
import com.pelvomex.xiaoniuandroid.databridge.ListViewEditAdapter;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.databridge.PicListAdapter;
import com.pelvomex.xiaoniuandroid.json.Content;
import com.pelvomex.xiaoniuandroid.json.Header;
import com.pelvomex.xiaoniuandroid.model.CarInfo;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.model.DrivingLicenseInfo;
import com.pelvomex.xiaoniuandroid.model.OtherPhotoInfo;
import com.pelvomex.xiaoniuandroid.model.TrailerModeInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleArchivesInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.FileUpUtils;
import com.pelvomex.xiaoniuandroid.utils.NiuImager;
import com.pelvomex.xiaoniuandroid.utils.SelectDateTimePopWin;
import com.pelvomex.xiaoniuandroid.utils.ToastUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.MiniListView;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;
import com.pelvomex.xiaoniuandroid.widgets.circle.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 挂车新增/修改
 */
public class TrailerAddActivity extends AppCompatActivity implements View.OnClickListener {
    // 车牌号码
    private NiuItem niVehicleNumber;
    // 车辆所属
    private NiuItem niCarOwner;
    // 整备质量
    private NiuItem unladenMass;
    //    行驶证有效期
    private NiuItem expiryDate;
    //    发证机关
    private NiuItem driveringLicenseAuthority;
    //    总质量
    private NiuItem grossMass;
    //    车辆识别code
    private NiuItem carSbm;
    //    使用性质
    private NiuItem carSyType;
    //    车辆吨位
    private NiuItem tonnage;
    //    专业运输证号
    private NiuItem roadTransportCertificateNumber;
    private NiuItem ownerRoadTransportOperationPermitCode;
    //    车辆类型
    private NiuItem niCarType;
    //    车辆颜色
    private NiuItem niCarColor;
    //   行驶证注册日期、发证日期
    private NiuItem registerDate;
    private NiuItem issueDate;
    //    专业运输证有效期
    private NiuItem roadTranCertCodeTime;

    //    审验日期
    private NiuItem roadTransportCertificateCheckDate;
    private NiuItem ownerRoadTransportOperationPermitStartDate;
    private NiuItem ownerRoadTransportOperationPermitEndDate;

    private Button btnGo;
    /**
     * Shared submit parser, created with id 401 in onCreate to match the submit request in
     * doCommit; it gathers vehicleID, form values and uploaded file IDs until doCommit sends it,
     * so any step that adds or removes a key here changes what the server receives.
     */
    private NiuDataParser _niuDataParser = null;
    private NiuDialog niuDialog = null;
    /**
     * Sent as the boolean isAttach only when non-empty; it is never assigned in this class, so
     * submit omits isAttach unless something else sets it.
     */
    private String strattach = null;
/*
*1.图片上传 2.OCR识别 3.网络请求数据完成上传  4.处理业务数据
* */

    private ListViewEditAdapter _editAdapter;

    // 添加挂车图片的
    GridView picView;
    /**
     * Recreated by every showOrHideView call, so code that holds an older reference would refresh
     * a grid adapter that is no longer shown.
     */
    PicListAdapter picListAdapter;
    /**
     * Position of the picture slot clicked last, parsed from the view tag in MOnItemClickListener;
     * the 910 upload response writes its URL and file ID into picList at this index, so the result
     * lands in whichever slot was tapped most recently.
     */
    int picIndex;
    /**
     * Picture slots shown in the grid; onCreate replaces this empty list with
     * Utils.getTrailerPicList(), and initDataView and clearData address slots 0 to 5 by fixed
     * position.
     */
    List<DeskItem> picList = new ArrayList<DeskItem>();

    // 加载中弹窗
    LCProgressFlower dialog;
    // 行驶证照片
    private NiuImager _niuImagerRunning = null;
    // 行驶证正页、副页照片
    private NiuImager niuImagerDriveringLicenseFront = null;
    private NiuImager niuImagerDriveringLicenseBack = null;
    /**
     * One picker per picture slot, each bound to its own request code so onActivityResult can tell
     * which slot the returned image belongs to.
     */
    private NiuImager _niuImagerRoadTransportBusinessLicensePhotoID = null;
    private NiuImager _niuImagerQualificationCertificateFileID = null;
    //挂车新增
    private NiuImager niuImagerInspectionCertificateID = null;
    private NiuImager niuImagerpurchaseTaxID = null;
    private NiuImager niuImagerpurchaseInvoiceID = null;
    private NiuImager _niuImagerCarGkPhotoID = null;
    private NiuImager niuImagermanVehiclePhotoID = null;
    private NiuImager niuImagerownerStatementPhotoID = null;
    private NiuImager niuImagerattachStatementPhotoID = null;
    private NiuImager niuImagerarrOtherPhotoInfo = null;
    private NiuImager niuImagerownerRoadTransportOperationPermitPhoto = null;
    // 本地使用变量
    private Context ctx;
    private Activity act;
    String strniVehicleMode;
    String strVehicleMode;

    /**
     * 图片及选择页请求码
     */
    // 行驶证照片
    private static final int REQUEST_CODE_RUNNING = 100;
    /**
     * Image request codes, each handed to one NiuImager in initView; onActivityResult reads the
     * chosen image's IMAGE_PATH under the same code and uploads it under the matching
     * private-field key.
     */
    private static final int REQUEST_CODE_DLF = 200;
    private static final int REQUEST_CODE_DLB = 300;
    private static final int ROAD_TRANSPORT = 400;
    private static final int REQUEST_QUALIFICATION = 500;
    private static final int REQUEST_INSPECTION = 600;
    private static final int REQUEST_TAX = 700;
    private static final int REQUEST_INVOICE = 800;
    private static final int REQUEST_GK = 900;
    private static final int REQUEST_MAN_VEHICLE = 1000;
    private static final int REQUEST_arrOtherPhotoInfo = 1001;
    private static final int REQUEST_ownerStatementPhotoID = 1002;
    private static final int REQUEST_attachStatementPhotoID = 1003;
    /**
     * Request code of the network car-type picker opened from niCarType; its result writes the
     * chosen name into the view and the dict_id into carInfo's type ID.
     */
    private static final int REQUEST_CAR_TYPE_NET = 1010;
    private static final int REQUEST_RoadTransportOperationPermitPhoto = 1005;

    /** 本地业务请求码 */
    private final int REQUEST_CODE_VEHICLE_MODE = 0;   // 车辆模式
    /**
     * Local picker codes share the onActivityResult switch with the image codes above, and Java
     * rejects duplicate case labels, so any new code must differ from every other code used there.
     */
    private final int REQUEST_CODE_VEHICLE_MODE2 = 1;   // 车辆模式弹窗
    private final int REQUEST_CODE_CAR_TYRE = 11;   // 车轮
    private final int REQUEST_CODE_CAR_AXIS = 12;   // 车轴
    private final int REQUEST_CODE_CAR_ATTACH = 13;   // 挂靠
    private final int REQUEST_CODE_CAR_COLOR = 2;   // 车身颜色
    private final int REQUEST_CODE_CAR_TYPE = 3;   // 车辆规格
    private final int REQUEST_CODE_CAR_LENGTH = 4;   // 车身长度
    private final int REQUEST_CODE_CAR_WIDTH = 5;   // 车身宽度
    private final int REQUEST_CODE_SETTLE = 6;   // 选择结算
    private final int REQUEST_CODE_TEAM = 7;   // 选择车队
    public final int REQUEST_CODE_CAR_CITES = 9;   // 选择到达城市
    private final int REQUEST_CODE_CAR_RELATION = 10;   // 车辆关系
    private final int REQUEST_CODE_TRAILER = 15;   // 选择挂车


    boolean isNeedArrCity = false;

    ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();


    // 选择的城市
    private MiniListView mlvCarToCityEdit;


    /**
     * Order matters: _vehicleInfo is read before initView, which uses it to pick the title; the
     * views must exist before showOrHideView and initDataView touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer_add);
        ctx = TrailerAddActivity.this;
        act = TrailerAddActivity.this;

        // Loading dialog shown during each upload in onActivityResult and dismissed at the start
        // of every setResultJsonData(JsonObject, int) call.
        dialog = Utils.showLoadingDialog("正在请求中", this);
        _niuDataParser = new NiuDataParser(401);
        picView = (GridView) findViewById(R.id.picList);
        // Replaces the empty list from the field initialiser; showOrHideView later binds this
        // instance to the grid, so the slot order returned here is the order initDataView relies
        // on.
        picList = Utils.getTrailerPicList();
        // A non-null extra switches the screen into edit mode further down: plate locked,
        // vehicleID preset and the form filled from this object.
        _vehicleInfo = (VehicleInfo2) this.getIntent().getSerializableExtra("VehicleInfo");
        // Both the company info and its platform flag are checked for null before unboxing,
        // because isNoCarCarrierPlatform returns a Boolean that may be null.
        if(NiuApplication.getInstance().getUserInfo().getCompanyInfo()!=null){
            if(NiuApplication.getInstance().getUserInfo().getCompanyInfo().isNoCarCarrierPlatform()!=null&&NiuApplication.getInstance().getUserInfo().getCompanyInfo().isNoCarCarrierPlatform()){
                isCanEdit = true;// 是否可以修改
            }
        }
        initView();
        showOrHideView();


        // Single parameter map handed to the network car-type picker when niCarType is clicked, so
        // the picker receives type=car_type.
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("type",  "car_type");
        arrPara.add(map1);

        // In edit mode the plate is read-only, so the focus listener can never start a lookup for
        // a different plate, and vehicleID is preset so submit updates this trailer.
        if (_vehicleInfo != null) {
            isUpdate = true;
            niVehicleNumber.setEditEnabled(false);
            _niuDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
            initDataView();
        }

    }

    /**
     * 组件初始化
     */

    private void initView() {

        // 图片上传服务初始化
        _niuImagerRunning = new NiuImager(this, REQUEST_CODE_RUNNING);
        // Only the running-licence picker gets a crop type and a placeholder drawable; the other
        // pickers keep NiuImager's defaults.
        _niuImagerRunning.setCropType(10);
        _niuImagerRunning.setImgInfo(true, R.drawable.drivers_license);

        niuImagerDriveringLicenseFront = new NiuImager(this, REQUEST_CODE_DLF);
        niuImagerDriveringLicenseBack = new NiuImager(this, REQUEST_CODE_DLB);
        _niuImagerRoadTransportBusinessLicensePhotoID = new NiuImager(this, ROAD_TRANSPORT);
        _niuImagerQualificationCertificateFileID = new NiuImager(this, REQUEST_QUALIFICATION);
        niuImagerInspectionCertificateID = new NiuImager(this, REQUEST_INSPECTION);
        niuImagerpurchaseTaxID = new NiuImager(this, REQUEST_TAX);
        niuImagerpurchaseInvoiceID = new NiuImager(this, REQUEST_INVOICE);
        _niuImagerCarGkPhotoID = new NiuImager(this, REQUEST_GK);
        niuImagermanVehiclePhotoID = new NiuImager(this, REQUEST_MAN_VEHICLE);
        niuImagerownerStatementPhotoID = new NiuImager(this, REQUEST_ownerStatementPhotoID);
        niuImagerattachStatementPhotoID = new NiuImager(this, REQUEST_attachStatementPhotoID);
        niuImagerarrOtherPhotoInfo = new NiuImager(this, REQUEST_arrOtherPhotoInfo);
        niuImagerownerRoadTransportOperationPermitPhoto = new NiuImager(this, REQUEST_RoadTransportOperationPermitPhoto);


        // END：图片服务初始化
        if (_vehicleInfo != null) {
            ((TextView) findViewById(R.id.activity_title)).setText("修改挂车");
        } else {
            ((TextView) findViewById(R.id.activity_title)).setText(getTitle());
        }

        // Plain input items: they get no click listener, and their text is read directly in
        // prepareSubmitData.
        niVehicleNumber = (NiuItem) this.findViewById(R.id.niVehicleNumber);
        niCarOwner = (NiuItem) this.findViewById(R.id.niCarOwner);
        unladenMass = (NiuItem) this.findViewById(R.id.unladenMass);
        driveringLicenseAuthority = (NiuItem) this.findViewById(R.id.driveringLicenseAuthority);
        grossMass = (NiuItem) this.findViewById(R.id.grossMass);
        carSbm = (NiuItem) this.findViewById(R.id.carSbm);
        carSyType = (NiuItem) this.findViewById(R.id.carSyType);
        tonnage = (NiuItem) this.findViewById(R.id.tonnage);
        roadTransportCertificateNumber = (NiuItem) this.findViewById(R.id.roadTransportCertificateNumber);
        ownerRoadTransportOperationPermitCode = (NiuItem) this.findViewById(R.id.ownerRoadTransportOperationPermitCode);


        // Click-driven items route through onClick; the car-type and colour items open pickers,
        // and the date items open SelectDateTimePopWin.
        niCarType = (NiuItem) this.findViewById(R.id.niCarType);
        niCarType.setOnClickListener(this);

        niCarColor = (NiuItem) this.findViewById(R.id.niCarColor);
        niCarColor.setOnClickListener(this);


        registerDate = (NiuItem) this.findViewById(R.id.registerDate);
        registerDate.setOnClickListener(this);

        issueDate = (NiuItem) this.findViewById(R.id.issueDate);
        issueDate.setOnClickListener(this);

        expiryDate = (NiuItem) this.findViewById(R.id.expiryDate);
        expiryDate.setOnClickListener(this);

        roadTranCertCodeTime = (NiuItem) this.findViewById(R.id.roadTranCertCodeTime);
        roadTranCertCodeTime.setOnClickListener(this);


        roadTransportCertificateCheckDate = (NiuItem) this.findViewById(R.id.roadTransportCertificateCheckDate);
        roadTransportCertificateCheckDate.setOnClickListener(this);

        ownerRoadTransportOperationPermitStartDate = (NiuItem) findViewById(R.id.ownerRoadTransportOperationPermitStartDate);
        ownerRoadTransportOperationPermitStartDate.setOnClickListener(this);

        ownerRoadTransportOperationPermitEndDate = (NiuItem) findViewById(R.id.ownerRoadTransportOperationPermitEndDate);
        ownerRoadTransportOperationPermitEndDate.setOnClickListener(this);


        // 提交相关操作
        btnGo = (Button) findViewById(R.id.btnGo);
        // Submit and back share onClick with the pickers, so both are subject to the isCanEdit
        // check there.
        btnGo.setOnClickListener(this);
        findViewById(R.id.btn_back_activity).setOnClickListener(this);


        // Runs before the edit handles the touch; a pending cancelDel flag wipes the plate text
        // once, and the colour is reset to g1 for every touch.
        niVehicleNumber._edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (cancelDel) {
                    niVehicleNumber._edit.setText("");
                    cancelDel = false;
                }

                niVehicleNumber._edit.setTextColor(getResources().getColor(R.color.g1));


                // Returning false leaves the touch unconsumed, so the edit still gains focus and
                // shows the cursor.
                return false;
            }
        });


        // The lookup fires when focus leaves the plate; dispatchTouchEvent clears that focus on
        // any touch-down, so tapping anywhere else also starts it.
        niVehicleNumber._edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { //失去焦点

                    // A lookup runs only for a non-empty plate that differs from the last one
                    // queried; for example, leaving the field twice with the same plate sends one
                    // request, since lastVehicleCode is updated right after the call.
                    if (niVehicleNumber.getEditContent().length() >= 1 && !niVehicleNumber.getEditContent().equals(lastVehicleCode)) {
                        vehicleDtlQry3(niVehicleNumber.getEditContent());
                        lastVehicleCode = niVehicleNumber.getEditContent();
                    }

                }
            }
        });
    }

    // 查询对应车牌的车辆，相关信息
    private void qryVehicleList(String strVehicleNumber) {
        // Looks up vehicles by plate with id 7123; the local parser shadows the field, so this
        // request leaves the submit data untouched, and setResultJsonData takes the first match's
        // vehicleID and runs the detail query with it.
        int id = 7123;
        NiuDataParser _niuDataParser = new NiuDataParser(id);
        NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(id, this);
        _niuDataParser.setData("vehicleCode", strVehicleNumber);
        _niuDataParser.setData("isOnlyTrailer", "1");
        _niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Detail query with id 404, again on a local parser; its answer arrives in setResultJsonData,
     * which either clears the form or offers to bind the recorded trailer.
     */
    private void vehicleDtlQry3(String strVehicleNumber) {
        int id = 404;
        NiuDataParser _niuDataParser = new NiuDataParser(id);
        NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(id, this);
        _niuDataParser.setData("vehicleCode", strVehicleNumber);
        _niuDataParser.setData("isOnlyTrailer", "1");
        _niuAsyncHttp.doCommunicate(_niuDataParser.getData());
    }

    /**
     * Binds the current picList to a new adapter with MOnItemClickListener, so it also serves as a
     * full refresh after initDataView has changed slot data.
     */
    private void showOrHideView() {
        picListAdapter = new PicListAdapter(this, picList, new MOnItemClickListener());
        picView.setAdapter(picListAdapter);
        // With no slots the grid is hidden; it is not made visible again here if slots appear
        // later.
        if (picList.size() == 0) {
            picView.setVisibility(View.GONE);
        }
    }

    /**
     * 附加操作
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Clearing focus on every touch-down makes the plate lose focus whenever the user taps
        // elsewhere, which triggers the plate lookup in the focus listener.
        if (action == MotionEvent.ACTION_DOWN) {
            if (niVehicleNumber._edit.isFocused()) {
                niVehicleNumber._edit.clearFocus();
            }
        }
        // The event still goes to the normal dispatch, so the tapped view handles the touch as
        // usual after focus is cleared.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // When isCanEdit is false every click handled here is ignored, including submit and the
        // back button.
        if (isCanEdit == false){
            return;
        }
        switch (v.getId()) {
            case R.id.btnGo:
                doCommit();

                break;

            case R.id.btn_back_activity:
                // A caller that set Show_Vehicle_Add gets it back with RESULT_OK, so it can tell
                // that this screen was left through the back button.
                if (this.getIntent().getBooleanExtra("Show_Vehicle_Add", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("Show_Vehicle_Add", true);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(R.anim.slide_none,
                        R.anim.slide_down_out);
                break;
            case R.id.vehicleType:
                // Dictionary pickers: each returns its selection to onActivityResult under the
                // request code passed here.
                NiuApplication.getInstance().getDictSelectedItem(this, true, "vehicle_mode", "", REQUEST_CODE_VEHICLE_MODE2);
                break;
            case R.id.niCarColor: // 车辆颜色
                NiuApplication.getInstance().getDictSelectedItem(this, true, "vehicle_code_color", "", REQUEST_CODE_CAR_COLOR);
                break;
            case R.id.lengthID: // 车身长度
                NiuApplication.getInstance().getDictSelectedItem(this, true, "car_length", "", REQUEST_CODE_CAR_LENGTH);
                break;
            case R.id.widthID: // 车身宽度
                NiuApplication.getInstance().getDictSelectedItem(this, true, "car_width", "", REQUEST_CODE_CAR_WIDTH);
                break;
            case R.id.tyreNumber: // 车轮数量
                NiuApplication.getInstance().getDictSelectedItem(this, true, "car_tyre", "", REQUEST_CODE_CAR_TYRE);
                break;
            case R.id.axisNumber: // 车轴数量
                NiuApplication.getInstance().getDictSelectedItem(this, true, "car_axis", "", REQUEST_CODE_CAR_AXIS);
                break;
            case R.id.niCarType: // 车辆规格
                // Unlike the dictionary pickers, this one fetches its choices over the network
                // with arrPara as parameters and returns them under REQUEST_CAR_TYPE_NET.
                NiuApplication.getInstance().getTrailerSelectedItemByNetwork(this, true, true, "car_type_net", arrPara, "挂车", REQUEST_CAR_TYPE_NET);
                break;
            case R.id.relationType: //车辆关系
                NiuApplication.getInstance().getDictSelectedItem(this, true, "relation_type_vehicle", "", REQUEST_CODE_CAR_RELATION);
                break;
            case R.id.niAddCites: // 到达城市
                // Shows the city list if it was hidden, then refreshes _editAdapter; the map built
                // below is not added to any list.
                if (mlvCarToCityEdit.getVisibility() == View.GONE)
                    mlvCarToCityEdit.setVisibility(View.VISIBLE);
                HashMap hashMap = new HashMap();
                hashMap.put("CityCode", "");
                hashMap.put("CityName", "");
                hashMap.put("isMust", isNeedArrCity ? "1" : "0");
                _editAdapter.notifyDataSetChanged();
                break;
            case R.id.isAttach: // 本车挂靠
                NiuApplication.getInstance().getDictSelectedItem(this, true, "switch_button", "", REQUEST_CODE_CAR_ATTACH);
                break;
            case R.id.selectSettle:
                startActivityForResult(new Intent(this, SettleSelectorActiviy.class), REQUEST_CODE_SETTLE);
                break;
            case R.id.niTransportName:
                Intent it = new Intent(this, VehicleTeamListActivity.class);
                it.putExtra("isPublic", true);
                startActivityForResult(it, REQUEST_CODE_TEAM);
                break;
            case R.id.niVehicleMode: // 车辆模式
                NiuApplication.getInstance().getDictSelectedItem(this, true, "carrier_mode", "", REQUEST_CODE_VEHICLE_MODE);
                break;
            case R.id.registerDate: // 行驶证注册日期
                // Each date picker starts from the item's current text, anchors to the container
                // view, uses the yyyy-MM-dd format and writes the picked date back through
                // returnDate.
                new SelectDateTimePopWin(this, registerDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        registerDate.setExtContent(date);
                    }
                };
                break;
            case R.id.issueDate: // 行驶证发证日期
                new SelectDateTimePopWin(this, issueDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        issueDate.setExtContent(date);
                    }
                };
                break;
            case R.id.expiryDate: // 行驶证截止时间
                new SelectDateTimePopWin(this, expiryDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        expiryDate.setExtContent(date);
                    }
                };

                break;
            case R.id.roadTranCertCodeTime:
                new SelectDateTimePopWin(this, roadTranCertCodeTime.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        roadTranCertCodeTime.setExtContent(date);
                    }
                };
                break;

            case R.id.roadTransportCertificateCheckDate:
                new SelectDateTimePopWin(this, roadTransportCertificateCheckDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        roadTransportCertificateCheckDate.setExtContent(date);

                    }
                };
                break;
            case R.id.ownerRoadTransportOperationPermitStartDate:
                // Logs each click on the permit start date before opening the picker.
                Log.e("SelectDateTimePopWin", "  点击了");
                new SelectDateTimePopWin(this, ownerRoadTransportOperationPermitStartDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        ownerRoadTransportOperationPermitStartDate.setExtContent(date);
                    }
                };
                break;

            case R.id.ownerRoadTransportOperationPermitEndDate:
                new SelectDateTimePopWin(this, ownerRoadTransportOperationPermitEndDate.getExtContentText(), findViewById(R.id.container), "yyyy-MM-dd") {

                    @Override
                    public void returnDate(String date) {
                        ownerRoadTransportOperationPermitEndDate.setExtContent(date);

                    }
                };
                break;
            case R.id.trailerChoose:
                // Opens trailer selection; its result comes back under REQUEST_CODE_TRAILER, which
                // onActivityResult has no case for.
                Intent intent = new Intent(this, TrailerSelectorActivity.class);
                // 将备选的车辆挑选出来
                startActivityForResult(intent, REQUEST_CODE_TRAILER);
                break;
            default:
                break;
        }
    }

    /**
     * 获取返回的选择数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return early, so data can be assumed non-null in the cases below.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_CAR_COLOR: // 车身颜色
                // Dictionary pickers return a map under DICT_CHECKED_ITEM; the visible name goes
                // to the view and the dict_id goes into carInfo, which prepareSubmitData sends.
                HashMap<String, String> checkItem = (HashMap<String, String>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                niCarColor.setContents(checkItem.get("dict_name"));
                carInfo.setVehicleCodeColor(checkItem.get("dict_id"));
                break;

            case REQUEST_CODE_RUNNING:// 行驶证照片
                // The path is stored before uploading because the 910 upload response later uses
                // the same field to draw the local image into the slot.
                _strPhotoRunning = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoRunning, 8, driveringLicensePhotoID, TrailerAddActivity.this, true);
                // The running-licence photo is both uploaded and read by OCR as the front page,
                // which fills plate, VIN, use type, owner and dates.
                OCRrecognize(_strPhotoRunning, "running_type", "front");
                break;

            case REQUEST_CODE_DLF:
                _strPhotoDlf = data.getStringExtra("IMAGE_PATH");
                // The licence-front photo is sent to OCR as the back side, whose result fills
                // masses, load and expiry date.
                OCRrecognize(_strPhotoDlf, "running_type", "back");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoDlf, 8, driveringLicenseFrontID, TrailerAddActivity.this, true);

                break;
            case REQUEST_CODE_DLB:
                _strPhotoDlb = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoDlb, 8, driveringLicenseBackID, TrailerAddActivity.this, true);
                break;
            case ROAD_TRANSPORT:   //道路运输证
                _strPhotoTransport = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoTransport, 8, roadTransportCertificatePhotoID, TrailerAddActivity.this, true);

                break;
            case REQUEST_QUALIFICATION:   //资格证
                _strPhotoQualification = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoQualification, 8, registraterCertificateID, TrailerAddActivity.this, true);

                break;
            case REQUEST_INSPECTION:    //年检证
                _strPhotoInspection = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoInspection, 8, inspectionCertificateID, TrailerAddActivity.this, true);

                break;
            case REQUEST_TAX:   //车辆购置税
                _strPhotoTax = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoTax, 8, purchaseTaxID, TrailerAddActivity.this, true);

                break;
            case REQUEST_INVOICE:   //购置发票
                _strPhotoInvoce = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoInvoce, 8, purchaseInvoiceID, TrailerAddActivity.this, true);

                break;
            case REQUEST_GK: //车身光孔照片
                _strPhotoGk = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoGk, 8, alignmentProtocolPhotoID, TrailerAddActivity.this, true);

                break;
            case REQUEST_MAN_VEHICLE: //车辆人车合照
                _strPhotoManVehicle = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strPhotoManVehicle, 8, manVehiclePhotoID, TrailerAddActivity.this, true);

                break;
            case REQUEST_arrOtherPhotoInfo: //其他证件照片数组
                _strarrOtherPhotoInfo = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strarrOtherPhotoInfo, 8, arrOtherPhotoInfo, TrailerAddActivity.this, true);

                break;
            case REQUEST_ownerStatementPhotoID: //车主声明图片ID
                _strownerStatementPhotoID = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strownerStatementPhotoID, 8, ownerStatementPhotoID, TrailerAddActivity.this, true);

                break;
            case REQUEST_attachStatementPhotoID: //安全协议附件ID
                _strattachStatementPhotoID = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strattachStatementPhotoID, 8, attachStatementPhotoID, TrailerAddActivity.this, true);

                break;
            case REQUEST_RoadTransportOperationPermitPhoto: //车主道路运输经营许可证照片
                _strOwnerRoadTransportOperationPermitPhotoID = data.getStringExtra("IMAGE_PATH");
                dialog.show();
                FileUpUtils.upLoadFile(niuAsyncHttp, _strOwnerRoadTransportOperationPermitPhotoID, 8, ownerRoadTransportOperationPermitPhotoID, TrailerAddActivity.this, true);

                break;
            // 车辆规格
            case REQUEST_CAR_TYPE_NET:
                // The case has no break, so it falls into default, which only breaks.
                checkItem = (HashMap<String, String>) data.getSerializableExtra("DICT_CHECKED_ITEM");
                String strCarType = checkItem.get("dict_name");
                niCarType.setContents(strCarType);
                // The dict_id is converted with toString before it is stored as carInfo's type ID.
                carInfo.setTypeID(checkItem.get("dict_id").toString());

            default:
                break;
        }
    }

    /**
     * 提交，数据操作
     */
    private void doCommit() {
        // Clears any attachments left from an earlier attempt so a retried submit starts without
        // them.
        _niuDataParser.getAttachmentFiles().clear();
        // View-level validation runs first; the picture check below runs only when it passes.
        if (ViewUtils.doVerify(this)) {
            // 必要的数据 验证
            for (int i = 0; i < picList.size(); i++) {
                // A required slot passes if it has data (a URL from upload or from initDataView)
                // or if _hmData holds an uploaded file ID under its sign; the first failing slot
                // shows the toast and stops submit.
                if (picList.get(i).isMust() == true && (picList.get(i).getData() == null || picList.get(i).getData().equals("")) && !_hmData.containsKey(picList.get(i).getSign())) {
                    ToastUtils.showToast("请检查必填图片是否选择");
                    return;
                }
            }

            // The progress bar stays up until the submit callback hides it on failure or the
            // screen finishes on success.
            findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            // prepareSubmitData must run before sending, because it copies the form and file IDs
            // into _niuDataParser.
            prepareSubmitData();
            // Request 401 carries the whole shared parser; its answer is expected in the
            // one-argument setResultJsonData.
            NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(401, this);
            niuAsyncHttp.doCommunicate(_niuDataParser);

        }
    }

    // 数据准备，填充_niuDataParser
    private void prepareSubmitData() {
        // The plate is always copied, even when empty; most other fields below are copied trimmed,
        // and dates only when non-empty.
        carInfo.setVehicleCode(niVehicleNumber.getEditContent().toString().trim());
        // 行驶证的数据
        if (!TextUtils.isEmpty(registerDate.getExtContentText().toString().trim())) {
            // Dates are written only when present, so an empty picker keeps whatever date the
            // model object already held, for example one loaded in initDataView.
            driveringLicenseInfo.setRegisterDate(registerDate.getExtContentText().toString().trim());
        }
        if (!TextUtils.isEmpty(issueDate.getExtContentText().toString().trim())) {
            driveringLicenseInfo.setIssueDate(issueDate.getExtContentText().toString().trim());
        }
        if (!TextUtils.isEmpty(expiryDate.getExtContentText().toString().trim())) {
            driveringLicenseInfo.setExpiryDate(expiryDate.getExtContentText().toString().trim());
        }
        // These text fields are copied even when empty, overwriting loaded values with empty
        // strings.
        driveringLicenseInfo.setDriveringLicenseAuthority(driveringLicenseAuthority.getEditContent().toString().trim());
        driveringLicenseInfo.setUnladenMass(unladenMass.getEditContent().toString().trim());
        driveringLicenseInfo.setGrossMass(grossMass.getEditContent().toString().trim());
        driveringLicenseInfo.setVin(carSbm.getEditContent().toString().trim());
        driveringLicenseInfo.setUseCharacter(carSyType.getEditContent().toString().trim());
        // Tonnage is sent only when filled in; a non-numeric entry makes Double.parseDouble throw
        // NumberFormatException and stops submit.
        if(tonnage.getEditContent().toString().trim() != null && !tonnage.getEditContent().toString().trim().isEmpty()){
            // 界面以千克填写，提交时换算为吨
            double tonnageValue = Double.parseDouble(tonnage.getEditContent().toString().trim())/1000;

            // For example "40000" becomes 40.0 and is sent as "40.0"; initDataView multiplies by
            // 1000 to show it again.
            carInfo.setTonnage(String.valueOf(tonnageValue));
        }
        driveringLicenseInfo.setOwner(niCarOwner.getEditContent().toString().trim());
        // The certificate number and permit code are set on every submit; the certificate dates
        // and permit dates only when non-empty.
        _niuDataParser.setData("roadTransportCertificateNumber", roadTransportCertificateNumber.getEditContent().toString().trim());
        if (!TextUtils.isEmpty(roadTranCertCodeTime.getExtContentText().toString().trim())) {
            _niuDataParser.setData("roadTransportCertificateExpireDate", roadTranCertCodeTime.getExtContentText().toString().trim());
        }

        if (!TextUtils.isEmpty(ownerRoadTransportOperationPermitStartDate.getExtContentText().toString().trim())) {
            _niuDataParser.setData("ownerRoadTransportOperationPermitStartDate", ownerRoadTransportOperationPermitStartDate.getExtContentText().toString().trim());
        }

        if (!TextUtils.isEmpty(roadTransportCertificateCheckDate.getExtContentText().toString().trim())) {
            _niuDataParser.setData("roadTransportCertificateCheckDate", roadTransportCertificateCheckDate.getExtContentText().toString().trim());
        }

        if (!TextUtils.isEmpty(ownerRoadTransportOperationPermitEndDate.getExtContentText().toString().trim())) {
            _niuDataParser.setData("ownerRoadTransportOperationPermitExpiryDate", ownerRoadTransportOperationPermitEndDate.getExtContentText().toString().trim());
        }

        _niuDataParser.setData("ownerRoadTransportOperationPermitCode", ownerRoadTransportOperationPermitCode.getEditContent().toString().trim());

        // The flag is true only when strattach equals "1000001", otherwise false.
        if (!TextUtils.isEmpty(strattach)) {
            _niuDataParser.setData("isAttach", strattach.equals("1000001"));
        }
        // These objects are set first so that the file-ID loop below can fetch them again and add
        // photo IDs to the same instances.
        _niuDataParser.setData("drivingLicenseInfo", driveringLicenseInfo);
        _niuDataParser.setData("carInfo", carInfo);

        _niuDataParser.setData("vehicleArchivesInfo", vehicleArchivesInfo);

        // Fixed values sent with every submit, whatever the form contains.
        _niuDataParser.setData("vehicleMode", 1071000);
        _niuDataParser.setData("relationType", 2711010);
        _niuDataParser.setData("checkRequiredWithSetting", false);

        // 将拆分出来的图片上传问题，其他的 arrOtherPhotoInfo
        arrOtherPhotos.clear();
        // Each slot whose private field is the other-photos key becomes one OtherPhotoInfo; its
        // sequence number is its position plus one, so a slot at index 5 gets 6.
        for (int i = 0; i < picList.size(); i++) {
            if(picList.get(i).getPrivateField().equals(arrOtherPhotoInfo) ){
                // 封装arrOtherPhotos的数据
                OtherPhotoInfo otherPhotoInfo = new OtherPhotoInfo();
                otherPhotoInfo.setFileID(picList.get(i).getFiledId());
                otherPhotoInfo.setFileSeqNo(i+1);
                // Every other-photo entry is sent with biz type 7.
                otherPhotoInfo.setBizType(7);
                arrOtherPhotos.add(otherPhotoInfo);
            }
        }
        // The list is rebuilt from scratch on each submit, so a retry does not add the same photos
        // twice.
        _niuDataParser.setData("arrOtherPhotoInfo", arrOtherPhotos);

        // Logs the slots and the built list for inspection.
        Log.e("getArrOtherPhotoInfo", new Gson().toJson(picList));
        Log.e("getArrOtherPhotoInfo", new Gson().toJson(arrOtherPhotos));

        // Routes each uploaded file ID in _hmData to the place it belongs: into nested objects for
        // licence and archive photos, or directly onto the parser for every other key.
        if (_hmData.size() > 0) {

            for(String key : _hmData.keySet()){
                // Other-photo IDs were already sent inside arrOtherPhotoInfo above, so they are
                // skipped here rather than overwriting that list with a single ID.
                if(key.equals(arrOtherPhotoInfo)){
                    continue;
                }else if(key.equals(driveringLicensePhotoID) || key.equals(driveringLicenseFrontID) || key.equals(driveringLicenseBackID)){
                    DrivingLicenseInfo driver;
                    // The object is reread from the parser so that several licence photos in one
                    // loop all land on the same instance.
                    if(_niuDataParser.getDataByKey("drivingLicenseInfo") != null){
                        driver = (DrivingLicenseInfo) _niuDataParser.getDataByKey("drivingLicenseInfo");
                    } else {
                        driver = new DrivingLicenseInfo();
                    }

                    if(key.equals(driveringLicensePhotoID)){
                        driver.setDriveringLicensePhotoID((String)_hmData.get(key));
                    }else if(key.equals(driveringLicenseFrontID)){
                        driver.setDriveringLicenseFrontID((String)_hmData.get(key));
                    }else if(key.equals(driveringLicenseBackID)){
                        driver.setDriveringLicenseBackID((String)_hmData.get(key));
                    }

                    // Setting it again is harmless when it is the same instance, and it stores the
                    // new object when the parser had none.
                    _niuDataParser.setData("drivingLicenseInfo",driver);

                }else if(key.equals(registraterCertificateID) || key.equals(inspectionCertificateID)|| key.equals(purchaseInvoiceID) || key.equals(purchaseTaxID)){
                        // Same reread pattern as the licence branch, for the four archive document
                        // IDs.
                        VehicleArchivesInfo vehicleArchivesInfo;
                    if(_niuDataParser.getDataByKey("vehicleArchivesInfo") != null){
                        vehicleArchivesInfo = (VehicleArchivesInfo) _niuDataParser.getDataByKey("vehicleArchivesInfo");
                    } else {
                        vehicleArchivesInfo = new VehicleArchivesInfo();
                    }

                    if(key.equals(registraterCertificateID)){
                        vehicleArchivesInfo.setRegistraterCertificateID((String)_hmData.get(key));
                    }else if(key.equals(inspectionCertificateID)){
                        vehicleArchivesInfo.setInspectionCertificateID((String)_hmData.get(key));
                    }else if(key.equals(purchaseInvoiceID)){
                        vehicleArchivesInfo.setPurchaseInvoiceID((String)_hmData.get(key));
                    }else if(key.equals(purchaseTaxID)){
                        vehicleArchivesInfo.setPurchaseTaxID((String)_hmData.get(key));
                    }


                    _niuDataParser.setData("vehicleArchivesInfo",vehicleArchivesInfo);

                }else {
                    // Remaining keys such as roadTransportCertificatePhotoID or manVehiclePhotoID
                    // are sent at the top level under their own names.
                    _niuDataParser.setData(key, _hmData.get(key));
                }
            }

        }
    }

    /**
     * These key strings serve three purposes: slot tags parsed in MOnItemClickListener,
     * private-field names returned by upload, and submit keys in prepareSubmitData, so changing
     * one changes all three.
     */
    private String driveringLicensePhotoID = "driveringLicensePhotoID";// 行驶证照片
    private String driveringLicenseFrontID = "driveringLicenseFrontID";// 行驶证正本
    private String driveringLicenseBackID = "driveringLicenseBackID";//行驶证副本
    // 运营证照片标记
    private String roadTransportCertificatePhotoID = "roadTransportCertificatePhotoID";
    //    资格证
    private String registraterCertificateID = "registraterCertificateID";
    //    年检证
    private String inspectionCertificateID = "inspectionCertificateID";
    // 车辆购置税，纳税证明
    private String purchaseTaxID = "purchaseTaxID";
    // 车辆购置，发票
    private String purchaseInvoiceID = "purchaseInvoiceID";
    // 车身光孔照片
    private String alignmentProtocolPhotoID = "alignmentProtocolPhotoID";
    // 车辆人车合照，人车合照
    private String manVehiclePhotoID = "manVehiclePhotoID";
    // 承运人声明照片
    private String ownerStatementPhotoID = "ownerStatementPhotoID";
    // 安全协议附件
    private String attachStatementPhotoID = "attachStatementPhotoID";
    // 其他照片
    private String arrOtherPhotoInfo = "arrOtherPhotoInfo";
    private String ownerRoadTransportOperationPermitPhotoID = "ownerRoadTransportOperationPermitPhotoID";
    /**
     * Uploaded file IDs keyed by slot name; filled by the 910 response, read by doCommit's
     * required check and prepareSubmitData, and cleared for the running licence when an OCR plate
     * mismatch is rejected.
     */
    private HashMap<String, Object> _hmData = new HashMap<String, Object>();
    /**
     * Local paths of the last image picked for each slot, kept so the 910 upload response can draw
     * that file into the grid cell.
     */
    String _strPhotoRunning,
            _strPhotoDlf, _strPhotoDlb, _strPhotoTransport,
            _strPhotoInspection, _strPhotoTax, _strPhotoQualification, _strPhotoInvoce, _strPhotoGk, _strPhotoManVehicle,
            _strownerStatementPhotoID, _strattachStatementPhotoID,
            _strarrOtherPhotoInfo,
            _strOwnerRoadTransportOperationPermitPhotoID;

    /**
     * Starts false and is never set true in this class, so the plate wipe in the touch listener
     * does not run.
     */
    private boolean cancelDel = false;
    /**
     * Starts true; while false, onClick and the picture slots ignore input and initDataView locks
     * the text fields.
     */
    private boolean isCanEdit = true;

    /*
  Java 数据片段
   */

    DrivingLicenseInfo driveringLicenseInfo = new DrivingLicenseInfo();
    /**
     * Replaced by the loaded object in initDataView; prepareSubmitData sends this instance, and
     * photo IDs are added to it there.
     */
    private VehicleArchivesInfo vehicleArchivesInfo = new VehicleArchivesInfo();
    /**
     * Holds plate, colour, type and tonnage for submit; initDataView replaces it with the loaded
     * car info, so picker choices made earlier are dropped.
     */
    CarInfo carInfo = new CarInfo();
    CompanyInfo companyInfo = new CompanyInfo();
    /**
     * Set when a plate lookup finds a recorded trailer.
     */
    private boolean _bIsUpdate = false;
    private boolean isMyVehicle = false,isPlatform = false;
/**
 * Rebuilt by prepareSubmitData on every submit from slots carrying the other-photos key.
 */
ArrayList<OtherPhotoInfo> arrOtherPhotos = new ArrayList<OtherPhotoInfo>();

    /**
     * Parameters for the network car-type picker, filled once in onCreate.
     */
    ArrayList<HashMap<String, Object>> arrPara = new ArrayList<>();

    /**
     * Handles clicks on picture slots: records which slot was tapped and opens the picker bound to
     * that slot's key.
     */
    private class MOnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Same edit lock as onClick: with isCanEdit false no picker opens and picIndex stays
            // unchanged.
            if (isCanEdit == false){
                return;
            }

            // 标签格式为 "字段名,位置"
            String strTag = (String) v.getTag();
            // The tag is "name,position"; for example "purchaseTaxID,6" sets picIndex to 6 and
            // opens the purchase-tax picker. A tag without a comma throws
            // ArrayIndexOutOfBoundsException.
            picIndex = Integer.parseInt(strTag.split(",")[1]);
            String strTagName = strTag.split(",")[0];
            // 行驶证照片
            if (strTagName.equals(driveringLicensePhotoID)) {
                // Each key maps to one picker; a tag whose name matches none only updates
                // picIndex.
                _niuImagerRunning.popImagerMenu();
            } else if (strTagName.equals(driveringLicenseFrontID)) {
                niuImagerDriveringLicenseFront.popImagerMenu();
            } else if (strTagName.equals(driveringLicenseBackID)) {
                niuImagerDriveringLicenseBack.popImagerMenu();
            } else
            // 运营证照片
            if (strTagName.equals(roadTransportCertificatePhotoID)) {
                _niuImagerRoadTransportBusinessLicensePhotoID.popImagerMenu();
            } else if (strTagName.equals(registraterCertificateID)) {
                _niuImagerQualificationCertificateFileID.popImagerMenu();
            } else if (strTagName.equals(inspectionCertificateID)) {
                niuImagerInspectionCertificateID.popImagerMenu();
            } else if (strTagName.equals(purchaseTaxID)) {
                niuImagerpurchaseTaxID.popImagerMenu();
            } else if (strTagName.equals(purchaseInvoiceID)) {
                niuImagerpurchaseInvoiceID.popImagerMenu();
            } else if (strTagName.equals(alignmentProtocolPhotoID)) {
                _niuImagerCarGkPhotoID.popImagerMenu();
            } else if (strTagName.equals(manVehiclePhotoID)) {
                niuImagermanVehiclePhotoID.popImagerMenu();
            } else if (strTagName.equals(ownerStatementPhotoID)) {
                niuImagerownerStatementPhotoID.popImagerMenu();
            } else if (strTagName.equals(attachStatementPhotoID)) {
                niuImagerattachStatementPhotoID.popImagerMenu();
            } else if (strTagName.equals(arrOtherPhotoInfo)) {
                niuImagerarrOtherPhotoInfo.popImagerMenu();
            } else if (strTagName.equals(ownerRoadTransportOperationPermitPhotoID)){
                niuImagerownerRoadTransportOperationPermitPhoto.popImagerMenu();
            }



        }
    }

    NiuAsyncHttp niuAsyncHttp = null;

    /**
     * Plate sent in the last lookup; a new lookup starts only when the field is left with a
     * different, non-empty plate.
     */
    private String lastVehicleCode = "";

    /**
     * Set from the intent in edit mode or from a 404 lookup result; initDataView reads every field
     * from it and the submit callback uses its ID as a fallback.
     */
    private VehicleInfo2 _vehicleInfo = null;
    /**
     * Set only in edit mode; OCR then rejects a recognised plate that differs from the one already
     * entered instead of offering to replace it.
     */
    private boolean isUpdate = false;


    /**
     * 网络交互
     */

    /**
     * 获取返回结果,跳转
     */
    public void setResultJsonData(JsonObject bodyJson, int iRequestCode) {
        // Every response, success or failure, dismisses the loading dialog first.
        dialog.dismiss();
        JsonObject body = null;
        if (bodyJson != null)
            body = (JsonObject) bodyJson.get("body");

        // Non-negative codes mean success; a null body or any other negative code skips to the -99
        // check at the end.
        if (body != null && body.get("code").getAsInt() >= 0) {
            try {
                // A JsonNull content ends handling silently for every request code.
                if (!(body.get("content") instanceof JsonNull)) {

                    // The plate-list answer is handled on its own and returns, because its content
                    // is an array while the branches below cast content to an object.
                    if (iRequestCode == 7123) {  // 如果已经添加了车辆，降其的相关信息，回传回来
                        if (body.get("content") != null && body.get("content").getAsJsonArray() != null && body.get("content").getAsJsonArray().size() > 0) {
                            // Only the first match is used; for example, two trailers found for
                            // one plate lead to one detail query, for the first.
                            JsonObject jsonObject2 = body.get("content").getAsJsonArray().get(0).getAsJsonObject();
                            if (jsonObject2.get("vehicleID") != null && !(jsonObject2.get("vehicleID") instanceof JsonNull)) {
                                String vehicleID = jsonObject2.get("vehicleID").getAsString();
                                vehicleDtlQry3(vehicleID);
                            }
                        }
                        // Returning here keeps the array content away from the object cast below.
                        return;
                    }  // 生成车辆数据，向本地的车辆控件填充数据，相对应的操作

                    // Content is known not to be JsonNull at this point, so the object cast below
                    // always runs; a non-object content throws and is caught below.
                    JsonObject content = null;
                    if (body.get("content") instanceof JsonNull) {
                        content = null;
                    } else {
                        content = (JsonObject) body.get("content");
                    }

                    if (iRequestCode == 404) {
                        // An unknown plate, or one whose record has no vehicleID, clears the form
                        // so data from an earlier lookup does not stay on screen.
                        if (content.get("vehicleInfo") instanceof JsonNull || content.get("vehicleInfo").isJsonNull()) {
                            clearData();
                        } else {
                            // The detail response replaces _vehicleInfo, so a later initDataView
                            // and the submit callback work on the looked-up trailer.
                            _vehicleInfo = (VehicleInfo2) Utils.getObjectFromJson((JsonObject) content.get("vehicleInfo"), VehicleInfo2.class);
                            if (_vehicleInfo.getVehicleID() == null) {
                                // 把所有数据都清空了
                                clearData();
                            } else {
                                _bIsUpdate = true;
                                // Owning the vehicle unlocks editing; the flag is not reset to
                                // false here when the vehicle belongs to someone else.
                                if (_vehicleInfo.isMyVehicle() == true) {
                                    isCanEdit = true;
                                }
                                // vehicleID goes onto the submit data before the user answers the
                                // dialog; cancel below takes it off again.
                                _niuDataParser.setData("vehicleID", _vehicleInfo.getVehicleID());
                                // Confirm fills the form from the found record; cancel leaves the
                                // form as it is, apart from the plate and vehicleID removed below.
                                _niuDialog = ViewUtils.showNiuDialog(TrailerAddActivity.this, getResources().getString(R.string.title_dialog), "牌照号【"
                                                + niVehicleNumber.getEditContent() + "】的挂车系统已录入，确认是否查出此挂车信息并绑定？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                _niuDialog.dismiss();
                                                initDataView(); // 生成车辆信息，填充对应的控件
                                            }
                                        },getResources().getString(R.string.btn_ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                _niuDialog.dismiss();
                                                // Cancel clears the plate text and the vehicleID;
                                                // lastVehicleCode keeps the old plate, so typing the
                                                // same plate again will not query again.
                                                niVehicleNumber.setEditContent("");
                                                _niuDataParser.getData().remove("vehicleID");
                                            }
                                        }, getResources().getString(R.string.btn_cancel), true);
                            }
                        }

                    } else if (iRequestCode == 910) {
                        // Upload answers carry the slot key in the header and the file data in the
                        // content, so both parts are parsed.
                        JsonObject jsonObjectHead = null;
                        if (bodyJson != null) {
                            jsonObjectHead = (JsonObject) bodyJson.get("header");
                        }
                        // Content gives the file ID and URL; Header gives the private field that
                        // says which slot the upload was for.
                        Content contentData = (Content) Utils.getObjectFromJson(content, Content.class);
                        Header header = (Header) Utils.getObjectFromJson(jsonObjectHead, Header.class);

                        // The file ID is stored under the slot key for submit, while the slot at
                        // picIndex gets URL, ID and key; the grid cell shown is picked by
                        // picIndex, not by the key.
                        _hmData.put(header.getPrivateField(), contentData.getFileID());
                        picList.get(picIndex).setData(contentData.getFileUrl());
                        picList.get(picIndex).setFiledId(contentData.getFileID());
                        picList.get(picIndex).setPrivateField(header.getPrivateField());

                        // Each key selects the local path stored in onActivityResult, so the cell
                        // shows the picked file without downloading it again.
                        if(header.getPrivateField().equals(driveringLicensePhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoRunning);
                        }else if(header.getPrivateField().equals(driveringLicenseFrontID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoDlf);
                        }else if(header.getPrivateField().equals(driveringLicenseBackID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoDlb);
                        }else if(header.getPrivateField().equals(roadTransportCertificatePhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoTransport);
                        }else if(header.getPrivateField().equals(registraterCertificateID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoQualification);
                        }else if(header.getPrivateField().equals(inspectionCertificateID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoInspection);
                        }else if(header.getPrivateField().equals(purchaseTaxID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoTax);
                        }else if(header.getPrivateField().equals(purchaseInvoiceID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoInvoce);
                        }else if(header.getPrivateField().equals(alignmentProtocolPhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoGk);
                        }else if(header.getPrivateField().equals(manVehiclePhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strPhotoManVehicle);
                        }else if(header.getPrivateField().equals(ownerStatementPhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strownerStatementPhotoID);
                        }else if(header.getPrivateField().equals(attachStatementPhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strattachStatementPhotoID);
                        }else if(header.getPrivateField().equals(ownerRoadTransportOperationPermitPhotoID)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strOwnerRoadTransportOperationPermitPhotoID);
                        }else if(header.getPrivateField().equals(arrOtherPhotoInfo)){
                            showImageView(picView.getChildAt(picIndex).findViewById(R.id.iv), picView.getChildAt(picIndex).findViewById(R.id.ll), _strarrOtherPhotoInfo);
                        }



                    }
                }
            } catch (Exception e) {
                // Parse or cast errors end handling; the user sees an alert only when the code is
                // non-zero, so a code-0 response that fails here stays silent.
                e.printStackTrace();
                if (body != null && body.get("code").getAsInt() != 0)
                    ViewUtils.alertMessage(this, body);
            }
        } else if (body != null && body.get("code").getAsInt() == -99) {
            // -99 is the only negative code that is shown to the user; other negative codes are
            // ignored by this method.
            ViewUtils.alertMessage(this, body);
        }

    }
    /**
     * Dialog reused by the lookup confirmation and the OCR plate dialogs; each click handler
     * dismisses it through this field.
     */
    private NiuDialog _niuDialog;

// 挂车数据填充

    private void initDataView() {

        // Locks or unlocks the plain text items from isCanEdit; the plate item keeps its own
        // state, and the pickers are gated separately in onClick.
        if(isCanEdit == false){
            niCarOwner.setEditEnabled(false);//车辆所有
            carSyType.setEditEnabled(false);
            carSbm.setEditEnabled(false);
            driveringLicenseAuthority.setEditEnabled(false);
            grossMass.setEditEnabled(false);
            unladenMass.setEditEnabled(false);
            tonnage.setEditEnabled(false);
            roadTransportCertificateNumber.setEditEnabled(false);
            ownerRoadTransportOperationPermitCode.setEditEnabled(false);
        }else {
            niCarOwner.setEditEnabled(true);//车辆所有
            carSyType.setEditEnabled(true);
            carSbm.setEditEnabled(true);
            driveringLicenseAuthority.setEditEnabled(true);
            grossMass.setEditEnabled(true);
            unladenMass.setEditEnabled(true);
            tonnage.setEditEnabled(true);
            roadTransportCertificateNumber.setEditEnabled(true);
            ownerRoadTransportOperationPermitCode.setEditEnabled(true);
        }


        // Adopting the loaded licence object means prepareSubmitData later sends it back with only
        // the edited fields changed.
        if(_vehicleInfo.getDrivingLicenseInfo() != null){
            driveringLicenseInfo = _vehicleInfo.getDrivingLicenseInfo();

            if (!TextUtils.isEmpty(driveringLicenseInfo.getDrivingLicensePhotoUrl())) {
                // Slots 0, 1 and 2 hold running licence, front and back; the loaded URL counts as
                // present in doCommit's required check.
                picList.get(0).setData(driveringLicenseInfo.getDrivingLicensePhotoUrl());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getDriveringLicenseFrontUrl())) {
                picList.get(1).setData(driveringLicenseInfo.getDriveringLicenseFrontUrl());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getDriveringLicenseBackUrl())) {
                picList.get(2).setData(driveringLicenseInfo.getDriveringLicenseBackUrl());
            }

            if (!TextUtils.isEmpty(driveringLicenseInfo.getRegisterDate())) {
                registerDate.setExtContent(driveringLicenseInfo.getRegisterDate());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getIssueDate())) {
                issueDate.setExtContent(driveringLicenseInfo.getIssueDate());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getGrossMass())) {
                grossMass.setEditContent(driveringLicenseInfo.getGrossMass());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getVin())) {
                carSbm.setEditContent(driveringLicenseInfo.getVin());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getUseCharacter())) {
                carSyType.setEditContent(driveringLicenseInfo.getUseCharacter());
            }

            if (!TextUtils.isEmpty(driveringLicenseInfo.getOwner())) {
                niCarOwner.setEditContent(driveringLicenseInfo.getOwner());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getExpiryDate())) {
                expiryDate.setExtContent(driveringLicenseInfo.getExpiryDate());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getDriveringLicenseAuthority())) {
                driveringLicenseAuthority.setEditContent(driveringLicenseInfo.getDriveringLicenseAuthority());
            }
            if (!TextUtils.isEmpty(driveringLicenseInfo.getUnladenMass())) {
                unladenMass.setEditContent(driveringLicenseInfo.getUnladenMass());
            }
        }

        // Slot 3 is the road-transport certificate and slot 4 the registration certificate, each
        // filled only when a URL is present.
        if (!TextUtils.isEmpty(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl())) {
            picList.get(3).setData(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl());
        }


        if(_vehicleInfo.getVehicleArchivesInfo() != null){
            vehicleArchivesInfo = _vehicleInfo.getVehicleArchivesInfo();
            if (!TextUtils.isEmpty(vehicleArchivesInfo.getRegistraterCertificateUrl())) {
                picList.get(4).setData(vehicleArchivesInfo.getRegistraterCertificateUrl());
            }
        }

        Log.e("getArrOtherPhotoInfo", new Gson().toJson(_vehicleInfo.getArrOtherPhotoInfo()));

        // Only the first other photo is shown, in slot 5; whatever the list size, the loop only
        // acts when i is 0.
        if (_vehicleInfo.getArrOtherPhotoInfo() != null && _vehicleInfo.getArrOtherPhotoInfo().size() > 0 &&  !TextUtils.isEmpty(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl())) {
            if(_vehicleInfo.getArrOtherPhotoInfo().size() == 1){
                picList.get(5).setData(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl());
            }else {
                for (int i =0;i<_vehicleInfo.getArrOtherPhotoInfo().size();i++){
                    if(i == 0){
                        picList.get(5).setData(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl());
                    }
                }
            }
        }


        // Replacing carInfo means the loaded type ID and colour ID are kept unless the user picks
        // new ones.
        if(_vehicleInfo.getCarInfo2() != null){
            carInfo = _vehicleInfo.getCarInfo2();
            if(!TextUtils.isEmpty(carInfo.getVehicleCode())){
                niVehicleNumber.setEditContent(carInfo.getVehicleCode());
            }

            if(!TextUtils.isEmpty(carInfo.getVehicleCodeColorDesc())){
                niCarColor.setContents(carInfo.getVehicleCodeColorDesc());
            }
            if(!TextUtils.isEmpty(carInfo.getType())){
                niCarType.setContents(carInfo.getType());
            }
            if(!TextUtils.isEmpty(carInfo.getTonnage())){
                // Stored tons are shown as kilograms; for example "40" becomes 40000.0 and is
                // shown as "40000.0", which submit divides back to 40.0.
                double tonnageValue = Double.parseDouble(carInfo.getTonnage()) * 1000;
                tonnage.setEditContent(String.valueOf(tonnageValue));
            }

        }
        // Certificate and permit values are copied from the top level of _vehicleInfo, each only
        // when non-empty.
        if (!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertCode())) {
            roadTransportCertificateNumber.setEditContent(_vehicleInfo.getRoadTranCertCode());
        }
        if (!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertAvailableDate())) {
            roadTranCertCodeTime.setExtContent(_vehicleInfo.getRoadTranCertAvailableDate());
        }

        if (!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitStartDate())) {
            ownerRoadTransportOperationPermitStartDate.setExtContent(_vehicleInfo.getOwnerRoadTransportOperationPermitStartDate());
        }

        if (!TextUtils.isEmpty(_vehicleInfo.getRoadTransportCertificateCheckDate())) {
            roadTransportCertificateCheckDate.setExtContent(_vehicleInfo.getRoadTransportCertificateCheckDate());
        }

        if (!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitExpiryDate())) {
            ownerRoadTransportOperationPermitEndDate.setExtContent(_vehicleInfo.getOwnerRoadTransportOperationPermitExpiryDate());
        }

        if (!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitCode())) {
            ownerRoadTransportOperationPermitCode.setEditContent(_vehicleInfo.getOwnerRoadTransportOperationPermitCode());
        }

        // Rebinds the grid so slot URLs set above are drawn.
        showOrHideView();


    }

    private void clearData(){

        // Views, picture slots and any vehicleID on _niuDataParser are reset; carInfo,
        // driveringLicenseInfo and _hmData keep their values.
        _niuDataParser.getData().remove("vehicleID");
        // Slots 0 to 5 are emptied by position, which requires picList to hold at least six slots.
        picList.get(0).setData("");
        picList.get(1).setData("");
        picList.get(2).setData("");
        picList.get(3).setData("");
        picList.get(4).setData("");
        picList.get(5).setData("");
        picListAdapter.notifyDataSetChanged();

        registerDate .setExtContent("");
        issueDate.setExtContent(""); //发证日期
        grossMass.setEditContent("");
        carSbm.setEditContent("");
        carSyType.setEditContent("");
        niCarOwner.setEditContent("");
        expiryDate.setExtContent("");
        driveringLicenseAuthority.setEditContent("");
        unladenMass.setEditContent("");// 整备质量
        // Colour and type go back to their hint texts from resources rather than to an empty
        // string.
        niCarColor.setContents(getResources().getString(R.string.desc_car_card_color));
        niCarType.setContents(getResources().getString(R.string.desc_car_type));
        tonnage.setEditContent("");
        roadTransportCertificateNumber.setEditContent("");
        roadTranCertCodeTime.setExtContent("");
        ownerRoadTransportOperationPermitStartDate.setExtContent("");
        roadTransportCertificateCheckDate.setExtContent("");
        ownerRoadTransportOperationPermitEndDate.setExtContent("");
        ownerRoadTransportOperationPermitCode.setEditContent("");
    }


    // 提交后的回调
    public void setResultJsonData(JsonObject jsonObject) {

        // Answer to the submit request from doCommit; success closes the screen, failure restores
        // the form so the user can retry.
        Log.e("setResultJsonData", new Gson().toJson(jsonObject));

        JsonObject jsonobjectBody = null;

        if (jsonObject != null) {
            jsonobjectBody = (JsonObject) jsonObject.get("body");
        }
        // A null body counts as failure and reaches the alert below with a null body.
        if (jsonobjectBody != null && jsonobjectBody.get("code").getAsInt() >= 0) { // 返回成功

            String vehicleID = "";

            // The ID falls back to the one loaded at start or by lookup, and is replaced by the ID
            // in the response when one is present; for a new trailer it stays empty if the
            // response has none.
            if (_vehicleInfo != null) {
                vehicleID = _vehicleInfo.getVehicleID();
            }


            if (!(jsonobjectBody.get("content") instanceof JsonNull)) {
                JsonObject jsonObject1 = (JsonObject) jsonobjectBody.get("content");
                if (jsonObject1 != null && jsonObject1.get("vehicleID") != null && !(jsonObject1.get("vehicleID") instanceof JsonNull)) {
                    vehicleID = jsonObject1.get("vehicleID").getAsString();
                }
            }


            // The caller receives a TrailerModeInfo holding the vehicle ID and the trimmed plate
            // under the key TrailerModeInfo.
            Intent intent = new Intent();
            TrailerModeInfo trailerModeInfo = new TrailerModeInfo();
            trailerModeInfo.setVehicleID(vehicleID);
            trailerModeInfo.setVehicleCode(niVehicleNumber.getEditContent().toString().trim());
            intent.putExtra("TrailerModeInfo", trailerModeInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_none, R.anim.slide_down_out);
        } else {
            // On failure the button is re-enabled and the progress bar hidden, so submit can be
            // pressed again after the alert.
            findViewById(R.id.btnGo).setEnabled(true);
            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            ViewUtils.alertMessage(this, jsonobjectBody);
            findViewById(R.id.container).setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sends an image to the OCR service on a background thread and applies the recognised fields
     * on the UI thread; only the running-licence type is acted on, split by page side.
     */
    private void OCRrecognize(final String imagePath, final String ocrType, final String idSide) {

        final File file = new File(imagePath);

        // The URL comes from a string resource, read on the calling thread before the worker
        // starts.
        final String API_URL = getString(R.string.ocr_url);

        // The network call is blocking, so it runs on a new thread; any failure is only printed
        // and the form stays unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //构建请求数据
                    OkHttpClient client = new OkHttpClient();
                    MediaType mediaType = MediaType.parse("multipart/form-data");

                    MultipartBody.Builder accountBuilder = new MultipartBody.Builder();
                    accountBuilder.setType(mediaType);
                    // The image goes in as imageFile with its file name, beside the ocrType and
                    // idSide form fields.
                    accountBuilder.addFormDataPart("imageFile", file.getName(),  RequestBody.create(mediaType, file));
                    accountBuilder.addFormDataPart("ocrType", ocrType);
                    accountBuilder.addFormDataPart("idSide", idSide);

                    RequestBody requestBody = accountBuilder.build();

                    final Request.Builder requestBuilder = new Request.Builder()
                            .url(API_URL)
                            .post(requestBody);

                    // execute blocks this worker thread until the OCR service answers.
                    final Response response = client.newCall(requestBuilder.build()).execute();
                    String res = response.body().string();
                    Log.d("kwwl", "res==" + res);
                    JSONObject jsonObject2 = new JSONObject(res);
                    // optJSONObject returns null when result is missing or not an object, which
                    // ends processing below without touching the form.
                    jsonObject2 = jsonObject2.optJSONObject("result");
                    Log.d("kwwl", "res==" + jsonObject2);
                    Log.d("kwwl", "res==" + new Gson().toJson(jsonObject2));


                    if(jsonObject2 == null){ //如果识别有误
                        return ;
                    }
                    final JSONObject jsonObject = jsonObject2;

                    // View updates must happen on the UI thread, so the parsed result is handed to
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Maps the type string to a number; only 0, the running licence,
                                // has handling below, so other types do nothing.
                                int nOcrType = -1;
                                // 0行驶证 1驾驶证 2车牌 3发票
                                switch (ocrType) {
                                    case "running_type": //行驶证
                                        nOcrType = 0;

                                        break;
                                    case "driver_type": //驾驶证
                                        nOcrType = 1;
                                        break;
                                    case "license_plate": //车牌
                                        nOcrType = 2;
                                        break;
                                    case "invoice": //发票
                                        nOcrType = 3;
                                        break;
                                }

                                if (nOcrType == 0) { //行驶证

                                    if (idSide.equals("front")) { // 前页
                                        String vehicleNumber = "";
                                        String strCarSbm = "";
                                        String strCarSyType = "";
                                        String strOwner = "";
                                        String register_date = "";
                                        String issue_date = "";

                                        // optString returns "" for a missing key and the text
                                        // "null" for a JSON null; both cases fall back to the
                                        // value already in the form.
                                        if (jsonObject.optString("number") != null && !jsonObject.optString("number").isEmpty() && !jsonObject.optString("number").equals("null")) {
                                            vehicleNumber = jsonObject.optString("number");
                                        } else {
                                            vehicleNumber = niVehicleNumber.getEditContent().trim();
                                        }//牌照号

                                        if (jsonObject.optString("vin") != null && !jsonObject.optString("vin").isEmpty() && !jsonObject.optString("vin").equals("null")) {
                                            strCarSbm = jsonObject.optString("vin");
                                        } else {
                                            strCarSbm = carSbm.getEditContent().trim();
                                        }//车辆代码

                                        if (jsonObject.optString("use_character") != null && !jsonObject.optString("use_character").isEmpty() && !jsonObject.optString("use_character").equals("null")) {
                                            strCarSyType = jsonObject.optString("use_character");
                                        } else {
                                            strCarSyType = carSyType.getEditContent().trim();
                                        }//使用性质

                                        if (jsonObject.optString("name") != null && !jsonObject.optString("name").isEmpty() && !jsonObject.optString("name").equals("null")) {
                                            strOwner = jsonObject.optString("name");
                                        } else {
                                            strOwner = niCarOwner.getEditContent().trim();
                                        }//车主

                                        if (jsonObject.optString("register_date") != null && !jsonObject.optString("register_date").isEmpty() && !jsonObject.optString("register_date").equals("null")) {
                                            register_date = jsonObject.optString("register_date");
                                        } else {
                                            // The date fallbacks read getEditContent, while dates
                                            // are written through setExtContent.
                                            register_date = registerDate.getEditContent().trim();
                                        }//注册日期

                                        if (jsonObject.optString("issue_date") != null && !jsonObject.optString("issue_date").isEmpty() && !jsonObject.optString("issue_date").equals("null")) {
                                            issue_date = jsonObject.optString("issue_date");
                                        } else {
                                            issue_date = issueDate.getEditContent().trim();
                                        }//发证日期

                                        // An empty recognised plate skips the plate check and
                                        // continues to the field updates below.
                                        if ("".equals(vehicleNumber)) {
                                            // 牌照号为空时不处理
                                        } else if (!isUpdate) {
                                            // When adding, a different plate already typed needs
                                            // confirmation; with an empty field, or the same
                                            // plate, the recognised plate is simply written.
                                            if (niVehicleNumber.getEditContent() != null && !niVehicleNumber.getEditContent().isEmpty()
                                                    && !vehicleNumber.equals(niVehicleNumber.getEditContent())) {
                                                String finalVehicleNumber = vehicleNumber;
                                                String finalStrCarSbm = strCarSbm;
                                                String finalStrCarSyType = strCarSyType;
                                                String finalStrOwner = strOwner;
                                                String finalRegister_date = register_date;
                                                String finalIssue_date = issue_date;
                                                // The fields are captured in final copies so the
                                                // confirm handler applies the values recognised now.
                                                _niuDialog = ViewUtils.showNiuDialog(TrailerAddActivity.this, getResources().getString(R.string.title_dialog), "自动识别出的牌照号【" + finalVehicleNumber + "】与所填写的不同，是否继续？", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        _niuDialog.dismiss();
                                                        niVehicleNumber.setEditContent(finalVehicleNumber);
                                                        if (!"".equals(finalStrCarSbm)) {
                                                            carSbm.setEditContent(finalStrCarSbm);
                                                        }

                                                        if (!"".equals(finalStrCarSyType)) {
                                                            carSyType.setEditContent(finalStrCarSyType);
                                                        }

                                                        if (!"".equals(finalStrOwner)) {
                                                            niCarOwner.setEditContent(finalStrOwner);
                                                        }

                                                        if (!"".equals(finalRegister_date)) {
                                                            registerDate.setExtContent(DateUtils.getCommomDateTime(finalRegister_date.replace("至", "")));
                                                        }

                                                        if (!"".equals(finalIssue_date)) {
                                                            issueDate.setExtContent(DateUtils.getCommomDateTime(finalIssue_date));
                                                        }
                                                    }
                                                }, getResources().getString(R.string.btn_ok), new View.OnClickListener() { //车牌号不同
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Rejecting the recognised plate empties slot 0 and
                                                        // drops its uploaded file ID, so doCommit treats the
                                                        // running-licence photo as missing.
                                                        picList.get(0).setData("");
                                                        _hmData.remove(driveringLicensePhotoID);
                                                        picListAdapter.notifyDataSetChanged();
                                                        _niuDialog.dismiss();

                                                    }
                                                }, getResources().getString(R.string.btn_cancel), true);
                                                // Returning here keeps the form unchanged until the
                                                // user answers the dialog.
                                                return;
                                            } else {
                                                niVehicleNumber.setEditContent(vehicleNumber);
                                            }
                                        } else {
                                            // When editing, a different plate is refused outright:
                                            // the only button clears the running-licence photo so
                                            // it must be uploaded again.
                                            if (niVehicleNumber.getEditContent() != null && !niVehicleNumber.getEditContent().isEmpty()
                                                    && !vehicleNumber.equals(niVehicleNumber.getEditContent())) {
                                                _niuDialog = ViewUtils.showNiuDialog(TrailerAddActivity.this, getResources().getString(R.string.title_dialog), "自动识别出的牌照号【" + vehicleNumber + "】与该载具不同请重新上传", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        _niuDialog.dismiss();
                                                        picList.get(0).setData("");
                                                        _hmData.remove(driveringLicensePhotoID);
                                                        picListAdapter.notifyDataSetChanged();
                                                    }
                                                }, getResources().getString(R.string.btn_ok), null, null, false);
                                                return;
                                            }
                                            // A matching or empty current plate is overwritten
                                            // with the recognised plate.
                                            niVehicleNumber.setEditContent(vehicleNumber);
                                        }


                                        // Non-empty values here are either recognised text or the
                                        // current form value, so writing them back leaves
                                        // unrecognised fields as they were.
                                        if (!"".equals(strCarSbm)) {
                                            carSbm.setEditContent(strCarSbm);
                                        }

                                        if (!"".equals(strCarSyType)) {
                                            carSyType.setEditContent(strCarSyType);
                                        }

                                        if (!"".equals(strOwner)) {
                                            niCarOwner.setEditContent(strOwner);
                                        }

                                        if (!"".equals(register_date)) {
                                            // Any 至 is stripped from the registration date before
                                            // DateUtils.getCommomDateTime converts it.
                                            registerDate.setExtContent(DateUtils.getCommomDateTime(register_date.replace("至", "")));
                                        }

                                        if (!"".equals(issue_date)) {
                                            issueDate.setExtContent(DateUtils.getCommomDateTime(issue_date));
                                        }

                                    } else {  // 后页
                                        // Back-page values follow the same rule as the front: a
                                        // recognised value wins, otherwise the current form value
                                        // is kept.
                                        String strGrossMass = "";
                                        String strUnladenMass = "";
                                        String strApprovedLoad = "";
                                        String strInspection_record = "";
                                        // Gross and unladen mass have kg removed and are passed
                                        // through Utils.getNumeric before being written.
                                        if (jsonObject.optString("gross_mass") != null && !jsonObject.optString("gross_mass").isEmpty() && !jsonObject.optString("gross_mass").equals("null")) {
                                            strGrossMass = jsonObject.optString("gross_mass");
                                        } else {
                                            strGrossMass = grossMass.getEditContent().trim();
                                        }

                                        if (jsonObject.optString("unladen_mass") != null && !jsonObject.optString("unladen_mass").isEmpty() && !jsonObject.optString("unladen_mass").equals("null")) {
                                            strUnladenMass = jsonObject.optString("unladen_mass");
                                        } else {
                                            strUnladenMass = unladenMass.getEditContent().trim();
                                        }

                                        // Approved load falls back to the current tonnage field,
                                        // which holds kilograms, so it can be written back
                                        // unchanged.
                                        if (jsonObject.optString("approved_load") != null && !jsonObject.optString("approved_load").isEmpty() && !jsonObject.optString("approved_load").equals("null")) {
                                            strApprovedLoad = jsonObject.optString("approved_load");
                                        } else {
                                            strApprovedLoad = tonnage.getEditContent().trim();
                                        }

                                        if (jsonObject.optString("inspection_record") != null && !jsonObject.optString("inspection_record").isEmpty() && !jsonObject.optString("inspection_record").equals("null")) {
                                            strInspection_record = jsonObject.optString("inspection_record");
                                        } else {
                                            // The inspection record falls back to
                                            // expiryDate.getEditContent.
                                            strInspection_record = expiryDate.getEditContent().trim();
                                        }

                                        if (!"".equals(strGrossMass)) {
                                            grossMass.setEditContent(Utils.getNumeric(strGrossMass.replace("kg", "")));
                                        }
                                        if (!"".equals(strUnladenMass)) {
                                            unladenMass.setEditContent(Utils.getNumeric(strUnladenMass.replace("kg", "")));
                                        }
                                        if (!"".equals(strApprovedLoad)) {
                                            strApprovedLoad = Utils.getNumeric(strApprovedLoad.replace("kg", ""));
                                            if (!TextUtils.isEmpty(strApprovedLoad)) {
                                                // The field takes kilograms, as recognised: for
                                                // example "40000kg" becomes "40000". Submit turns it
                                                // into tons.
                                                tonnage.setEditContent(strApprovedLoad);
                                            }
                                        }
                                        if (!"".equals(strInspection_record)) {
                                            // The inspection record is passed through
                                            // Utils.getNumeric, then DateUtils.getCommomDateTime,
                                            // then Utils.getCurrentExpiryDate before it becomes
                                            // the licence expiry date.
                                            expiryDate.setExtContent(Utils.getCurrentExpiryDate(DateUtils.getCommomDateTime(Utils.getNumeric(strInspection_record))));
                                        }
                                    }
                                }

                            } catch (NullPointerException e) {
                                // Only NullPointerException is caught here; any other runtime
                                // exception thrown inside this UI runnable is not caught by it.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers network, IO and JSON errors on the worker thread; they are only
                    // printed.
                    e.printStackTrace();
                }
            }
        }).start();
    }



    /**
     * Shows the image view and hides the placeholder layout of one grid cell, then draws the local
     * file into it.
     */
    private void showImageView(View iv, View ll, String headPhoto) {
        iv.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
        // BitmapUtils.getBitmapBySize is asked for 600 by 600, so a full-size camera photo is not
        // decoded at full resolution.
        Bitmap bitmap = BitmapUtils.getBitmapBySize(headPhoto, 600, 600);
        ((ImageView) iv).setImageBitmap(null);
        ((ImageView) iv).setImageBitmap(bitmap);
    }
}
