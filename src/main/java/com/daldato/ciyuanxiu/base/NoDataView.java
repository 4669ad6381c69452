/*
 * Shows the empty-state row. If no message was set it uses "暂无数据" (no data for now). It uses the
 * item's image, or the app's title logo when imgRes is -1.
 */
package com.daldato.ciyuanxiu.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.ciyuanxiu.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

public class NoDataView extends AppRecyclerAdapter.ViewHolder<NoDataItem>{

	@BoundView(R.id.nodata)
	private TextView nodata;
	@BoundView(R.id.nodata_img)
	private ImageView nodata_img;

	public NoDataView(AppRecyclerAdapter adapter, Context context, View root) {
		super(adapter, context, root);
	}

	@Override
	public void load(int position, NoDataItem data) {
		if(data.string == null){
			// The default is written back into the item, so any later bind of the same item finds
			// it already set.
			data.string = "暂无数据";
		}
		if(data.imgRes != -1){
			nodata_img.setImageResource(data.imgRes);
		}else{
			nodata_img.setImageResource(R.mipmap.titlelogo);
		}
		nodata.setText(data.string);
	}

	@Override
	public int resourceId() {
		return R.layout.nodata_layout;
	}
}
