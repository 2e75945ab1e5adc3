/*
 * Shows a JSON table as list rows: the outer array holds the rows and each inner array holds one
 * row's cell texts. getView builds the TextView cells once per inflated view and reuses them
 * through a holder tag. It then colours the row and fills each cell.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public  class  reportAdapter extends BaseAdapter{
    private  Context mcontext ;
    /**
     * Static, so all adapters share it, and each constructor overwrites it with the display width
     * in pixels.
     */
    private static int mscresnwidth= 10;
    private int itemcount = 2 ;
    private  JSONArray date ;

    public reportAdapter(JSONArray  date , Context mcontext){
        this.mcontext= mcontext;
        // The column count comes from row 0 only, so date must hold an array at index 0. Shorter
        // rows get blank cells, and values past this count are not shown.
        this.itemcount= date.optJSONArray(0).length();
        this.date = date;
        WindowManager wm = (WindowManager)mcontext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mscresnwidth = wm.getDefaultDisplay().getWidth();
    }
    @Override
    public int getCount() {
        return date.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder house;
        JSONArray json = date.optJSONArray(position);

        if (convertView == null) {
            house = new holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.suit_item, null);
            house.itemgroup  = (ViewGroup)convertView.findViewById(R.id.itemGroup);


            LinearLayout.LayoutParams mParam ;
            // With more than three columns, each cell is a fixed 280 by 85 pixels. Otherwise the
            // cells share the screen width, e.g. 1080 pixels over 3 columns gives 1080/3 - 6 = 354
            // per cell.
            if(itemcount> 3) {
                mParam = new LinearLayout.LayoutParams(280, 85);
            }else{
                int aveWidth =Math.round(mscresnwidth/itemcount)-6;
                mParam = new LinearLayout.LayoutParams(aveWidth, 85);
            }

            house.textitem = new ArrayList<>();

            for (int i =0 ; i < itemcount ; i++) {

                TextView t = new TextView(mcontext);

                t.setTextColor(Color.parseColor("#000000"));
                (house).textitem.add(  t );
                t.setGravity(Gravity.CENTER);
                t.setTextSize(11);

               house.itemgroup.addView(   t,mParam);

            }

            // Cells are created only in this branch, so a recycled row keeps the cells it was
            // inflated with.
            convertView.setTag(house);
        } else {
            house  =(holder)convertView.getTag();
        }
        // Row 0 gets its own colour as a header. After it, even rows are tinted and odd rows are
        // white.
        if(position ==0)
            house.itemgroup.setBackgroundColor(Color.parseColor("#BCD2EE"));
        else if(position % 2 == 0){

            house.itemgroup.setBackgroundColor( Color.parseColor("#E0EEEE"));
        }else{

            house.itemgroup.setBackgroundColor( Color.parseColor("#ffffff"));
        }


        for (int i =0 ; i < itemcount ; i++) {
            String tempHoneName =   json.optString(i);

            // Cells that are missing, blank or hold the text null, in any case, show a single
            // space.
            house.textitem.get(i).setText(isnull(tempHoneName)?" ":tempHoneName);
            house.textitem.get(i).setBackgroundResource(R.drawable.driver);

        }



        return convertView;
    }
    private boolean isnull (String test){
        return null == test
                ||test.trim().equals("")
                ||test.trim().equalsIgnoreCase("null");
    }



    class holder {
        ViewGroup itemgroup;
        List<TextView> textitem;
    }

}
