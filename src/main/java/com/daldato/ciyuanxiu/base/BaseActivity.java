package com.daldato.ciyuanxiu.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.utils.StautBarUtils;
import com.daldato.ciyuanxiu.view.AppManager;
import com.fenrilio.helper.activity.AppV4Activity;

/**
 * Base for screens that use the shared title bar. The helpers below look up ids such as base_title
 * in the current layout and throw a null pointer if the layout lacks them.
 */
public class BaseActivity extends AppV4Activity {

	private static class InstanceHolder {
		private static final BaseActivity instance = new BaseActivity();
	}

	/**
	 * Holder-class idiom: the instance is created lazily and thread-safely on the first call. It
	 * is built with new, so it never passes through onCreate.
	 */
	public static BaseActivity getInstense() {
		return InstanceHolder.instance;
	}

	private BaseActivity oContext;

	private App application;

	private boolean isGone = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (application == null) {
			application = (App) getApplication();
		}
		oContext = this;
		// Registered so that removeALLActivity can finish it; onDestroy removes it again.
		addActivity();
		// The returned flag decides whether setStautBarColor does anything later.
		isGone = StautBarUtils.getInstense().setStautBarIsGone(getWindow(),isGone);
	}

	/**
	 * @Title: addActivity
	 * @Description: TODO(将Activity添加到管理集合中)
	 */
	public void addActivity() {
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Paired with addActivity in onCreate.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * @Title: removeALLActivity
	 * @Description: TODO(关闭所有的Activity)
	 */
	public void removeALLActivity() {
		AppManager.getAppManager().finishAllActivity();
	}

	/**
	 * @Title: setStautBarColor
	 * @Description: TODO(设置顶部状态栏颜色)
	 * @param color 颜色值
	 */
	public void setStautBarColor(int color){
		// The placeholder is sized to the status bar height and tinted only when isGone holds.
		// color is passed to setBackgroundResource, so it is a resource id.
		if (isGone){
			((TextView)findViewById(R.id.base_status_back)).setHeight(StautBarUtils.getInstense().getStatusBarHeight(this.getBaseContext()));
			((TextView)findViewById(R.id.base_status_back)).setBackgroundResource(color);
		}
	}

	/**
	 * @Title: setLineGone
	 * @Description: TODO(设置底部线条隐藏)
	 */
	public void setLineGone() {
		findViewById(R.id.base_title_line).setVisibility(View.GONE);
	}

	/**
	 * @Title: setLineColor
	 * @Description: TODO(设置底部线条颜色)
	 * @param color 颜色值
	 */
	public void setLineColor(int color) {
		findViewById(R.id.base_title_line).setBackgroundResource(color);
	}

	/**
	 * @Title: setTitleName
	 * @Description: TODO(设置头部标题)
	 * @param titleName 标题
	 */
	public void setTitleName(String titleName) {
		((TextView) findViewById(R.id.base_title)).setText(titleName);
	}

	/**
	 * @Title: setTitleNameColor
	 * @Description: TODO(设置头部标题颜色)
	 * @param color 颜色值
	 */
	public void setTitleNameColor(int color) {
		((TextView) findViewById(R.id.base_title)).setTextColor(color);
	}

	/**
	 * @Title: setTitleBackColor
	 * @Description: TODO(设置头部背景颜色)
	 * @param color 颜色值
	 */
	public void setTitleBackColor(int color) {
		((RelativeLayout) findViewById(R.id.base_title_click)).setBackgroundResource(color);
	}

	/**
	 * @Title: setLeftImg
	 * @Description: TODO(设置头部左侧图片)
	 * @param res 图片id
	 */
	public void setLeftImg(int res) {
		((ImageView) findViewById(R.id.base_left_img)).setImageResource(res);
	}

	/**
	 * @Title: setRightImg
	 * @Description: TODO(设置头部右侧图片)
	 * @param res 图片id
	 */
	public void setRightImg(int res) {
		((ImageView) findViewById(R.id.base_right_img)).setImageResource(res);
	}

	/**
	 * @Title: setRightTex
	 * @Description: TODO(设置头部右侧文字)
	 * @param name 文字
	 * @param color 颜色
	 */
	public void setRightTex(String name, int color) {
		((TextView) findViewById(R.id.base_right_name)).setText(name);
		// -1 leaves the current text color unchanged.
		if (color != -1) {
			((TextView) findViewById(R.id.base_right_name)).setTextColor(color);
		}
	}

	/**
	 * @Title: getTitleName
	 * @Description: TODO(得到头部标题名称)
	 * @return 标题
	 */
	public String getTitleName() {
		return ((TextView) findViewById(R.id.base_title)).getText().toString();
	}

	/**
	 * @Title: visRightImg
	 * @Description: TODO(显示右侧点击事件声称)
	 */
	public void visRightImg() {
		findViewById(R.id.base_right_click).setVisibility(View.VISIBLE);
	}

	/**
	 * @Title: goneLeftImg
	 * @Description: TODO(隐藏头部左侧图片)
	 */
	public void goneLeftImg() {
		findViewById(R.id.base_left_img).setVisibility(View.GONE);
	}

	/**
	 * @Title: goneRightImg
	 * @Description: TODO(隐藏右侧图片)
	 */
	public void goneRightImg() {
		findViewById(R.id.base_right_img).setVisibility(View.GONE);
	}

	/**
	 * @Title: goneRightTex
	 * @Description: TODO(隐藏右侧文字)
	 */
	public void goneRightTex() {
		findViewById(R.id.base_right_name).setVisibility(View.GONE);
	}

	/**
	 * @Title: onLeftClick
	 * @Description: TODO(左侧点击事件)
	 * @param view
	 */
	public void onLeftClick(View view) {
		// By default the left button closes this screen; subclasses override this for other
		// behaviour.
		finish();
	}

	/**
	 * @Title: onRightClick
	 * @Description: TODO(右侧点击事件)
	 * @param view
	 */
	public void onRightClick(View view) {
	}

}
