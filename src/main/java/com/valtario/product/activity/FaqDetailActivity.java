/*
 * Shows one submitted feedback entry as read-only. The Faq passed in the "faq" extra fills three
 * disabled text fields, and its attachment addresses that are not empty become a grid of "net"
 * image entries. Tapping a grid image opens ShowImageActivity with the whole entry list and the
 * tapped index. The back key and the nav back button both just finish.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.bean.Faq;
import com.valtario.product.imageUtils.ShowImageActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FaqDetailActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.IOnItemClick {


    private GridView gridView;
    private ImageGridAdapter imgAdapter;
    private ArrayList<HashMap<String, String>> pathLists = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_answer);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("问题反馈");
        EditText titleEditText = (EditText) findViewById(R.id.faqtitle);
        EditText contentEditText = (EditText) findViewById(R.id.content);
        EditText linkTelEditText = (EditText) findViewById(R.id.linkTel);
        // Disabling the fields keeps the screen view-only; these layout ids match the editable
        // inputs filled in FeedbackActivity.
        titleEditText.setEnabled(false);
        contentEditText.setEnabled(false);
        linkTelEditText.setEnabled(false);
        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent, and getTitle below would then
        // throw, so the starting intent must carry a Faq under "faq", as FaqListActivity sends.
        Faq faq = (Faq) intent.getSerializableExtra("faq");
        titleEditText.setText(faq.getTitle());
        contentEditText.setText(faq.getContent());
        linkTelEditText.setText(faq.getLinkTel());
        String[] sa = new String[]{faq.getAccessory(), faq.getAccessory2(), faq.getAccessory3()};
        ArrayList<String> saList = new ArrayList<String>();
        // Null or empty accessory strings are skipped, so a Faq with only the second and third
        // attachments set yields a two-item list with no gap.
        for (int i = 0; i < sa.length; i++) {
            if(!TextUtils.isEmpty(sa[i])) saList.add(sa[i]);
        }
        int size = saList.size();
        for (int i = 0; i < size; i++) {
            String s  = saList.get(i);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Entries use the same "type"/"url" map shape as FeedbackActivity, where "local" marks
            // file paths; here every entry is "net".
            hashMap.put("type", "net");
            hashMap.put("url", s);
            pathLists.add(hashMap);
        }
        gridView = (GridView) findViewById(R.id.allPic);
        imgAdapter = new ImageGridAdapter(FaqDetailActivity.this, pathLists, FaqDetailActivity.this, false);
        gridView.setAdapter(imgAdapter);
        // With no attachments the grid is removed from the layout entirely instead of leaving an
        // empty area.
        if (pathLists.size() >= 1) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }

    }

    private void callback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        callback();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                callback();
                break;
        }
    }

    @Override
    public void imgClick(int position) {
        Intent it = new Intent(getApplicationContext(), ShowImageActivity.class);
        // The viewer gets the tapped entry's url and type plus the full list and the tapped index.
        it.putExtra("picpath", pathLists.get(position).get("url"));
        it.putExtra("type", pathLists.get(position).get("type"));
        it.putExtra("position", position);
        it.putExtra("pathLists", pathLists);
        startActivity(it);
    }
    @Override
    public void deleteImgClick(int pos) {
    }
}
