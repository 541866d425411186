/*
 * Adapter that turns a list of image URL strings into slider pages. Each page inflates
 * image_slider_layout_item, hides its caption, and loads the URL at its position into the
 * ImageView with Glide. The page count is the list size, and the constructor keeps the list it is
 * given rather than copying it.
 */
package com.teldalia.com.radiokwaratwo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapterExample extends
        SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    private Context context;
    private ArrayList<String> imageList;

    public SliderAdapterExample(Context context,ArrayList<String> imageList) {
        this.context = context;
        this.imageList=imageList;
    }



    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so no layout parameters from the slider are applied at
        // inflation.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {


        viewHolder.textViewDescription.setText("");

        // Logs each URL at verbose level before Glide loads it.
        Log.v("////",imageList.get(position));

        Glide.with(viewHolder.itemView)
                .load(imageList.get(position))
                .into(viewHolder.imageViewBackground);


    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    /**
     * Looks up the image and caption views once per page; the caption is set GONE here, so the
     * blank text bound later is never shown.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageViewBackground;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            textViewDescription.setVisibility(View.GONE);
            this.itemView = itemView;
        }
    }
}
