/*
 * Shows one vehicle's details, fetched by the "vehicleID" intent extra, and lets the user open an
 * edit screen or view document photos full-screen. onCreate sends the request, setResultJsonData
 * parses the reply into _vehicleInfo, and pullDataToView fills the header, basic info, driving
 * licence, transport certificate and archive sections from it. Each non-empty photo URL is
 * appended to IMAGES, and its index is stored as a tag on that item's inner container; onClick
 * reads the tag back to open ViewPagerImageShower at that position with the whole list. When the
 * edit screen returns RESULT_OK, IMAGES is cleared, the same request is sent again, and the back
 * button then reports RESULT_OK.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.CarInfo;
import com.pelvomex.xiaoniuandroid.model.DrivingLicenseInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleArchivesInfo;
import com.pelvomex.xiaoniuandroid.model.VehicleInfo2;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.NiuImageItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

import java.util.ArrayList;

public class TrailerDetailActivity extends NiuBaseActivity implements OnClickListener{

	/**
	 * Built once in onCreate and kept, so onActivityResult can send the same request, with the
	 * same vehicleID, again.
	 */
	private NiuDataParser _niuDataParser;
	
	/**
	 * Stays null until a reply with a non-null "vehicleInfo" arrives. pullDataToView returns early
	 * while it is null, and btnModify passes it to the edit screen as it stands.
	 */
	private VehicleInfo2 _vehicleInfo = null;
	
	protected ImageLoader _imageLoader = ImageLoader.getInstance();
	
	Button btnModify;
	
	/**
	 * Set in onCreate from the company's platform flag, and raised to true in pullDataToView for
	 * the user's own vehicle. It is never lowered there, so once btnModify is shown it stays
	 * visible.
	 */
	private boolean isCanChange = false;// 是否可以编辑
	/**
	 * Set when the edit screen saved the vehicle. The back button returns RESULT_OK only when this
	 * is true. Otherwise the default RESULT_CANCELED is returned.
	 */
	private boolean isUpdate; //是否刷新列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_trailer_detail);
		
		initView();

		// The same 404 is given to NiuAsyncHttp here and in onActivityResult, and
		// setResultJsonData acts on a reply only when its httpCode equals it.
		_niuDataParser = new NiuDataParser(404);
		_niuDataParser.setData("vehicleID", getIntent().getStringExtra("vehicleID"));
		(new NiuAsyncHttp(404, this)).doCommunicate(_niuDataParser.getData());
		
		// isNoCarCarrierPlatform() returns an object that may be null, so it is checked for null
		// before it is unboxed; a missing company info or a null flag both leave editing off.
		if(NiuApplication.getInstance().getUserInfo().getCompanyInfo() != null && 
				NiuApplication.getInstance().getUserInfo().getCompanyInfo().isNoCarCarrierPlatform() != null && NiuApplication.getInstance().getUserInfo().getCompanyInfo().isNoCarCarrierPlatform()){
			this.isCanChange = true;
		}else{
			this.isCanChange = false;
		}
	}
	
	private void initView(){
		
		((TextView) findViewById(R.id.activity_title)).setText(getTitle());
		View btnBack = findViewById(R.id.btn_back_activity);
		btnModify = (Button) findViewById(R.id.btnModify);
		
		// Sets a result only after an edit was saved, then finishes. overridePendingTransition
		// must follow finish() so the slide animation applies to this exit.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isUpdate){
					setResult(Activity.RESULT_OK, new Intent());  
				}
				
				TrailerDetailActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		// Hidden until pullDataToView decides the user may edit, so the button never appears
		// before the vehicle has loaded.
		btnModify.setVisibility(View.GONE);
		btnModify.setOnClickListener(this);
		
		// Registered so that taps on the detail layout reach onClick, whose case for it does
		// nothing.
		findViewById(R.id.vehicle_detail_layout).setOnClickListener(this);
	}
	
	/**
	 * Handles the vehicle request's response. A body "code" of 0 or more counts as success;
	 * anything else goes to alertMessage with the body. A JSON null or missing "content", or a null
	 * "vehicleInfo", leaves the screen as it is.
	 */
	public void setResultJsonData(JsonObject jsonObject, int httpCode) {
		// jsonObject is null when there is no reply; bodyObject then stays null and the else
		// branch passes null to alertMessage.
		JsonObject bodyObject = null;
		if (jsonObject != null) {
			bodyObject = (JsonObject) jsonObject.get("body");
		}
		
		if(bodyObject != null && bodyObject.get("code").getAsInt() >= 0){

			JsonObject contentObject = null;
			// A missing "content" yields null from get, which is not a JsonNull, so the cast gives
			// null and contentObject stays null just as it does for an explicit JSON null.
			if(!(bodyObject.get("content") instanceof JsonNull)){
				contentObject = (JsonObject) bodyObject.get("content");
			}
			
			// The vehicle is parsed into the model with Utils.getObjectFromJson and drawn at once;
			// any other httpCode is accepted but ignored.
			if(httpCode == 404 && contentObject != null && !(contentObject.get("vehicleInfo") instanceof JsonNull)){
				this._vehicleInfo = (VehicleInfo2) Utils.getObjectFromJson((JsonObject)contentObject.get("vehicleInfo") , VehicleInfo2.class);
				pullDataToView();
			}
			
		}else{
			ViewUtils.alertMessage(this,bodyObject);
		}
	}
	
	/**
	 * The edit screen saved the vehicle: the list must be refreshed on leaving, and the details are
	 * loaded again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one btnModify passes to startActivityForResult, so only a saved
		// edit triggers the reload.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			isUpdate = true;
			// Must be cleared before the reload because pullDataToView only appends. If the first
			// load added 3 URLs at indices 0 to 2, a reload without clearing would add them again
			// at 3 to 5, and the viewer would page through every photo twice.
			IMAGES.clear();
			(new NiuAsyncHttp(404, this)).doCommunicate(_niuDataParser.getData());
		}
	}
	
	/**
	 * Public list shared by pullDataToView, which appends to it, and onClick, which hands the
	 * whole list to the viewer. Entries go in fixed section order: licence photo, front, back,
	 * road transport photo, registration certificate, first other photo. Missing ones are skipped,
	 * so with no licence photo, the front gets index 0 and the back index 1.
	 */
	public ArrayList<String > IMAGES =new ArrayList<String>();  

	private void pullDataToView(){
		
		// Guards the reload path and any call made before a reply has been parsed.
		if(this._vehicleInfo == null)
			return;
		
		// These options, with icon_car as the placeholder for loading, failure and an empty URI
		// plus memory and disk caching, are used only for the front photo; the document photos
		// below load with the loader's default options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_car)
		.showImageOnFail(R.drawable.icon_car)
		.showImageForEmptyUri(R.drawable.icon_car)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		//是否可以编辑
		if(this._vehicleInfo.isMyVehicle()){
			// Only raises the flag, so a true set in onCreate from the company flag survives a
			// vehicle that is not the user's own.
			this.isCanChange = true;
		}
		
		if(this.isCanChange){
			this.btnModify.setVisibility(View.VISIBLE);
		}
		
		// The container becomes visible only after data arrives, so a failed or empty reply leaves
		// it in whatever state the layout gives it.
		findViewById(R.id.container).setVisibility(View.VISIBLE);
		
		//(header)车头
		if(!TextUtils.isEmpty(_vehicleInfo.getFrontPhotoUrl())){
			// An empty front URL shows icon_ship directly without the loader, which is a different
			// icon from the icon_car placeholder used while a URL is loading or has failed.
			_imageLoader.displayImage(_vehicleInfo.getFrontPhotoUrl(),( ImageView ) findViewById(R.id.vehicleIcon), options);
		}else{
			((ImageView) findViewById(R.id.vehicleIcon)).setImageResource(R.drawable.icon_ship);
		}
		
		// Shows either the certified image or the text badge, never both; the uncertified branch
		// also sets the badge text and a g4 background.
		if (_vehicleInfo.getIsCertification()) {
			findViewById(R.id.CertificationImg).setVisibility(View.VISIBLE);
			findViewById(R.id.Certification).setVisibility(View.GONE);
		} else {
			findViewById(R.id.CertificationImg).setVisibility(View.GONE);
			findViewById(R.id.Certification).setVisibility(View.VISIBLE);
			
			((TextView) findViewById(R.id.Certification)).setText("尚未认证");
			((TextView) findViewById(R.id.Certification)).setBackgroundColor(getResources().getColor(R.color.g4));
		}
		
		//基本信息  start
		if(this._vehicleInfo.getCarInfo2() != null){
			
			CarInfo carInfo = this._vehicleInfo.getCarInfo2();
			
			if(!TextUtils.isEmpty(carInfo.getVehicleCodeColorDesc())){
				((NiuItem) findViewById(R.id.vehicleCodeColor)).setExtContent(carInfo.getVehicleCodeColorDesc());
			}
			
			if(!TextUtils.isEmpty(carInfo.getType())){
				((NiuItem) findViewById(R.id.typeID)).setExtContent(carInfo.getType());
			}
			
			// The text is parsed as a double and multiplied by 1000, so "1.5" is shown as
			// "1500.0", which is the format String.valueOf gives a double. A value that is not a
			// number throws NumberFormatException from parseDouble, and this method does not catch
			// it.
			if(!TextUtils.isEmpty(carInfo.getTonnage())){
				double tonn = Double.parseDouble(carInfo.getTonnage()) * 1000.00;
				((NiuItem) findViewById(R.id.tonnage)).setExtContent(String.valueOf(tonn));
			}
			
			((TextView) findViewById(R.id.vehicleCode)).setText((TextUtils.isEmpty(carInfo.getVehicleCode()) ? "" : carInfo.getVehicleCode()));
			
		}
		//基本信息  end
		
		//行驶证start
		if(this._vehicleInfo.getDrivingLicenseInfo() != null){
			
			DrivingLicenseInfo drivingLicenseInfo = this._vehicleInfo.getDrivingLicenseInfo();
			
			// The same four steps repeat for every photo item: append the URL, tag the item's
			// inner container with its index, load the image, and register the click. The listener
			// is set only together with the tag, so any item that reaches onClick through this
			// method already has a tag.
			if(!TextUtils.isEmpty(drivingLicenseInfo.getDrivingLicensePhotoUrl())){
				IMAGES.add(drivingLicenseInfo.getDrivingLicensePhotoUrl());
				// IMAGES.size()-1 is the index of the URL just appended; it is stored as an
				// Integer tag that onClick turns back into an int.
				findViewById(R.id.driveringLicensePhotoID).findViewById(R.id.container).setTag(IMAGES.size()-1);
				_imageLoader.displayImage(drivingLicenseInfo.getDrivingLicensePhotoUrl(),((NiuImageItem) findViewById(R.id.driveringLicensePhotoID)).getImageView());
				findViewById(R.id.driveringLicensePhotoID).setOnClickListener(this);
			}
			
			if(!TextUtils.isEmpty(drivingLicenseInfo.getDriveringLicenseFrontUrl())){
				IMAGES.add(drivingLicenseInfo.getDriveringLicenseFrontUrl());
				findViewById(R.id.driveringLicenseFrontID).findViewById(R.id.container).setTag(IMAGES.size()-1);
				_imageLoader.displayImage(drivingLicenseInfo.getDriveringLicenseFrontUrl(),((NiuImageItem) findViewById(R.id.driveringLicenseFrontID)).getImageView());
				findViewById(R.id.driveringLicenseFrontID).setOnClickListener(this);
			}
			
			if(!TextUtils.isEmpty(drivingLicenseInfo.getDriveringLicenseBackUrl())){
				IMAGES.add(drivingLicenseInfo.getDriveringLicenseBackUrl());
				findViewById(R.id.driveringLicenseBackID).findViewById(R.id.container).setTag(IMAGES.size()-1);
				_imageLoader.displayImage(drivingLicenseInfo.getDriveringLicenseBackUrl(),((NiuImageItem) findViewById(R.id.driveringLicenseBackID)).getImageView());
				findViewById(R.id.driveringLicenseBackID).setOnClickListener(this);
			}
			
			if(!TextUtils.isEmpty(drivingLicenseInfo.getExpiryDate())){
				((NiuItem) findViewById(R.id.expiryDate)).setExtContent(drivingLicenseInfo.getExpiryDate());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getRegisterDate())){
				((NiuItem) findViewById(R.id.registerDate)).setExtContent(drivingLicenseInfo.getRegisterDate());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getIssueDate())){
				((NiuItem) findViewById(R.id.issueDate)).setExtContent(drivingLicenseInfo.getIssueDate());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getGrossMass())){
				((NiuItem) findViewById(R.id.grossMass)).setExtContent(drivingLicenseInfo.getGrossMass());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getVin())){
				((NiuItem) findViewById(R.id.vin)).setExtContent(drivingLicenseInfo.getVin());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getUseCharacter())){
				((NiuItem) findViewById(R.id.useCharacter)).setExtContent(drivingLicenseInfo.getUseCharacter());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getOwner())){
				((NiuItem) findViewById(R.id.owner)).setExtContent(drivingLicenseInfo.getOwner());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getUnladenMass())){
				((NiuItem) findViewById(R.id.unladenMass)).setExtContent(drivingLicenseInfo.getUnladenMass());
			}
			if(!TextUtils.isEmpty(drivingLicenseInfo.getDriveringLicenseAuthority())){
				((NiuItem) findViewById(R.id.driveringLicenseAuthority)).setExtContent(drivingLicenseInfo.getDriveringLicenseAuthority());
			}
		}
		//行驶证end
		
		//运营证start
		if(!TextUtils.isEmpty(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl())){
			// Read directly from _vehicleInfo rather than a nested object, so it needs no null
			// check on a sub-model, unlike the licence and archive sections.
			IMAGES.add(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl());
			findViewById(R.id.roadTransportCertificatePhotoID).findViewById(R.id.container).setTag(IMAGES.size()-1);
			_imageLoader.displayImage(_vehicleInfo.getRoadTransportBusinessLicensePhotoUrl(),((NiuImageItem) findViewById(R.id.roadTransportCertificatePhotoID)).getImageView());
			findViewById(R.id.roadTransportCertificatePhotoID).setOnClickListener(this);
		}
		if(!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertCode())){
			((NiuItem) findViewById(R.id.roadTransportCertificateNumber)).setExtContent(_vehicleInfo.getRoadTranCertCode());
		}
		if(!TextUtils.isEmpty(_vehicleInfo.getRoadTranCertAvailableDate())){
			((NiuItem) findViewById(R.id.roadTransportCertificateExpireDate)).setExtContent(_vehicleInfo.getRoadTranCertAvailableDate());
		}
		if(!TextUtils.isEmpty(_vehicleInfo.getRoadTransportCertificateCheckDate())){
			((NiuItem) findViewById(R.id.roadTransportCertificateCheckDate)).setExtContent(_vehicleInfo.getRoadTransportCertificateCheckDate());
		}
		//运营证end
		
		//辆证信息start
		if(this._vehicleInfo.getVehicleArchivesInfo() != null){
			//辆证信息
			VehicleArchivesInfo vehicleArchivesInfo = this._vehicleInfo.getVehicleArchivesInfo();
			
			// Only the registration certificate photo from the archive info is shown and added to
			// IMAGES.
			if(!TextUtils.isEmpty(vehicleArchivesInfo.getRegistraterCertificateUrl())){
				IMAGES.add(vehicleArchivesInfo.getRegistraterCertificateUrl());
				findViewById(R.id.registraterCertificateID).findViewById(R.id.container).setTag(IMAGES.size()-1);
				_imageLoader.displayImage(vehicleArchivesInfo.getRegistraterCertificateUrl(),((NiuImageItem) findViewById(R.id.registraterCertificateID)).getImageView());
				findViewById(R.id.registraterCertificateID).setOnClickListener(this);
			}
			
		}
		// 企业档案信息
		if(!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitCode())){
			((NiuItem) findViewById(R.id.ownerRoadTransportOperationPermitCode)).setExtContent(_vehicleInfo.getOwnerRoadTransportOperationPermitCode());
		}
		if(!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitStartDate())){
			((NiuItem) findViewById(R.id.ownerRoadTransportOperationPermitStartDate)).setExtContent(_vehicleInfo.getOwnerRoadTransportOperationPermitStartDate());
		}
		if(!TextUtils.isEmpty(_vehicleInfo.getOwnerRoadTransportOperationPermitExpiryDate())){
			((NiuItem) findViewById(R.id.ownerRoadTransportOperationPermitEndDate)).setExtContent(_vehicleInfo.getOwnerRoadTransportOperationPermitExpiryDate());
		}
		
		// Only the first entry of the other-photo list is shown; any further entries are neither
		// displayed nor added to IMAGES.
		if(_vehicleInfo.getArrOtherPhotoInfo() != null && _vehicleInfo.getArrOtherPhotoInfo().size() > 0){
			if(!TextUtils.isEmpty(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl())){
				IMAGES.add(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl());
				findViewById(R.id.arrOtherPhotoInfo).findViewById(R.id.container).setTag(IMAGES.size()-1);
				_imageLoader.displayImage(_vehicleInfo.getArrOtherPhotoInfo().get(0).getOtherPhotoUrl(),((NiuImageItem) findViewById(R.id.arrOtherPhotoInfo)).getImageView());
				findViewById(R.id.arrOtherPhotoInfo).setOnClickListener(this);
			}
		}
		//辆证信息end
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		// The photo cases all open the viewer the same way and differ only in which item's tag
		// supplies the start index.
		switch (v.getId()) {
			// Consumes taps on the detail layout without any action.
			case R.id.vehicle_detail_layout:

				break;
			case R.id.btnModify:  //车辆修改
				
				intent = new Intent(this, TrailerAddActivity.class);
				// Passes the loaded model as it stands; if no reply has been parsed yet, the extra
				// is null. The button is shown only from pullDataToView, which runs only after
				// _vehicleInfo is set.
				intent.putExtra("VehicleInfo", this._vehicleInfo);
				// Request code 1 ties this launch to the reload in onActivityResult.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
				
                break;
			
			//行驶证
			case R.id.driveringLicensePhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				// The tag was stored as an Integer, so toString followed by parseInt gives back
				// the index, for example 2 for the third URL in IMAGES.
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.driveringLicensePhotoID).findViewById(R.id.container).getTag().toString()));
				// The whole list goes to the viewer so it can page across every loaded photo,
				// starting at the tapped one.
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.driveringLicenseFrontID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.driveringLicenseFrontID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.driveringLicenseBackID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.driveringLicenseBackID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
				
			//运营证
			case R.id.roadTransportCertificatePhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.roadTransportCertificatePhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			
			//辆证信息
			case R.id.registraterCertificateID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.registraterCertificateID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.arrOtherPhotoInfo:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.arrOtherPhotoInfo).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.alignmentProtocolPhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.alignmentProtocolPhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.attachStatementPhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.attachStatementPhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.inspectionCertificateID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.inspectionCertificateID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.manVehiclePhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.manVehiclePhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.ownerRoadTransportOperationPermitPhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.ownerRoadTransportOperationPermitPhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.ownerStatementPhotoID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.ownerStatementPhotoID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.purchaseInvoiceID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.purchaseInvoiceID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
			case R.id.purchaseTaxID:
				intent = new Intent(TrailerDetailActivity.this, ViewPagerImageShower.class);
				intent.putExtra("BigImgUrlID",Integer.parseInt(findViewById(R.id.purchaseTaxID).findViewById(R.id.container).getTag().toString()));
				intent.putStringArrayListExtra("BigImgUrlList", IMAGES);
				startActivity(intent);
				break;
				
			default:
				break;
		}
	}
}
