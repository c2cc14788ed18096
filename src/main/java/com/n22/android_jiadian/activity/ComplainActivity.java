/*
 * Lets the user file a complaint about one order, whose code arrives as the "ORDER_CODE" extra, or
 * call a hotline instead. onCreate reads the extras and then initView binds the views; the "FLAG"
 * extra decides whether the submit controls are shown at all. Tapping a row toggles its checkbox,
 * and check4 also shows or hides a free-text box. On submit, notiyReson joins the chosen reasons
 * with the typed text, submitComplain posts the result through HttpUtil, and the handler closes
 * the screen when the server answers with status 1.
 */
package com.n22.android_jiadian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ComplainActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

	private ImageButton mBtn_back;
	private TextView complain_phone_Tv;
	private Button submit_complain_Bt;
	/**
	 * Taken from the "ORDER_CODE" extra; it is shown in order_code_tv and sent as "ordercode".
	 */
	private String order_code;
	/**
	 * Taken from the "FLAG" extra; only the value "1" changes the layout, and a null or any other
	 * value gives the full form.
	 */
	private String flag;
	private EditText complain_content_Et;
	private TextView order_code_tv;
	private CheckBox check1,check2,check3,check4,check5;
	private TextView str1,str2,str3,str5;
	private RelativeLayout relativeLayout1,relativeLayout2;
	
	/**
	 * Number put into the tel: URIs of both call actions in onClick.
	 */
	private static final String PHONE = "555010";
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_complain);
		// Both extras must be read before initView, because initView shows order_code and branches
		// on flag.
		order_code = this.getIntent().getStringExtra("ORDER_CODE");
		flag = this.getIntent().getStringExtra("FLAG");
		initView();
	}

	@Override
	public void initView() {
		mBtn_back = (ImageButton) this.findViewById(R.id.ts_btn_back);
		complain_phone_Tv = (TextView) this.findViewById(R.id.tousu_call_phone_tv);
		submit_complain_Bt = (Button) this.findViewById(R.id.submit_complain_bt);
		findViewById(R.id.submit_complain_bt).setOnClickListener(this);
		complain_content_Et = (EditText) this.findViewById(R.id.ts_ed_complain_text);
		order_code_tv = (TextView)findViewById(R.id.ts_order_code_tv);
		check1=(CheckBox) findViewById(R.id.check1);
		check2=(CheckBox) findViewById(R.id.check2);
		check3=(CheckBox) findViewById(R.id.check3);
		check4=(CheckBox) findViewById(R.id.check4);
		check5=(CheckBox) findViewById(R.id.check5);
		str1=(TextView) findViewById(R.id.str1);
		str2=(TextView) findViewById(R.id.str2);
		str3=(TextView) findViewById(R.id.str3);
		str5=(TextView) findViewById(R.id.str5);
		check1.setOnCheckedChangeListener(this);
	    check2.setOnCheckedChangeListener(this);
		check3.setOnCheckedChangeListener(this);
		check4.setOnCheckedChangeListener(this);
		check5.setOnCheckedChangeListener(this);
		order_code_tv.setText(order_code);
		relativeLayout1=(RelativeLayout) findViewById(R.id.relative1);
		 relativeLayout2=(RelativeLayout) findViewById(R.id.relative2);
		 view=findViewById(R.id.line);
		 findViewById(R.id.call_phone).setOnClickListener(this);
		 findViewById(R.id.rl1).setOnClickListener(this);
		 findViewById(R.id.rl2).setOnClickListener(this);
		 findViewById(R.id.rl3).setOnClickListener(this);
		 findViewById(R.id.rl4).setOnClickListener(this);
		 findViewById(R.id.rl5).setOnClickListener(this);
		 mBtn_back.setOnClickListener(this);
		
		 // With flag "1" the two reason blocks, the submit button and the divider are hidden,
		 // leaving only the order code and the phone actions in view.
		 if(flag!=null&&"1".equals(flag)){
			 relativeLayout1.setVisibility(View.GONE);
			 relativeLayout2.setVisibility(View.GONE);
			 submit_complain_Bt.setVisibility(View.GONE);
			 view.setVisibility(View.GONE);
		 }else{
			 relativeLayout1.setVisibility(View.VISIBLE);
			 relativeLayout2.setVisibility(View.VISIBLE);
			 submit_complain_Bt.setVisibility(View.VISIBLE);
			 view.setVisibility(View.VISIBLE);
		 }
	}
	
	/**
	 * Builds the complaint text from the labels of check1, check2, check3 and check5, in that
	 * order, separated by newlines, then adds the typed text. For example, with check1 and check3
	 * checked and "broken" typed, the result is str1 + "\n" + str3 + "\n" + "broken". check4 adds
	 * no label; it only opens the text box.
	 */
	public String notiyReson(){
		System.out.println(str1.getText()+"\n"+str2.getText()+"\n"+str3.getText());
		String str="";
		if(check1.isChecked()){
			if(str.equals("")){
				str=str1.getText().toString();
			}else{
				str+="\n"+str1.getText().toString();
			}
		}
		if(check2.isChecked()){
			if(str.equals("")){
				str=str2.getText().toString();
			}else{
				str+="\n"+str2.getText().toString();
			}
		}
		   if(check3.isChecked()){
			   if(str.equals("")){
					str=str3.getText().toString();
				}else{
					str+="\n"+str3.getText().toString();
				}
		   }
		   if(check5.isChecked()){
			   if(str.equals("")){
					str=str5.getText().toString();
				}else{
					str+="\n"+str5.getText().toString();
				}
		   }
		   
		// The newline is added even when no box is checked, so with nothing chosen and nothing
		// typed the result is "\n"; the trim in submitComplain turns that into an empty string.
		return str+"\n"+complain_content_Et.getText().toString()  ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ts_btn_back:
			this.finish();
			break;
		case R.id.call_phone:
			// ACTION_CALL places the call at once rather than opening the dialer, which needs the
			// CALL_PHONE permission at runtime.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+PHONE));
			this.startActivity(intent);
			break;
		case R.id.rl1:
			// Tapping a row flips its checkbox. setChecked fires onCheckedChanged, so toggling rl4
			// also shows or hides the text box.
			check1.setChecked(check1.isChecked()?false:true);
			break;
		case R.id.tousu_call_phone_tv:
			// ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
			// user.
			Intent intent_call = new Intent();
			intent_call.setAction(Intent.ACTION_DIAL);
			intent_call.setData(Uri.parse("tel:"+PHONE));
			startActivity(intent_call);
			break;
		case R.id.rl2:
			check2.setChecked(check2.isChecked()?false:true);
			break;
		case R.id.rl3:
			check3.setChecked(!check3.isChecked());
			break;
		case R.id.rl4:
			check4.setChecked(check4.isChecked()?false:true);
			break;
		case R.id.rl5:
			check5.setChecked(!check5.isChecked());
			break;
		case R.id.submit_complain_bt:
			submitComplain();
			break;
		}
	}
	
	public void submitComplain(){
		
		String dialogMessage =this.getResources().getString(R.string.dialog_submit_complain);
		// Trimming also removes the leading and trailing newlines from notiyReson, so a form with
		// nothing chosen and nothing typed is stopped by the toast below.
		String content =notiyReson().trim();
        if(content==null||"".equals(content)){
			TLUtil.showToast(this, this.getResources().getString(R.string.prompt_input_complain));
			return;
		}
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject params = new JSONObject();
			params.put("userId", userInfo.getUser_id());
			params.put("ordercode", order_code);
			params.put("content", content);
			TLUtil.printLog(userInfo.getUser_id()+"投诉维权");
			TLUtil.printLog(order_code+"投诉维权");
			TLUtil.printLog(content+"投诉维权");
			TLUtil.printLog(params.toJSONString());
			// The JSON is URL-encoded as UTF-8 and sent under the single key "json". An encoding
			// failure lands in the catch block, and then nothing is sent.
			map.put("json", URLEncoder.encode(params.toJSONString(), "utf-8"));
			// The request runs through HttpUtil with the dialog text and the "complaintsRight"
			// name; the reply comes back to the handler below.
			HttpUtil.sendHttp(this, handler, dialogMessage,
					map, "complaintsRight");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Handles the reply to submitComplain. Only what == 1000000 is acted on, and any other message
	 * is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000000:
				try {
					JSONObject result = (JSONObject) msg.obj;
					int status = result.getIntValue("status");

					// Status 1 shows the success toast and closes the screen. Any other status
					// keeps the form open and shows the server's "message".
					if (status == 1) {
						TLUtil.showToast(ComplainActivity.this,
								ComplainActivity.this.getResources().getString(R.string.save_success));
						ComplainActivity.this.finish();
					} else {
						TLUtil.showToast(ComplainActivity.this,
								result.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Only check4 has its own behavior here; the other boxes matter only when notiyReson reads
		// them.
		case R.id.check4:
			if(isChecked){
				findViewById(R.id.edt_lay).setVisibility(View.VISIBLE);
			}else{
				findViewById(R.id.edt_lay).setVisibility(View.GONE);
				// Clearing the text when check4 is unchecked keeps hidden text out of the
				// complaint, because notiyReson always appends the box's content.
				complain_content_Et.setText("");
			}
		break;
		}
	
	}

}
