/*
 * Shows a paged feed of album and video items in a pull-to-refresh list, and sends each row's taps
 * to a detail screen, a collect request or a share flow. The single newestAsyPost request object
 * is reused for the first load, refresh, load-more and the reload after a collect. pagenum and
 * xrecyType tell its callback whether to replace or append to modelItemDatas, which
 * setNewestAdapter then copies into the adapter. A share tap stores the item's image and id in
 * fields, asks the server for share data, crops the image to a square and opens a share popup.
 * When the platform reports completion, shareListenter posts the share using the stored picId and
 * shareType. A response code of "600" from any request calls AppManager's AppExit and starts
 * LoginActivity.
 */
package com.daldato.ciyuanxiu.newest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daldato.ciyuanxiu.App;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.BaseActivity;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.conn.CollectAsyPost;
import com.daldato.ciyuanxiu.conn.NewestAsyPost;
import com.daldato.ciyuanxiu.conn.ShareAsyPost;
import com.daldato.ciyuanxiu.conn.ShareInfoAsyPost;
import com.daldato.ciyuanxiu.login.LoginActivity;
import com.daldato.ciyuanxiu.model.IntModel;
import com.daldato.ciyuanxiu.model.ModelItemData;
import com.daldato.ciyuanxiu.model.NewestModel;
import com.daldato.ciyuanxiu.model.ShareInfoData;
import com.daldato.ciyuanxiu.model.ShareInfoModel;
import com.daldato.ciyuanxiu.modelhome.ModelHomeActivity;
import com.daldato.ciyuanxiu.movie.MoiveContentActivity;
import com.daldato.ciyuanxiu.taotu.PicActivity;
import com.daldato.ciyuanxiu.utils.OnCLickForFenXiang;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.AppManager;
import com.daldato.ciyuanxiu.view.FenxiangPopWindow;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewestActivity extends BaseActivity {
	private static final String TAG = "NewestActivity:";
	@BoundView(R.id.newest_xrecy)
	private XRecyclerView newest_xrecy;

	@BoundView(R.id.newest_fragment_before)
	private LinearLayout newest_fragment_before;

	@BoundView(R.id.newest_fragment_loading)
	private ImageView newest_fragment_loading;

	private NewestAdapter newestAdapter;
	/**
	 * 1-based number of the page last requested. Refresh and collect reset it to 1, load-more
	 * increments it before sending, and a failed load-more decrements it back.
	 */
	int pagenum = 1;
	/**
	 * True means the pending page replaces the list (first load or refresh); false means it is
	 * appended. Only onLoadMore sets it to false, and both callbacks set it back to true once an
	 * append finishes.
	 */
	private boolean xrecyType = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.newest_activity_layout);
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState) {
		super.onAsyLayoutInit(savedInstanceState);

		// The first page goes out with xrecyType still true, so its result replaces the list like
		// a refresh.
		newestAsyPost.page = pagenum;
		newestAsyPost.token = App.prAccess.readToken();
		newestAsyPost.execute(false);
		setStautBarColor(R.color.main_color);
		setTitleBackColor(R.color.colorWhite);
		setTitleName("最新");
		setTitleNameColor(ContextCompat.getColor(context, R.color.colorGray_33));
		setLeftImg(R.mipmap.top_return);

		// The loading overlay stays up until setNewestAdapter or onFail hides it.
		newest_fragment_before.setVisibility(View.VISIBLE);

		Glide.with(this).load(R.drawable.load_gray).asGif().into(newest_fragment_loading);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		newest_xrecy.setLayoutManager(mLayoutManager);
		newestAdapter = new NewestAdapter(this, new OnClickInNewest());
		newest_xrecy.setAdapter(newestAdapter);
		newest_xrecy.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				xrecyType = true;
				pagenum = 1;
				newestAsyPost.page = pagenum;
				newestAsyPost.token = App.prAccess.readToken();
				newestAsyPost.execute(false);
			}

			@Override
			public void onLoadMore() {
				xrecyType = false;
				// Example: with page 2 loaded, load-more sends page 3. If that fails, onFail
				// returns pagenum to 2, so the next load-more asks for page 3 again.
				pagenum++;
				newestAsyPost.page = pagenum;
				newestAsyPost.token = App.prAccess.readToken();
				newestAsyPost.execute(false);
			}
		});

	}

	/**
	 * 设置所有住页数据
	 **/
	private ArrayList<ModelItemData> modelItemDatas = new ArrayList<>();

	/**
	 * Handles every feed page response. modelItemDatas is cleared only on a replace, so appended
	 * pages accumulate across load-more calls.
	 */
	private NewestAsyPost newestAsyPost = new NewestAsyPost(new AsyCallBack<NewestModel>() {
		@Override
		public void onSuccess
        (String toast, int type, NewestModel m) throws Exception {
            if (m.getCode().equals("600")) {
                AppManager.getAppManager().AppExit(getBaseContext());
                startVerifyActivity(LoginActivity.class);
            } else {
                // 上拉或下拉处理
                if (xrecyType) {
                    modelItemDatas.clear();
                    modelItemDatas.addAll(m.rows);
                    newest_xrecy.refreshComplete();
                } else {
                    modelItemDatas.addAll(m.rows);
                    newest_xrecy.loadMoreComplete();
                    // Resetting here makes the next refresh or collect reload replace the list by
                    // default.
                    xrecyType = true;
                }
                // 处理没有更多数据
                if (pagenum >= m.getTotalPage()) {
                    newest_xrecy.setLoadingMoreEnabled(false);
                } else {
                    newest_xrecy.setLoadingMoreEnabled(true);
                }
                setNewestAdapter();
            }

		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
			// A failed page is given back, so the next load-more asks for it again, and the
			// overlay goes so the list can be pulled to try again.
			if (xrecyType) {
				newest_xrecy.refreshComplete();
			} else {
				newest_xrecy.loadMoreComplete();
				pagenum--;
				xrecyType = true;
			}
			newest_fragment_before.setVisibility(View.GONE);
			Glide.clear(newest_fragment_loading);
		}
	});

    //set数据
	public void setNewestAdapter() {
		// The adapter is emptied and refilled from modelItemDatas on every response, so it mirrors
		// the accumulated list. An empty list shows a single NoDataItem row instead of nothing.
		newestAdapter.clear();
		newestAdapter.notifyDataSetChanged();
		if (modelItemDatas.size() < 1) {
			NoDataItem noDataItem = new NoDataItem();
			newestAdapter.addItem(noDataItem);
		} else {
			newestAdapter.addList(modelItemDatas);
		}
		// The loading overlay and its GIF are dismissed once a response has been applied, or by a
		// failed request.
		newest_fragment_before.setVisibility(View.GONE);
		Glide.clear(newest_fragment_loading);
	}

	/**
	 * 点击处理
	 */
	private class OnClickInNewest implements OnTriggerListenInView {
		@Override
		public void getPositon(final int position, String type, final Object o) {
            // NewestAdapter's row listeners send "head", "video", "sc" and "fx". The same listener
            // object is also handed to NewestGridViewAdapter. Any other type string does nothing.
            switch (type){
                case "head":
                    intent = new Intent();
                    intent.putExtra("modelId", ((ModelItemData) o).sessionId);
                    intent.putExtra("from", "first");
                    startVerifyActivity(ModelHomeActivity.class, intent);
                    break;
                case "gv":
                    intent = new Intent();
                    intent.putExtra("id", ((ModelItemData) o).id + "");
                    startVerifyActivity(PicActivity.class, intent);
                    break;
                case "video":
                    intent = new Intent();
                    intent.putExtra("id", ((ModelItemData) o).id + "");
                    startVerifyActivity(MoiveContentActivity.class, intent);
                    break;
                case "fx":
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("需要先登录哦");
                        return;
                    }
                    ModelItemData itemData = (ModelItemData) o;
                    // Sharing uses the first thumbnail, or picurl when there is none.
                    shareImg = itemData.thumb_picarr.isEmpty() ? itemData.picurl : itemData.thumb_picarr.get(0);
                    // picId is kept in a static field and in prAccess so doComplete can report
                    // which item was shared after the platform returns.
                    picId = itemData.id + "";
                    App.prAccess.savePicId("");
                    App.prAccess.savePicId(picId);
                    shareInfoAsyPost.token = App.prAccess.readToken();
                    shareInfoAsyPost.execute(false);
                    break;
                case "sc":
                    if (!Util.getInstense().checkLogin()) {
                        UtilToast.show("请先登录");
                        return;
                    }
                    // Collect needs a logged-in user. Its request carries the user id, the item id
                    // and the token, and a success reloads the feed from page 1.
                    collectionAsyPost.sessionId = App.prAccess.readUserId();
                    collectionAsyPost.picId = ((ModelItemData) o).id + "";
                    collectionAsyPost.token = App.prAccess.readToken();
                    collectionAsyPost.execute(false);

                    break;
            }

		}
	}

	public CollectAsyPost collectionAsyPost = new CollectAsyPost(new AsyCallBack<IntModel>() {
		@Override
		public void onSuccess(String toast, int type, IntModel m) throws Exception {
			if (m.getCode().equals("600")) {
				AppManager.getAppManager().AppExit(getBaseContext());
				startVerifyActivity(LoginActivity.class);
			} else {
				// After a collect, the feed is requested again from page 1 so that the counts shown
				// are refreshed.
				pagenum = 1;
				// xrecyType is left unchanged here. It is true unless a load-more is still
				// pending, so the page-1 result normally replaces the list and resets load-more
				// from totalPage.
				newestAsyPost.page = pagenum;
				newestAsyPost.token = App.prAccess.readToken();
				newestAsyPost.execute(false);
				UtilToast.show(toast);
			}

		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});


	// 分享内容数据
	private ShareInfoData shareInfoData;

	public ShareInfoAsyPost shareInfoAsyPost = new ShareInfoAsyPost(new AsyCallBack<ShareInfoModel>() {
		@Override
		public void onSuccess(String toast, int type, ShareInfoModel m) throws Exception {
			if (m.getCode().equals("600")) {
				AppManager.getAppManager().AppExit(getBaseContext());
				startVerifyActivity(LoginActivity.class);
			} else {
				// The server's share data is kept, but its picurl is overwritten with the
				// decrypted image chosen at tap time (first thumbnail or picurl).
				shareInfoData = null;
				shareInfoData = m.row;
				shareInfoData.picurl = Util.getInstense().decrypt(shareImg);
				Glide.with((Context) context).load(shareInfoData.picurl).asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						int w = resource.getWidth();
						int h = resource.getHeight();
						// 裁成居中的正方形
						if (h > w) {
							// Example: a 400x600 image is cut to 400x400 starting 100 pixels down.
							// An 800x500 image is cut to 500x500 starting 150 pixels in. A square
							// image is used as is.
							resource = Bitmap.createBitmap(resource, 0, (h - w) / 2, w, w);
						} else if (h < w) {
							resource = Bitmap.createBitmap(resource, (w - h) / 2, 0, h, h);
						}
						OnCLickForFenXiang onClickForFenXiang = new OnCLickForFenXiang(
								Util.getInstense().initShareContent(shareInfoData, resource), context, shareListenter) {
							@Override
							public void doIt(int type) {
								// The chosen platform is stored in the static shareType, which
								// doComplete later maps to a platform name.
								shareType = type;
							}
						};
						fenxiang = new FenxiangPopWindow(context, onClickForFenXiang);
						// A new window is built on each load, and it is shown only while its
						// popupType flag is false. The flag is then set to true.
						if (fenxiang.popupType == false) {
							fenxiang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
							fenxiang.popupType = true;
						}
					}
				});

			}
		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	private Bitmap bm;
	private static String picId;
	private String shareImg;
	private OnCLickForFenXiang shareApp;
	private FenxiangPopWindow fenxiang;

	private static int shareType;
	/**
	 * Receives platform share results. A null result or an empty JSON object counts as failure;
	 * any other result reaches doComplete.
	 */
	public IUiListener shareListenter = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			if (o == null) {
				UtilToast.show("分享失败");
				return;
			}
			JSONObject response = (JSONObject) o;
			if (response != null && response.length() == 0) {
				UtilToast.show("分享失败");
				return;
			}
			doComplete((JSONObject) o);
		}

		@Override
		public void onError(UiError uiError) {
			UtilToast.show("分享失败");
		}

		@Override
		public void onCancel() {
			UtilToast.show("分享取消");
		}

		public void doComplete(JSONObject values) {
			// WX_SHARE and PYQ_SHARE both report "微信", and QQ_SHARE and QZONE_SHARE both report
			// "qq". An unmatched shareType leaves the platform as an empty string.
			String platform = "";
			switch (shareType) {
			case R.integer.QQ_SHARE:
				platform = "qq";
				break;
			case R.integer.WX_SHARE:
			case R.integer.PYQ_SHARE:
				platform = "微信";
				break;
			case R.integer.WB_SHARE:
				platform = "微博";
				break;
			case R.integer.QZONE_SHARE:
				platform = "qq";
				break;
			}
			shareAsyPost.sessionId = App.prAccess.readUserId();
			shareAsyPost.share_type = platform;
			shareAsyPost.token = App.prAccess.readToken();
			// picId is set on the request only when non-empty; otherwise the request keeps
			// whatever picId it held before.
			if (picId != null && !picId.equals("")) {
				shareAsyPost.picId = Integer.parseInt(picId);
			}
			shareAsyPost.execute(false);
		}
	};
	public ShareAsyPost shareAsyPost = new ShareAsyPost(new AsyCallBack<IntModel>() {
		@Override
		public void onSuccess(String toast, int type, IntModel m) throws Exception {
			if (m.getCode().equals("600")) {
				AppManager.getAppManager().AppExit(getBaseContext());
				startVerifyActivity(LoginActivity.class);
			} else {
				UtilToast.show(toast);
			}

		}

		@Override
		public void onFail(String toast, int type) throws Exception {
			UtilToast.show(toast);
		}
	});

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ 分享回调
		if (requestCode == Constants.REQUEST_QQ_SHARE) {
			// QQ share results come back through onActivityResult and are routed by the Tencent
			// SDK to shareListenter. Every request code still reaches super.
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListenter);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Intent intent;

}
