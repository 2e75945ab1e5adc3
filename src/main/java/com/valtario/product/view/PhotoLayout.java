/*
 * Shows one DisplayPackDetail as a tile, inflating one of two layouts into itself depending on the
 * constructor. The three-argument form shows only the thumbnail, with an add icon hidden when sign
 * is false. The four-argument form also shows the part name and formatted price, and hides a
 * divider line when sign is false. Both load the thumbnail through Utils.showImage with
 * empty_photo as the placeholder.
 */
package com.valtario.product.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.utils.Utils;

public class PhotoLayout extends LinearLayout {
	ImageView imageView;
	ImageView addIV;
	Context context;
	private String type;
	private boolean sign=false;
	public PhotoLayout(Context context, boolean sign,DisplayPackDetail part) {
		super(context);
		this.context=context;
		// Attaching to this LinearLayout makes the inflated views its children, which is why
		// findViewById on this finds them.
		LayoutInflater.from(context).inflate(R.layout.product_img_item, this, true);
		imageView = (ImageView) findViewById(R.id.img);
		addIV=(ImageView)findViewById(R.id.product_add);
		this.sign=sign;
		if(!sign){
			addIV.setVisibility(GONE);
		}
		Utils.showImage(part.getThumbnail(),imageView,R.drawable.empty_photo,context,false);
	}

	public PhotoLayout(Context context,boolean sign,DisplayPackDetail part,String type) {
		super(context);
		this.context=context;
		this.sign=sign;
		this.type=type;
		LayoutInflater.from(context).inflate(R.layout.product_pack_item, this, true);
		imageView = (ImageView) findViewById(R.id.product_iv);
		if(!sign){
			findViewById(R.id.line).setVisibility(GONE);
		}
		Utils.showImage(part.getThumbnail(),imageView,R.drawable.empty_photo,context,false);
		((TextView)findViewById(R.id.productName_tv)).setText(part.getPartName());
		((TextView)findViewById(R.id.productPrice_tv)).setText(""+Utils.getBigDecimalToString(part.getPrice()));
		// Setting any listener makes the image clickable, so taps on it are consumed here instead
		// of reaching the parent.
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}
}
