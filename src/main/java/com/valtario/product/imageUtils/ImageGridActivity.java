/*
 * Shows a grid of images passed in the intent and leaves selection to an ImageGridItemAdapter,
 * whose limits are taken from the intent. Confirming hands the adapter's list back as the result
 * of the activity registered in ActivityManager as "TestPicActivity", finishes and unregisters
 * that activity, then closes this one. Back closes only this one.
 */
package com.valtario.product.imageUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.bean.ImageItem;

import java.util.List;

public class ImageGridActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Key of the intent extra that carries the list of images to show.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * 手机上的图片信息
	 */
	private List<ImageItem> dataList;
	private GridView gridView; //所有图片
	private ImageGridItemAdapter adapter;
	private AlbumHelper helper;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		};
	};
	private TextView titleTV;
	private int num;
	private int pic;
	private int sum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// Values above 1 are reduced by one before reaching the adapter, for example 3 becomes 2,
		// while 0 and 1 pass unchanged.
		num=getIntent().getIntExtra("num",0);
		if(num>1) {
			num= num-1;
		}
		pic=getIntent().getIntExtra("pic",0);
		// The selection maximum defaults to 5 when the intent carries none.
		sum=getIntent().getIntExtra("sum",5);//获取选中图片最大值
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);
		initView();
		ImageView rightIv=(ImageView)findViewById(R.id.right);
		rightIv.setVisibility(View.VISIBLE);
		titleTV=(TextView)findViewById(R.id.title);
		titleTV.setText(getIntent().getStringExtra("title"));
		rightIv.setOnClickListener(this);
	    findViewById(R.id.nav_btn_back).setOnClickListener(this);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridItemAdapter(ImageGridActivity.this, dataList,
				mHandler,num,sum);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only refreshes the grid; the adapter itself tracks which images are
				// chosen.
				adapter.notifyDataSetChanged();
			}
		});

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.right:
			Intent i=new Intent();
			i.putStringArrayListExtra("tempImgList",adapter.list);
			// Requires that an activity was registered under "TestPicActivity"; it receives the
			// chosen paths as "tempImgList" and is finished and unregistered before this screen
			// closes.
			ActivityManager.getActivity("TestPicActivity").setResult(Activity.RESULT_OK, i);
			ActivityManager.getActivity("TestPicActivity").finish();
			ActivityManager.removeActivity("TestPicActivity");
			finish();
			break;
		default:
			break;
		}
	}
}
