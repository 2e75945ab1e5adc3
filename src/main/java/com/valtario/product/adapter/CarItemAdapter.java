/*
 * Binds a mixed shopping-cart list to swipeable rows in a list view, where each element is either
 * a single goods entry or a display pack. getView inflates a layout chosen by the element's
 * runtime type and fills in the name, the tiered unit price, the quantity and the subtotal. It
 * wires the checkbox and the plus, minus and quantity taps to OnSelectClick by list position. Each
 * row sits in a horizontal scroll view; scrolling it reveals an action pane whose button is
 * reported through ListItemClickHelp. The field mShowPosition is shared by all rows and marks the
 * one row whose pane is open, and opening a row or pressing its button refreshes the list so the
 * other rows redraw closed.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.bean.DisplayPackInfo;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.QuantityPriceStrategy;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PhotoLayout;

import java.math.BigDecimal;
import java.util.List;

public class CarItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Holds GoodsShopping and DisplayPackInfo elements side by side; getView picks the layout and
	 * the binding for each element by testing its runtime type.
	 */
	private List<Object> productList;
	private OnSelectClick onSelectClick;
	private Context context;
	private ListItemClickHelp callback;
	/**
	 * Screen width as passed to the constructor; each row's content pane is set to this width, so
	 * the action pane can only be reached by scrolling.
	 */
	private int mScreentWidth;
	/**
	 * List position of the row whose action pane is open, or -1 when none is; it is shared by
	 * every row so that opening one closes the others on the next refresh.
	 */
	private int mShowPosition = -1;
	/**
	 * Receives row actions by list position; onCBChecked gets the new checked state with the
	 * element's id, and onItemClik fires when the quantity field is tapped.
	 */
	public interface OnSelectClick {
		public void onCBChecked(Boolean ischecked, String id);

		public void addNum(int position);

		public void subtractNum(int position);

		public void onItemClik(int position);
	}

	public CarItemAdapter(Context context, List<Object> productList,
			int screenWidth, OnSelectClick onSelectClick, ListItemClickHelp callback) {
		this.mInflater = LayoutInflater.from(context);
		this.productList = productList;
		this.onSelectClick = onSelectClick;
		this.mScreentWidth = screenWidth;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Keeps the given list by reference rather than copying it, then redraws all rows.
	 */
	public void refresh(List<Object> grouponList) {
		this.productList = grouponList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	/**
	 * Returns the position itself rather than the element, so callers have to index their own list
	 * to reach the item.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A new holder and a newly inflated view are made on every call instead of reusing
		// convertView, so listeners and child views from earlier rows never carry over.
		ViewHolder holder = new ViewHolder();
		View view = convertView;
		if (productList.get(position) instanceof GoodsShopping) {
			view = mInflater.inflate(R.layout.product_item5_activity, null);
			view.setTag(holder);
			holder.productNameTV = (TextView) view.findViewById(R.id.productName_tv);
			holder.unitPriceTV = (TextView) view.findViewById(R.id.unitPrice_tv);
			holder.sumTV = (TextView) view.findViewById(R.id.sum_tv);
			holder.numTV = (TextView) view.findViewById(R.id.num_tv);
			holder.productNumTV = (TextView) view.findViewById(R.id.product_num_et);
			holder.productIV = (ImageView) view.findViewById(R.id.product_iv);
			holder.subtractIV = (ImageView) view.findViewById(R.id.subtract_iv);
			holder.addIV = (ImageView) view.findViewById(R.id.add_iv);
			holder.compareCB = (CheckBox) view.findViewById(R.id.cb);
			holder.hSView = (HorizontalScrollView) view.findViewById(R.id.hsv);
			holder.action = view.findViewById(R.id.ll_action);
			holder.btOne = (Button) view.findViewById(R.id.button1);
			holder.btOne.setTag(position);
			holder.content = view.findViewById(R.id.ll_content);
			// Making the content exactly screen-wide fills the visible row, leaving the action
			// pane reachable only by scrolling the hsv.
			holder.content.getLayoutParams().width = mScreentWidth;
		}else if (productList.get(position) instanceof DisplayPackInfo) {
			view = mInflater.inflate(R.layout.cart_pack_item, null);
			view.setTag(holder);
			holder.productNameTV = (TextView) view.findViewById(R.id.packName);
			holder.compareCB = (CheckBox) view.findViewById(R.id.cb);
			holder.unitPriceTV = (TextView) view.findViewById(R.id.unitPrice_tv);
			holder.sumTV = (TextView) view.findViewById(R.id.sum_tv);
			holder.productNumTV = (TextView) view.findViewById(R.id.product_num_et);
			holder.subtractIV = (ImageView) view.findViewById(R.id.subtract_iv);
			holder.addIV = (ImageView) view.findViewById(R.id.add_iv);
			holder.details_ll = (LinearLayout) view.findViewById(R.id.details_ll);
			holder.pack_ll = (LinearLayout) view.findViewById(R.id.pack_ll);
			holder.hSView = (HorizontalScrollView) view.findViewById(R.id.hsv);
			holder.action = view.findViewById(R.id.ll_action);
			holder.btOne = (Button) view.findViewById(R.id.button1);
			holder.btOne.setTag(position);
			holder.content = view.findViewById(R.id.ll_content);
			holder.content.getLayoutParams().width = mScreentWidth;
		}
		if (productList.get(position) instanceof GoodsShopping) {
			final GoodsShopping product = (GoodsShopping) productList
					.get(position);
			// The box takes the stored state before the listener is attached, so only a tap writes
			// the state back, refreshes the list and reports through onCBChecked.
			holder.compareCB.setChecked(product.isCheck());
			holder.compareCB
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							product.setCheck(isChecked);
							notifyDataSetChanged();
							onSelectClick.onCBChecked(isChecked,
									product.getId());
						}
					});
			holder.addIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.addNum(position);
				}
			});
			holder.subtractIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.subtractNum(position);
				}
			});
			holder.productNumTV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.onItemClik(position);
				}
			});
            // Without goods or a unit name only the part name shows, or an empty string when goods
            // is null; otherwise the unit goes in brackets, so part Bolt with unit box gives
            // Bolt(box).
            if(product.getGoods() == null || TextUtils.isEmpty(product.getGoods().getUnitName())){
                holder.productNameTV.setText(product.getGoods() == null ? "" : product.getGoods()
                        .getPartName());
            } else {
                holder.productNameTV.setText(Utils.getSafeString(product.getGoods().getPartName() + "(" + product.getGoods().getUnitName() + ")"));
            }
			// Starts from the item's own unit price; the tier loop below may overwrite this text,
			// and the subtotal is then computed from whatever text ends up here.
			holder.unitPriceTV.setText(""
					+ Utils.getBigDecimalToString2(product.getUnitPrice()));
			List<QuantityPriceStrategy> quantityPriceStrategies = product
					.getQuantityPriceStrategies();
			if (quantityPriceStrategies != null
					&& quantityPriceStrategies.size() > 0) {
				// Every tier whose threshold is at or below the quantity overwrites the price, so
				// the last matching tier in list order wins. For qty 10 with thresholds 5 and 8,
				// the 8 tier shows. A tier's default price is used if above zero, then its normal
				// price, then the item's own unit price. If no tier matches, the item's own unit
				// price set above stays.
				for (QuantityPriceStrategy quantityPriceStrategy : quantityPriceStrategies) {
					if (product.getQty().compareTo(
							quantityPriceStrategy.getQty()) >= 0) {
						if (quantityPriceStrategy.getDefaultPrice() != null
								&& quantityPriceStrategy.getDefaultPrice()
										.compareTo(BigDecimal.ZERO) == 1) {
							holder.unitPriceTV.setText(""
									+ Utils.getBigDecimalToString2(quantityPriceStrategy
											.getDefaultPrice()));
						} else if (quantityPriceStrategy.getNormalPrice() != null
								&& quantityPriceStrategy.getNormalPrice()
										.compareTo(BigDecimal.ZERO) == 1) {
							holder.unitPriceTV
									.setText(""
											+ Utils.getBigDecimalToString2(quantityPriceStrategy
													.getNormalPrice()));
						} else {
							holder.unitPriceTV.setText(""
									+ Utils.getBigDecimalToString2(product.getUnitPrice()));
						}
					}
				}
			}
			// The subtotal parses the displayed price text back into a BigDecimal and multiplies
			// it by the quantity, so it follows the price shown: text 12.5 with qty 3 gives 37.5
			// before formatting. Empty price text falls back to a zero subtotal.
			if (!TextUtils.isEmpty(holder.unitPriceTV.getText().toString())) {
				holder.sumTV.setText("小计："
						+ Utils.getBigDecimalToString2(new BigDecimal(holder.unitPriceTV
								.getText().toString()).multiply(product.getQty())));
			} else {
				holder.sumTV.setText("小计：0");
			}
			holder.productNumTV.setText(Utils.getBigDecimalToString2(product.getQty()));
			Utils.showImage(product.getAttachment(),
					holder.productIV, R.drawable.empty_photo, parent.getContext(), false);
		} else if (productList.get(position) instanceof DisplayPackInfo) {
			// Pack rows bind like goods rows, using the pack name as the title and the pack's
			// price as the base price; their layout has no thumbnail, so productIV stays null.
			final DisplayPackInfo product = (DisplayPackInfo) productList
					.get(position);
			holder.compareCB.setChecked(product.isCheck());
			holder.compareCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					product.setCheck(isChecked);
					notifyDataSetChanged();
					onSelectClick.onCBChecked(isChecked,
							product.getId());
				}
			});
			holder.productNameTV.setText(product.getPackName());
			holder.addIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.addNum(position);
				}
			});
			holder.subtractIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.subtractNum(position);
				}
			});
			holder.productNumTV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onSelectClick.onItemClik(position);
				}
			});
			holder.unitPriceTV.setText(""
					+ Utils.getBigDecimalToString2(product.getPrice()));
			// Same tier rule as for goods: the last tier whose threshold is at or below the
			// quantity sets the price, and when a tier has neither price the pack's own price is
			// used.
			List<QuantityPriceStrategy> quantityPriceStrategies = product
					.getQuantityPriceStrategies();
			if (quantityPriceStrategies != null
					&& quantityPriceStrategies.size() > 0) {
				for (QuantityPriceStrategy quantityPriceStrategy : quantityPriceStrategies) {
					if (product.getQty().compareTo(
							quantityPriceStrategy.getQty()) >= 0) {
						if (quantityPriceStrategy.getDefaultPrice() != null
								&& quantityPriceStrategy.getDefaultPrice()
								.compareTo(BigDecimal.ZERO) == 1) {
							holder.unitPriceTV.setText(""
									+ Utils.getBigDecimalToString2(quantityPriceStrategy
									.getDefaultPrice()));
						} else if (quantityPriceStrategy.getNormalPrice() != null
								&& quantityPriceStrategy.getNormalPrice()
								.compareTo(BigDecimal.ZERO) == 1) {
							holder.unitPriceTV
									.setText(""
											+ Utils.getBigDecimalToString2(quantityPriceStrategy
											.getNormalPrice()));
						} else {
							holder.unitPriceTV.setText(""
									+ Utils.getBigDecimalToString2(product.getPrice()));
						}
					}
				}
			}
			if (!TextUtils.isEmpty(holder.unitPriceTV.getText().toString())) {
				holder.sumTV.setText("小计："
						+ Utils.getBigDecimalToString2(new BigDecimal(holder.unitPriceTV
						.getText().toString()).multiply(product.getQty())));
			} else {
				holder.sumTV.setText("小计：0");
			}
			holder.productNumTV.setText(Utils.getBigDecimalToString2(product.getQty()));
			// Only pack rows have these strips; both are cleared, then each detail gets a
			// detail-style PhotoLayout in details_ll and a plain one in pack_ll.
			if(holder.details_ll != null && holder.pack_ll != null){
				holder.details_ll.removeAllViews();
				holder.pack_ll.removeAllViews();
				if (product.getDetailList() != null && product.getDetailList().size() > 0) {
					List<DisplayPackDetail> detailList = product.getDetailList();
					int count = detailList.size();
					// The boolean is true for every detail except the last one: with three
					// details, indices 0 and 1 get true and index 2 gets false.
					for (int i = 0; i < count; i++) {
						if(i < (count -1)){
							PhotoLayout detailPhotoLayout = new PhotoLayout(context, true, detailList.get(i),"detail");
							holder.details_ll.addView(detailPhotoLayout);
							PhotoLayout packPhotoLayout = new PhotoLayout(context, true, detailList.get(i));
							holder.pack_ll.addView(packPhotoLayout);
						}else if(i == (count -1)){
							PhotoLayout detailPhotoLayout = new PhotoLayout(context, false, detailList.get(i),"detail");
							holder.details_ll.addView(detailPhotoLayout);
							PhotoLayout packPhotoLayout = new PhotoLayout(context, false, detailList.get(i));
							holder.pack_ll.addView(packPhotoLayout);
						}
					}
				}
			}
		}
		//刷新划开按扭状态
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release the row snaps to a state. If it is scrolled less than half the action
				// width it closes (and is no longer the open row); otherwise it opens fully. With a
				// width of 200, scrollX 90 closes and scrollX 120 opens. Opening records the row and
				// refreshes so other rows close. Only ACTION_UP is consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The touched view is the row itself, so its tag gives back the holder that
					// was stored when the layout was inflated.
					ViewHolder holder = (ViewHolder) v.getTag();
					int scrollX = holder.hSView.getScrollX();
					int actionW = holder.action.getWidth();
					if (scrollX < actionW / 2) {
						holder.hSView.smoothScrollTo(0, 0);
						// Closing does not refresh the list, since only this row changes; the
						// open-row marker is cleared only if it pointed at this row.
						if (mShowPosition == position) mShowPosition = -1;
					} else {
						holder.hSView.smoothScrollTo(actionW, 0);
						mShowPosition = position;
						notifyDataSetChanged();
					}
					// Returning true consumes the release; every other event returns false so
					// normal handling goes on.
					return true;
				}

				return false;
			}
		});
		// 非展开的条目还原滚动位置；展开的条目是新建的视图，布局后重新展开
		if (holder.hSView.getScrollX() != 0 && position != mShowPosition) {
			holder.hSView.scrollTo(0, 0);
		} else if (position == mShowPosition) {
			// The post delays the scroll until the new view is laid out, because the action pane's
			// width is still zero before that.
			holder.hSView.post(new Runnable() {
				public void run() {
					holder.hSView.scrollTo(holder.action.getWidth(), 0);
				}
			});
		}
		// The button's id and this row's view are captured so the callback can tell which control
		// was pressed in which row.
		final int btid = holder.btOne.getId();
		final View convertView2 = view;
		// After the press is reported, the open pane is closed for every row by clearing the
		// marker and refreshing.
		holder.btOne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View btn) {
				callback.onClick(convertView2, parent, position,btid);
				//还原
				mShowPosition = -1;
				notifyDataSetChanged();
			}
		});
		// Only goods rows set productIV, so only their thumbnails report taps, through the
		// two-argument onClick of the callback.
		if(holder.productIV != null){
			holder.productIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View btn) {
					callback.onClick(convertView2, position);
				}
			});
		}
		return view;
	}

	/**
	 * Views of one row. Fields that the row's layout lacks stay null, such as productIV and numTV
	 * in pack rows and details_ll and pack_ll in goods rows. The holder is stored as the view's
	 * tag so the touch listener can find hSView and action.
	 */
	final class ViewHolder {
		public TextView productNameTV;
		public CheckBox compareCB;
		public TextView priceTV;
		public TextView unitPriceTV;
		public TextView sumTV;
		public TextView numTV;
		public TextView productNumTV;
		public ImageView productIV;
		public ImageView subtractIV;
		public LinearLayout details_ll;
		public LinearLayout pack_ll;
		public ImageView addIV;
		HorizontalScrollView hSView;
		View content;
		View action;
		Button btOne;
	}
}
