/*
 * Binds one activity entry. It shows an animated loading GIF, loads the decrypted cover image with
 * Glide, fills in the title and time, and reports taps to the owning ActivityFragmentAdapter's
 * listener with the position, the tag "list" and the item. The GIF and the cover load run side by
 * side, and the request listener hides and clears the GIF once the cover arrives or fails.
 */
package com.daldato.ciyuanxiu.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldato.ciyuanxiu.R;
import com.daldato.ciyuanxiu.model.ActivityListData;
import com.daldato.ciyuanxiu.utils.Util;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class ActivityListView extends AppRecyclerAdapter.ViewHolder<ActivityListData> {
	@BoundView(R.id.activity_list_title)
	private TextView activity_list_title;
	@BoundView(R.id.activity_list_time)
	private TextView activity_list_time;
	@BoundView(R.id.activity_list_img)
	private ImageView activity_list_img;
	@BoundView(R.id.activity_list_loading)
	private ImageView activity_list_loading;
	@BoundView(R.id.activity_list_click)
	private LinearLayout activity_list_click;

	public ActivityListView(AppRecyclerAdapter adapter, Context context, View root) {
		super(adapter, context, root);
	}

	@Override
	public void load(final int position, final ActivityListData data) {
		try {

			// Started before the cover request so the spinner, in its own ImageView, covers the
			// wait.
			Glide.with(context).load(R.drawable.loading).asGif().into(activity_list_loading);
			Glide.with(context).
					load(Util.getInstense().decrypt(data.picurl))
					.listener(new RequestListener<String, GlideDrawable>() {
						// Both callbacks return false, so Glide still does its default handling,
						// such as putting the image or error drawable on the target.
						@Override
						public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
							activity_list_loading.setVisibility(View.GONE);
							// Clearing ends the GIF request so it stops animating once hidden.
							Glide.clear(activity_list_loading);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
							activity_list_loading.setVisibility(View.GONE);
							Glide.clear(activity_list_loading);
							return false;
						}
					})
					.into(activity_list_img);
			activity_list_title.setText(data.title);
			// Adds no extra pixels and multiplies the line height by 1.5.
			activity_list_title.setLineSpacing(0.0f, 1.5f);
			activity_list_time.setText(data.timer);

			// position and data are final, so this listener keeps the values of this bind. A later
			// bind replaces it with a new listener.
			activity_list_click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ActivityFragmentAdapter) adapter).onTriggerListenInView.getPositon(position, "list", data);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int resourceId() {
		return R.layout.activity_list_item;
	}
}
