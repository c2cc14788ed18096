/*
 * Lets the signed-in user view and edit a profile screen: name, sex, age, area, signature and head
 * image. Values are loaded from LoginUtil.getLoginInfo at start, and each field is edited on its
 * own Input*Activity screen, which writes back through the listener callbacks registered in
 * onCreate. The head image passes through a pick-or-shoot, crop, decode chain that reuses the same
 * head.jpg file from getTempHeadFile. Saving reads the values back out of the TextViews and posts
 * them with that file as one request. When the reply has status 1, the returned profile is stored
 * as JSON under USER_INFO in the app key-value store and the screen closes.
 */
package com.n22.android_jiadian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.dialog.PlayMoreDiaolog;
import com.n22.android_jiadian.entity.User;
import com.n22.android_jiadian.entity.UserInfo;
import com.n22.android_jiadian.util.DialogUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonMessageActivity extends BaseActivity implements View.OnClickListener,InputAgeActivity.AgeListener,InputSingActivity.SingListener,InputAreaActivity.AreaListener,InputNameActivity.NameListener,InputSexActivity.SexListener{

	private ImageView head_iv;
	private TextView username_tv,userage_tv,usersex_tv,userarea_tv,usersign_tv;
	private TextView exit_Tv;
	private PlayMoreDiaolog mPlayMoreDiaolog;
	/**
	 * Snapshots of the trimmed TextView labels, refilled at the start of upload and
	 * updatePersonMessage; setSex also writes u_sex directly.
	 */
	private String u_name = "",u_sex = "",u_age = "",u_area = "",u_sign = "";
	/**
	 * Set only by the crop result in onActivityResult; updatePersonMessage Base64-encodes it as
	 * the head image.
	 */
	private Bitmap upload_bitmap;
	private Context context;
	private static final int GO_DETIAL = 0x00000a03;
	
	/**
	 * Handler that updatePersonMessage passes to HttpUtil.sendHttp; only messages with what
	 * 1000000 are handled, any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This reply is read with the keys age, headUrl, name, region and sexId, unlike the
			// upload reply, which uses u_age, headImage, u_name, u_area and u_sex.
			if (msg.what == 1000000) {
				try {
					JSONObject json = (JSONObject) msg.obj;
					if (json.getIntValue("status") == 1) {
						JSONObject userJson = json.getJSONObject("userInfo");
						UserInfo userInfo = new UserInfo();
						userInfo.setAge(userJson.getString("age"));
						userInfo.setHeadUrl(userJson.getString("headUrl"));
						userInfo.setUser_id(userJson.getString("user_id"));
						userInfo.setMobile(userJson.getString("mobile"));
						userInfo.setName(userJson.getString("name"));
						userInfo.setRegion(userJson.getString("region"));
						userInfo.setSexId(userJson.getString("sexId"));
						userInfo.setLoginFlag(userJson.getString("loginFlag"));
						userInfo.setSignature(userJson.getString("signature"));
						userInfo.setIsaccount(userJson.getBooleanValue("isaccount"));
						// Replaces the whole USER_INFO entry with the rebuilt object, so fields
						// not copied above are not kept.
						JZApplication.getJZApplication().getKv().put("USER_INFO", JSON.toJSONString(userInfo));
						PersonMessageActivity.this.finish();
					} else {
						TLUtil.showToast(PersonMessageActivity.this,json.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_message);
		// Listeners are registered through static setters on the input screen classes, not passed
		// in the Intent, and this happens before initView so a callback always finds the views.
		InputAgeActivity.setAgeListener(this);
		InputAreaActivity.setAreaListener(this);
		InputNameActivity.setNameListener(this);
		InputSexActivity.setSexListener(this);
		InputSingActivity.setSingListener(this);
		context = this;
		initView();
	}

	@Override
	public void initView() {
		head_iv = (ImageView) findViewById(R.id.img_icon);
		username_tv = (TextView) findViewById(R.id.username);
		userage_tv = (TextView) findViewById(R.id.userage);
		usersex_tv = (TextView) findViewById(R.id.usersex);
		userarea_tv = (TextView) findViewById(R.id.area);
		usersign_tv = (TextView) findViewById(R.id.signature);
		exit_Tv = (TextView) findViewById(R.id.exit_login_bt);
		
		head_iv.setOnClickListener(this);
		exit_Tv.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.layout_name).setOnClickListener(this);
		findViewById(R.id.layout_age).setOnClickListener(this);
		findViewById(R.id.layout_area).setOnClickListener(this);
		findViewById(R.id.layout_sex).setOnClickListener(this);
		findViewById(R.id.layout_signature).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		UserInfo userInfo = LoginUtil.getLoginInfo();
		if(userInfo !=null){
			//*****************************
			// sexId:0-男
			// sexId:1-男
			// sexId:2-女
			//*****************************
			
			/*-------男---------*/
			if("1".equals(userInfo.getSexId())||("0").equals(userInfo.getSexId())){
				usersex_tv.setText("男");
				/*-------女---------*/
			}else{
				if(userInfo.getSexId()!=null&&!"".equals(userInfo.getSexId())){
					usersex_tv.setText("女");
				}else{
					usersex_tv.setText("男");
				}
			}
			
			username_tv.setText(userInfo.getName());
			userage_tv.setText(userInfo.getAge());
			userarea_tv.setText(userInfo.getRegion());
			usersign_tv.setText(userInfo.getSignature());
		}
		// The same placeholder drawable serves as both the loading and the error image; nothing is
		// requested when there is no login info.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(head_iv, R.drawable.person_center_head_image,
				R.drawable.person_center_head_image);
		if (userInfo != null) {
			JZApplication.getJZApplication().getImageLoader().get(userInfo.getHeadUrl(), listener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish:
			upload();
			break;
		case R.id.img_icon:
			showSelectDialog();
			break;
		case R.id.layout_name:
			startActivity(new Intent(this,InputNameActivity.class));
			break;
		case R.id.layout_sex:
			startActivity(new Intent(this,InputSexActivity.class));
			break;
		case R.id.layout_age:
			startActivity(new Intent(this,InputAgeActivity.class));
			break;
		case R.id.layout_area:
			startActivity(new Intent(this,InputAreaActivity.class));
			break;
		case R.id.layout_signature:
			startActivity(new Intent(this,InputSingActivity.class));
			break;
		case R.id.exit_login_bt:
			TLUtil.showToast(this, "已经退出登录");
			// The whole store is cleared, then USER_INFO is removed explicitly, and the cached
			// private password is dropped before the screen finishes.
			JZApplication.getJZApplication().getKv().clear();
			JZApplication.getJZApplication().getKv().remove("USER_INFO");
			JZApplication.getJZApplication().privatePwd = null;
			exit_Tv.setText("我要注册");
			finish();
			break;
		default:
			break;
		}
	}

	private void showSelectDialog() {
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("从相册选择");
		mTitles.add("拍照");
		// The dialog is built once and only gets new titles on reuse; the item handler below sets
		// it back to null, so the next tap builds a fresh one.
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(this,
	                mTitles);
		} else {
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					getFromPhotos();
					break;
				case 1:
					// The camera option needs mounted external storage; without it the user sees a
					// toast and the camera is not started.
					if(Environment.getExternalStorageState().equals(
			                Environment.MEDIA_MOUNTED)){
						getFromCamera();
					}
					else{
						TLUtil.showToast(PersonMessageActivity.this,"手机没有SD卡");
					}
					break;
				}
				mPlayMoreDiaolog.dismiss();
				mPlayMoreDiaolog = null;
			}
		});
		mPlayMoreDiaolog.show();
	}

	// 图像缓存文件夹
	public static final String CACHE_DIR = "/jiazheng/images/";

	private static final int IMAGE_FROM_CAMERA = 161;
	/**
	 * 获得相机拍下的图片
	 * 
	 * @return
	 */
	private File getTempHeadFile() {
		// Picks external storage under CACHE_DIR when it is mounted, otherwise the app cache dir.
		// It creates missing directories and an empty head.jpg, then returns that same path on
		// every call. A failed createNewFile is only logged, and the File is still returned.
		File f;
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			f = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		} else {
			f = getCacheDir();
		}
		if (!f.exists()) {
			f.mkdirs();
		} else {
			if (f.isFile()) {
				f.deleteOnExit();
				f.mkdirs();
			}
		}
		File head = new File(f, "head.jpg");
		if (!head.exists()) {
			try {
				head.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return head;
	}
	/**
	 * 从照相机获得图片
	 */
	private void getFromCamera() {
		try {
			Intent intent;
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes straight into head.jpg, so the result Intent's data is not read
			// for this request code.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getTempHeadFile()));
			startActivityForResult(intent, IMAGE_FROM_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int IMAGE_FROM_PHOTOS = 0x0FE2;
	/**
	 * 从相册获得图片
	 */
	private void getFromPhotos() {
		// Result arrives as IMAGE_FROM_PHOTOS, and the picked image's content Uri is in the result
		// data.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, IMAGE_FROM_PHOTOS);
	}
	public static final int PHOTORESOULT = 2803;
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 130 by 130 pixels. Because
	 * return-data is false, the JPEG is written to head.jpg instead of being returned in the
	 * Intent.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("scale", true);
		Uri imageUri = Uri.fromFile(getTempHeadFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// 没有可处理裁剪的程序时忽略
		try {
			// If no app handles the crop action, the exception is swallowed and no PHOTORESOULT
			// result ever arrives.
			startActivityForResult(intent, PHOTORESOULT);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 选择回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and gallery results both lead to startPhotoZoom, and only the crop result updates
		// the bitmap; a cancelled camera or gallery pick does nothing.
		if (requestCode == IMAGE_FROM_CAMERA) {
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(getTempHeadFile()));
			}
		} else if (requestCode == IMAGE_FROM_PHOTOS) {
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == PHOTORESOULT) {
			// resultCode is not checked here; if head.jpg is empty or unreadable, decodeFile
			// returns null and the previous image stays shown.
			upload_bitmap = BitmapFactory.decodeFile(getTempHeadFile().getPath());
			if(upload_bitmap!=null){
				head_iv.setImageBitmap(upload_bitmap);
			}
		}
	}
	
	public void upload(){
		DialogUtil.show(this, "正在保存数据···", false);
		u_name = username_tv.getText().toString().trim();
		u_sex = usersex_tv.getText().toString().trim();
		u_age = userage_tv.getText().toString().trim();
		u_area = userarea_tv.getText().toString().trim();
		u_sign = usersign_tv.getText().toString().trim();
		
		// Maps the label to the server code: 男 becomes "1", any other non-empty label becomes "2",
		// and an empty label is sent as "".
		if(u_sex!=null&&!"".equals(u_sex)){
			if("男".equals(u_sex)){
				u_sex = "1";
			}else{
				u_sex = "2";
			}
		}
		String headImagePath = null;
		try {
			// getTempHeadFile creates head.jpg if it is missing, so this check normally succeeds
			// and the path is set.
			if(getTempHeadFile().exists()){
				headImagePath = getTempHeadFile().getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.setTimeout(500000000);//500000秒过期
		RequestParams param = new RequestParams();
		try {
			param.put("userId", userInfo.getUser_id());
			param.put("u_name", u_name);
			param.put("u_sex", u_sex);
			param.put("u_age", u_age);
			param.put("u_area", u_area);
			param.put("u_sign", u_sign);
			// If headImagePath were still null, new File would throw, and the outer catch would
			// dismiss the progress dialog without sending anything.
			param.put("headImage",new File(headImagePath));
			httpClient.post(HttpUtil.getHost()+"action/app/saveUserInfo",param,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					DialogUtil.dismiss();
					try {
						// Any parse or missing-key exception is only logged, and the progress
						// dialog has already been dismissed.
						JSONObject json = JSONObject.parseObject(content);
						if (json.getIntValue("status") == 1) {
							JSONObject userJson = json.getJSONObject("userInfo");
							UserInfo userInfo = new UserInfo();
							userInfo.setAge(userJson.getString("u_age"));
							userInfo.setHeadUrl(userJson.getString("headImage"));
							userInfo.setUser_id(userJson.getString("userId"));
							userInfo.setMobile(userJson.getString("mobile"));
							userInfo.setName(userJson.getString("u_name"));
							userInfo.setRegion(userJson.getString("u_area"));
							userInfo.setSexId(userJson.getString("u_sex"));
							userInfo.setLoginFlag(userJson.getString("loginFlag"));
							userInfo.setSignature(userJson.getString("u_sign"));
							userInfo.setIsaccount(userJson.getBooleanValue("isaccount"));
							JZApplication.getJZApplication().getKv().put("USER_INFO", JSON.toJSONString(userInfo));// 将用户信息保存
							PersonMessageActivity.this.finish();
						} else {
							TLUtil.showToast(PersonMessageActivity.this,json.getString("message"));
						}
						// When status is 1, this second check runs after the first block has
						// already finished the activity. It then shows a toast, deletes head.jpg
						// and calls finish again.
						String state = json.getString("status");
						if("1".equals(state)){
							Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
							if(getTempHeadFile().exists()){
								getTempHeadFile().delete();
							}
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onStart() {
					// Shows a second progress dialog when the request starts; the single
					// DialogUtil.dismiss in onSuccess or onFailure is what closes it.
					DialogUtil.show(context, "正在保存数据", false);
					super.onStart();
				}

				@Override
				public void onFailure(Throwable error) {
					DialogUtil.dismiss();
					Toast.makeText(context, "保存数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			DialogUtil.dismiss();
		}
	}
	
	/**
	 * Compresses to JPEG at quality 40 and encodes with Base64.DEFAULT, which inserts line breaks
	 * into the output string.
	 */
	public String Bitmap2StrByBase64(Bitmap bit){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes=bos.toByteArray(); 
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	
	/**
	 * what 0 carries a User. Its fields are merged into the stored login info, both USER_INFO and
	 * USER are saved, and the screen closes. what 1 only shows a failure toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				User user = (User) msg.obj;
				
				UserInfo info = LoginUtil.getLoginInfo();
				info.setAge(user.getU_age());
				info.setHeadUrl(user.getHeadImage());
				info.setName(user.getU_name());
				info.setSexId(user.getU_sex());
				info.setUser_id(user.getUserId());
				
				JZApplication.getJZApplication().getKv()
						.put("USER_INFO", JSON.toJSONString(info));
				JZApplication.getJZApplication().getKv().put("USER", JSON.toJSONString(user));
				
				Toast.makeText(PersonMessageActivity.this, "头像上传成功", Toast.LENGTH_LONG)
						.show();
				finish();
				break;
			case 1:
				Toast.makeText(PersonMessageActivity.this, "头像上传失败", Toast.LENGTH_LONG)
						.show();
				break;
			}

		};
	};
	/**
	 * Sends the same fields through HttpUtil.sendHttp with handler as the reply target. Here u_sex
	 * is the displayed label as read, with no mapping to 1 or 2.
	 */
	public void updatePersonMessage() {
		u_name = username_tv.getText().toString().trim();
		u_sex = usersex_tv.getText().toString().trim();
		u_age = userage_tv.getText().toString().trim();
		u_area = userarea_tv.getText().toString().trim();
		u_sign = usersign_tv.getText().toString().trim();
		
		try {
			String str = getResources().getString(R.string.dialog_save_user_message);
	    	Map<String, String> map = new HashMap<String, String>();
	    	map.put("userId", userInfo.getUser_id());
	        map.put("u_name", u_name);
			map.put("u_sex", u_sex);
			map.put("u_age", u_age);
			map.put("u_area", u_area);
			map.put("u_sign", u_sign);
			// compress is called on upload_bitmap, so a crop must have been decoded first;
			// otherwise the exception is caught and logged and no request is sent.
			map.put("headImage", Bitmap2StrByBase64(upload_bitmap));
	        HttpUtil.sendHttp(this, handler, str, map, "saveUserInfo");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	@Override
	public void setAge(String age) {
		userage_tv.setText(age);
	}
	@Override
	public void setName(String name) {
		TLUtil.printLog(name);
		username_tv.setText(name);
	}
	@Override
	public void setArea(String area) {
		userarea_tv.setText(area);
	}
	@Override
	public void setSing(String sing) {
		usersign_tv.setText(sing);
	}
	/**
	 * Only "1" means 男 here; every other value, including "0", shows 女 and sets u_sex to "2".
	 */
	@Override
	public void setSex(String sex) {
		if ("1".equals(sex)) {
			usersex_tv.setText("男");
			u_sex = "1";
		}else{
			u_sex = "2";
			usersex_tv.setText("女");
		}
	}
}
