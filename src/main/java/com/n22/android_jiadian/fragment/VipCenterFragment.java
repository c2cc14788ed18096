/*
 * Builds the personal-centre screen. Every row, the avatar and the message and booking entries
 * send their taps to one onClick switch, which opens the matching activity through BaseActivity,
 * while the version row asks MainActivity for an update check. onResume refreshes the name,
 * signature and avatar from the stored login info each time the screen comes back, and falls back
 * to defaults when nobody is logged in. The fragment also receives the privacy password typed in
 * InputPrivacyActivity, and implements the update callbacks, which hide the progress bar and, when
 * an update is offered, show the inner AlertDialog whose OK button hands the APK name and path to
 * the update service.
 */
package com.n22.android_jiadian.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.ImageLoader;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.activity.AdressManagementActivity;
import com.n22.android_jiadian.activity.AlterPwdActivity;
import com.n22.android_jiadian.activity.BaseActivity;
import com.n22.android_jiadian.activity.ComplaintsAndReplyListActivity;
import com.n22.android_jiadian.activity.InputPrivacyActivity;
import com.n22.android_jiadian.activity.JZApplication;
import com.n22.android_jiadian.activity.MainActivity;
import com.n22.android_jiadian.activity.MessageActivity;
import com.n22.android_jiadian.activity.MyOrderActivity;
import com.n22.android_jiadian.activity.PersonMessageActivity;
import com.n22.android_jiadian.activity.PrivacyManagementActivity;
import com.n22.android_jiadian.activity.YuYueOrderActivity;
import com.n22.android_jiadian.entity.UpdateEntry;
import com.n22.android_jiadian.service.UpdateService;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.HttpUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.util.TLUtil;
import com.n22.android_jiadian.view.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VipCenterFragment extends BaseFragment implements View.OnClickListener ,InputPrivacyActivity.privacyListener,UpdateService.OnUpdateListener{

	// 手机号
	private TextView login_Status_Tv;
	// 订单
	private RelativeLayout order_Rl;
	// 地址
	private RelativeLayout address_Rl;
	// 隐私
	private RelativeLayout privacy_Rl;
	// 密码
	private RelativeLayout password_Rl;
	// 投诉
	private RelativeLayout complain_reply_Rl;
	// 版本
	private RelativeLayout version_Rl;

	private TextView signText;
	
	private MainActivity mContext;
	/**
	 * Spinner shown when the version row is tapped; onSuccess, onError and update hide it again,
	 * or onClick hides it at once when no check can start.
	 */
	public ProgressBar bar;
	/**
	 * Avatar view; a tap opens PersonMessageActivity, and onResume loads the image into it.
	 */
	private RoundedImageView mTouxiang;//头像对象
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (MainActivity) getActivity();
		// Registers this fragment with InputPrivacyActivity so that setPassword is called with the
		// password typed there.
		InputPrivacyActivity.setPrivacyListener(this);
		View view = View.inflate(mContext,
				R.layout.activity_person_center, null);
		initView(view);
		return view;
	}

	// 初始化
	private void initView(View view) {
		 mTouxiang = (RoundedImageView) view.findViewById(R.id.grzx_iv_touxiang);
		// 我的订单
		view.findViewById(R.id.person_center_order_management_Rl).setOnClickListener(this);

		
		// 地址管理
		view.findViewById(R.id.person_center_adress_management_Rl).setOnClickListener(this);

		// 隐私管理
		view.findViewById(R.id.person_center_privacy_management_Rl).setOnClickListener(this);

		// 修改密码
		view.findViewById(R.id.person_center_change_password_Rl).setOnClickListener(this);

		// 投诉与回复
		view.findViewById(R.id.person_center_complain_reply_Rl).setOnClickListener(this);

		// 版本管理
		view.findViewById(R.id.person_center_version_management_Rl).setOnClickListener(this);
		
		//消息
		view.findViewById(R.id.message).setOnClickListener(this);

		// 预订订单
		view.findViewById(R.id.anorder).setOnClickListener(this);
		// 电话
		login_Status_Tv = (TextView) view.findViewById(R.id.txtPhone);
		// Signature text, reset to the default string whenever there is no signature or no
		// logged-in user.
		signText=(TextView) view.findViewById(R.id.txtSignature);

		bar = (ProgressBar) view.findViewById(R.id.pb);
		
		mTouxiang.setOnClickListener(this);
		

	}
	
	@Override
	public void onResume() {
		// This runs on every return to the screen, so profile or login changes made elsewhere show
		// up without rebuilding the view.
		super.onResume();
	
		// 判断当前的用户状态 根据状态显示用户信息
		userInfo=LoginUtil.getLoginInfo();
		// A null login info means logged out; only otherwise are the name, signature and avatar
		// taken from it.
		if (userInfo != null && !"".equals(userInfo)) {
			// 登陆状态
			login_Status_Tv.setText(userInfo.getName());
			
			// A null or empty signature shows the default text, so the view never keeps a
			// signature left over from an earlier state.
			if(userInfo.getSignature()!=null&&!"".equals(userInfo.getSignature())){
				signText.setText(userInfo.getSignature());
			}else{
				signText.setText(R.string.sign_defulat);
			}
			

			// The Volley listener shows the default head image both while loading and when the
			// load fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mTouxiang, R.drawable.person_center_head_image, R.drawable.person_center_head_image);
			JZApplication.getJZApplication().getImageLoader().get(userInfo.getHeadUrl(), listener);
			
		} else {
			// 退出状态
			
			
			
			//没有登陆的时候头像显示默认图片
			Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.person_center_head_image);
			// The logged-out branch puts back the default picture so that the last user's avatar
			// is not left on screen.
			mTouxiang.setImageBitmap(bitmap);
			signText.setText(R.string.sign_defulat);
			
			
			
			login_Status_Tv.setText("请登录");
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				break;
			}
		}
	};
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			try {

				String accountbalance = ((JSONObject) msg.obj)
						.getString("accountbalance");// 余额

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends the client type and the installed versionName to the "checkVersion" request through
	 * HttpUtil, with a dialog title, and the reply goes to handler; the version row in onClick
	 * calls MainActivity.checkVersion instead.
	 */
	public void checkVersion() {
		String title = getResources().getString(R.string.dialog_check_version);
		String version = this.getVersion();
		Map<String, String> map = new HashMap<String, String>();
		map.put("client", "android");
		// version is null when getVersion failed to find the package.
		map.put("versionnum", version);
		HttpUtil.sendHttp(getActivity(), handler, title, map, "checkVersion");

	}
	/**
	 * Reads this app's versionName from PackageManager; it returns null if the package lookup
	 * throws NameNotFoundException.
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager packageManager = getActivity().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	
	@Override
	public void onClick(View v) {

		// The cast assumes the host is a BaseActivity, whose three-argument startActivity is used
		// by every navigation case below.
		BaseActivity activity=(BaseActivity)getActivity();
		
       switch (v.getId()) {
       	case R.id.grzx_iv_touxiang ://个人信息
       	{
       		Intent intent=new Intent(mContext,PersonMessageActivity.class);
       		activity.startActivity(intent, true,true);
       	}
       	break;
       	
		case R.id.person_center_order_management_Rl: // 我的订单
			activity.startActivity(new Intent(mContext,
					MyOrderActivity.class), true, true);
			break;
		case R.id.person_center_adress_management_Rl: // 地址管理
			activity.startActivity(new Intent(mContext,
							AdressManagementActivity.class), true, true);
			break;
		case R.id.anorder : //查看预约订单
		
			activity.startActivity(new Intent(mContext,
					YuYueOrderActivity.class), true, true);
		break;
		case R.id.person_center_privacy_management_Rl: // 隐私管理
			
			activity.startActivity(new Intent(mContext,
					PrivacyManagementActivity.class), true, true);
			
			break;
		case R.id.person_center_change_password_Rl: // 修改密码
			activity.startActivity(new Intent(mContext,
					AlterPwdActivity.class), true, false);
			
			break;
			case R.id.message:
				activity.startActivity(new Intent(mContext,
						MessageActivity.class),false,false);
				break;
		
		
		case R.id.person_center_complain_reply_Rl: // 投诉与回复
			activity.startActivity(new Intent(mContext,
					ComplaintsAndReplyListActivity.class), true, true);
			break;
		case R.id.person_center_version_management_Rl: // 版本
			// The spinner is shown first, and a check starts only if the update service exists and
			// is neither checking nor downloading; otherwise the spinner is hidden at once, so a
			// tap during a running check or download never starts another request.
			bar.setVisibility(View.VISIBLE);
			if (getActivity() != null && getActivity() instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) getActivity();
				if (mainActivity.getUpdateService() != null
						&& !mainActivity.getUpdateService().isChecking()
						&& !mainActivity.getUpdateService().isDownloading()) {
					mainActivity.checkVersion();
				}else{
					bar.setVisibility(View.GONE);
				}
			}
			break;
			
		}
       
       
    
	}
	@Override
	public void setPassword(String pass) {
		// Compares the typed password with the one stored under "PRIVATE_PASSWORD"; when nothing
		// is stored the default null never equals pass, so the error toast shows, and pass itself
		// must not be null or equals throws.
		String password=JZApplication.getJZApplication().getKv().getString("PRIVATE_PASSWORD", null);
		if(pass.equals(password)){
			// On a match PersonMessageActivity opens through the fragment's plain startActivity
			// rather than the BaseActivity variant.
			startActivity(new Intent(mContext,
					PersonMessageActivity.class));
		}else{
			TLUtil.showToast(getActivity(), "输入密码错误,请重新输入!");
		}
		
	}
	
	
	public void popResultWindow(UpdateEntry updateEntry) {
		new AlertDialog(getActivity(),updateEntry).show();
	}
	
	@Override
	public void onSuccess(UpdateEntry updateEntry) {
		bar.setVisibility(View.GONE);
		// A null entry only hides the spinner; status 1 pops the update dialog, and any other
		// status shows the server's message as a toast.
		if(updateEntry!=null){
			if(updateEntry.status==1 ){	//需要更新
				popResultWindow(updateEntry);
			}else{
				Toast.makeText(getActivity(), updateEntry.message, Toast.LENGTH_SHORT).show();	
			}
		}
	}

	@Override
	public void onError() {
		bar.setVisibility(View.GONE);
	}

	@Override
	public void update() {
		bar.setVisibility(View.GONE);
	}
	
	/**
	 * Dialog offering the update; as an inner class it uses the fragment's getActivity() both for
	 * its width and to reach the update service.
	 */
	class AlertDialog extends Dialog {
		private UpdateEntry updateEntry;
		private Button okButton;
		private Button cancalButton;
		public AlertDialog(Context context,UpdateEntry updateEntry) {
			// Chains to the one-argument constructor so the themed window and its width are set
			// before the entry is stored.
			this(context);
			this.updateEntry = updateEntry;
		}

		public AlertDialog(Context context) {
			super(context, R.style.dialogThrem);
			WindowManager.LayoutParams p = getWindow().getAttributes();
			// The width is DipUtil's screen width minus 100, so a width of 1080 gives a dialog 980
			// wide.
			p.width = DipUtil.getScreenWidth(getActivity()) - 100;
			getWindow().setAttributes(p);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_update_layout);
			okButton = (Button) findViewById(R.id.btn_ok);
			cancalButton = (Button) findViewById(R.id.btn_cancal);

			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The download starts only when the host is MainActivity and it has an update
					// service; the dialog is dismissed in every case.
					if (getActivity() != null
							&& getActivity() instanceof MainActivity) {
						MainActivity mainActivity = (MainActivity) getActivity();
						if (mainActivity.getUpdateService() != null){
							mainActivity.getUpdateService().download(updateEntry.apkName, updateEntry.apkPath);
						}
					}
					dismiss();
				}
			});

			cancalButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
