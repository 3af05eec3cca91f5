/*
 * Binds each hot-list category row: a title plus five poster slots in a mosaic whose large slot is
 * on the right for the first row and on the left for all later rows. Rows are recycled through a
 * HotViewHolder kept in the row's tag. Every bind reapplies the layout rules, hides the unused
 * slots, tags each poster with its Video for HotItemClickListener, and loads images through the
 * inherited imageLoader.
 */
package com.brararen.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brararen.model.HotType;
import com.brararen.model.Video;
import com.brararen.index.R;
import com.brararen.ui.adapter.ImageArrayAdapter;
import com.brararen.view.VstImageView;

class HotListAdapter extends ImageArrayAdapter<HotType> {
    final HotFragment fragment;

    public HotListAdapter(HotFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotViewHolder vh;
        HotType item;
        int width, margin;

        // A new row inflates the layout, looks up the five slots once and wires each to the
        // fragment's shared click listener; a recycled row takes the holder back from its tag.
        if (convertView == null) {
            vh = new HotViewHolder(fragment);
            convertView = View.inflate(getContext(), R.layout.ly_hot_listitem, null);
            vh.images = new VstImageView[5];

            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.images[0] = (VstImageView) convertView.findViewById(R.id.img1);
            vh.images[1] = (VstImageView) convertView.findViewById(R.id.img2);
            vh.images[2] = (VstImageView) convertView.findViewById(R.id.img3);
            vh.images[3] = (VstImageView) convertView.findViewById(R.id.img4);
            vh.images[4] = (VstImageView) convertView.findViewById(R.id.img5);
            vh.images[0].setOnClickListener(fragment.itemClickListener);
            vh.images[1].setOnClickListener(fragment.itemClickListener);
            vh.images[2].setOnClickListener(fragment.itemClickListener);
            vh.images[3].setOnClickListener(fragment.itemClickListener);
            vh.images[4].setOnClickListener(fragment.itemClickListener);
            convertView.setTag(vh);

        } else {
            vh = (HotViewHolder) convertView.getTag();
        }

        item = getItem(position);

        margin = fragment.getResources().getDimensionPixelSize(R.dimen.margin);
        // Example: a 1080-pixel screen with a 20-pixel margin gives width 1020, so a 0.33 slot is
        // 336 pixels wide and (int)(1.34 * 336) = 450 high, and a 0.67 slot is 683 wide.
        width = fragment.getResources().getDisplayMetrics().widthPixels - 3 * margin;

        // Row 0 puts slots 0 and 1 on the left and the large slot 2 on the right; the other rows
        // mirror this. In both cases slots 3 and 4 take half the width, one on each side, and
        // because the opposite rule is cleared a recycled row can switch between the two patterns.
        if (position == 0) {
            HotFragment.layoutItemImage(vh.images[0], RelativeLayout.ALIGN_PARENT_LEFT, 0.33f, width, margin);
            HotFragment.layoutItemImage(vh.images[1], RelativeLayout.ALIGN_PARENT_LEFT, 0.33f, width, margin);
            HotFragment.layoutItemImage(vh.images[2], RelativeLayout.ALIGN_PARENT_RIGHT, 0.67f, width, margin);
            HotFragment.layoutItemImage(vh.images[3], RelativeLayout.ALIGN_PARENT_LEFT, 0.5f, width, margin);
            HotFragment.layoutItemImage(vh.images[4], RelativeLayout.ALIGN_PARENT_RIGHT, 0.5f, width, margin);

        } else {
            HotFragment.layoutItemImage(vh.images[2], RelativeLayout.ALIGN_PARENT_LEFT, 0.67f, width, margin);
            HotFragment.layoutItemImage(vh.images[0], RelativeLayout.ALIGN_PARENT_RIGHT, 0.33f, width, margin);
            HotFragment.layoutItemImage(vh.images[1], RelativeLayout.ALIGN_PARENT_RIGHT, 0.33f, width, margin);
            HotFragment.layoutItemImage(vh.images[3], RelativeLayout.ALIGN_PARENT_LEFT, 0.5f, width, margin);
            HotFragment.layoutItemImage(vh.images[4], RelativeLayout.ALIGN_PARENT_RIGHT, 0.5f, width, margin);
        }

        Video v;
        Bitmap bm;
        int holderWidth, holderHeight;

        // A category with fewer than five videos hides the remaining slots, so no old poster
        // shows or opens there.
        for (int i = item.videos.size(); i < vh.images.length; i++) {
            vh.images[i].setVisibility(View.INVISIBLE);
        }
        // At most five videos are shown, so any further videos in a category are skipped.
        for (int i = 0; i < vh.images.length && i < item.videos.size(); i++) {
            v = item.videos.get(i);

            vh.images[i].setVisibility(View.VISIBLE);
            vh.images[i].setTag(v);
            // These are the slot's measured sizes, which are 0 until the view has been laid out.
            holderWidth = vh.images[i].getWidth();
            holderHeight = vh.images[i].getHeight();
            // The request uses the video's area value and the slot's current size; the bitmap
            // returned now is set straight away.
            bm = imageLoader.loadBitmap(R.drawable.pic_vertical, v.area, holderWidth, holderHeight);
            vh.images[i].setImageBitmap(bm);
            vh.images[i].setText(v.language);
        }

        // Category ids "1" to "5" choose the title string; any other cid sets no title here.
        if ("1".equals(item.cid)) {
            vh.title.setText(R.string.latest_movies);

        } else if ("2".equals(item.cid)) {
            vh.title.setText(R.string.latest_tv);

        } else if ("3".equals(item.cid)) {
            vh.title.setText(R.string.latest_anim);

        } else if ("4".equals(item.cid)) {
            vh.title.setText(R.string.latest_variety);

        } else if ("5".equals(item.cid)) {
            vh.title.setText(R.string.latest_documentary);
        }

        return convertView;
    }
}
