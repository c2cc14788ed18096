/*
 * Collects what an extended-warranty order needs (a service address, a second-level appliance
 * type, a brand and a typed model) and posts it as a saveOrder request. onCreate registers this
 * activity with the type, brand and address pickers, whose choices arrive through setErji,
 * setBrand and setAddress. getModel loads the types and brands for the incoming brand extra and
 * publishes them to DataUtil, which onClick checks before opening the type and brand pickers.
 * getAddress fills the default address from the application cache or from queryAddress. Each
 * request's reply comes back on its own Handler, which treats what code 1000000 as a JSON reply.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.adapter.AddressAdapter;
import com.n22.android_jiadian.entity.Address;
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.entity.HomeApplianceType;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.StrUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the three picker listener interfaces so that selections made in those screens can be
 * pushed back into this screen's fields and views.
 */
@SuppressLint("NewApi") public class YBSubmitReportActivity extends BaseActivity implements View.OnClickListener,
        AddressAdapter.AddressManagementListener, ChoiceBrandActivity.ChoiceBrandListener,
        ChoiceHomeApplianceActivity.ChoiceHomeApplianceListener
{
    private Context mContext;
    // 家电分类
    private String class_Name = "";
    private View mRootView;
    private EditText model_et;
    private TextView yiji_tv, erji_tv, brand_tv;
    private TextView address_name_tv, address_phone_tv, address_area_tv,
            detail_adress_et, title_Tv, baozhi_Tv;
    private int tagid = 0;
    /**
     * Brand code from the "brand" extra, sent as parentMarkName by getModel; it is null when the
     * extra is absent.
     */
    private String brandId = "";
    /**
     * Null until the getNameAndBrand reply sets it; it is then passed to
     * ChoiceHomeApplianceActivity as PARENT_ID.
     */
    private String parent_Id;
    private List<HomeAppliance> homeApplianceList;
    private List<Brand> brandList;
    /**
     * These three selections stay null until the matching listener callback fires, and submitHttp
     * refuses to send while any of them is null.
     */
    private HomeApplianceType homeApplianceType = null;
    private Brand brand = null;
    private Address address = null;
    /**
     * Set only in submitHttp from tagid, so a tagid outside 0 to 5 keeps the previous value, which
     * is null on the first submit.
     */
    private String cla_id;// 家电类别

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.yb_report_layout);
        // These static setters register this instance so that the pickers started from onClick can
        // deliver their selections to setErji, setBrand and setAddress.
        ChoiceHomeApplianceActivity.setChoiceHomeApplianceListener(this);
        ChoiceBrandActivity.setChoiceBrandListener(this);
        AddressAdapter.setAddressManagementListener(this);

        // TYPE defaults to 0. It picks both the first-level class name shown in initView and the
        // h_type code sent in submitHttp. TYPE given as text leaves 0 until the getNameAndBrand
        // reply sets the brand's class.
        tagid = getIntent().getIntExtra("TYPE", 0);
        brandId = getIntent().getStringExtra("brand");
        // initView must run before getModel and getAddress, because both of them write into the
        // views that initView looks up, and getAddress may do so at once.
        initView();
        getModel();
        getAddress();
    }

    /**
     * Prefers the address cached on the application. queryAddress is sent only for a logged-in
     * user who has nothing cached. With no login and no cache, the address stays empty and submit
     * asks for one.
     */
    public void getAddress()
    {
        Address address = JZApplication.getJZApplication().getAddress();
        if (null != address)
        {
            setAddress(address);
        }
        else if (LoginUtil.isLogin())
        {
            String loadingText = "正在获取常用地址...";
            // Also stores userInfo, which submitHttp later reads for the user id.
            userInfo = LoginUtil.getLoginInfo();
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject json = new JSONObject();
            json.put("userId", userInfo.getUser_id());
            map.put("json", json.toJSONString());
            HttpUtil.sendHttp(this, handler1, loadingText, map, "queryAddress");
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        PopupMenu p = new PopupMenu(mContext, v);
        switch (v.getId())
        {
        case R.id.bx_iv_back:
        {
            finish();
        }
            break;
        case R.id.bx_rl_home_appliance:
        {
            // The type picker opens only once the getNameAndBrand reply has filled the shared
            // list, and by then parent_Id holds the value from that reply.
            if (DataUtil.homeApplianceList != null
                    && DataUtil.homeApplianceList.size() != 0)
            {
                Intent intent = new Intent(this,
                        ChoiceHomeApplianceActivity.class);
                intent.putExtra("PARENT_ID", parent_Id);
                startActivity(intent);
            }
            else
            {
                TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
            }
        }
            break;
        case R.id.bx_rl_adress:
        {
            Intent intent = new Intent(mContext, AdressManagementActivity.class);
            // Uses request code 1. onActivityResult reads the returned result and clears the shown
            // address if the user deleted it there.
            startActivityForResult(intent, 1, true, true);
        }
            break;
        case R.id.bx_rl_brand:
        {
            // The brand picker is gated on the appliance type list, not on the brand list, but
            // both lists come from the same getNameAndBrand reply.
            if (DataUtil.homeApplianceList != null
                    && DataUtil.homeApplianceList.size() != 0)
            {
                startActivity(new Intent(this, ChoiceBrandActivity.class));
            }

            else
            {
                TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
            }
        }
            break;
        case R.id.bx_btn_submit:// 预约按钮
        {
            // Without a login the user is sent to LoginActivity, and the break leaves the switch
            // before submitHttp can run.
            if (!LoginUtil.isLogin())
            {
                startActivity(new Intent(this, LoginActivity.class));
                break;
            }
            submitHttp();
        }
            break;
        case R.id.phone_im:
        {
            callPhone();
        }
            break;
        default:
            break;
        }
    }

    /**
     * Checks the selections in a fixed order (address, type, brand, then model) and shows one
     * toast for the first missing piece. The order is sent only when all four are present.
     */
    public void submitHttp()
    {
        final String submitDialogText = getResources().getString(
                R.string.dialog_submit_order);
        String model = model_et.getText().toString().trim();
        if (address == null)
        {
            TLUtil.showToast(this,
                    getResources().getString(R.string.maintenance_adress));
        }
        else if (homeApplianceType == null)
        {
            TLUtil.showToast(this,
                    getResources().getString(R.string.maintenance_class));
        }
        else if (brand == null)
        {
            TLUtil.showToast(this,
                    getResources().getString(R.string.maintenance_brand));
        }
        else if (model == null || "".equals(model))
        {
            TLUtil.showToast(this,
                    getResources().getString(R.string.maintenance_model));
        }
        else
        {
            try
            {
                // Maps tagid 0 to 5 onto the first-level class id that is sent as h_type.
                switch (tagid)
                {
                case 0:
                    cla_id = "9162685952966341693";
                    break;
                case 1:
                    cla_id = "8492172844551797389";
                    break;
                case 2:
                    cla_id = "5271154558661990834";
                    break;

                case 3:
                    cla_id = "5925283151352203195";
                    break;
                case 4:
                    cla_id = "8499210613262740893";
                    break;
                case 5:
                    cla_id = "4899740101096138014";
                    break;

                default:
                    break;
                }

                String code = JZApplication.getJZApplication().getChannel();
                // The button is disabled until submitHadler runs, and that handler re-enables it
                // on any reply, so the order cannot be sent a second time while the request is
                // pending.
                findViewById(R.id.bx_btn_submit).setEnabled(false);
                Map<String, String> map = new HashMap<String, String>();
                JSONObject json = new JSONObject();
                json.put("userId", userInfo.getUser_id());
                json.put("type", 3);
                json.put("h_type", cla_id);// 分类
                json.put("h_model", model);// model
                json.put("h_address", address.getA_address());// 详细地址
                json.put("area_code", address.getA_area_code()); // 区号
                json.put("area_name", address.getA_area());// 区域名称
                // h_name carries the second-level type id, while h_type carries the first-level
                // class id chosen through tagid.
                json.put("h_name", homeApplianceType.getT_id());// 品类
                json.put("h_brand", brand.getB_id());// 品牌
                json.put("h_reason", "");// 故障描述
                json.put("h_tel", address.getA_phone());// 电话号码
                json.put("h_UserName", address.getA_name());// 用户名称
                json.put("lon", address.getLon());
                json.put("lat", address.getLat());

                // buscode is omitted from the request only when the channel equals the empty
                // string.
                if (!"".equals(code))
                {
                    json.put("buscode", code);
                }

                // Unlike the getModel and queryAddress requests, this payload is URL-encoded as
                // UTF-8 before it is sent.
                map.put("json", URLEncoder.encode(json.toJSONString(), "utf-8"));
                HttpUtil.sendHttp(this, submitHadler, submitDialogText, map,
                        "saveOrder");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-enables submit before it looks at the reply, so failures and other what codes also allow
     * a retry. On status 1 it opens SubmitSuccessActivity with the server's orderNo; on any other
     * status it shows the server message.
     */
    private Handler submitHadler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            findViewById(R.id.bx_btn_submit).setEnabled(true);
            // Any what code other than 1000000 only re-enables the button and shows no toast.
            if (msg.what == 1000000)
            {

                JSONObject json = (JSONObject) msg.obj;
                if (json.getIntValue("status") == 1)
                {
                    TLUtil.showToast(YBSubmitReportActivity.this,
                            getResources().getString(R.string.save_success));
                    Intent intent = new Intent(mContext,
                            SubmitSuccessActivity.class);
                    intent.putExtra("ORDER_CODE", json.getString("orderNo"));
                    startActivity(intent);
                }
                else
                {
                    TLUtil.showToast(YBSubmitReportActivity.this,
                            json.getString("message"));

                }
            }
        };
    };

    /**
     * Asks getNameAndBrand for the types and brands under brandId, and the reply is handled by
     * handler.
     */
    public void getModel()
    {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        json.put("parentMarkName", brandId);// 大类code 查型号
        map.put("json", json.toJSONString());
        HttpUtil.sendHttp(this, handler,
                getResources().getString(R.string.dialog_get_model), map,
                "getNameAndBrand");
    }

    /**
     * On status 1 it keeps the parsed lists and publishes them through DataUtil. The clear and
     * addAll run only when DataUtil.homeApplianceList already exists, so a null list stays null
     * and the type and brand rows keep showing the reload toast. Other what codes are ignored.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 1000000)
            {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getIntValue("status") == 1)
                {
                    homeApplianceList = JSON.parseArray(
                            json.getString("species"), HomeAppliance.class);
                    brandList = JSON.parseArray(json.getString("brand"),
                            Brand.class);
                    parent_Id = json.getString("parent_Id");
                    // TYPE handed as text (ActivitysJiandianYanbao's service type "2") names no class:
                    // the class shown and sent is then the one whose types were loaded for the brand.
                    for (int i = 0; i < 6; i++)
                    {
                        if (getIntent().getStringExtra("TYPE") != null
                                && StrUtil.getMarke(i).equals(parent_Id))
                        {
                            tagid = i;
                            yiji_tv.setText(StrUtil.getClassNameByTagId(i));
                        }
                    }
                    if (DataUtil.homeApplianceList != null)
                    {
                        DataUtil.homeApplianceList.clear();
                        DataUtil.homeApplianceList.addAll(homeApplianceList);
                    }
                    DataUtil.setBrandList(brandList);
                    // parent_Id is shared through DataUtil and also kept in the field that is
                    // passed as PARENT_ID.
                    DataUtil.parent_Id = parent_Id;
                }
                else
                {
                    Toast.makeText(YBSubmitReportActivity.this,
                            json.getString("message"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        };
    };

    @Override
    public void initView()
    {
        // Although its name says it is an edit field, it is cast to TextView and is only ever
        // filled from the chosen address.
        detail_adress_et = (TextView) findViewById(R.id.maintenance_detail_adress_et);
        model_et = (EditText) findViewById(R.id.model_et);

        brand_tv = (TextView) findViewById(R.id.brand_tv);
        erji_tv = (TextView) findViewById(R.id.erji_tv);
        baozhi_Tv = (TextView) findViewById(R.id.m_is);
        address_name_tv = (TextView) findViewById(R.id.address_name_tv);
        address_phone_tv = (TextView) findViewById(R.id.address_phone_tv);
        address_area_tv = (TextView) findViewById(R.id.address_area_tv);
        yiji_tv = (TextView) findViewById(R.id.yiji);
        mRootView = findViewById(R.id.rootView);
        title_Tv = (TextView) findViewById(R.id.bx_tv_title);
 
        findViewById(R.id.bx_rl_adress).setOnClickListener(this);
        findViewById(R.id.bx_btn_submit).setOnClickListener(this);
        findViewById(R.id.phone_im).setOnClickListener(this);
        
        // 获取一级家电分类
        class_Name = StrUtil.getClassNameByTagId(tagid);
        // class_Name is derived from tagid, so this label reflects the TYPE extra (or 0) until the
        // getNameAndBrand reply may replace it.
        yiji_tv.setText(class_Name);
        title_Tv.setText("家庭延保");
        findViewById(R.id.bx_iv_back).setOnClickListener(this);
    }

    /**
     * Stores the address that submitHttp reads and copies its fields into the four address views.
     * The argument must be non-null, because its getters are called directly.
     */
    @Override
    public void setAddress(Address address)
    {
        this.address = address;

        detail_adress_et.setText(address.getA_address());
        address_name_tv.setText(address.getA_name());
        address_phone_tv.setText(address.getA_phone());
        address_area_tv.setText(address.getA_area());
    }

    /**
     * The brand's b_id is sent as h_brand, and its b_name is what the user sees.
     */
    @Override
    public void setBrand(Brand brand)
    {
        this.brand = brand;
        brand_tv.setText(brand.getB_name());
    }

    /**
     * Stores the second-level type, whose t_id is sent as h_name.
     */
    @Override
    public void setErji(HomeApplianceType hat)
    {
        homeApplianceType = hat;
        erji_tv.setText(hat.getT_name());
    }

    /**
     * Handles the queryAddress reply. Only addresses flagged a_select "1" are used. Each one is
     * cached under "ADDRESS" and shown, so if several are flagged, the last wins. Any other what
     * code shows a fetch-failure toast.
     */
    Handler handler1 = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == 1000000)
            {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getIntValue("status") == 1)
                {
                    // An empty data string means there are no saved addresses, so nothing is
                    // parsed.
                    if (!"".equals(json.getString("data")))
                    {
                        List<Address> addressList = JSON.parseArray(
                                json.getString("data"), Address.class);
                        if (addressList != null && !addressList.isEmpty())
                        {
                            int count = addressList.size();
                            for (int i = 0; i < count; i++)
                            {
                                Address address = addressList.get(i);
                                if (address.getA_select() != null
                                        && address.getA_select().equals("1"))
                                {
                                    JZApplication.getJZApplication().getKv()
                                            .put("ADDRESS", JSON.toJSON(address));
                                    setAddress(address);
                                }
                            }

                        }
                    }
                }
                else
                {
                    TLUtil.showToast(YBSubmitReportActivity.this,
                            json.getString("message"));
                }
            }
            else
            {
                Toast.makeText(
                        YBSubmitReportActivity.this,
                        "获取常用地址失败！",
                        Toast.LENGTH_SHORT).show();
            }

        };
    };

    /**
     * Only the ADDRESS_RESULT_CODE result is examined. If the deleted-address list contains the
     * current selection (matched by a_id), the selection and its four views are cleared, so submit
     * asks for a new address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == AdressManagementActivity.ADDRESS_RESULT_CODE)
        {
            @SuppressWarnings("unchecked")
            ArrayList<Address> deleteList = (ArrayList<Address>) data
                    .getSerializableExtra("DELETE_ADRESS");
            if (deleteList != null && !deleteList.isEmpty() && address != null)
            {
                int count = deleteList.size();
                for (int i = 0; i < count; i++)
                {
                    Address ad = deleteList.get(i);
                    // Null entries are skipped, and each entry's a_id must be non-null, because
                    // equals is called on it.
                    if (ad != null && ad.getA_id().equals(address.getA_id()))
                    {
                        address = null;
                        detail_adress_et.setText("");
                        address_name_tv.setText("");
                        address_phone_tv.setText("");
                        address_area_tv.setText("");
                    }
                }
            }
        }
        // The superclass receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
