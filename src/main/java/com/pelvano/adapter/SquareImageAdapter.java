/*
 * Shows a grid of image cells backed by a list of path strings. In modes 0 and 2 a trailing add
 * cell calls the activity's pickImage through AddImageClickListener, and each image shows a delete
 * icon wired to DeleteImageClickListener, which removes from imagePaths and refreshes. Other modes
 * show the images read-only. addImage and addImages append and call notifyDataSetChanged so the
 * grid redraws.
 */
package com.pelvano.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.activity.R;
import com.pelvano.activity.lazyhome.LazySubmitActivity;

import java.util.ArrayList;
import java.util.List;

public class SquareImageAdapter extends BaseAdapter{
	
	/**
	 * Live list shared with the listeners: DeleteImageClickListener removes from it directly, and
	 * getImages returns this same list, not a copy.
	 */
	List<String> imagePaths = new ArrayList<String>();
	private int mode = 100;
	LazySubmitActivity activity;
	
	public SquareImageAdapter(LazySubmitActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}
	
	public void addImage(String path) {
		imagePaths.add(path);
		notifyDataSetChanged();
	}
	
	public void addImages(String paths[]) {
		for (String path : paths) {
			imagePaths.add(path);
		}
		notifyDataSetChanged();
	}
	
	public List<String>getImages(){
		return imagePaths;
	}

	@Override
	public int getCount() {
		int count = 10 ;
		// modes 0 and 2 show an extra "add" cell, up to 10 cells in total
		if(mode == 0 ||mode == 2){
			// For example, 3 paths give 4 cells, the last being the add cell; 9 paths make the add
			// cell the 10th; at 10 paths the test fails and count stays 10, so no add cell
			// appears.
			if(imagePaths.size()+1<=10){
				count =imagePaths.size()+1;
			}
		}else{
			count =imagePaths.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SquareImageHolder squareImageHolder = null;
		if(convertView == null) {
			
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_square, null);
			squareImageHolder = new SquareImageHolder();
			squareImageHolder.pictureImage = (SimpleDraweeView) convertView.findViewById(R.id.ivPic);
			squareImageHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
			convertView.setTag(squareImageHolder);
		} else {
			squareImageHolder = (SquareImageHolder) convertView.getTag();
		}
		
		String str = "";
		// Positions past the last path map to the add-cell marker string.
		if(position < imagePaths.size()){
			str = imagePaths.get(position);
		} else {
			str= "添加";
		}
		
		Log.e("position",position+"");
		Log.e("list.size()",imagePaths.size()+"");
		Log.e("status",mode+"");
		
		if(str.equals("添加")){
			squareImageHolder.deleteIcon.setVisibility(View.GONE);
			activity.loadImage("res:///2130837903", squareImageHolder.pictureImage, true);
			squareImageHolder.pictureImage.setOnClickListener(new AddImageClickListener(this));
			
		} else if (mode == 0||mode ==2){
		
			// Editable modes prefix the file scheme to the stored path; read-only modes below pass
			// it to loadImage unchanged.
			activity.loadImage("file://" + str, squareImageHolder.pictureImage, true);
			squareImageHolder.deleteIcon.setVisibility(View.VISIBLE);
			// A recycled view may still carry the AddImageClickListener from being the add cell,
			// so it is cleared to keep taps on an image from opening the picker.
			squareImageHolder.pictureImage.setOnClickListener(null);
			// The listener captures this position; it is rebuilt on each getView, so after a
			// deletion refreshes the grid every icon points at its current index.
			squareImageHolder.deleteIcon.setOnClickListener(new DeleteImageClickListener(this, position));
        } else {
			activity.loadImage(str, squareImageHolder.pictureImage, true);
			squareImageHolder.deleteIcon.setVisibility(View.GONE);
			// Cleared for the same reason as in the editable branch, since read-only cells take no
			// taps.
			squareImageHolder.pictureImage.setOnClickListener(null);
			Log.e("str", str);
		}
		return convertView;
	}
	
	class SquareImageHolder {
		SimpleDraweeView pictureImage;
		ImageView deleteIcon;
	}
}
