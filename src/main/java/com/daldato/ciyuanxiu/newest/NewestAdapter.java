/*
 * Binds feed rows for a RecyclerView adapter: ModelItemData rows use ModelItemView and NoDataItem
 * rows use NoDataView. Each row passes taps on as a type string plus its item to the
 * OnTriggerListenInView given at construction. The holders reach that listener by casting their
 * adapter to NewestAdapter and calling getOnTriggerListenInView. Albums (type "1") show thumbnails
 * in a three-column grid backed by NewestGridViewAdapter, which receives the same listener; every
 * other type shows one image.
 */
package com.daldato.ciyuanxiu.newest;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldato.ciyuanxiu.OnTriggerListenInView;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.base.NoDataItem;
import com.daldato.ciyuanxiu.base.NoDataView;
import com.daldato.ciyuanxiu.model.ModelItemData;
import com.daldato.ciyuanxiu.utils.Util;
import com.daldato.ciyuanxiu.view.CostomGridview;
import com.daldato.ciyuanxiu.view.RoundImageView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class NewestAdapter extends AppRecyclerAdapter {
	private OnTriggerListenInView onTriggerListenInView;

	public OnTriggerListenInView getOnTriggerListenInView() {
		return onTriggerListenInView;
	}

	public NewestAdapter(Object owner, OnTriggerListenInView onTriggerListenInView) {
		super(owner);
		this.onTriggerListenInView = onTriggerListenInView;
		// These registrations map item classes to holder classes, so whatever the activity adds (a
		// ModelItemData list or a NoDataItem) selects the row layout.
		addItemHolder(ModelItemData.class, ModelItemView.class);
		addItemHolder(NoDataItem.class, NoDataView.class);
	}

	public static class ModelItemView extends ViewHolder<ModelItemData> {

		public ModelItemView(AppRecyclerAdapter adapter, Context context, View convertView) {
			super(adapter, context, convertView);
		}

		@BoundView(R.id.newest_activity_item_head)
		private RoundImageView newest_activity_item_head;

		@BoundView(R.id.newest_activity_item_name)
		private TextView newest_activity_item_name;

		@BoundView(R.id.newest_activity_item_type)
		private TextView newest_activity_item_type;

		@BoundView(R.id.newest_activity_item_content)
		private TextView newest_activity_item_content;

		@BoundView(R.id.newest_activity_item_gv)
		private CostomGridview newest_activity_item_gv;
		@BoundView(R.id.newest_activity_item_img)
		private ImageView newest_activity_item_img;

		@BoundView(R.id.newest_activity_item_time)
		private TextView newest_activity_item_time;

		@BoundView(R.id.newest_activity_item_sc)
		private TextView newest_activity_item_sc;

		@BoundView(R.id.newest_activity_item_fx)
		private TextView newest_activity_item_fx;
		@BoundView(R.id.newest_activity_item_sc_click)
		private LinearLayout newest_activity_item_sc_click;
		@BoundView(R.id.newest_activity_item_fx_click)
		private LinearLayout newest_activity_item_fx_click;

		private NewestGridViewAdapter gridViewAdapter;

		@Override
		public int resourceId() {
			return R.layout.newest_activity_item;
		}

		/**
		 * Binds one feed row. A null type, descript or picurl and an empty thumb_picarr are bound
		 * too; any other exception is caught and printed, which leaves the rest of that row unbound.
		 */
		@Override
		public void load(final int position, final ModelItemData item) {
			try {
				Util.getInstense().loadImage(context, item.avatar, newest_activity_item_head);
				newest_activity_item_name.setText(item.nickname);
				// Only the string "1" counts as an album. Any other value, including null, is
				// labelled and bound as a video, because "1".equals is null-safe.
				newest_activity_item_type.setText("1".equals(item.type) ? "专辑" : "视频");
				if (item.descript == null || item.descript.equals("")) {
					newest_activity_item_content.setVisibility(View.GONE);
				} else {
					newest_activity_item_content.setVisibility(View.VISIBLE);
					newest_activity_item_content.setText(item.descript);
				}
				// 专辑或视频
				if ("1".equals(item.type)) {
					// 以防万一
					if ((item.picurl == null || item.picurl.equals("")) && !item.thumb_picarr.isEmpty()) {
						// An album whose picurl is empty falls back to its first thumbnail, if it
						// has one.
						item.picurl = item.thumb_picarr.get(0);
					}
					newest_activity_item_img.setVisibility(View.GONE);
					newest_activity_item_gv.setVisibility(View.VISIBLE);
					newest_activity_item_gv.setNumColumns(3);
					// A new grid adapter is built on every bind, so a recycled row shows only the
					// current item's thumbnails.
					gridViewAdapter = new NewestGridViewAdapter(context,
							((NewestAdapter) adapter).getOnTriggerListenInView(), item.thumb_picarr, item);
					newest_activity_item_gv.setAdapter(gridViewAdapter);
				} else {
					newest_activity_item_img.setVisibility(View.VISIBLE);
					newest_activity_item_gv.setVisibility(View.GONE);
					// A video row shows its first thumbnail, decrypted, in the single image view;
					// without one the view is cleared.
					Glide.with(context).load(Util.getInstense().decrypt(item.thumb_picarr.isEmpty() ? null : item.thumb_picarr.get(0)))
							.into(newest_activity_item_img);
				}
				// timer, shoucang and fenxiang are set even when the media branch above was
				// skipped by an exception, unless the exception came before them.
				newest_activity_item_time.setText(item.timer);
				newest_activity_item_sc.setText(item.shoucang);
				newest_activity_item_fx.setText(item.fenxiang);
				//------------------ListenType--------------//

				newest_activity_item_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NewestAdapter) adapter).getOnTriggerListenInView().getPositon(position, "head", item);
					}
				});
				// The single image is visible only for non-album rows, so this "video" tap comes
				// from videos. Album image taps come from the grid instead.
				newest_activity_item_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NewestAdapter) adapter).getOnTriggerListenInView().getPositon(position, "video", item);
					}
				});
				newest_activity_item_sc_click.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NewestAdapter) adapter).getOnTriggerListenInView().getPositon(position, "sc", item);
					}
				});
				newest_activity_item_fx_click.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((NewestAdapter) adapter).getOnTriggerListenInView().getPositon(position, "fx", item);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
