/*
 * Draws a two-state slide switch from three bitmaps and lets the user drag its knob by touch.
 * onTouch stores the finger's x and the isSlipping flag and then invalidates, so onDraw places the
 * knob. On release the state comes from which half of the background the finger is in, and the
 * listener hears only changes. onMeasure always uses the background bitmap's size.
 */
package com.n22.android_jiadian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.n22.android_jiadian.R;

public class MySlipSwitch extends View implements View.OnTouchListener{
	private float previousX; //上一个X
	private float currentX; //当前的X。
	
	private OnSwitchListener onSwitchListener;
	private boolean isSwitchListenerOn = false;
	private boolean isSlipping = false; //是否正在滑动
	private boolean isSwitchOn = false; //开关第一次默认是关
	
	private Bitmap switch_On; //开关打开情况下的背景	
	private Bitmap switch_Off; //开关关闭情况下的背景
	private Bitmap switch_Bkg; //背景	
	private Rect on_Rect; //打开的Rect区域
	private Rect off_Rect; //关闭的Rect区域
	private Matrix matrix; //矩阵
	private Paint paint;
	private Context	context;
	
	public MySlipSwitch(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		init();
	}
	
	public MySlipSwitch(Context context) {
		super(context);
		this.context=context;
		init();
	}

	private void init() {
		setOnTouchListener(this); 
		switch_Bkg=BitmapFactory.decodeResource(getResources(),R.drawable.switch_bg); //背景资源获取
		switch_On=BitmapFactory.decodeResource(getResources(),R.drawable.switch_on);  //开启是图片
		switch_Off=BitmapFactory.decodeResource(getResources(),R.drawable.switch_off); //关闭时图片
		on_Rect=new Rect(0,0,switch_On.getWidth(),switch_On.getHeight());
		off_Rect=new Rect(0,0,switch_Off.getWidth(),switch_Off.getHeight());		
		matrix=new Matrix();
		paint=new Paint();
	}
	
	/**
	 * 设置初始化
	 * @param init
	 */
	public void setInit(boolean init){
		this.isSwitchOn = init;
		this.invalidate();
	}
	
	/**
	 *  设置开关状态
	 * @param switchState
	 */
	protected void setSwitchState(boolean switchState){
		// Changes the state without invalidate, so the switch keeps its old look until something
		// else redraws it.
		if (isSwitchOn != switchState) {
			this.isSwitchOn = switchState;
		}
	}
	
	/**
	 *  返回值获取开关状态
	 */
	protected boolean getSwitchState(){
		return isSwitchOn;
	}
	
	/**
	 * 更新开关状态
	 * @param switchState
	 */
	protected void updateSwitchState(boolean switchState){
		this.isSwitchOn = switchState;
		this.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(switch_Bkg,matrix,paint); //画出背景
		float left_SlipBtn;
		if(isSlipping){ //如果当前开关状态为滑动时
			if(currentX>this.switch_Bkg.getWidth()){ //防止溢出
				left_SlipBtn=this.switch_Bkg.getWidth()-switch_On.getWidth();
			} else{
				// While dragging, the knob is centred on the finger: with a 50 px knob and the
				// finger at 60, the left edge is 60 - 25 = 35.
				left_SlipBtn=currentX-this.switch_On.getWidth()/2; //块的位置计算 滑块滑动轨迹
			}
		} else{
			if(isSwitchOn){
				// At rest the on position uses on_Rect.right, which is the knob width, and the
				// clamp below caps it at the background width minus the knob width; off sits at 0.
				left_SlipBtn=on_Rect.right; //开关状态情况
			} else {
				left_SlipBtn=off_Rect.left; //关闭状态情况
			} 
		} 
		// Keeps the knob inside the background: with a 100 px background and a 50 px knob, a left
		// edge of -15 becomes 0 and 70 becomes 50. The knob width used here is always that of the
		// on bitmap.
		if(left_SlipBtn<0){ //防止溢出
			left_SlipBtn = 0;
		} else if(left_SlipBtn>switch_Bkg.getWidth()-switch_On.getWidth()){
			left_SlipBtn=switch_Bkg.getWidth()-switch_On.getWidth();
		} 
		if(isSwitchOn){
			canvas.drawBitmap(switch_On,left_SlipBtn,0,paint); //画出开关打开时的效果
		} else {
			canvas.drawBitmap(switch_Off,left_SlipBtn,0,paint); //画出开关关闭时的效果
		} 
	} 
	
	public void buttonDraw(Canvas canvas, boolean isSwitchOn, Paint paint) {
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(switch_Bkg.getWidth(), switch_Bkg.getHeight());
	} 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){ 
			case MotionEvent.ACTION_MOVE: // 滑动
				currentX=event.getX();
				break; 
				
			case MotionEvent.ACTION_DOWN: // 按下 down：0
				// A press outside the background bitmap is not consumed, so the rest of that
				// gesture is not delivered here and the state stays as it was.
				if(event.getX()>switch_Bkg.getWidth() || event.getY()>switch_Bkg.getHeight()){
					return false;
				} 
				isSlipping=true;
				previousX=event.getX();
				currentX=previousX;
				break;
				
			case MotionEvent.ACTION_UP: // 抬起
				isSlipping=false;
				boolean LastSwitchState=isSwitchOn;
				// The decision uses only the release point: on a 100 px background, letting go at
				// x >= 50 turns the switch on, even without a drag.
				if(event.getX()>=(switch_Bkg.getWidth()/2)){
					isSwitchOn=true;
				} else {
					isSwitchOn=false;
				}
				if(isSwitchListenerOn){
					if(LastSwitchState!=isSwitchOn){ 
						onSwitchListener.onSwitched(isSwitchOn);
					}
				}
				break;
				
			case MotionEvent.ACTION_CANCEL: // 手势被父控件拦截, 开关回到原状态
				isSlipping=false;
				break;
				
			default:
					break;
		} 
		invalidate();
		return true;
	} 
	
	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		this.onSwitchListener=onSwitchListener;
		isSwitchListenerOn=true;
	}
	
	//开关状态改变
	public interface OnSwitchListener {
	   abstract	void onSwitched(boolean isSwitchOn);
	} 
}
