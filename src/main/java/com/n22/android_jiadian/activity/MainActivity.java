/*
 * Hosts the main screen: a footer of four tabs swaps fragments into main_layoutCotent, and only
 * tab 2 is gated behind login and an optional private password. For a gated tab, the target
 * fragment is kept in mFragment while LoginActivity or CheckPrivatePasswordActivity runs.
 * onActivityResult opens it once those screens report success. On every start the activity binds
 * UpdateService; once connected it registers itself as listener and starts a version check. Update
 * results refresh the shown fragment and may open AlertUpdateDialog, whose OK button asks the
 * bound service to download the package. The back key opens an exit dialog that ends the whole
 * process when confirmed.
 */
package com.n22.android_jiadian.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.n22.android_jiadian.R;
import com.n22.android_jiadian.dialog.ExitDialog;
import com.n22.android_jiadian.entity.UpdateEntry;
import com.n22.android_jiadian.fragment.BaseFragment;
import com.n22.android_jiadian.fragment.HeadFragment;
import com.n22.android_jiadian.fragment.OrderContralFragment;
import com.n22.android_jiadian.fragment.ServiePhoneFragment;
import com.n22.android_jiadian.fragment.VipCenterFragment;
import com.n22.android_jiadian.service.UpdateService;
import com.n22.android_jiadian.util.DipUtil;
import com.n22.android_jiadian.util.LoginUtil;
import com.n22.android_jiadian.view.ProposalFooter;
import com.n22.android_jiadian.view.ProposalTab;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements ProposalFooter.OnTabChangeListener,UpdateService.OnUpdateListener {

	private ProposalFooter footerLay;
	/**
	 * Tab index highlighted when the footer is first set up.
	 */
	private int preIndex = 0;

	private View CustomView;
	
	/**
	 * Stays null until the service connection reports in; every update action checks for null
	 * first.
	 */
	private UpdateService updateService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SDKInitializer.initialize(getApplicationContext());
		setListener();
		JZApplication.getJZApplication().getChannel();
	}

	@Override
	protected void onStart() {
		// Binding runs on each start; the version check is triggered from onServiceConnected
		// rather than here, because the service is not available until then.
		Intent i = new Intent(this, UpdateService.class);
		bindService(i, conn, BIND_AUTO_CREATE);
		super.onStart();
	}
	
	private void setListener() {
		
		footerLay = (ProposalFooter) findViewById(R.id.menu_layout);
		footerLay.setOnTabChangeListener(this);
		footerLay.setClickIndex(preIndex);
	}

	@Override
	protected void onResume() {
		// Flushing pending transactions first lets findFragmentById see a fragment whose replace
		// was committed but not yet run, so the footer highlight matches what is shown.
		getSupportFragmentManager().executePendingTransactions();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent);
		if (f != null) {
			if (f instanceof HeadFragment)
				footerLay.setClickIndex(0, false);
			if (f instanceof ServiePhoneFragment)
				footerLay.setClickIndex(1, false);
			if (f instanceof OrderContralFragment)
				footerLay.setClickIndex(2, false);
			if (f instanceof VipCenterFragment)
				footerLay.setClickIndex(3, false);
		}
		super.onResume();
	}

	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FRAGMENT_LOGIN_REQ:
			if(resultCode==LOGIN_RESULT){
				boolean isLogin=data.getBooleanExtra("login_result", false);
				// If the result intent has no "checkPwd" extra, this reads false and the
				// remembered fragment opens without the password screen.
				boolean checkPwd=data.getBooleanExtra("checkPwd", false);
				if(isLogin){
					if(checkPwd){
						startActivityForResult(new Intent(this,CheckPrivatePasswordActivity.class), FRAGMENT_CHECK_PWD_REQ);
					} else {
						// mFragment is the fragment saved by the three-argument startFragment
						// before the login screen was launched.
						startFragment(mFragment);
					}
				}
			}
			break;	
		case FRAGMENT_CHECK_PWD_REQ:
			// Only a CHECK_PWD_RESULT with check_pwd_result true opens the remembered fragment;
			// anything else leaves the current tab content in place.
			if(resultCode==CHECK_PWD_RESULT){
				boolean isChecked=data.getBooleanExtra("check_pwd_result", false);
				if(isChecked){
					startFragment(mFragment);
				}
			}	
			break;

		default:
			break;
		}
	}
	/**
	 * Holds the gated target across the login and password activities; each call of the
	 * three-argument startFragment overwrites it.
	 */
	private Fragment mFragment;
	/**
	 * Not logged in leads to LoginActivity with the checkPwd flag. Logged in, a private password
	 * set and checkPwd requested leads to CheckPrivatePasswordActivity. Any other case replaces at
	 * once. For example, tab 2 passes true, true, so a logged-in user with a password set sees the
	 * password screen first.
	 */
	public void startFragment(Fragment fragment,boolean checkLogin, boolean checkPwd){
		this.mFragment = fragment;
		if(checkLogin){
			if(!LoginUtil.isLogin()){
				Intent newIntent=new Intent(this, LoginActivity.class);
				newIntent.putExtra("checkPwd", checkPwd);
				startActivityForResult(newIntent, FRAGMENT_LOGIN_REQ);
				return;
			}
			
			if(LoginUtil.isSettingPwd()&&checkPwd){
				Intent newIntent=new Intent(this, CheckPrivatePasswordActivity.class);
				startActivityForResult(newIntent, FRAGMENT_CHECK_PWD_REQ);
				return;
			}
			startFragment(fragment);
		}else{
			startFragment(fragment);	
		}
	}

	public void startFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Replace drops whatever fragment is in the container; commit runs later, which is why
		// onResume flushes pending transactions.
		ft.replace(R.id.main_layoutCotent, fragment);
		ft.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Confirming the exit dialog kills this process and calls System.exit, while cancel only
		// closes the dialog; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog.newInstance(this, new ExitDialog.DialogClickListener() {
				
				@Override
				public void doMakesureClick() {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
				
				@Override
				public void doCancelClick() {
				}
			}).show(getSupportFragmentManager(), "exitDialog");
		}
		return false;
	}

	@Override
	public void initView() {
		
	}

	/**
	 * Builds an AlertDialog builder styled exit_dialog whose content is the dialog_exit layout,
	 * keeping the inflated view in CustomView.
	 */
	protected android.app.AlertDialog.Builder myBuilder(MainActivity dialogWindows) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder2 = new AlertDialog.Builder(dialogWindows, R.style.exit_dialog);

		CustomView = inflater.inflate(R.layout.dialog_exit, null);
		builder2.setView(CustomView);
		return builder2;
	}

	
	
	@Override
	public void onTabChange(int index, ProposalTab tab) {
		// Tabs 0, 1 and 3 open without checks; each tab change creates a fresh fragment instance.
		switch (index) {
		case 0:
			startFragment(new HeadFragment());
			break;
		case 1:
			startFragment(new ServiePhoneFragment());
			break;
		case 2:
			startFragment(new OrderContralFragment(), true, true);
			break;
		case 3:
			VipCenterFragment f = new VipCenterFragment();
			startFragment(f);
			break;

		default:
			break;
		}
	}
	
	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			System.out.println(name);
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to UpdateService.MsgBinder to reach the service. This activity is
			// then registered for onSuccess and onError before the first check starts.
			updateService=((UpdateService.MsgBinder)service).getService();
			updateService.setOnUpdateListener(MainActivity.this);
			checkVersion();
		}
	};
	
	public UpdateService getUpdateService() {
		return updateService;
	}

	public void setUpdateService(UpdateService updateService) {
		this.updateService = updateService;
	}

	public void checkVersion(){
		// Skips the check while unbound or while a check or download is already running, so
		// repeated binds do not start a second check.
		if(updateService!=null&&!updateService.isChecking()&&!updateService.isDownloading()){
			updateService.checkUpdate();
		}
	}
	
	@Override
	protected void onDestroy() {
		unbindService(conn);
		super.onDestroy();
	}

	@Override
	public void onSuccess(UpdateEntry updateEntry) {
		boolean isToast=false;
		BaseFragment f =(BaseFragment)getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent);
		if(f!=null){
			if(f instanceof VipCenterFragment){
				VipCenterFragment fragment=(VipCenterFragment)f;
				 if(fragment.bar.getVisibility()==View.VISIBLE){
					 isToast=true;
				 }
			}
			f.update();
			
		}
		 if(updateEntry!=null){
			if(updateEntry.status==1){
				popResultWindow(updateEntry);
			}else{
				if(isToast)
					Toast.makeText(this, updateEntry.message, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void popResultWindow(final UpdateEntry updateEntry){
		new AlertUpdateDialog(this, updateEntry).show();
	}	

	@Override
	public void onError() {
		BaseFragment f =(BaseFragment)getSupportFragmentManager().findFragmentById(R.id.main_layoutCotent);
		if(f!=null){
			f.update();
		}
	}
	
	/**
	 * Inner class so its OK button can reach the activity's updateService.
	 */
	class AlertUpdateDialog extends Dialog{
	    private Button okButton;
	    private Button cancalButton;
	    private UpdateEntry updateEntry;
		public AlertUpdateDialog(Context context,UpdateEntry updateEntry) {
			// Chains to the one-argument constructor, which sets the style and width, then keeps
			// the entry for the OK button.
			this(context);
			this.updateEntry =updateEntry;
		}
	    public AlertUpdateDialog(Context context) {
	        super(context, R.style.dialogThrem);
	        WindowManager.LayoutParams params = this.getWindow().getAttributes();  
	        // The width is 100 less than DipUtil.getScreenWidth reports; for example, 1080 gives
	        // 980.
	        params.width =  DipUtil.getScreenWidth(MainActivity.this)-100;  
	        this.getWindow().setAttributes(params);
	    }
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.activity_update_layout);
	        okButton = (Button) findViewById(R.id.btn_ok);
	        cancalButton =(Button) findViewById(R.id.btn_cancal);
	        
	        okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the entry's apkName and apkPath; if the service is not bound nothing
					// downloads, but the dialog still closes.
					if(updateService!=null){updateService.download(updateEntry.apkName,updateEntry.apkPath);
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
