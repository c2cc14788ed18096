/*
 * Shows one saved household appliance (type, brand, model, purchase date and three photos) from
 * the launching Intent, and lets the user switch into edit mode to change it and post the changes
 * as a multipart upload. The type and brand come back from the chooser activities through the two
 * listener callbacks registered in onCreate. The category list is fetched once through getModel,
 * kept in DataUtil, and the choosers open only when that shared list has entries. New photos are
 * written by the system camera into files made by generationFile; file1 to file3 hold these across
 * the camera round trip and are kept in the saved instance state. onClick routes taps by view id,
 * and editStatus decides whether tapping a photo enlarges the server image or offers preview and
 * capture.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.n22.android_jiadian.entity.Brand;
import com.n22.android_jiadian.entity.HomeAppliance;
import com.n22.android_jiadian.util.DataUtil;
import com.n22.android_jiadian.util.DialogUtil;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.TLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ApplianceUpdateAndDetailActivity extends BaseActivity implements ChoiceBrandActivity.ChoiceBrandListener, ChoiceAllApplianceActivity.ApplianceManage_ChoiceHomeApplianceListener {
	private TextView mAircondition, mBrand, mTime;
	private EditText mModel;
	private Button mBtnCommit;
	private ImageView mIv1, mIv2, mIv3;
	/**
	 * Local camera output files for the three photo slots; null means no photo has been taken for
	 * that slot yet, and updateAppliance will not upload unless all three are set.
	 */
	private File file1, file2, file3;
	private ImageLoader mImageLoader;

	/**
	 * 调用系统相机的请求码
	 */
	protected static final int CODE_TAKE_PHOTO_HEAD1 = 1;
	/**
	 * 调用系统相机的请求码
	 */
	protected static final int CODE_TAKE_PHOTO_HEAD2 = 2;
	/**
	 * 调用系统相机的请求码
	 */
	protected static final int CODE_TAKE_PHOTO_HEAD3 = 3;

	/**
	 * 缓存的文件夹目录
	 */
	public static final String CACHE_DIR = "/jiazheng/images/";
	private Context context;
	
	
	/**
	 * Read from the "TYPE" extra in onCreate and forwarded as PARENT_ID when the appliance chooser
	 * is opened.
	 */
	private int tagid = 0;//传给家电选择页的类型
	private HomeAppliance homeAppliance = null;
	private Brand brand = null;
	private PlayMoreDiaolog mPlayMoreDiaolog;
	/**
	 * Values from the launching Intent, copied into the views by init; updateAppliance reads the
	 * submitted values back from the views, not from these fields.
	 */
	private String mApplianceStr, mBrandStr, mModeStr,mTimeStr;
	private String mHousekeeperId;
	/**
	 * Server image URLs from the Intent, shown as thumbnails and opened by enlargePicture in view
	 * mode; taking a new photo does not change them.
	 */
	private String mIv1URL,mIv2URL,mIv3URL;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only this message code is handled, and msg.obj is expected to be the parsed
			// JSONObject reply of getModel; any other code is ignored.
			case 1000000:
				JSONObject json = (JSONObject) msg.obj;
				// On status 1 the "species" and "brand" arrays are parsed into entity lists and
				// cached in DataUtil with parent_Id; any other status leaves the cache empty, so
				// selectAppliance and selectBrand keep showing their failure toast.
				if (json.getIntValue("status") == 1) {
					homeApplianceList = JSON.parseArray(json
							.getString("species"), HomeAppliance.class);
					brandList = JSON.parseArray(json.getString("brand"),
							Brand.class);
					parent_Id = json.getString("parent_Id");
					//保存到本地
					if(DataUtil.homeApplianceList!=null)
					{
						// The shared list is cleared and refilled in place rather than replaced,
						// so any holder of a reference to DataUtil.homeApplianceList sees the new
						// entries.
						DataUtil.homeApplianceList.clear();
						DataUtil.homeApplianceList.addAll(homeApplianceList);
					}
					DataUtil.setBrandList(brandList);
					DataUtil.parent_Id = parent_Id;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Filled only by the handler once the getModel reply arrives; onCreate points
	 * homeApplianceList at the cached list when that list already has entries.
	 */
	private List<Brand> brandList;
	private List<HomeAppliance> homeApplianceList;
	private String parent_Id;
	/**
	 * False is view mode, where photo taps open the server image; changeEditStatus flips it, and
	 * true enables capture and shows the commit button.
	 */
	private boolean editStatus = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_appliance);
		context = this;
		Intent intent = getIntent();
		// init binds the views and fills them from the extras; setBrand and setErji later write
		// into these same views, so they must be bound first.
		init(intent);
		initView();
		if (savedInstanceState != null) {// 相机打开时页面被重建：找回照片文件
			// The array always has three entries in slot order, some possibly null, as written by
			// onSaveInstanceState.
			File[] files = (File[]) savedInstanceState.getSerializable("files");
			file1 = files[0];
			file2 = files[1];
			file3 = files[2];
		}
		
		// Both listeners are registered through static methods on the chooser classes before
		// either chooser can be opened, so their picks reach this instance.
		ChoiceAllApplianceActivity.setChoiceHomeApplianceListener(this);
		ChoiceBrandActivity.setChoiceBrandListener(this);//通过接口将品牌型号传递到这里
		tagid = intent.getIntExtra("TYPE", 0);
		
		if(DataUtil.homeApplianceList.size()!=0)//如果已经有值就直接用，不用再去获取
		{
			homeApplianceList = DataUtil.homeApplianceList;
			DataUtil.setBrandList(brandList);
		}else
		{
			// With an empty cache the categories are requested, and the handler fills the cache
			// when the reply arrives.
			getModel();
		}
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so all three slots, null ones included, survive recreation in the
		// order onCreate reads them back.
		outState.putSerializable("files", new File[] {file1, file2, file3});
	}

	private void init(Intent intent) {
		mAircondition = (TextView) findViewById(R.id.aircondition);
		mBrand = (TextView) findViewById(R.id.et_brand);
		mModel = (EditText) findViewById(R.id.et_model);
		mTime = (TextView) findViewById(R.id.tv_buy_time);
		mBtnCommit = (Button) findViewById(R.id.commit);
		mIv1 = (ImageView) findViewById(R.id.iv1);
		mIv2 = (ImageView) findViewById(R.id.iv2);
		mIv3 = (ImageView) findViewById(R.id.iv3);
		mApplianceStr = intent.getStringExtra("name");
		mBrandStr = intent.getStringExtra("textBrand");
		mModeStr = intent.getStringExtra("model");
		mTimeStr = intent.getStringExtra("time");
		mHousekeeperId = intent.getStringExtra("housekeeperId");
		mIv1URL = intent.getStringExtra("img1");
		mIv2URL = intent.getStringExtra("img2");
		mIv3URL = intent.getStringExtra("img3");
		
		mAircondition.setText(mApplianceStr);
		mBrand.setText(mBrandStr);
		mModel.setText(mModeStr);
		mTime.setText(mTimeStr);
		
		// Each listener shows image_default while loading and on error, then the downloaded
		// bitmap.
		ImageLoader.ImageListener listener1 = ImageLoader.getImageListener(mIv1, R.drawable.image_default, R.drawable.image_default);
		ImageLoader.ImageListener listener2 = ImageLoader.getImageListener(mIv2, R.drawable.image_default, R.drawable.image_default);
		ImageLoader.ImageListener listener3 = ImageLoader.getImageListener(mIv3, R.drawable.image_default, R.drawable.image_default);

		
		mImageLoader = JZApplication.getJZApplication().getImageLoader();
		// Each request caps the image at 90 dp per side, converted to device pixels by DipUtil.
		mImageLoader.get(mIv1URL, listener1, DipUtil.dip2px(this,90),DipUtil.dip2px(this,90));
		mImageLoader.get(mIv2URL, listener2, DipUtil.dip2px(this,90),DipUtil.dip2px(this,90));
		mImageLoader.get(mIv3URL, listener3, DipUtil.dip2px(this,90),DipUtil.dip2px(this,90));
	}
	/**
	 * 
	 * 获取家电类别和品牌型号
	 */
	private void getModel() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject json = new JSONObject();
		// An empty parentMarkName is sent as a JSON string under the "json" key; the reply is
		// delivered to handler.
		json.put("parentMarkName", "");
		map.put("json", json.toJSONString());
		HttpUtil.sendHttp(ApplianceUpdateAndDetailActivity.this, handler, getResources()
				.getString(R.string.dialog_get_model), map, "getNameAndBrand");
	}

	/**
	 * 选择家电类型
	 */
	private void selectAppliance() {
		// 从内存中判断
				if (DataUtil.homeApplianceList!=null&& DataUtil.homeApplianceList.size()!=0) {
					Intent intent = new Intent(this, ChoiceAllApplianceActivity.class);
					intent.putExtra("PARENT_ID",	tagid);//表明哪个类型去选择具体的子项
					startActivity(intent);
				} else {
					TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
				}
	}

	/**
	 * 选择品牌
	 */
	private void selectBrand() {
		// Brands arrive in the same reply as the categories, so the category cache gates this
		// chooser as well; the pick returns through setBrand.
		if (DataUtil.homeApplianceList != null
				&& DataUtil.homeApplianceList.size() != 0) {
			Intent intent = new Intent(this, ChoiceBrandActivity.class);
			startActivity(intent);
			
		} else {
			TLUtil.showToast(this, "获取家电类别失败，请重新加载！");
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sm_iv_back:
			finish();
			break;
		case R.id.layout_aircondition://家电类型
			selectAppliance();
			break;
		case R.id.layout_choseBrand://品牌型号

			selectBrand();
			break;
		case R.id.layout_buy_time://购买时间
			// The fragment writes the picked date straight into mTime, which updateAppliance later
			// reads.
			PickDate dialog = new PickDate(mTime);
			dialog.show(getFragmentManager(), "请选择日期");
			break;
		case R.id.iv1:
			// In edit mode a capture file is created once per slot and then reused, so retaking a
			// photo overwrites the same file.
			if(!editStatus)
			{
				enlargePicture(mIv1URL);
			}else
			{
				if (file1 == null) file1 = generationFile();
				showSelectDialog(file1, CODE_TAKE_PHOTO_HEAD1);
			}
			break;
		case R.id.iv2:
			if(!editStatus)
			{
				enlargePicture(mIv2URL);
			}else
			{
				if (file2 == null) file2 = generationFile();
				showSelectDialog(file2, CODE_TAKE_PHOTO_HEAD2);
			}
			break;
		case R.id.iv3:
			if(!editStatus)
			{
				enlargePicture(mIv3URL);
			}else
			{
				if (file3 == null) file3 = generationFile();
				showSelectDialog(file3, CODE_TAKE_PHOTO_HEAD3);
			}
			break;
		case R.id.commit:
			updateAppliance();
			break;
		case R.id.iv_edit:
			changeEditStatus();
			break;

		default:
			// Any other view id that reaches this handler only shows a short toast.
			Toast.makeText(context, "没了", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	
	private void enlargePicture(String url) {
		// A null or empty URL shows a toast instead of opening the viewer.
		if(TextUtils.isEmpty(url))
		{
			Toast.makeText(context, "无图片", Toast.LENGTH_SHORT).show();
		}else
		{
			Intent intent = new Intent(context, EnlargePictureActivity.class);
			intent.putExtra("picPath", url);
			startActivity(intent);
		}
		
	}

	private void changeEditStatus() {
		//切换编辑状态，如果是编辑状态，底下的保存按钮就显示，图片点击的时候就开启拍照等程序
		//如果不是，底下的提交按钮就隐藏，点击图片就放大查看
		editStatus = !editStatus;
		if(editStatus)
		{
			mBtnCommit.setVisibility(View.VISIBLE);
		}else
		{
			mBtnCommit.setVisibility(View.GONE);
		}
		
		
	}

	private void updateAppliance() {
		//housekeeperId	String	专属管家id
		//userId			String	用户id
		//hk_name			String	种类名字
		//hk_brand		String	品牌
		//hk_model		String	型号
		//hk_time			String	购买时间
		//hk_image1 		File	图片1
		//hk_image2		File	图片2
		//hk_image3		File	图片3
		String housekeeperId = mHousekeeperId;
		userInfo.getUser_id();
		String hk_name = mAircondition.getText().toString();
		String hk_brand = mBrand.getText().toString();
		String hk_model = mModel.getText().toString();
		String hk_time = mTime.getText().toString();
		String productName = "";
		
		// The checks run in the order name, brand, model, date, and only the first empty one is
		// reported; with brand and date both empty, only the brand prompt appears.
		if(TextUtils.isEmpty(hk_name))
		{
			Toast.makeText(context, "请选择家电", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(hk_brand))
		{
			Toast.makeText(context, "请选择家电品牌", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(hk_model))
		{
			Toast.makeText(context, "请输入家电规格型号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(hk_time))
		{
			Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
		}else
		{
			// All three slots must hold a file; onActivityResult clears a slot only when a
			// cancelled capture left its file empty.
			if(null==file1||null==file2||null==file3)
			{
				Toast.makeText(context, "上传3个图片", Toast.LENGTH_SHORT).show();
			}else
			{
				
				AsyncHttpClient httpClient = new AsyncHttpClient();
				httpClient.setTimeout(500000000);
				RequestParams param = new RequestParams();
				try {
					param.put("housekeeperId", housekeeperId);
					param.put("userId", userInfo.getUser_id());
					param.put("hk_name", hk_name);
					param.put("hk_brand", hk_brand);
					param.put("hk_model", hk_model);
					param.put("hk_time", hk_time);
					// productNumber is always sent as the empty string held in productName.
					param.put("productNumber", productName);
					param.put("hk_image1", file1);
					param.put("hk_image2", file2);
					param.put("hk_image3", file3);

					// The multipart POST goes to HttpUtil.getHost() plus this fixed path; onStart
					// shows a progress dialog, and onSuccess and onFailure both dismiss it.
					httpClient.post(HttpUtil.getHost()+"action/app/updateHouseKeeper", param,
							new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(Throwable arg0) {
									DialogUtil.dismiss();
									Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT)
									.show();
								}

								@Override
								public void onStart() {
									DialogUtil.show(context,
											"正在修改", false);
									super.onStart();
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									DialogUtil.dismiss();
									try {
										// The reply is parsed with org.json: status "1" closes the
										// page, any other status keeps it open with a failure
										// toast, and unparsable content is only logged.
										org.json.JSONObject json = new org.json.JSONObject(content);
										String state = json.getString("status");
										if ("1".equals(state)) {
											Toast.makeText(
													context,
													"家电修改成功",
													Toast.LENGTH_SHORT).show();
											finish();//结束该页面
										} else {

											Toast.makeText(
													context,
													"家电修改失败",
													Toast.LENGTH_SHORT).show();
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
		}
		
		
		
	}

	@SuppressLint("NewApi")
	public static class PickDate extends android.app.DialogFragment implements
			android.app.DatePickerDialog.OnDateSetListener {
		TextView time_text = null;

		// The system recreates the picker with this one; onDateSet then finds the text by its id.
		public PickDate() {
		}

		/**
		 * The target view's id also goes into the arguments, so a recreated instance whose
		 * time_text is null can look the view up again in onDateSet.
		 */
		public PickDate(TextView tv_time) {
			time_text = tv_time;
			Bundle args = new Bundle();
			args.putInt("time_text", tv_time.getId());
			setArguments(args);
		}

		public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog dialog = new DatePickerDialog(getActivity(), this,
					year, month, day);

			return dialog;
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (time_text == null) time_text = (TextView) getActivity().findViewById(getArguments().getInt("time_text"));
			// DatePicker months are zero-based, so a picked month of 2 is printed as 3.
			time_text.setText(year + "年" + (month + 1) + "月" + day + "日");
		}
	}

	/**
	 * 将文件进行Base64转码
	 * @param path 文件路径
	 * @return Base64编码后的字符串
	 * @throws Exception
	 */
	public static String encodeBase64File(String path) throws Exception {
		// The whole file is read into one array sized from file.length() and encoded with
		// Base64.DEFAULT, whose output contains line breaks.
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}



	


	/**
	 * 调用系统相机拍照
	 * 
	 * @param savePictureFile
	 *            将新的图片保存到手机的文件
	 * @param codeNum
	 *            请求码
	 */
	private void tackPhoto(File savePictureFile,int codeNum) {
		// 照相也是一个行为，当发生了这个行为的时候，系统发出一个隐式的动作给系统其他的应用
		// 所以这里是一个隐式跳转
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The target file's Uri is passed as EXTRA_OUTPUT, so the camera writes the full-size
			// image into that file, and codeNum tells onActivityResult which slot it belongs to.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(savePictureFile));
			// 为了和onActivityResult()方法匹配，用不同的请求码
			startActivityForResult(intent, codeNum);
		} else {
			Toast.makeText(this, "无SDK", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel or failure, a slot whose file is still empty is cleared, so the next tap makes
		// a fresh file and the upload check treats the slot as missing; a slot that already held a
		// photo keeps it.
		if (resultCode != RESULT_OK) {
			// 取消拍照：仍是空文件的照片不显示也不上传
			if (file1 != null && file1.length() == 0) file1 = null;
			if (file2 != null && file2.length() == 0) file2 = null;
			if (file3 != null && file3.length() == 0) file3 = null;
			return;
		}
		// The first decode with inJustDecodeBounds reads only the image size; the second decode
		// with inSampleSize 5 returns a reduced bitmap for the thumbnail instead of the full
		// camera image.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bm;
		switch (requestCode) {
		case CODE_TAKE_PHOTO_HEAD1:
			BitmapFactory.decodeFile(file1.getPath(), options);
			// 返回一个压缩的图片
			options.inSampleSize = 5;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(file1.getPath(), options);
			mIv1.setImageBitmap(bm);

			break;
		case CODE_TAKE_PHOTO_HEAD2:
			BitmapFactory.decodeFile(file2.getPath(), options);
			// 返回一个压缩的图片
			options.inSampleSize = 5;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(file2.getPath(), options);
			mIv2.setImageBitmap(bm);

			break;
		case CODE_TAKE_PHOTO_HEAD3:
			BitmapFactory.decodeFile(file3.getPath(), options);
			// 返回一个压缩的图片
			options.inSampleSize = 5;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(file3.getPath(), options);
			mIv3.setImageBitmap(bm);
			break;

		default:
			BitmapFactory.decodeFile(file1.getPath(), options);
			// 返回一个压缩的图片
			options.inSampleSize = 5;
			options.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(file1.getPath(), options);
			mIv1.setImageBitmap(bm);
			break;
		}
	}

	/**
	 * 生成一个用于保存照片的临时文件
	 * 
	 * @return 新建的图片文件
	 */
	private File generationFile() {
		// The folder is CACHE_DIR on external storage when it is mounted, otherwise the app's
		// cache directory, and it is created when missing.
		File fold = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			fold = new File(Environment.getExternalStorageDirectory(),
					CACHE_DIR);
		} else {
			fold = getCacheDir();
		}
		if (!fold.exists()) {
			fold.mkdirs();
		} else {
			if (fold.isFile()) {
				fold.deleteOnExit();
				fold.mkdirs();
			}
		}
		// Names follow the pattern temp plus current milliseconds plus .jpg; if creating the file
		// fails, the error is only logged and the File is still returned.
		File picFile = new File(fold, "temp" + System.currentTimeMillis()
				+ ".jpg");
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picFile;
	}

	@Override
	public void setBrand(Brand brand) {
		this.brand = brand;
		mBrand.setText(brand.getB_name());
		
	}

	@Override
	public void setErji(HomeAppliance homeAppliance) {
		this.homeAppliance =homeAppliance;
		mAircondition.setText(homeAppliance.getH_name());
		
	}

	@Override
	public void initView() {
		
	}

	

	



	/**
	 * 用户选择拍照或者预览图片对话框
	 * 
	 * @param savePictureFile
	 *            将最新的图片保存到本地
	 */
	private void showSelectDialog(final File savePictureFile,final int codeId) {
		// 数据源
		List<String> mTitles = new ArrayList<String>();
		mTitles.add("预览");
		mTitles.add("拍照");
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(ApplianceUpdateAndDetailActivity.this,
					mTitles);
		} else {
			mPlayMoreDiaolog.setmTitles(mTitles);
		}
		mPlayMoreDiaolog
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						// 预览
						case 0:
							// 将最新保存的图像文件路径传递到另外一个activity里面
							Intent intent = new Intent(
									ApplianceUpdateAndDetailActivity.this,
									EnlargePictureActivity.class);
							intent.putExtra("picPath",
									savePictureFile.getPath());
							startActivity(intent);
							break;
						// 拍照
						case 1:
							// 判断SD卡有没有
							boolean sdState = Environment
									.getExternalStorageState().equals(
											Environment.MEDIA_MOUNTED);
							if (sdState) {
								tackPhoto(savePictureFile, codeId);
							} else {
								TLUtil.showToast(
										ApplianceUpdateAndDetailActivity.this,
										"手机没有SD卡");
							}
							break;
						default:
							break;
						}
						// After any item click the dialog is dismissed and dropped, so the next
						// call builds a new one.
						mPlayMoreDiaolog.dismiss();
						mPlayMoreDiaolog = null;
					}

				});
		mPlayMoreDiaolog.show();
	}
	
}
