/*
 * Fills one page of an emoji picker grid from a shared drawable array. Each page shows gridRows ×
 * gridColumns icons starting at an offset, and the last page shows whatever remains of
 * Emoji.emojiCount. Cells are made square, with a size computed once from the screen width.
 */
package com.rendadex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendadex.util.Emoji;
import com.rendadex.util.ViewUtils;
import com.rendadex.wx.R;

public class ExpressionAdapter extends BaseAdapter
{
	private int itemCount = 0; // 各父Item下的子Item总数
	private Drawable[] drawables = null; // 总的表情资源图片
	private Activity activity = null;
	private int offset = 0; // 该父视图表情列表与总列表图片集中的偏移量
	
	private int screenWidth = 0;
	int padding = 0;
	private int itemSize = 0;

	public ExpressionAdapter(int pageCount, int pageIndex, int gridRows, int gridColumns, Drawable[] drawables, Activity act)
	{
		this.drawables = drawables;
		activity = act;
		// Index of this page's first icon; 3 rows, 7 columns and page 2 give 42, so cell 0 shows
		// drawables[42].
		offset = gridRows * gridColumns * pageIndex;

		if (pageIndex < pageCount - 1)
		{
			itemCount = gridRows * gridColumns;
		} else
		{
			// On the last page the count is the remainder; 100 emoji and an offset of 84 leave 16
			// cells.
			itemCount = Emoji.emojiCount - offset;
		}
		
		//Calculate the width of each item
		screenWidth = ViewUtils.getScreenWidth(activity);
		padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
		// The screen width split into seven, less six 2dp paddings; 1080px at density 3 gives a
		// padding of 6 and a size of 154 − 36 = 118px.
		itemSize = screenWidth / 7 - (padding * 6);
	}

	@Override
	public int getCount()
	{
		return itemCount;
	}

	@Override
	public Object getItem(int arg0)
	{
		return arg0;
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2)
	{
		ExpressionHolder holder = null;
		if (convertView == null)
		{
			convertView = View.inflate(activity, R.layout.expression_item, null);
			holder = new ExpressionHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.expression_item_iv);
			convertView.setTag(holder);
		} else
		{
			holder = (ExpressionHolder) convertView.getTag();
		}

		holder.iconView.setBackgroundDrawable(drawables[offset + arg0]);
		
		//Set width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
		holder.iconView.setLayoutParams(params);
		
		return convertView;
	}

	private final class ExpressionHolder
	{
		public ImageView iconView = null;
	}
}
