/*
 * Renders offline records as list rows showing a device name and a channel name. Recycled row
 * views are reused: a ViewHolder holding the two text views is stored in each inflated view's tag
 * and read back on reuse, so lookups by id happen only once per row view.
 */
package com.mm.dss.monitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.dss.monitor.R;
import com.mm.dss.monitor.entity.OfflineEntity;

public class OfflineAdapter extends BaseLAdapter<OfflineEntity> {

	
	public OfflineAdapter(Context context) {
		super(context);	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		ViewHolder holder;
		// Inflate and look up the text views only when there is no recycled view to reuse.
		if(convertView==null){
			holder=new ViewHolder();
			view=View.inflate(context, R.layout.offline_item, null);
			holder.tvDeviceName=(TextView)view.findViewById(R.id.tv_device_name);
			holder.tvChannelName=(TextView)view.findViewById(R.id.tv_channel_name);
			view.setTag(holder);
		} else {
			view=convertView;
			// The tag is the holder set when this view was first inflated.
			holder=(ViewHolder)view.getTag();
		}
		
		OfflineEntity record=getItem(position);
		holder.tvDeviceName.setText(record.getDeviceInfo().getName());
		holder.tvChannelName.setText(record.getChannelInfo().getName());
		
		return view;	
	}

	class ViewHolder{
		TextView tvDeviceName;
		TextView tvChannelName;
	}
	
}
