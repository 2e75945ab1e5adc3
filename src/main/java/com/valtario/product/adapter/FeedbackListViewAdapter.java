/*
 * Lists feedback entries, with each row showing the title, a closed marker, and the creator
 * followed by the creation time. Rows are recycled, and their text views are kept in a static
 * holder stored in the view's tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Faq;
import com.valtario.product.utils.Utils;

import java.util.List;

public class FeedbackListViewAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater listContainer;
    private List<Faq> listItems = null;
    public FeedbackListViewAdapter(Context context, List<Faq> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
        this.listItems = listItems;
    }
    @Override
    public int getCount() {
        return listItems.size();
    }
    /**
     * getItem gives null and getItemId gives 0 for every row, so a click handler has to look the
     * entry up in listItems by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * ListView Item设置
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            listItemView = new ListItemView();
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters, and the list view then attaches the row itself.
            convertView = listContainer.inflate(R.layout.faq_item, parent, false);
            listItemView.titleTextView =  convertView.findViewById(R.id.faqtitle);
            listItemView.timeTextView =  convertView.findViewById(R.id.time);
            listItemView.statusTextView= convertView.findViewById(R.id.status);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        // The closed label shows only when getIsClose equals Y exactly, and calling equals on the
        // literal also copes with a null flag. The else clears the text, which is needed because a
        // recycled row may keep an earlier row's label.
        if ("Y".equals(listItems.get(position).getIsClose())){
            listItemView.statusTextView.setText("已关闭");
        } else {
            listItemView.statusTextView.setText("");
        }
        listItemView.titleTextView.setText(listItems.get(position).getTitle());
        // Creator name, two spaces, then the create time formatted by Utils.getDate with a full
        // date and time pattern.
        listItemView.timeTextView.setText( listItems.get(position).getCreateEmpName() +"  "+ Utils.getDate(listItems.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        return convertView;
    }

    /**
     * Holds the three text views of one row; being static, it keeps no reference to the adapter.
     */
    static class ListItemView {
        TextView titleTextView;
        TextView timeTextView;
        TextView statusTextView;
    }
}
