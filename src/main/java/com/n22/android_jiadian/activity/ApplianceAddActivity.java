/*
 * Drives a form screen that adds a new appliance record or, when the launching intent carries a
 * "detail" object, edits an existing one, with up to three photos. On creation it requests
 * category and brand lists through HttpUtil, and the Handler copies the reply into DataUtil for
 * the two chooser screens, which report back through setErji and setBrand. Each photo slot keeps
 * the path of a local file in imageBase1–3: a tap records the slot in currIndex, showDialog starts
 * the gallery, the camera or a viewer, and onActivityResult or ImageLoader stores the resulting
 * path. addDate validates the form and posts the fields and files as a multipart request, and
 * onDestroy deletes the cached photo files.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.EntryAppliance;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.util.CalendarTool;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.DialogUtil;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.FileCopy;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.ImageCompressUtil;
import com.n22.android_jiadian.util.ImageUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加或管理家电界面
 */

@SuppressLint("ValidFragment")
public class ApplianceAddActivity extends BaseActivity implements
		ChoiceBrandActivity.ChoiceBrandListener,ChoiceAllApplianceActivity.ApplianceManage_ChoiceHomeApplianceListener{

	/**
	 * Subfolder of external storage that holds every photo file this screen creates; getFilePath
	 * and savePhoto both build paths from it.
	 */
	public static final String CACHE_DIR = "/jiazheng/images/";
	private static final int CAMERA_REQUEST_CODE = 1;
	/**
	 * The camera is told to write to this name in the external storage root, and onActivityResult
	 * reads it back from the same place.
	 */
	private static final String IMAGE_FILE_NAME = "temp.jpg";
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;

	private ImageView imageView1, imageView2, imageView3;
	private Context context;
	private EditText mModel,et_imei;
	private TextView mAircondition,mBrand,time_text;
	private Button mBtnCommit;
	/**
	 * Category id taken from the "TYPE" extra and forwarded as "PARENT_ID" to the category
	 * chooser.
	 */
	private int tagid = 0;
	
	private HomeAppliance homeAppliance = null;
	private Brand brand = null;
	private EntryAppliance detail;
	private List<Brand> brandList;
	private List<HomeAppliance> homeApplianceList;
	private String parent_Id;
	/**
	 * Local file paths for photo slots 1–3; null means the slot is empty.
	 */
	private String imageBase1,imageBase2,imageBase3;
	/**
	 * Dialog entries, rebuilt on each slot tap, so "浏览" (index 2) is offered only when that slot's
	 * file exists.
	 */
	private String[] items = new String[] { "相册上传", "拍照上传", "浏览" };

	public String newPath = "";
	/**
	 * Which photo slot (1–3) the pending dialog or activity result applies to; it stays -1 until a
	 * slot is tapped.
	 */
	private int currIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_appliance);
		context = this;
		
		// The chooser activities take their listener through static setters, so this screen
		// registers itself before either chooser is launched.
		ChoiceAllApplianceActivity.setChoiceHomeApplianceListener(this);
		ChoiceBrandActivity.setChoiceBrandListener(this);
		
		tagid = getIntent().getIntExtra("TYPE", 0);
		
		// Views must be bound before initData, because initData writes the edited record into
		// them.
		initView();
		getModel();
		initData();
	}

	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击返回按钮事件
		case R.id.sm_iv_back:
			finish();
			break;
		case R.id.layout_aircondition:
			// The category list is filled only by the getModel reply, so both choosers are blocked
			// until that request has succeeded.
			if(DataUtil.homeApplianceList == null || DataUtil.homeApplianceList.size() == 0){
				TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
			} else {
				Intent intent = new Intent(this,
						ChoiceAllApplianceActivity.class);
				intent.putExtra("PARENT_ID", tagid);
				startActivity(intent);
			}
			break;
		case R.id.layout_choseBrand:
			if(DataUtil.homeApplianceList == null || DataUtil.homeApplianceList.size() == 0){
				TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
			} else {
				startActivity(new Intent(this,ChoiceBrandActivity.class));
			}
			break;
		case R.id.layout_model:
			Toast.makeText(this, "空调", Toast.LENGTH_SHORT).show();
			break;
		case R.id.layout_buy_time:
			// The picker writes the chosen date straight into time_text.
			DialogFragment newFragment = new PickDate(time_text);
		    newFragment.show(getFragmentManager(),"请选择日期");
			break;
		case R.id.layout_machine_model:
			Toast.makeText(this, "空调", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv1:
			currIndex = 1;
			File files = null;
			// The three slot cases are identical apart from the field they read; the file must
			// exist on disk for viewing to be offered.
			if(imageBase1 != null){
				files = new  File(imageBase1);
			}
			if(files != null && files.exists()){
				items = new String[] { "相册上传", "拍照上传", "浏览" };
			} else{
				items = new String[] { "相册上传", "拍照上传"};
			}
			showDialog();
			break;
		case R.id.iv2:
			currIndex = 2;
			File file = null;
			if(imageBase2 != null){
				file = new  File(imageBase2);
			}
			if(file != null && file.exists()){
				items = new String[] { "相册上传", "拍照上传", "浏览" };
			} else {
				items = new String[] { "相册上传", "拍照上传"};
			}
			showDialog();
			break;
		case R.id.iv3:
			currIndex = 3;
			File fileAddr3 = null;
			if(imageBase3!=null){
				fileAddr3 = new  File(imageBase3);
			}
			if(fileAddr3!=null&&fileAddr3.exists()){
				items = new String[]{"相册上传", "拍照上传", "浏览" };
			}else{
				items = new String[]{"相册上传","拍照上传"};
			}
			showDialog();
			break;
		case R.id.commit:
			addDate();
			break;
		default:
			Toast.makeText(this, "没了", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * 获取型号,品牌
	 */
	private void getModel(){
			
			// The request carries a single "json" form field whose parentMarkName is empty.
			Map<String, String> maps = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			
			jsonObject.put("parentMarkName", "");
			maps.put("json", jsonObject.toJSONString());
			
			HttpUtil.sendHttp(this, handler, getResources().getString(R.string.dialog_get_model), maps, "getNameAndBrand");

	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Only messages with this what value are processed; any other message, or a status
			// other than 1, leaves the shared lists untouched.
			if(msg.what == 1000000){
				JSONObject result = (JSONObject) msg.obj;
				if (result.getIntValue("status") == 1) {
					homeApplianceList = JSON.parseArray(result.getString("species"), HomeAppliance.class);
					brandList = JSON.parseArray(result.getString("brand"), Brand.class);
					parent_Id = result.getString("parent_Id");
					
					// The shared category list is refilled in place and only if it already exists,
					// so other holders of that list object see the new contents.
					if(DataUtil.homeApplianceList != null){
						DataUtil.homeApplianceList.clear();
						DataUtil.homeApplianceList.addAll(homeApplianceList);
					}
					DataUtil.setBrandList(brandList);
					DataUtil.parent_Id = parent_Id;
				}
			}
		}
		
	};
	
	public void initData() {
		// A non-null detail puts the screen in edit mode; addDate then sends an update instead of
		// an add.
		detail = (EntryAppliance) getIntent().getSerializableExtra("detail");
		if (detail != null) {
			mAircondition.setText(detail.hk_name);
			mBrand.setText(detail.hk_brand);
			mModel.setText(detail.hk_model);
			time_text.setText(detail.getTime());
			et_imei.setText(detail.productNumber);
			if(detail.hk_image1!=null&&!"".equals(detail.hk_image1)){
				// A fresh cache path is reserved at once, so the slot counts as filled even before
				// the download finishes; ImageLoader later replaces it or clears it to null on
				// failure.
				imageBase1 = getFilePath();
				ImageLoader loader = new ImageLoader(imageView1, 1);
				loader.execute(detail.hk_image1,imageBase1);
			}
			if(detail.hk_image2!=null&&!"".equals(detail.hk_image2)){
				imageBase2 = getFilePath();
				ImageLoader loader = new ImageLoader(imageView2, 2);
				loader.execute(detail.hk_image2,imageBase2);
			}
			if(detail.hk_image3!=null&&!"".equals(detail.hk_image3)){
				imageBase3 = getFilePath();
				ImageLoader loader = new ImageLoader(imageView3, 3);
				loader.execute(detail.hk_image3,imageBase3);
			}
		}

	}
	
	public void addDate(){
		File file1 = null,file2 = null,file3 = null;
		// Checks run in form order and stop at the first empty field, so only one toast is shown
		// per tap.
		String name = mAircondition.getText().toString();//家电
		String brand = mBrand.getText().toString();//品牌
		String model = mModel.getText().toString();//型号
		String time = time_text.getText().toString();//购买时间
		String imei = et_imei.getText().toString();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(context, "请选择家电", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(brand)){
			Toast.makeText(context, "请选择家电品牌", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(model)){
			Toast.makeText(context, "请输入家电规格型号", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(time)){
			Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(imei)){
			Toast.makeText(context, "请输入机身号", Toast.LENGTH_SHORT).show();
			return;
		}
		try{
			if(imageBase1 != null){
				file1 = new File(imageBase1);
			}
			if(imageBase2 != null){
				file2 = new File(imageBase2);
			}
			if(imageBase3 != null){
				file3 = new File(imageBase3);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// A slot counts here whenever its path field is set, even if the file is gone; files that
		// do not exist are simply left out of the request below.
		if(file1 == null && file2 == null && file3 == null){
			Toast.makeText(context, "至少上传一张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(500000000);
    	client.addHeader("charset", "UTF-8"); 
    	RequestParams param = new RequestParams();
		try {
			if(file1 != null &&file1.exists()){
				param.put("hk_image1",file1);
			}
			if(file2 != null &&file2.exists()){
				param.put("hk_image2",file2);
			}
			if(file3 != null &&file3.exists()){
				param.put("hk_image3",file3);
			}
			// With no detail the record is added; otherwise the housekeeper id is sent too and the
			// update endpoint is called.
			String methodCall = "addHouseKeeper";
			if(detail != null){
				param.put("housekeeperId", detail.housekeeper_id);
				methodCall= "updateHouseKeeper";
			}
    		param.put("userId", userInfo.getUser_id());
    		param.put("hk_name",name);
    		param.put("hk_brand", brand);
    		param.put("hk_model", model);
    		param.put("hk_time", time);
    		param.put("type", "1");
    		param.put("productNumber", imei);
    		// The endpoint path is host + "action/app/" + method name; the callbacks show a
    		// blocking progress dialog in onStart and dismiss it on both success and failure.
    		client.post(HttpUtil.getHost()+"action/app/" + methodCall,param, new AsyncHttpResponseHandler(){

    			@Override
    			public void onFailure(Throwable arg0) {
    				DialogUtil.dismiss();
    				Toast.makeText(context, "保存数据失败", Toast.LENGTH_SHORT).show();
    			}

    			@Override
    			public void onStart() {
    				DialogUtil.show(context, "正在保存数据", false);
    				super.onStart();
    			}

    			@Override
    			public void onSuccess(int arg0, String arg1) {
    				DialogUtil.dismiss();
    				try {
						// Success means a JSON body whose "status" string is "1", and only then
						// does the screen close; a body that fails to parse is logged while the
						// screen stays open.
						org.json.JSONObject js = new org.json.JSONObject(arg1);
						String state = js.getString("status");
						if(state!=null&&"1".equals(state)){
							Toast.makeText(context, "家电数据保存成功", Toast.LENGTH_SHORT).show();
							ApplianceAddActivity.this.finish();
						}else{
							Toast.makeText(context, "家电数据保存失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
    			}
    			
    		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Reads the whole file into a buffer sized to the file length and returns it as Base64; the
	 * DEFAULT flag inserts line breaks into the output.
	 */
	public static String encodeBase64File(String path) throws Exception {  
        File  file = new File(path);  
        FileInputStream inputFile = new FileInputStream(file);  
        byte[] buffer = new byte[(int)file.length()];  
        inputFile.read(buffer);  
        inputFile.close();  
        return Base64.encodeToString(buffer, Base64.DEFAULT);  
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than cancel is handled, but the camera branch additionally insists on
		// RESULT_OK.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// Gallery picks resolve the content URI to a file path, compress it, then copy the
				// result to a fresh cache path, so the cache file is the one later deleted in
				// onDestroy rather than the user's original.
				String thePath = getRealPathFromURI(data.getData());
				//在这里质量压缩
				thePath = ImageCompressUtil.proccessImg2Str(thePath); 
				
				//然后拷贝文件
				thePath = FileCopy.copyFile(thePath, getFilePath());
				
				getImageToView(thePath);
				break;
			case CAMERA_REQUEST_CODE:
				if (hasSdcard() && resultCode == RESULT_OK) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
					// For the camera the order is reversed: temp.jpg is first copied into the
					// cache folder, then that copy is compressed.
					String path = ImageCompressUtil.proccessImg2Str(savePhoto(tempFile));
					getImageToView(path);
				} else {
					Toast.makeText(this, "未找到存储卡,无法存储照片!", Toast.LENGTH_LONG).show();
				}
				break;
			}

		}
	}
	
	@Override
	public void initView(){
		
		//上传的图片TagView
		int itemWidth = (DipUtil.getScreenWidth(this)-DipUtil.dip2px(this, 40))/3;
		int itemHeight = itemWidth*164/184;
		findViewById(R.id.layout_img).getLayoutParams().height = itemHeight;

		
		mAircondition = (TextView)findViewById(R.id.aircondition);
		mBrand = (TextView)findViewById(R.id.et_brand);
		mModel = (EditText)findViewById(R.id.et_model);
		et_imei = (EditText)findViewById(R.id.et_imei);
		time_text = (TextView)findViewById(R.id.tv_buy_time);
		mBtnCommit = (Button)findViewById(R.id.commit);
		imageView1 = (ImageView)findViewById(R.id.iv1);
		imageView2 = (ImageView)findViewById(R.id.iv2);
		imageView3 = (ImageView)findViewById(R.id.iv3);
	}
	
	@Override
	public void setBrand(Brand brand){
		this.brand = brand;
		mBrand.setText(brand.getB_name());
	}
	
	@Override
	public void setErji(HomeAppliance homeAppliance){
		this.homeAppliance = homeAppliance;
		mAircondition.setText(homeAppliance.getH_name());
	}
	
	@Override
		protected void onDestroy() {
			super.onDestroy();
			// Clears the drawables and then deletes every cached slot file, including downloaded
			// ones, so the files live only as long as this screen.
			releaseImageViewResouce(imageView1);
			releaseImageViewResouce(imageView2);
			releaseImageViewResouce(imageView3);
			if(imageBase1 != null){
				File file = new File(imageBase1);
				if(file != null && file.exists()){
					file.delete();
				}
			}
			if(imageBase2 != null){
				File file = new File(imageBase2);
				if(file != null && file.exists()){
					file.delete();
				}
			}
			if(imageBase3 != null){
				File file = new File(imageBase3);
				if(file != null && file.exists()){
					file.delete();
				}
			}
		}
	
	/**
	 * Null-tolerant; it drops the view's drawable reference so the bitmap is no longer held by the
	 * view.
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView == null) return;
		imageView.setImageDrawable(null);
	}
	
	/**
	 * Creates the cache folder if needed and returns a new .JPG path from a second-precision
	 * timestamp plus System.nanoTime, so two calls within the same second still get different
	 * names; the file itself is not created.
	 */
	public String getFilePath(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");// 设置日期格式
		String dir = Environment.getExternalStorageDirectory()+"/"+ CACHE_DIR;
		File dirct = new File(dir);
		if (!dirct.exists()) {
			dirct.mkdirs();
		}
		return dir + "/IMG_" + sdf.format(new Date()) + "_" + System.nanoTime() + ".JPG";
	}
	
	/**
	 * 将拍照的临时图片复制到缓存目录
	 * 
	 * @param tempFile
	 */

	public String savePhoto(File tempFile) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");// 设置日期格式
		String dir = Environment.getExternalStorageDirectory()+"/"+ CACHE_DIR;
		File dirct = new File(dir);
		if (!dirct.exists()) {
			dirct.mkdirs();
		}
		File mTmpFile = new File(dir + "/IMG_" + sdf.format(new Date()) + ".JPG");
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (!mTmpFile.exists()) mTmpFile.createNewFile();
			fis = new FileInputStream(tempFile);
			fos = new FileOutputStream(mTmpFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) fis.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.i("test", tempFile.exists()+"   "+mTmpFile.exists());
		return mTmpFile.getPath();
	}

	/**
	 * 
	 * 弹出对话框
	 */
	private void showDialog(){
		new AlertDialog.Builder(this).setTitle("设置图片")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position in items, so case 2 can be reached only when the
						// slot's file existed at the time of the tap.
						switch (which) {
						case 0:// 本地图片获取

							// 激活系统图库，选择一张图片
							Intent intentFromGallery = new Intent();

							intentFromGallery.setType("image/*");
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
							ApplianceAddActivity.this.startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
							break;
						case 1:// 拍照上传
							try {
								// 启动MediaStore相机
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								File f = new File(
										Environment
												.getExternalStorageDirectory(),"temp.jpg");
								Uri uri = Uri.fromFile(f);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								ApplianceAddActivity.this.startActivityForResult(intent, CAMERA_REQUEST_CODE);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						case 2:// 浏览本地图片
							File filed = null;
							// Only slots 1–3 are mapped; with currIndex at -1 filed stays null and
							// nothing is opened.
							if(currIndex == 1){
								filed = new File(imageBase1);
							}else if(currIndex == 2){
								filed = new File(imageBase2);
							}else if(currIndex == 3){
								filed = new File(imageBase3);
							}
							if(filed != null && filed.exists()){
							    Intent intents = new Intent();
							    intents.setAction(android.content.Intent.ACTION_VIEW);
							    intents.setDataAndType(Uri.fromFile(filed), "image/*");
							    ApplianceAddActivity.this.startActivity(intents);
							}
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	
	/**
	 * True only when external storage reports MEDIA_MOUNTED; any other state, including read-only,
	 * returns false.
	 */
	public static boolean hasSdcard() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 将图片显示到UI界面上
	 * 
	 * @param path
	 */
	private void getImageToView(String path) {
		// Ignores a null or missing path; otherwise the path is stored in the slot chosen by
		// currIndex even when the bitmap fails to decode, so a non-image file still counts as an
		// upload.
		if(path != null){
			File ff = new File(path);
			if(ff != null && ff.exists()){
				int i = (DipUtil.getScreenWidth(this)-DipUtil.dip2px(this, 50))/3;
				int j = DipUtil.dip2px(this, 80);
				Bitmap photo = BitmapFactory.decodeFile(path);
				switch (currIndex) {
				case 1:
					ImageView iv = (ImageView) findViewById(R.id.iv1);
					imageBase1 = path;
					if(photo != null){
						iv.setImageBitmap(photo);
					}
					break;
				case 2:
					ImageView iv2 = (ImageView) findViewById(R.id.iv2);
					imageBase2 = path;
					if(photo != null){
						iv2.setImageBitmap(photo);
					}
					break;
				case 3:
					imageBase3 = path;
					ImageView iv3 = (ImageView) findViewById(R.id.iv3);
					if(photo != null){
						iv3.setImageBitmap(photo);
					}
					break;
				}
			}
		}
	}

	/**
	 * Returns a File handle named by timestamp with no extension inside getPictureDir; nothing is
	 * written to disk.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");// 设置日期格式
		String timeStamp = sdf.format(new Date());
		String imageFileName = timeStamp;
		File image = new File(getPictureDir(context), imageFileName);
		return image;
	}
	
	/**
	 * Builds the app-specific "pic" folder under external storage,
	 * Android/data/<package>/files/pic, creating it when missing.
	 */
	public static File getPictureDir(Context context) {
		File directory = new File(
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Android/data/" + context.getPackageName()
						+ "/files/", "pic");
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return directory;
	}
	
	/**
	 * Queries the media DATA column for the URI and returns null when the query returns no cursor,
	 * the column is absent or the result is empty; the cursor is closed on every path after it
	 * opens.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		if(cursor == null){
			return res;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if(column_index != -1 && cursor.moveToFirst()){
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
	
	/**
	 * Downloads one remote photo into a new cache file off the UI thread, decodes it scaled to the
	 * slot view's size, and on the UI thread stores the path in the matching imageBase field or
	 * resets the slot.
	 */
	class ImageLoader extends AsyncTask<String, Long, Bitmap> {
		
		private static final int DOWNLOAD_SUCCESS = 1;
		private static final int DOWNLOAD_FIALED = 0;
		private static final int PROGRESS_MAX = 100;
		private static final int FILE_TEMP_SIZE = 1024 * 1024;// 1MB
		private static final int TIME_OUT = 30000;// 设置超时间为30秒
		private static final int REFRESH_INTERVAL = 1000;// 进度刷新间隔1秒

		private String filePath;
		private int progress = 0;
		private ImageView imageView;
		private int imageIndex;
		
		public ImageLoader(ImageView imageView, int imageIndex) {
			this.imageView = imageView;
			this.imageIndex = imageIndex;
		}
		
		/**
		 * Streams the URL into pathName in 1MB chunks and returns true at end of stream; a 404 or
		 * any exception returns false, and the streams are flushed and closed in every case.
		 */
		private boolean downloadFile(String downloadUrl, String pathName) {
			int fileSize = 0;
			int downloadCount = 0;
			InputStream is = null;
			OutputStream os = null;
			try {
				URL url = new URL(downloadUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(TIME_OUT);
				connection.setReadTimeout(TIME_OUT);
				if (connection.getResponseCode() == 404) {
					throw new Exception("DOWNLOAD_FAILED");
				} else {
					fileSize = connection.getContentLength();
				}
				is = connection.getInputStream();
				os = new FileOutputStream(pathName, false);
				byte[] buffer = new byte[FILE_TEMP_SIZE];
				int readsize = 0;
				long tempProgress = 0;
				long tempMills = CalendarTool.getCurrentMills();
				while (true) {
					readsize = is.read(buffer);
					if (readsize == -1) {
						return true;
					}
					os.write(buffer, 0, readsize);
					downloadCount += readsize;
					tempProgress = progress;
					// Progress is the rounded-down percentage of the content length, e.g. 300,000
					// of 1,200,000 bytes gives 25.
					progress = Double.valueOf(Double.valueOf(downloadCount) / Double
							.valueOf(fileSize) * 100).intValue();
					if (progress < PROGRESS_MAX) {
						// Below 100 a report is made only when the percentage changed and at least
						// REFRESH_INTERVAL ms have passed since the download began; at 100 or more
						// it reports every chunk.
						if (tempProgress != progress
								&& CalendarTool.getCurrentMills() - tempMills >= REFRESH_INTERVAL) {
							// Called directly, not through publishProgress, so it runs on the
							// download thread; it only prints.
							this.onProgressUpdate(Long.valueOf(progress));
						}
					} else {
						this.onProgressUpdate(Long.valueOf(PROGRESS_MAX));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only params[0], the URL, is read; the file goes to a new path from getFilePath,
			// which onPostExecute stores in the slot field.
			String url = params[0];
			filePath = getFilePath();
			boolean b = downloadFile(url, filePath);
			if(b){
				return ImageUtil.decodeSampledBitmapFromResource(filePath, imageView.getWidth(),imageView.getHeight());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if(result != null){
				imageView.setImageBitmap(result);
				switch (imageIndex) {
				case 1:
					imageBase1 = filePath;
					break;
				case 2:
					imageBase2 = filePath;
					break;
				case 3:
					imageBase3 = filePath;
					break;
				}
			}else{
				// Shows the placeholder and clears the slot, so addDate ignores it and tapping the
				// slot no longer offers viewing.
				imageView.setImageResource(R.drawable.pic1);
				switch (imageIndex) {
				case 1:
					imageBase1 = null;
					break;
				case 2:
					imageBase2 = null;
					break;
				case 3:
					imageBase3 = null;
					break;
				}
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			System.out.println("当前下载进度：" + (values.length > 0 ? values[0] : "") + "%");
		}
	}
	
	/**
	 * Volley image callback that saves the delivered bitmap to path, recycles it, then re-decodes
	 * the file scaled to the view's size; an error shows errorImageResId, and a null bitmap shows
	 * defaultImageResId, each only when it is non-zero.
	 */
	class ImageListener implements com.android.volley.toolbox.ImageLoader.ImageListener{
		private ImageView view;
		private int defaultImageResId;
		private int errorImageResId;
		private String path;
		public ImageListener(ImageView view,int defaultImageResId,int errorImageResId,String path){
			this.view = view;
			this.defaultImageResId = defaultImageResId;
			this.errorImageResId = errorImageResId;
			this.path = path;
		}
		@Override
    	public void onErrorResponse(VolleyError error) {
    		if (errorImageResId != 0) {
    			view.setImageResource(errorImageResId);
    		}
    	}

    	@Override
    	public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
    		Bitmap bitmap = response.getBitmap();
    		if (bitmap != null) {
    			ImageUtil.saveImage2SDName(bitmap, path);
    			bitmap.recycle();
    			bitmap = null;
    			
    			bitmap = ImageUtil.decodeSampledBitmapFromResource(path, view.getWidth(), view.getHeight());
    	        view.setImageBitmap(bitmap);
    		} else if (defaultImageResId != 0) {
    			view.setImageResource(defaultImageResId);
    		}
    	}
	}
	
	//时间插件
	@SuppressLint("NewApi")
	public static class PickDate extends DialogFragment implements DatePickerDialog.OnDateSetListener{
		TextView time_text;
		// The system recreates the picker with this one; onDateSet then finds the text by its id.
		public PickDate(){
		}
		public PickDate(TextView time_text){
			this.time_text = time_text;
			Bundle args = new Bundle();
			// The view's id is kept in the arguments so a fragment rebuilt through the empty
			// constructor can still look the view up.
			args.putInt("time_text", time_text.getId());
			setArguments(args);
		}
	    @SuppressLint("NewApi")
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	    	// The dialog always opens on the current day, not on a date already shown in the
	    	// field.
	    	Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);// 当前年
			int month = c.get(Calendar.MONTH);// 月
			int day = c.get(Calendar.DAY_OF_MONTH);// 日
			
			DatePickerDialog date = new DatePickerDialog(getActivity(), this, year, month, day);
			return date;
	    }

	    @Override
	    public void onDateSet(DatePicker view, int year, int month, int day) {
	    	if (time_text == null) time_text = (TextView) getActivity().findViewById(getArguments().getInt("time_text"));
	    	// DatePicker months are zero-based, so 1 is added; e.g. month 0 is written as 1月.
	    	time_text.setText(year+"年"+(month+1)+"月"+day+"日");
	    }
	}
}
