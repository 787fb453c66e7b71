/*
 * Shows TrystApplicant images as square cells whose side is computed once from the screen width. A
 * selection mark sits over each cell; it is hidden when the applicant's state is 1 and shown
 * otherwise. Cell views are recycled through a holder kept in each view's tag.
 */
package com.rendadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendadex.model.TrystApplicant;
import com.rendadex.wx.R;

import java.util.ArrayList;

public class AlumniPhotoAdapter extends android.widget.BaseAdapter{
	private Context context = null;
	private RelativeLayout.LayoutParams layoutParams;
	ArrayList<TrystApplicant> photos;
	private int itemSize;

	public AlumniPhotoAdapter(Context context, ArrayList<TrystApplicant> photos) {
		this.context = context;
		this.photos = photos;
		// Side length is the screen width less 70 px, split into 6; for example, 1080 px gives
		// 1010 / 6 = 168 px after integer division.
		itemSize = (context.getResources().getDisplayMetrics().widthPixels - 70) / 6;
		// One LayoutParams instance is shared by every cell's image view.
		layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
	}

	@Override
	public int getCount() {
		int count = 0;
		if ((photos != null) && (photos.size() > 0)) {
			count = photos.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		
		AlumniPhotoHolder alumniPhotoHolder = null;
		if (view == null) {

			alumniPhotoHolder = new AlumniPhotoHolder();
			view = View.inflate(context, R.layout.alumni_photo_item, null);
			alumniPhotoHolder.imageView = (ImageView) view.findViewById(R.id.alumni_iv);
			alumniPhotoHolder.selectedMark = (ImageView) view.findViewById(R.id.activity_select);
			view.setTag(alumniPhotoHolder);
		} else {

			alumniPhotoHolder = (AlumniPhotoHolder) view.getTag();
		}
		// Applied on every bind, so recycled cells also get the square size.
		alumniPhotoHolder.imageView.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(photos.get(position).getImageUrl(), alumniPhotoHolder.imageView);
		// Both branches set the visibility, because a recycled cell may still carry the previous
		// row's mark state.
		if(photos.get(position).getState() == 1){
			alumniPhotoHolder.selectedMark.setVisibility(View.GONE);
		}else{
			alumniPhotoHolder.selectedMark.setVisibility(View.VISIBLE);
		}
		return view;
	}


	final class AlumniPhotoHolder {

		public ImageView imageView;
		public ImageView selectedMark = null;
		
	}

}
