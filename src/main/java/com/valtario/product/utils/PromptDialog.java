/*
 * Builds a themed prompt dialog from the dialog_prompt layout, holding a message or a custom view
 * and up to two buttons. The Builder setters only record values, and create reads them once, so
 * setter calls made after create do not change a dialog already built. create picks button
 * visibility and backgrounds from which button texts are set. When both are set, confirm gets the
 * left background and back the right. When only one is set, it gets the bottom background. When
 * neither is set, the whole button row is hidden.
 */
package com.valtario.product.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;

/**
 * 自定义对话框，可以根据需要定制<br/>
 * 按钮区域<br/>
 * 自定义View区域和不定义View区域
 *
 */
public class PromptDialog extends Dialog {
	/**
	 * create uses this constructor with R.style.Dialog.
	 */
	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}

	public PromptDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String confirmButtonText;
		private String backButtonText;
		private int icon;
		private DialogInterface.OnClickListener confirmButtonClickListener;
		private DialogInterface.OnClickListener backButtonClickListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setIcon(int icon) {
			this.icon = icon;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setNegativeButton(int backButtonText,
				DialogInterface.OnClickListener listener) {
			this.backButtonText = (String) context.getText(backButtonText);
			this.backButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String backButtonText,
				DialogInterface.OnClickListener listener) {
			this.backButtonText = backButtonText;
			this.backButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(int confirmButtonText,
				DialogInterface.OnClickListener listener) {
			this.confirmButtonText = (String) context.getText(confirmButtonText);
			this.confirmButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String confirmButtonText,
				DialogInterface.OnClickListener listener) {
			this.confirmButtonText = confirmButtonText;
			this.confirmButtonClickListener = listener;
			return this;
		}

		public PromptDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PromptDialog dialog = new PromptDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_prompt, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 判断是不是自定义对话框
			if (message != null) {
				((TextView) layout.findViewById(R.id.dialog_message))
						.setText(message);
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_content))
						.addView(contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}

			// 设置backButton按钮指定数据和事件
			if (backButtonText != null) {
				Button backBtn = ((Button) layout.findViewById(R.id.cancel_btn));
				// This right background stays only if a confirm button is also set; otherwise the
				// branch for a missing confirm text later replaces it with the bottom background.
				backBtn.setBackgroundResource(R.drawable.pop_right_btn_sel);
				backBtn.setText(backButtonText);
				// The click handlers call the listener only, so a button does not close the dialog
				// unless its listener dismisses it; a button without a listener does nothing.
				if (backButtonClickListener != null) {
					backBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							backButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// With no back text, confirm stands alone, so it gets the bottom background and
				// the divider between the two buttons is hidden.
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
				layout.findViewById(R.id.sure_btn).setBackgroundResource(R.drawable.pop_bottom_btn_sel);
				layout.findViewById(R.id.line).setVisibility(View.GONE);

			}
			// 设置confirmButton按钮指定数据和事件
			if (confirmButtonText != null) {
				Button confirmBtn = ((Button) layout.findViewById(R.id.sure_btn));
				// Repeats the choice made above so confirm's background stays correct even when
				// back text is present and the else branch did not run.
				confirmBtn.setBackgroundResource(backButtonText != null
						? R.drawable.pop_left_btn_sel : R.drawable.pop_bottom_btn_sel);
				confirmBtn.setText(confirmButtonText);
				if (confirmButtonClickListener != null) {
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				layout.findViewById(R.id.sure_btn).setVisibility(View.GONE);
				// This runs after the back-button branch and overrides the right background set
				// there, so a lone back button looks like a lone confirm button.
				layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.pop_bottom_btn_sel);
			}
            // With no buttons at all, both the horizontal rule and the button row are hidden;
            // otherwise the rule is shown.
            if (backButtonText == null && confirmButtonText == null){
				layout.findViewById(R.id.h_line).setVisibility(View.GONE);
				layout.findViewById(R.id.btn_ll).setVisibility(View.GONE);
			}else{
				layout.findViewById(R.id.h_line).setVisibility(View.VISIBLE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
