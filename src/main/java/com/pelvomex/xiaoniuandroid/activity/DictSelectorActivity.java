/*
 * Shows a list of choice items for the dictionary module named by the "DICT_MODULE" intent extra
 * and returns the pick to the calling activity. onCreate chooses a builder per module: some copy
 * the serialized "DICT_DATA" extra, some query the local niu_dict table, and some load "DICT_PARA"
 * into a parser and send a network request whose reply is handled by setResultJsonData. Every
 * builder turns its source into HashMaps keyed "dict_id", "dict_code" and "dict_name" in the
 * shared _listData, which MyAdapter renders and both click paths return. Ids from "HIS_DICT_IDS"
 * are re-checked once the list is built, and again after a network reply; the search box filters a
 * full copy held in vehicleTypeData.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.model.DictionaryInfo;
import com.pelvomex.xiaoniuandroid.model.DispatchCityGroupInfo;
import com.pelvomex.xiaoniuandroid.model.OrgInfo;
import com.pelvomex.xiaoniuandroid.model.SettlemtTargetInfo;
import com.pelvomex.xiaoniuandroid.model.UserSimpleInfo;
import com.pelvomex.xiaoniuandroid.network.NiuAsyncHttp;
import com.pelvomex.xiaoniuandroid.utils.DisplayUtils;
import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.utils.ViewUtils;
import com.pelvomex.xiaoniuandroid.view.EmptyLayout;
import com.pelvomex.xiaoniuandroid.view.MultiChoiceItem;
import com.pelvomex.xiaoniuandroid.view.NiuItem;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.KylinSearchView;
import com.pelvomex.xiaoniuandroid.view.Search.view.seach.OnSearchListener;
import com.pelvomex.xiaoniuandroid.view.SingleChoiceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 数据字典选择器
 */
public class DictSelectorActivity extends NiuBaseActivity {

    /**
     * Chosen by the "SINGLE_CHOICE" extra; it decides the header layout, the ListView choice mode,
     * the row view class and whether one row or a list of rows is returned.
     */
    private boolean _isSingleChoice = true;
    /**
     * Service number stored by buildDictForPara and reused by doService when the request is sent.
     */
    private int _nService;
    KylinSearchView searchView;
    /**
     * When set, network results keep only rows whose name contains "挂车".
     */
    private boolean isTrailer = false;
    private String _strDictModule = null;
    private String _strDictModuleName = null;
    private MyAdapter _myAdapter = null;
    private NiuDataParser _niuDataParser = null;
    private ListView _listview = null;
    /**
     * Shared row list: each entry maps "dict_id", "dict_code" and "dict_name"; builders replace
     * it, while the search listener and setResultJsonData change it in place so the adapter sees
     * the change.
     */
    private ArrayList<HashMap<String, Object>> _listData = null;
    private ArrayList<HashMap<String, Object>> trailerListData = null;
    /**
     * Full copy of the network rows; it is filled only in setResultJsonData, so search can only
     * restore or filter rows that came from a reply.
     */
    private ArrayList<HashMap<String, Object>> vehicleTypeData = null;
    /**
     * True when a multi-choice list holds the "不需要回单" row, which then excludes every other row
     * (see the click listener).
     */
    private boolean huidan =false;
    /**
     * Placed under the list to show the no-data or no-search-result state.
     */
    private EmptyLayout mErrorLayout = null;
    /**
     * Builds the rows for the requested module, moves the list into the layout, wires the back,
     * OK, item and search handlers, then restores earlier choices. The list must be filled before
     * initComponentStyle runs, because that step also sets the title from _strDictModuleName.
     */
    @SuppressWarnings("unchecked")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_selector);
        
        searchView=(KylinSearchView) findViewById(R.id.SearchView);
        
        _isSingleChoice = this.getIntent().getBooleanExtra("SINGLE_CHOICE", true);
        isTrailer = getIntent().getBooleanExtra("isTrailer", false);
        trailerListData = new ArrayList<HashMap<String, Object>>();
        vehicleTypeData = new ArrayList<HashMap<String, Object>>();
        _strDictModule = this.getIntent().getStringExtra("DICT_MODULE");
        mErrorLayout = new EmptyLayout(this);

        // _strDictModule must not be null: if the extra is missing, equalsIgnoreCase throws a
        // NullPointerException. Comparisons ignore case, so "Gender" picks the same branch as
        // "gender".
        if (_strDictModule.equalsIgnoreCase("delivery_city_selector")){
        	buildDictDataForDispatchRoute();
        	_strDictModuleName = getResources().getString(R.string.title_delivery_selector);
        }else if(_strDictModule.equalsIgnoreCase("pod_type")){
            _strDictModuleName = getResources().getString(R.string.desc_huidanyaoqiu);
            // getChoiceItemData ends by setting _strDictModuleName from the database, so the title
            // set on the line above is replaced.
            _listData = this.getChoiceItemData();
        }else if(_strDictModule.equalsIgnoreCase("exanpand_field")){
        	buildDictDataExpandData();
        	_strDictModuleName = getResources().getString(R.string.title_exandpand);
        }else if (_strDictModule.equalsIgnoreCase("destination_city_selector")){
        	buildDictDataForDispatchRoute();
        	_strDictModuleName = getResources().getString(R.string.title_destination_selector);
        }else if (_strDictModule.equalsIgnoreCase("newOrderType")){
        	buildOrderTypeForDispatchRoute();
        	_strDictModuleName = getResources().getString(R.string.desc_order_type);
        }else if (_strDictModule.equalsIgnoreCase("relationType")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_driver_relationType);
        }else if(_strDictModule.equalsIgnoreCase("member_ship")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_driver_menber_ship);
        }else if(_strDictModule.equalsIgnoreCase("price_mode")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_driver_price_mode);
        }else if (_strDictModule.equalsIgnoreCase("gsrelationType")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_driver_gsrelationType);
        }else if(_strDictModule.equalsIgnoreCase("insuranceinvoice")){
        			
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_open_invoice);
        }else if(_strDictModule.equalsIgnoreCase("insuranceStatusType")){
        			
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_insurance_insurance_status);
        }else if(_strDictModule.equalsIgnoreCase("insuranceNameType")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = getResources().getString(R.string.desc_insurance_name);	
        }else if (_strDictModule.equalsIgnoreCase("idNumType")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = "是否永久有效";
        }else if (_strDictModule.equalsIgnoreCase("gender")){
        	
        	buildDictDataForDispatch();
        	_strDictModuleName = "性别";
        }else if (_strDictModule.equalsIgnoreCase("goods_condition")){
        	
        	buildDictDataForGoodsCondition();
        	_strDictModuleName = getResources().getString(R.string.desc_huoyuanleixing);
        	
        }else if (_strDictModule.equalsIgnoreCase("car_color")){
        	
        	buildDictDataForColor();
        	_strDictModuleName = getResources().getString(R.string.desc_car_card_color);	
        }else if (_strDictModule.equalsIgnoreCase("department")){
        	// Network branches start with an empty list and send the request at once; rows show up
        	// only after the reply reaches setResultJsonData.
        	_listData = new ArrayList<HashMap<String, Object>>();
            buildDictForPara(118);
            this.doService();
            _strDictModuleName = getResources().getString(R.string.desc_bumeng);
            
        }else if (_strDictModule.equalsIgnoreCase("settle_select")){
        	_listData = new ArrayList<HashMap<String, Object>>();
            buildDictForPara(5020);
            this.doService();
            _strDictModuleName = getResources().getString(R.string.desc_settle);
            
        }else if (_strDictModule.equalsIgnoreCase("car_type_net")){
        	_listData = new ArrayList<HashMap<String, Object>>();
            buildDictForPara(7091);
            this.doService();
            _strDictModuleName = getResources().getString(R.string.desc_car_type);
            // Only this module makes the search box visible, and it is the only one whose reply
            // normally fills vehicleTypeData for filtering.
            searchView.setVisibility(View.VISIBLE);
        }else if (_strDictModule.equalsIgnoreCase("transport_mode")){
        	_listData = new ArrayList<HashMap<String, Object>>();
            // Uses the same service 7091 as car_type_net; which entries come back depends only on
            // the "DICT_PARA" values.
            buildDictForPara(7091);
            this.doService();
            _strDictModuleName = getResources().getString(R.string.desc_transport_mode);
            
        }else if (_strDictModule.equalsIgnoreCase("principal")){
        	if(_listData == null){
        		_listData = new ArrayList<HashMap<String, Object>>();
        	}
        	buildDictForPara(119);
            this.doService();
            _strDictModuleName = getResources().getString(R.string.desc_fuzeren);
        
        }else if (_strDictModule.equalsIgnoreCase("calculationRulesType")){
        
        	buildDictDataForGoodsCondition();
        
        }else{
        	
        	// Any other module name is read from the local dictionary table under that name.
        	_listData = this.getChoiceItemData();
        }
        
        // The layout is inflated only to get its ListView, which initComponentStyle then adds to
        // this activity's layout.
        View preView = View.inflate(this, R.layout.com_dict_item_listview, null);
        _listview = (ListView) preView.findViewById(R.id.listView);
        initComponentStyle();
        // For network modules the list is still empty here, so huidan stays false for them. A row
        // with a null "dict_name" would throw at the equals call.
        int _nCount = _listData.size();
        if (!_isSingleChoice) {
        	
        	for (int i = 0; i < _nCount; i++) {
        		if (_listData.get(i).get("dict_name").equals("不需要回单")) {
    				huidan = true;
    			
    				break;
    			}
    		}
        	
		}
       
        // In multi-choice mode the ListView has already toggled the tapped row before this
        // listener runs; the code below only applies extra rules on top of that.
        _listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                
                // Single choice returns at once: the tapped row's map, its position and the
                // caller's "INDEX" extra echoed back, or -1 if none was sent.
                if (_isSingleChoice) { 
                    Intent intent = DictSelectorActivity.this.getIntent();
                    intent.putExtra("DICT_CHECKED_ITEM", _listData.get(position));
                    intent.putExtra("DICT_CHECKED_POSITION", position);
                    intent.putExtra("INDEX", DictSelectorActivity.this.getIntent().getIntExtra("INDEX", -1));
                    DictSelectorActivity.this.setResult(RESULT_OK, intent);
                    DictSelectorActivity.this.finish();
                    DictSelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }else if (_listData.size() == 1) {
                	 findViewById(R.id.btn_ok_activity).performClick();
				}else if (huidan) {
					 
					if (_listData.get(position).get("dict_name").equals("不需要回单")) {
						
						for (int i = 0; i < _listData.size(); i++) {
							if (_listData.get(i).get("dict_name").equals("不需要回单")) {
								_listview.setItemChecked(i, true);
							} else{
								_listview.setItemChecked(i, false);
							}
						}
						
						
					}else {
						
						for (int i = 0; i < _listData.size(); i++) {
							if (_listData.get(i).get("dict_name").equals("不需要回单")) {
								_listview.setItemChecked(i, false);
							}
						}
						
						
					}
				
				}
            }
        });
                
        findViewById(R.id.btn_back_activity).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel returns no intent, so the caller receives no data.
                DictSelectorActivity.this.setResult(RESULT_CANCELED);
                DictSelectorActivity.this.finish();
                DictSelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
        
        // The adapter reads _listData directly, so later changes only need notifyDataSetChanged.
        _myAdapter = new MyAdapter(this);
        _listview.setAdapter(_myAdapter);
        
        // The OK button is only wired in multi-choice mode; the single-choice header has no OK
        // action.
        if (!_isSingleChoice) {
            findViewById(R.id.btn_ok_activity).setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ArrayList<Integer> indexs = new ArrayList<Integer>();
                    ArrayList<HashMap<String, Object>> checkItems = new ArrayList<HashMap<String, Object>>();
                    Intent intent = DictSelectorActivity.this.getIntent();
                    // The sparse array can keep entries for rows that were unchecked again, so
                    // only true values are collected. Example: rows 0 and 2 checked gives
                    // positions [0, 2] and their two maps in the same order.
                    SparseBooleanArray states = _listview.getCheckedItemPositions();
                    for (int i = 0; i < states.size(); i++) {
                        if (states.valueAt(i)) {
                            checkItems.add(_listData.get(states.keyAt(i)));
                            indexs.add(states.keyAt(i));
                        }
                    }
                    intent.putExtra("DICT_CHECKED_ITEM", checkItems);
                    intent.putExtra("DICT_CHECKED_POSITION", indexs);
                    
                    // Multi choice returns RESULT_FIRST_USER instead of RESULT_OK, so callers tell
                    // the two result forms apart by the code.
                    DictSelectorActivity.this.setResult(RESULT_FIRST_USER, intent);
                    DictSelectorActivity.this.finish();
                    DictSelectorActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            });
        }
         // Filters in place from the full copy: an empty query restores every row, otherwise a row
         // is kept when its name contains the query as a case-sensitive substring. With no match
         // the list is emptied and the no-search-result layout is shown.
         searchView.setOnSearchListener(new OnSearchListener() {

			@Override
			 public void search(String str) {
					
					if (TextUtils.isEmpty(str)) {
						_listData.clear();
						_listData.addAll(vehicleTypeData);
						_myAdapter.notifyDataSetChanged();
						mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						
						
					}else {

						_listData.clear();

						for (int i = 0; i < vehicleTypeData.size(); i++) {

							if (((String) vehicleTypeData.get(i).get("dict_name")).contains(str)) {

								_listData.add(vehicleTypeData.get(i));
							}
						}
						if (_listData.size()>0) {
							Log.e("vehicleTypeData", "11111111111");
							_myAdapter.notifyDataSetChanged();
							mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						}else {
							Log.e("vehicleTypeData", "2222222222");
							_myAdapter.notifyDataSetChanged();
							mErrorLayout.setErrorType(EmptyLayout.NO_SEARCH_RESULT);
						}
						
					}
				}
			});
              
        // Runs after the adapter is set; for network modules the list is still empty here, so
        // setResultJsonData calls this again.
        this.setItemCheckedByHistoryChoice();
    }
    
    /**
     * Copies the "DICT_DATA" extra into rows, using the code as both id and code; the extra must
     * be present, or dict.size() throws.
     */
    private void buildDictDataForGoodsCondition() {
        _listData = new ArrayList<HashMap<String, Object>>();

        ArrayList<HashMap<String, Object>> dict = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("DICT_DATA");
        
        for (int i = 0; i< dict.size(); i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", dict.get(i).get("dict_code"));
            hm.put("dict_code", dict.get(i).get("dict_code"));
            hm.put("dict_name", dict.get(i).get("dict_name"));
            _listData.add(hm);
        }
    }

    /**
     * Same mapping as buildDictDataForGoodsCondition: id and code both come from "dict_code".
     */
    private void buildDictDataForColor() {
        _listData = new ArrayList<HashMap<String, Object>>();

        ArrayList<HashMap<String, Object>> dict = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("DICT_DATA");
        
        for (int i = 0; i< dict.size(); i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", dict.get(i).get("dict_code"));
            hm.put("dict_code", dict.get(i).get("dict_code"));
            hm.put("dict_name", dict.get(i).get("dict_name"));
            _listData.add(hm);
        }
    }

    /**
     * Records the service number and loads every key and value of each "DICT_PARA" map into a new
     * parser. A missing or empty extra leaves the parser with no fields set.
     */
    private void buildDictForPara(int nService) {
        
        _nService = nService;
        _niuDataParser = new NiuDataParser(_nService);
        
        ArrayList<HashMap<String, Object>> para = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("DICT_PARA");
       if (para != null && para.size() > 0 && !para.isEmpty()) {
        	for (int i = 0; i < para.size(); i++) {
                Set<Map.Entry<String, Object>> pIter = para.get(i).entrySet();
                for (Map.Entry<String, Object> entry : pIter) {
                    // Editable values from input fields are turned into plain strings, and written
                    // back into the map, before they reach the parser.
                    if (entry.getValue() instanceof Editable) {
                        entry.setValue(entry.getValue().toString());
                    }
                    _niuDataParser.setData(entry.getKey(), entry.getValue());
                }
            }
		}
    }
    
    /**
     * Shows the loading dialog, which setResultJsonData hides; buildDictForPara must run first so
     * _nService and _niuDataParser are set.
     */
    private void doService() {
        
        this.showWaitDialog(getString(R.string.loading));
        NiuAsyncHttp http = new NiuAsyncHttp(_nService, this);
        http.doCommunicate(_niuDataParser);
    }
    
    /**
     * Builds rows from a list of DispatchCityGroupInfo, with the city code as both id and code.
     */
    private void buildDictDataForDispatchRoute() {
        _listData = new ArrayList<HashMap<String, Object>>();

        ArrayList<DispatchCityGroupInfo> dict = (ArrayList<DispatchCityGroupInfo>) this.getIntent().getSerializableExtra("DICT_DATA");
        
        for (int i = 0; i< dict.size(); i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", dict.get(i).getCityCode());
            hm.put("dict_code", dict.get(i).getCityCode());
            if (_strDictModule.equalsIgnoreCase("delivery_city_selector")) {
            	// Delivery cities also show their count in full-width brackets: a count of 3 gives
            	// the short name followed by "（3）".
            	hm.put("dict_name", DisplayUtils.getCityShortName(dict.get(i).getCity())+"（"+dict.get(i).getCount()+"）");
			}else {
				hm.put("dict_name", DisplayUtils.getCityShortName(dict.get(i).getCity()));
			}
            
            _listData.add(hm);
        }
    }
    
    /**
     * Two fixed rows with ids and codes "0" and "1".
     */
    private void buildOrderTypeForDispatchRoute() {
        _listData = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i< 2; i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", ""+i);
            hm.put("dict_code", ""+i);
            hm.put("dict_name", i==0?"承运订单":"委托订单");
            _listData.add(hm);
        }
    }
    
    /**
     * Unlike the other copy builders, this keeps the source "dict_id" rather than deriving it.
     */
    private void buildDictDataExpandData() {
        _listData = new ArrayList<HashMap<String, Object>>();

        ArrayList<HashMap<String, Object>> dict = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("DICT_DATA");
        
        for (int i = 0; i< dict.size(); i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", dict.get(i).get("dict_id"));
            hm.put("dict_code", dict.get(i).get("dict_code"));
            hm.put("dict_name", dict.get(i).get("dict_name"));
            _listData.add(hm);
        }
    }
    
    /**
     * The id is the row's index as a string, so earlier choices match either by index or by code.
     */
    private void buildDictDataForDispatch() {
        _listData = new ArrayList<HashMap<String, Object>>();

        ArrayList<HashMap<String, Object>> dict = (ArrayList<HashMap<String, Object>>) this.getIntent().getSerializableExtra("DICT_DATA");
        
        for (int i = 0; i< dict.size(); i++) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("dict_id", ""+i);
            hm.put("dict_code", dict.get(i).get("dict_code"));
            hm.put("dict_name", dict.get(i).get("dict_name"));
            _listData.add(hm);
        }
    }
    
    /**
     * Checks rows whose id or code matches an earlier choice; the extra may be a comma-separated
     * string or a list of strings. Matching ignores case, and each id checks only the first row it
     * matches. Example: "2,abc" checks the row with dict_id "2" and the first row whose id or code
     * is "ABC". In single-choice mode only the last match stays checked.
     */
    @SuppressWarnings("unchecked")
    private void setItemCheckedByHistoryChoice() {
        
        Object ids = this.getIntent().getSerializableExtra("HIS_DICT_IDS");
        if (ids == null ) return;
        
        if (_listData == null) return;
            
        if (ids instanceof String) {
            String strIds = (String)ids;
            if (strIds.length() == 0)
                return;
            String[] nids = strIds.split(",");
            for (int i = 0; i < nids.length; i++) {
                for (int j = 0; j < _listData.size(); j++) {
                    if (nids[i].equalsIgnoreCase(String.valueOf(_listData.get(j).get("dict_id"))) || nids[i].equalsIgnoreCase((String) _listData.get(j).get("dict_code"))) {
                        _listview.setItemChecked(j, true);
                        break;
                    }
                }
            }
        }else if (ids instanceof ArrayList) {
            ArrayList<String> nids = (ArrayList<String>)ids;
            for (int i = 0; i < nids.size(); i++) {
                for (int j = 0; j < _listData.size(); j++) {
                    if (nids.get(i).equalsIgnoreCase(String.valueOf(_listData.get(j).get("dict_id"))) || nids.get(i).equalsIgnoreCase((String) _listData.get(j).get("dict_code"))) {
                        _listview.setItemChecked(j, true);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * The header holds the title and buttons, so every findViewById for them must come after it is
     * added here.
     */
    private void initComponentStyle() {
        
        View header = null;
        if (_isSingleChoice) {
            header = View.inflate(this, R.layout.header_back_title, null);
            _listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }else {
            header = View.inflate(this, R.layout.header_back_title_ok, null);
            _listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        LinearLayout _selectDictActivity = (LinearLayout) findViewById(R.id.activity_dict_selector);
        LinearLayout _linearLayout = (LinearLayout) findViewById(R.id.ll);
        
        // The header goes first in the activity layout; the list goes first in the inner
        // container, followed by the error layout.
        _selectDictActivity.addView(header, 0);
        _linearLayout.addView(_listview, 0);
        _linearLayout.addView(mErrorLayout);
        
        // The LinearLayout gave the header default layout params when it was added, so these are
        // only non-null after addView.
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.com_header_height);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        header.setLayoutParams(layoutParams);
        
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setText(_strDictModuleName);
    }
    
    /**
     * Reads rows for the current module from the local table that are not deleted, limited to the
     * "DICT_IDS_RANGE" extra when one is given, and then adds the extra rows some modules need.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<HashMap<String, Object>> getChoiceItemData() {
        
        ArrayList<String> rangeIds = (ArrayList<String>) this.getIntent().getSerializableExtra("DICT_IDS_RANGE");
        ArrayList<HashMap<String, Object>> dataCollections = new ArrayList<HashMap<String, Object>>();
        
        // goods_status gets an "全部" row first, with a null id and the code "allType".
        if (_strDictModule.equalsIgnoreCase("goods_status")) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("dict_id", null);
            hashMap.put("dict_code", "allType");
            hashMap.put("dict_name", "全部");
            dataCollections.add(hashMap);
        }
        // Single quotes in the module name are doubled so the name stays inside the SQL string
        // literal.
        String sql_query = "SELECT dict_id, dict_code, dict_name FROM niu_dict WHERE dict_module = '" + _strDictModule.replace("'", "''") + "' and is_delete= '0' ";
        Cursor cursor = NiuApplication.mDatabaseHelper.query(sql_query);
        while (cursor.moveToNext()) {
            if (this.choiceItemInRange(rangeIds, cursor.getString(0))) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("dict_id", cursor.getString(0));
                hashMap.put("dict_code", cursor.getString(1));
                hashMap.put("dict_name", cursor.getString(2));
                dataCollections.add(hashMap);
            }
        }
        cursor.close();
        
        //企业类型为 2541010 时去掉字典项 1191010
        if (NiuApplication.getInstance().getCompanyInfo().getCompanyType().equalsIgnoreCase("2541010")) {
            
            for (int i = 0; i < dataCollections.size(); i++) {
                // The null check is needed because the "全部" row has a null id.
                if (dataCollections.get(i).get("dict_id")!=null && dataCollections.get(i).get("dict_id").equals("1191010")) {
                    dataCollections.remove(i);
                }
            }
        }
        
        // order_status gets an extra "已完结" row at the end, with a fixed id and a null code.
        if (_strDictModule.equalsIgnoreCase("order_status")) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("dict_id", "1121060");
            hashMap.put("dict_code", null);
            hashMap.put("dict_name", "已完结");
            dataCollections.add(hashMap);
        }
        _strDictModuleName = NiuApplication.mDatabaseHelper.getDictModuleName(_strDictModule);
        return dataCollections;
    }
    
    /**
     * A null or empty range allows every id. Example: range ["a", "b"] with target "c" returns
     * false.
     */
    private boolean choiceItemInRange(ArrayList<String> ids, String targetId) {
        
        if (ids == null || ids.size() == 0) {
            return true;
        }
        
        return ids.contains(targetId);
    }

    /**
     * Handles the reply for the given service: it hides the wait dialog, turns the matching array
     * into rows, applies the trailer filter, keeps a copy for search, then refreshes the list and
     * restores earlier choices.
     */
    public void setResultJsonData(JsonObject result, int service) {
        
        this.hideWaitDialog();
        
        JsonObject body=null;
        if(result!=null){
        	body= (JsonObject) result.get("body");
        }
        
        // A missing result, a missing body or a negative code goes to the alert branch; a code of
        // zero or more counts as success.
        if (null != body && body.get("code").getAsInt() >= 0) {
            
            try {
                // A null content returns early; the dialog is already hidden, and the list stays
                // empty without a no-data layout.
                if (body.get("content") instanceof JsonNull) {
                    return;
                }
                
                JsonObject content = (JsonObject) body.get("content");
                ArrayList<?> list = null;
                // Each service reads a different array key into its own model type; an unknown
                // service leaves list null, which shows the no-data layout.
                switch (service) {
                case 118://部门列表
                	list = Utils.getListFromJson((JsonArray) content.get("arrOrgInfo"), new TypeToken<ArrayList<OrgInfo>>(){}.getType());
                    break;
                case 119://负责人 用户列表
                	list = Utils.getListFromJson((JsonArray) content.get("arrUserSimpleInfo"), new TypeToken<ArrayList<UserSimpleInfo>>(){}.getType());
                    break;
                case 5020://结算对象列表
                	list = Utils.getListFromJson((JsonArray) content.get("arrSettlemtTargetInfo"), new TypeToken<ArrayList<SettlemtTargetInfo>>(){}.getType());
                    break;
                case 7091://车类型列表
                	 list = Utils.getListFromJson((JsonArray) content.get("arrDicts"), new TypeToken<ArrayList<DictionaryInfo>>(){}.getType());
                	
                	break;
                default:
                    break;
                }
                
                if (list != null && list.size() > 0) {
                	
                	if(_listData == null){
                		_listData = new ArrayList<HashMap<String, Object>>();
                	}
                	
	                // Rows are appended, not replacing what is there. The id rule differs by
	                // service: 118 uses the index, 119 the mobile number, 5020 the whole
	                // SettlemtTargetInfo object and 7091 the dictionary id.
	                for (int i=0; i<list.size(); i++) {
	                	
	                    HashMap<String, Object> hm = new HashMap<String, Object>();
	                    if(service==118){
	                    	OrgInfo orgInfo=(OrgInfo)list.get(i);
	                        hm.put("dict_id", ""+i);
	                        hm.put("dict_code", orgInfo.getOrgID());
	                        hm.put("dict_name", orgInfo.getOrgName());
	                        
	                    }else if(service==119){
	                    	UserSimpleInfo usi=(UserSimpleInfo)list.get(i);
	                    	hm.put("dict_id", ""+usi.getMobile());
	                        hm.put("dict_code", usi.getUserID());
	                        hm.put("dict_name", usi.getUserName());
	                    }else if(service==5020){
	                    	SettlemtTargetInfo sti=(SettlemtTargetInfo)list.get(i);
	                    	// The id holds the object itself, so history matching compares against
	                    	// its string form.
	                    	hm.put("dict_id", sti);
	                        hm.put("dict_code", sti.getSettlementTargetType());
	                        hm.put("dict_name", sti.getSettlementTargetName());
	                    }else if(service==7091){
	                    	DictionaryInfo dictionaryInfo = (DictionaryInfo) list.get(i);
	                    	hm.put("dict_id", dictionaryInfo.getId());
	                        hm.put("dict_code", dictionaryInfo.getId());
	                        hm.put("dict_name", dictionaryInfo.getName());
	                    }
	                   
	                    _listData.add(hm);
	                }
	                
	                // Trailer mode keeps only names containing "挂车"; if none match, the list ends
	                // up empty and still hides the error layout.
	                if(isTrailer){
	                	
	                	if(_listData != null && _listData.size() > 0){
	                		for(int i=0;i<_listData.size();i++){
	                			
	                			if(_listData.get(i).get("dict_name").toString().contains("挂车")){
	                				trailerListData.add(_listData.get(i));
	                			}
	                		}
	                	}
	                	
	                	_listData.clear();
	                	_listData.addAll(trailerListData);
	                }
	                // The search listener restores and filters from this copy, so it must hold the
	                // final rows, trailer filtering included.
	                vehicleTypeData.addAll(_listData);
	                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				} else {

					mErrorLayout.setErrorType(EmptyLayout.NODATA);

				}
                _myAdapter.notifyDataSetChanged();
                // Reapplied because the rows did not exist when onCreate first ran this.
                this.setItemCheckedByHistoryChoice();
        		
            }catch (Exception e) {
               
                // Any cast or parsing error is only logged; the list keeps whatever was added
                // before the failure.
                e.printStackTrace();
            }
        } else {
            ViewUtils.alertMessage(this, body);
        }
    }
    
    /**
     * Renders _listData as choice rows; getItem returns the position, not the row map.
     */
    class MyAdapter extends BaseAdapter {
        
        private Context context = null;
        
        public MyAdapter(Context context) {
            
            this.context = context;
        }

        @Override
        public int getCount() {
            if (_listData == null) return 0;
            return _listData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view is built on every call and convertView is never reused; the last row
         * hides its divider line.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            NiuItem comLeftRightItem = null;
            if (_isSingleChoice) {
                comLeftRightItem = new SingleChoiceItem(this.context, null);
            }else {
                comLeftRightItem = new MultiChoiceItem(this.context, null);
                comLeftRightItem.setOperationIcon(R.drawable.icon_multi_selector);
            }
            if (position == (_listData.size()-1) ) {
                comLeftRightItem.setLineVisibility(View.GONE);
            }
            
            comLeftRightItem.setContents((String)_listData.get(position).get("dict_name"), true);

            return comLeftRightItem;
        }
    }
}
